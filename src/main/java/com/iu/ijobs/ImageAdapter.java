/*
 * Shows an array of colon-separated strings as item views, each with an id text, a remote picture
 * and a label. getView splits the value at the given position and hands the picture part, joined
 * to a fixed base URL, to ImageLoader with R.drawable.loader passed along. getCount follows the
 * array length, while getItem and getItemId return fixed values.
 */
package com.iu.ijobs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.iu.ijobs.pictures.ImageLoader;

public class ImageAdapter extends BaseAdapter {
	private final String[] StrValues;
	private Context context;
	private String UsrName;
	private String UsrPicture;
	private String IdUsr;

	public ImageLoader ImageLoaderv;

	public ImageAdapter(Context context, String[] values) {

		ImageLoaderv = new ImageLoader(context.getApplicationContext());

		this.context = context;
		this.StrValues = values;

	}

	@Override
	public int getCount() {
		return StrValues.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// each value is "id:picture:label"
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View gridView = null;

		// gridView is always null here, so every call inflates a new view and convertView is not
		// reused.
		if (gridView == null) {

			gridView = inflater.inflate(R.layout.item_list_friends, null);

			TextView textUsr = (TextView) gridView.findViewById(R.id.idusr);
			// For "7:a.jpg:Label", this shows "7", loads the base URL plus "a.jpg" and sets the
			// label to "Label"; a value with fewer than three parts throws
			// ArrayIndexOutOfBoundsException.
			textUsr.setText(StrValues[position].split(":")[0]);

			ImageView image = (ImageView) gridView
					.findViewById(R.id.list_item_image);
			ImageLoaderv
					.DisplayImage(
							"http://www.media.example/bim/imgcv/"
									+ StrValues[position].split(":")[1],
							R.drawable.loader, image);

			TextView textView = (TextView) gridView
					.findViewById(R.id.list_item_label);
			textView.setText(StrValues[position].split(":")[2]);

			// check box
			CheckBox box = (CheckBox) gridView.findViewById(R.id.checkBoxV);

		}

		return gridView;
	}
}
