/*
 * Shows a caller-owned list of Spanned chat lines as bubble rows built from listitem_discuss. One
 * left flag picks both the bubble drawable and the alignment for every row at once. The list is
 * kept by reference, so the adapter sees later edits and the view updates once it is notified of
 * the change.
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

public class ChatListAdapterini extends BaseAdapter {
 
	public boolean left;
	private Context mContext;
	LinearLayout wrapper;
	private ArrayList<Spanned> comments;
		
	/**
	 * Stores the caller's list itself, not a copy, and the flag that decides the side for all
	 * rows.
	 */
	public ChatListAdapterini(Context c, ArrayList<Spanned> comments, boolean left) {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// Inflates only when no recycled row is given; the text and styling below are always
		// reset, so a reused row never keeps an older line.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.listitem_discuss, parent, false);
		}
		wrapper = (LinearLayout) v.findViewById(R.id.wrapper);
		Spanned item = comments.get(position);
		// On remplit la bulle avec le commentaire

		TextView commentText = (TextView) v.findViewById(R.id.comment);
		commentText.setText(item);

	    // With left true the text sits on bubble_yellow aligned left; with left false it sits on
	    // bubble_green aligned right.
	    commentText.setBackgroundResource(left ? R.drawable.bubble_yellow : R.drawable.bubble_green);
	    wrapper.setGravity(left ? Gravity.LEFT:Gravity.RIGHT);
	    
    	return v;
	}
}
