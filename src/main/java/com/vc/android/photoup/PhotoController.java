package com.vc.android.photoup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The selected photo paths (at most max) and their upload-state texts. Travels between the
 * screens as a Serializable extra.
 */
public class PhotoController implements Serializable {
	private static final long serialVersionUID = 1L;
	private final int mMax;
	private final ArrayList<String> mSelected = new ArrayList<String>();
	private final HashMap<String, String> mUpState = new HashMap<String, String>();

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
		mUpState.remove(mSelected.remove(position));
	}

	public ArrayList<String> getselectedPhotoList() {
		return mSelected;
	}

	/** For the app's upload code, e.g. "已上传" once a photo is sent. */
	public void setPhotoUpStateTxt(String path, String txt) {
		mUpState.put(path, txt);
	}

	public String getPhotoUpStateTxt(String path) {
		String txt = mUpState.get(path);
		return txt == null ? "未上传" : txt;
	}
}
