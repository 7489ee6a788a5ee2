/*
 * Feeds a ListView with styled chat lines: each row shows one Spanned from the caller's list
 * inside a bubble whose colour and side come from a single flag shared by all rows. The list is
 * held by reference, so after the caller changes it, notifyDataSetChanged must be called for rows
 * to refresh.
 */
package com.iu.ijobs.emoticone;

import android.content.Context;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iu.ijobs.R;

import java.util.ArrayList;

public class ChatListAdapter extends BaseAdapter {
 
	/**
	 * This flag is read on every getView call, so changing it moves and recolours all rows at the
	 * next redraw, not only new ones.
	 */
	public boolean left;
	private Context mContext;
	LinearLayout wrapper;
	private ArrayList<Spanned> comments;
		
	// left indique de quel coté s'affichent les bulles
	public ChatListAdapter(Context c, ArrayList<Spanned> comments, boolean left) {
		mContext = c;
		this.comments=comments;
		this.left=left;
	}
	
 	public class OneComment {
		public boolean left;
 		public String comment;
		public OneComment(boolean left, String comment){
			this.left=left;
			this.comment=comment;
		}
	}
	
	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// getView() nous permet de configurer chaque ligne a partir d’un item, 
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// A recycled row is reused and only new rows are inflated; passing the parent with
		// attachToRoot false applies its layout params without adding the row twice.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listitem_discuss, parent, false);
		}
		wrapper = (LinearLayout) v.findViewById(R.id.wrapper);
		Spanned item = comments.get(position);
		// On remplit la bulle avec le commentaire

		TextView commentText = (TextView) v.findViewById(R.id.comment);
		commentText.setText(item);

	    commentText.setBackgroundResource(left ? R.drawable.bubble_yellow : R.drawable.bubble_green);
	    // When left is true the row gets bubble_yellow with left gravity; when false it gets
	    // bubble_green pushed to the right.
	    wrapper.setGravity(left ? Gravity.LEFT:Gravity.RIGHT);
	    
    	return v;
	}
}
