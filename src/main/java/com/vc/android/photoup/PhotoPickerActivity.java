/*
 * Lets the user pick photos from the device's images, folder by folder, into a PhotoController
 * that comes in and goes back under the "photos" key. onCreate takes the controller from saved
 * state if there is any, else from the launching intent. It wires the done button, folder spinner
 * and grid, then loads folders once image read permission is held or granted. loadBuckets fills
 * mBuckets and mBucketPhotos from MediaStore, showBucket points mShown at one folder's list, and
 * PickerAdapter draws that list. A grid tap goes through toggle, which edits the controller,
 * refreshes the checkboxes and relabels the done button.
 */
package com.vc.android.photoup;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.vc.android.R;
import com.vc.android.base.BaseActivity;
import com.vc.android.base.ImageLoader;
import com.vc.android.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The gallery by folder (MediaStoreBucket): tapping a photo toggles it in the controller received
 * as "photos"; the done button returns result code 11 with the controller as "photos".
 */
public class PhotoPickerActivity extends BaseActivity {
	public static final int RESULT_PICKED = 11;
	/**
	 * API 33 and later read images through READ_MEDIA_IMAGES; older releases use
	 * READ_EXTERNAL_STORAGE, so the check and the request below both use whichever one applies.
	 */
	private static final String PERMISSION = Build.VERSION.SDK_INT >= 33
			? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;

