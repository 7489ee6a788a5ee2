/*
 * Backs one grid of emoticon images. Each cell decodes its file from the app's emoticons asset
 * folder and, on a tap, passes that file name to the caller's listener.
 */
package com.iu.ijobs.emoticone;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * One page of emoticons from assets/emoticons; a tap hands the emoticon's file name on.
 */
public class EmoticonsGridAdapter extends BaseAdapter {

	/**
	 * Receives the tapped emoticon's file name, not a numeric index.
	 */
	public interface KeyClickListener {
		void keyClickedIndex(String index);
	}

	private final Context mContext;
	private final ArrayList<String> paths;
	private final KeyClickListener mListener;

	public EmoticonsGridAdapter(Context context, ArrayList<String> paths, KeyClickListener listener) {
		this.mContext = context;
		this.paths = paths;
		this.mListener = listener;
	}

	public int getCount() {
		return paths.size();
	}

	public Object getItem(int position) {
		return paths.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView != null ? (ImageView) convertView : new ImageView(mContext);
		final String path = paths.get(position);
		try {
			InputStream in = mContext.getAssets().open("emoticons/" + path);
			image.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			image.setImageDrawable(null);
		}
		// Set on every bind, so a recycled cell reports its current path and not the one it showed
		// before.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.keyClickedIndex(path);
			}
		});
		return image;
	}
}
