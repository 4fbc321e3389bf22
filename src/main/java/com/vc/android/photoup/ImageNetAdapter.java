/*
 * Adapter that shows one grid cell per URL in the given list, each loaded through
 * ImageLoader.displayImage with its upload-state label hidden. The list reference is kept rather
 * than copied, so changes to the caller's list show after notifyDataSetChanged.
 */
package com.vc.android.photoup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vc.android.R;
import com.vc.android.base.ImageLoader;

import java.util.ArrayList;

/**
 *执行网络图片显示的adapter
 */
public class ImageNetAdapter extends BaseAdapter{

	private int gridItemWidth;
	/**
	 * The empty initial list is replaced by the constructor argument, which must be non-null
	 * because getCount calls size() on it.
	 */
	private ArrayList<String> listUrls = new ArrayList<String>();
	private LayoutInflater mLayoutInflater;
	public ImageNetAdapter(int gridItemWidth,ArrayList<String> listUrls,LayoutInflater mLayoutInflater) {
		super();
		this.gridItemWidth = gridItemWidth;
		this.listUrls = listUrls;
		this.mLayoutInflater = mLayoutInflater;
	}

	@Override
	public int getCount() {

		return listUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new cell on every call without reusing convertView; the fixed height
		// gridItemWidth keeps the cells equal.
		convertView = mLayoutInflater.inflate(R.layout.image_grid_item,null);
		AbsListView.LayoutParams mImageViewLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, gridItemWidth);
		convertView.setLayoutParams(mImageViewLayoutParams);
		ImageView image_item = (ImageView)convertView.findViewById(R.id.image_item);
		TextView tv = (TextView)convertView.findViewById(R.id.upload_state);
		tv.setVisibility(View.GONE);
		ImageLoader.getInstance(convertView.getContext()).displayImage(listUrls.get(position), image_item);
		return convertView;
	}

}
