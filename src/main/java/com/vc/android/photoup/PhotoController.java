package com.vc.android.photoup;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The selected photo paths (at most max). Travels between the
 * screens as a Serializable extra.
 */
public class PhotoController implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int mMax;
	private final ArrayList<String> mSelected = new ArrayList<String>();

	public PhotoController(int max) {
		mMax = max;
	}

	public int getCurrentSize() {
		return mSelected.size();
	}

	/** Returns false, adding nothing, when max photos are already selected. */
	public boolean addImage(String path) {
		if (mSelected.size() >= mMax) {
			return false;
		}
		mSelected.add(path);
		return true;
	}

	public void removeImage(int position) {
		mSelected.remove(position);
	}

	public ArrayList<String> getselectedPhotoList() {
		return mSelected;
	}

	/** Nothing uploads through the controller, so every selected photo is still "未上传". */
	public String getPhotoUpStateTxt(String path) {
		return "未上传";
	}
}
