/*
 * Shows one entry of a PhotoController full screen and lets the user delete local entries from it.
 * runActivityForResult packs the controller, a starting position and the isNet flag into the
 * intent. onCreate takes them from saved state if there is any, else from that intent. showPhoto
 * draws the entry at mPosition and its index, and the delete button removes that entry, moves
 * mPosition and redraws. The overridden finish attaches the controller as the result on every
 * close.
 */
package com.vc.android.photoup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vc.android.R;
import com.vc.android.base.BaseActivity;
import com.vc.android.base.ImageLoader;

import java.io.File;

/**
 * Shows one photo of the controller; local photos can be deleted. Whichever way it closes, it
 * returns RESULT_OK with the (possibly changed) controller as "photos".
 */
public class PhotoViewerActivity extends BaseActivity {
	/**
	 * The intent extras and onSaveInstanceState use the same keys, so onCreate reads both sources
	 * the same way.
	 */
	private static final String EXTRA_POSITION = "position";
	private static final String EXTRA_NET = "isNet";

	private PhotoController mController;
	/**
	 * Index into the controller's selected list; it is kept within range after each delete.
	 */
	private int mPosition;
	/**
	 * When true, entries are loaded as URLs and the delete button is hidden.
	 */
	private boolean mIsNet;
	private ImageView mImage;
	private TextView mIndex;

	/**
	 * @param isNet true when the entries are URLs: they are only shown, never deleted
	 */
	public static void runActivityForResult(BaseActivity activity, PhotoController controller, int position,
			boolean isNet, int requestCode) {
		Intent i = new Intent(activity, PhotoViewerActivity.class);
		i.putExtra("photos", controller);
		i.putExtra(EXTRA_POSITION, position);
		i.putExtra(EXTRA_NET, isNet);
		activity.startActivityForResult(i, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle from = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
		mController = (PhotoController) from.getSerializable("photos");
		mPosition = from.getInt(EXTRA_POSITION);
		mIsNet = from.getBoolean(EXTRA_NET);
		setContentView(R.layout.photo_activity_viewer);
		mImage = (ImageView) findViewById(R.id.photo_viewer_image);
		mIndex = (TextView) findViewById(R.id.photo_viewer_index);
		View delete = findViewById(R.id.photo_viewer_delete);
		// URL entries can't be deleted, so their delete button is not shown at all.
		delete.setVisibility(mIsNet ? View.GONE : View.VISIBLE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the removal the next entry slides into the same index, unless the removed
				// entry was the last.
				mController.removeImage(mPosition);
				if (mController.getCurrentSize() == 0) {
					finish();
				} else {
					// Steps back only when the last entry was removed: with 3 entries, deleting
					// index 2 leaves 2, and min(2, 1) shows index 1. Deleting the only entry
					// closes the viewer instead.
					mPosition = Math.min(mPosition, mController.getCurrentSize() - 1);
					showPhoto();
				}
			}
		});
		// An out-of-range start position, including any position on an empty controller, closes at
		// once, before showPhoto would read past the list. finish still returns the unchanged
		// controller.
		if (mPosition < 0 || mPosition >= mController.getCurrentSize()) {
			finish();
			return;
		}
		showPhoto();
	}

	private void showPhoto() {
		String path = mController.getselectedPhotoList().get(mPosition);
		// One-based for display: index 1 of 5 entries reads "2/5".
		mIndex.setText((mPosition + 1) + "/" + mController.getCurrentSize());
		if (mIsNet) {
			// Network entries go by string, local ones by File.
			ImageLoader.getInstance(this).displayImage(path, mImage);
		} else {
			ImageLoader.getInstance(this).displayImageFileFitView(new File(path), mImage);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photos", mController);
		outState.putInt(EXTRA_POSITION, mPosition);
		outState.putBoolean(EXTRA_NET, mIsNet);
	}

	@Override
	public void finish() {
		// The result is set before super.finish because an activity's result is delivered when it
		// finishes.
		setResult(RESULT_OK, new Intent().putExtra("photos", mController));
		super.finish();
	}
}
