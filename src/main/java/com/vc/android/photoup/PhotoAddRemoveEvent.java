/*
 * Wraps a list of selected photo entries and reports its size, counting a null list as zero.
 */
package com.vc.android.photoup;

import java.util.ArrayList;

public class PhotoAddRemoveEvent {

    /**
     * 选择的图片实体
     */
    private ArrayList<String> mSelectedPhotoList;

    public PhotoAddRemoveEvent(ArrayList<String> list) {
        this.mSelectedPhotoList = list;
    }

    public int getSize() {
        return mSelectedPhotoList == null ? 0 : mSelectedPhotoList.size();
    }
}
