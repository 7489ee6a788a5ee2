/*
 * Binds a list of string maps to list_item rows: each row's text views show fixed keys of the map
 * at the same position, a status icon is picked from the statutonline value, and the image view is
 * handed to ImageLoader with the price value and R.drawable.loader. The price value is also shown
 * as text in the profilurltxt view.
 */
package com.iu.ijobs.pictures;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iu.ijobs.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Held by reference, so the rows reflect changes to the caller's list after
     * notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> data;
    /** The inflater of this adapter's own activity. */
    private LayoutInflater inflater = null;
    private ImageLoader imageLoaderv; 
        // Icones de Status
	private Bitmap mOnlineIcon, mOfflineIcon;
    
    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoaderv=new ImageLoader(activity.getApplicationContext());
        
        // Icones Online/offline
			mOnlineIcon = BitmapFactory.decodeResource(a.getResources(),
					R.drawable.greenstar);
			mOfflineIcon = BitmapFactory.decodeResource(a.getResources(),
					R.drawable.redstar);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the row's map.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Only new rows are inflated, with a null parent; recycled rows are rebound in full below,
        // so every view must be set each time or an older row's values would show.
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_item, null);

        TextView pid = (TextView)vi.findViewById(R.id.pid); 
        TextView name = (TextView)vi.findViewById(R.id.name); 
        TextView domainx = (TextView)vi.findViewById(R.id.domainx); 
        TextView statutd = (TextView)vi.findViewById(R.id.stdiplom);
        TextView vuex = (TextView)vi.findViewById(R.id.vuex); 
        TextView vodx = (TextView)vi.findViewById(R.id.vodcmp); 
        TextView onlinetxt = (TextView)vi.findViewById(R.id.onlinetxt); 
        TextView profilurl = (TextView)vi.findViewById(R.id.profilurltxt); 
        ImageView onlinestate = (ImageView)vi.findViewById(R.id.onlinestate);
        
        // prods is the list entry itself, not a copy.
        HashMap<String, String> prods = data.get(position);
 
        ImageView image=(ImageView)vi.findViewById(R.id.imagx); 
        // On assigne les valeurs aux vues
        pid.setText( prods.get("ida"));
        name.setText( prods.get("name"));
        domainx.setText( prods.get("updated_at"));
        statutd.setText( prods.get("created_at"));
        vuex.setText( prods.get("vue"));
        vodx.setText( prods.get("vod"));
        onlinetxt.setText( prods.get("statutonline"));
        profilurl.setText( prods.get("price"));
        
        // On affiche l'icone Online/offline
		onlinestate.setImageBitmap("ONLINE".equals(prods.get("statutonline")) ? mOnlineIcon : mOfflineIcon);

        imageLoaderv.DisplayImage(prods.get("price"), R.drawable.loader, image);
        
        return vi;
    }
    
    
}
