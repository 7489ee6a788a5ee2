/*
 * Binds maps with Object values to list_item rows, showing pid and name as text, rendering
 * description as HTML, and passing the price value to ImageLoader for the row's image. Each value
 * is turned into text with toString, so every map must hold non-null values under all four keys.
 */
package com.iu.ijobs.pictures;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iu.ijobs.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterFace extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, Object>> data;
    private LayoutInflater inflater = null;
    public ImageLoader imageLoaderv;
    
    public LazyAdapterFace(Activity a, ArrayList<HashMap<String, Object>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoaderv=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_item, null);

        TextView pid = (TextView)vi.findViewById(R.id.pid); 
        TextView name = (TextView)vi.findViewById(R.id.name); 
        TextView domainx = (TextView)vi.findViewById(R.id.domainx); 
        TextView vuex = (TextView)vi.findViewById(R.id.vuex); 
        
        HashMap<String, Object> prods = data.get(position);
        // A missing key or a null value throws NullPointerException here, since toString is called
        // directly; a number such as 42 stored under pid becomes the text "42".
        String id = prods.get("pid").toString();
        String pseudo = prods.get("name").toString();
        String domain = prods.get("description").toString();
        String vue = prods.get("price").toString();
        
        ImageView image=(ImageView)vi.findViewById(R.id.imagx); 
        // On assigne les valeurs aux vues
        pid.setText( id);
        name.setText( pseudo);
        // Html.fromHtml parses the tags in the description, so <b>x</b> displays x in bold rather
        // than the raw tags.
        domainx.setText(Html.fromHtml(domain));
        
         imageLoaderv.DisplayImage( vue, R.drawable.loader, image);
        
        return vi;
    }
}
