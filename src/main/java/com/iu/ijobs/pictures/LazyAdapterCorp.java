/*
 * Binds a list of string maps to job rows of list_item_jobs_light, copying six keys of each map
 * into six text views: idjob, titre, datebf, typcontra, postulant and entreprise. The list is kept
 * by reference, so rows show whatever the map at each position holds when the row is bound.
 */
package com.iu.ijobs.pictures;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iu.ijobs.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterCorp extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /** The inflater of this adapter's own activity. */
    private LayoutInflater inflater = null;
    public ImageLoader imageLoaderv;
  
    
    public LazyAdapterCorp(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoaderv=new ImageLoader(activity.getApplicationContext());
        
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the row's map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Only new rows are inflated, with a null parent; recycled rows keep their views, and all
        // six texts are overwritten below, a missing key giving null, which TextView shows as
        // empty, so no stale value from the previous row remains.
        if(convertView==null)
            vi = inflater.inflate(R.layout.list_item_jobs_light, null);

        TextView idjob = (TextView)vi.findViewById(R.id.idjob); 
        TextView titrejobs = (TextView)vi.findViewById(R.id.titrejobs); 
        TextView datets = (TextView)vi.findViewById(R.id.datets); 
        TextView contrat = (TextView)vi.findViewById(R.id.contrat);
        TextView postulant = (TextView)vi.findViewById(R.id.postulant); 
        TextView entreprise = (TextView)vi.findViewById(R.id.entreprise); 
        
        // Reads the map at this position; position stays inside the list as long as getCount
        // matches the list's size.
        HashMap<String, String> prods = data.get(position);
        
        final ImageView image=(ImageView)vi.findViewById(R.id.imagx); 
        // On assigne les valeurs aux vues
        idjob.setText( prods.get("idjob"));
        titrejobs.setText( prods.get("titre"));
        datets.setText( prods.get("datebf"));
        contrat.setText( prods.get("typcontra"));
        postulant.setText( prods.get("postulant"));
        entreprise.setText( prods.get("entreprise"));
          
        return vi;
       }
    
}