	private PhotoController mController;
	/**
	 * Folders in the order their first (newest) image appears in the query; the spinner position
	 * indexes this list directly.
	 */
	private final List<MediaStoreBucket> mBuckets = new ArrayList<MediaStoreBucket>();
	/**
	 * Photo paths per bucket id, newest first; mShown points at one of these lists.
	 */
	private final HashMap<String, ArrayList<String>> mBucketPhotos = new HashMap<String, ArrayList<String>>();
	/**
	 * The list the grid currently shows. It starts empty, so the grid has no cells until a folder
	 * is loaded, for example while permission is still being asked.
	 */
	private ArrayList<String> mShown = new ArrayList<String>();
	private Button mDone;
	private Spinner mSpinner;
	private BaseAdapter mGridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent so that selections made before the activity was
		// recreated survive; onSaveInstanceState writes the same "photos" key.
		mController = (PhotoController) (savedInstanceState != null ? savedInstanceState : getIntent().getExtras())
				.getSerializable("photos");
		setContentView(R.layout.photo_activity_picker);
		mDone = (Button) findViewById(R.id.photo_picker_done);
		mDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The controller itself goes back, with every toggle made here applied.
				setResult(RESULT_PICKED, new Intent().putExtra("photos", mController));
				finish();
			}
		});
		mSpinner = (Spinner) findViewById(R.id.photo_picker_buckets);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a folder only swaps the grid's list; the selection in the controller is
				// kept across folders.
				showBucket(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		GridView grid = (GridView) findViewById(R.id.photo_picker_grid);
		mGridAdapter = new PickerAdapter();
		grid.setAdapter(mGridAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mShown, the same list PickerAdapter draws, so the tapped cell
				// and the toggled path match.
				toggle(mShown.get(position));
			}
		});
		// Labels the done button with the count the controller already holds, before any tap.
		onSelectionChanged(new PhotoAddRemoveEvent(mController.getselectedPhotoList()));
		if (ContextCompat.checkSelfPermission(this, PERMISSION) == PackageManager.PERMISSION_GRANTED) {
			loadBuckets();
		} else {
			// Request code 1; the result arrives in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, new String[]{PERMISSION}, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is read, since only one permission was requested; on denial
		// nothing loads and the grid stays empty.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadBuckets();
		}
	}

	/** Groups the MediaStore images, newest first, into their folders. */
	private void loadBuckets() {
		// Both collections are cleared so that a second load, for example after a late grant, does
		// not list folders twice.
		mBuckets.clear();
		mBucketPhotos.clear();
		// Maps bucket id to its MediaStoreBucket so later rows of the same folder can reach it;
		// used only during this load.
		HashMap<String, MediaStoreBucket> byId = new HashMap<String, MediaStoreBucket>();
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			try {
				while (c.moveToNext()) {
					String id = c.getString(0);
					String path = c.getString(2);
					// Rows without a file path are skipped, so they neither create a folder nor
					// count toward one.
					if (path == null) {
						continue;
					}
					ArrayList<String> photos = mBucketPhotos.get(id);
					// The first row of a folder creates its list and its bucket, with this newest
					// path as the third constructor argument. For example, rows (A,p3), (B,p2),
					// (A,p1) give buckets [A, B], with A mapped to [p3, p1] and B to [p2].
					if (photos == null) {
						photos = new ArrayList<String>();
						mBucketPhotos.put(id, photos);
						MediaStoreBucket bucket = new MediaStoreBucket(id, c.getString(1), path);
						byId.put(id, bucket);
						mBuckets.add(bucket);
					} else {
						// Each later photo of a known folder calls capacityUp once on that
						// folder's bucket.
						byId.get(id).capacityUp();
					}
					photos.add(path);
				}
			} finally {
				// The cursor is closed in finally, so it is released even if a row read throws.
				c.close();
			}
		}
		// The ArrayAdapter draws each bucket through its toString.
		mSpinner.setAdapter(new ArrayAdapter<MediaStoreBucket>(this, android.R.layout.simple_spinner_dropdown_item, mBuckets));
		// Shows the first folder right away; with no images, showBucket falls back to an empty
		// list.
		showBucket(0);
	}

	private void showBucket(int position) {
		// A position past the end, such as 0 when no folder was found, shows an empty list rather
		// than failing.
		mShown = position < mBuckets.size() ? mBucketPhotos.get(mBuckets.get(position).getId()) : new ArrayList<String>();
		mGridAdapter.notifyDataSetChanged();
	}

	private void toggle(String path) {
		ArrayList<String> selected = mController.getselectedPhotoList();
		// A path already in the selection is removed by its index; otherwise the controller is
		// asked to add it.
		int at = selected.indexOf(path);
		if (at >= 0) {
			mController.removeImage(at);
		} else if (!mController.addImage(path)) {
			// addImage returned false, so the selection is unchanged. The toast quotes the current
			// selection size, and the early return skips the refresh because nothing changed.
			Util.showToast("最多只能选择" + selected.size() + "张图片", this);
			return;
		}
		// Redraws the grid so checkboxes follow the new selection, then relabels the done button.
		mGridAdapter.notifyDataSetChanged();
		// The event is built from the list fetched at the start of toggle.
		onSelectionChanged(new PhotoAddRemoveEvent(selected));
	}

	private void onSelectionChanged(PhotoAddRemoveEvent event) {
		mDone.setText("完成(" + event.getSize() + ")");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves under the same key onCreate reads first, so a recreated picker keeps its
		// selection.
		outState.putSerializable("photos", mController);
	}

	private class PickerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mShown.size();
		}

		@Override
		public Object getItem(int position) {
			return mShown.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Cells are identified by position alone, since mShown is replaced whenever the folder
			// changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.photo_picker_item, parent, false);
				// A new cell is one third of the grid's width tall, for three columns of square
				// cells. Before layout the grid width is 0, so the screen width is used instead:
				// 1080 px gives 360.
				int side = parent.getWidth() > 0 ? parent.getWidth() / 3 : Util.getDisplayMetrics(mContext).widthPixels / 3;
				convertView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, side));
			}
			// Image and checkbox are set on every bind, not only on creation, because a recycled
			// cell may have shown a different path.
			String path = mShown.get(position);
			ImageLoader.getInstance(mContext).displayImageFileFitView(new File(path),
					(ImageView) convertView.findViewById(R.id.photo_picker_image));
			((CheckBox) convertView.findViewById(R.id.photo_picker_check))
					.setChecked(mController.getselectedPhotoList().contains(path));
			return convertView;
		}
	}
}
