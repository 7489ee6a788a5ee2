/*
 * Splits the list of emoticon file names into pages of twenty. For each page the pager asks for,
 * it builds a five-column grid backed by an EmoticonsGridAdapter over that slice.
 */
package com.iu.ijobs.emoticone;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Pages of emoticon grids, NO_OF_EMOTICONS_PER_PAGE to a page.
 */
public class EmoticonsPagerAdapter extends PagerAdapter {
	private static final int NO_OF_EMOTICONS_PER_PAGE = 20;

	private final FragmentActivity mActivity;
	private final ArrayList<String> paths;
	private final EmoticonsGridAdapter.KeyClickListener mListener;

	public EmoticonsPagerAdapter(FragmentActivity activity, ArrayList<String> paths,
			EmoticonsGridAdapter.KeyClickListener listener) {
		this.mActivity = activity;
		this.paths = paths;
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// Rounds up: 45 names give (45 + 19) / 20 = 3 pages, and an empty list gives 0.
		return (paths.size() + NO_OF_EMOTICONS_PER_PAGE - 1) / NO_OF_EMOTICONS_PER_PAGE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int from = position * NO_OF_EMOTICONS_PER_PAGE;
		GridView grid = new GridView(mActivity);
		grid.setNumColumns(5);
		// Page 2 of 45 names takes indices 40 to 45, five items; the slice is copied, so the grid
		// holds no view of the shared list.
		grid.setAdapter(new EmoticonsGridAdapter(mActivity, new ArrayList<String>(paths.subList(from,
				Math.min(from + NO_OF_EMOTICONS_PER_PAGE, paths.size()))), mListener));
		container.addView(grid);
		return grid;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
