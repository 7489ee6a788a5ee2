/*
 * Feeds a chat-style list of OneSpanned comments, each shown as a left or right bubble whose HTML
 * may embed emoticons. Items enter the private comments list through add, which also reloads
 * emoticon bitmaps from assets; getView renders each row, and ImGetter turns an image source such
 * as "12.png" into the matching bitmap.
 */
package com.iu.ijobs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

	public class DiscussArrayAdapter extends ArrayAdapter<OneSpanned> {

		

		private TextView commentText = null, pictureId = null;
		private LinearLayout wrapper;

		/**
		 * getCount and getItem read only this list, which only add fills.
		 */
		private List<OneSpanned> comments = new ArrayList<OneSpanned>();

		private static final int NO_OF_EMOTICONS = 54;
		private Bitmap[] emoticons;
		
		private static final int NO_OF_EMOTICONSX = 103;
		private Bitmap[] emoticonsx;
		
		@Override
		public void add(OneSpanned object) {
			
			comments.add(object);
			super.add(object);
			// Rebuilt on every add; until the first add emoticons is null and ImGetter returns
			// null.
			emoticons = new Bitmap[NO_OF_EMOTICONS];
			emoticonsx = new Bitmap[NO_OF_EMOTICONSX];
			
			// Slot i holds file i+1: "1.png" goes to index 0, "54.png" to 53.
			for (short i = 0; i < NO_OF_EMOTICONS; ++i) {
				// load the icon from the assets
				emoticons[i] = getImage((i + 1) + ".png");

			}

			// Fills only slots 100 to 102, from 101.png to 103.png; lower slots stay null.
			for (short y = 100; y < NO_OF_EMOTICONSX; ++y) {
				
				// load the icon from the assets
				emoticonsx[y] = getImage((y + 1) + ".png");
				
			}
		}
		
		public Bitmap getImage(String path) {
			AssetManager mngr = DiscussArrayAdapter.this.getContext().getAssets();
			InputStream in = null;

			// An open failure is only logged; decoding then runs with in still null.
			try {
				in = mngr.open("emoticons/" + path);
			} catch (Exception e) {
				e.printStackTrace();
			}

			final Bitmap temp = BitmapFactory.decodeStream(in, null, null);
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return temp;
		}
		
		public DiscussArrayAdapter(Activity context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public int getCount() {
			return this.comments.size();
		}

		@Override
		public OneSpanned getItem(int index) {
			return this.comments.get(index);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when none is recycled; views are looked up again each call since
			// a reused row held another item.
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.listitem_discuss, parent, false);
			}
			commentText = (TextView) row.findViewById(R.id.comment);

			pictureId = (TextView) row.findViewById(R.id.idpicture);
			wrapper = (LinearLayout) row.findViewById(R.id.wrapper);

			OneSpanned comment = getItem(position);

			commentText.setText(Html.fromHtml(comment.comment, ImGetter, null));
			
			commentText
					.setBackgroundResource(comment.left ? R.drawable.bubble_yellow
							: R.drawable.bubble_green);

			pictureId
			.setBackgroundResource(comment.left ? R.drawable.bubble_yellow
					: R.drawable.bubble_green);
			
			// Left comments align to the left edge, others to the right, matching the bubble
			// colour chosen above.
			wrapper.setGravity(comment.left ? Gravity.LEFT : Gravity.RIGHT);
			return row;
		}

		// maps an "<n>.png" image source to the n-th emoticon
		public Html.ImageGetter ImGetter = new Html.ImageGetter() {

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			public Drawable getDrawable(String source) {
				
				int index;
				try {
					StringTokenizer st = new StringTokenizer(source, ".");
					// Uses the text before the first dot: "12.png" gives index 11; an empty or
					// non-numeric source throws and yields null.
					index = Integer.parseInt(st.nextToken()) - 1;
				} catch (RuntimeException e) {
					return null;
				}
				
				// Only indices 0 to 53 give a drawable; anything else gives null.
				if (emoticons == null || index < 0 || index >= emoticons.length) {
					return null;
				}
				
				Drawable d = new BitmapDrawable(getContext().getResources(), emoticons[index]);
				
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				
				return d;

			}
		};
		
	}
