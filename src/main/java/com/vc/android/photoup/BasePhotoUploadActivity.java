/*
 * Base for screens that collect photos for upload in a grid: subclasses supply the adapter and
 * react in photoControllerChanged, while this class handles adding photos by camera or picker,
 * opening the viewer, and removal after a confirm dialog. The PhotoController is the shared state;
 * it travels to the picker and the viewer as the "photos" extra, and the object read back in
 * onActivityResult replaces it. The camera path keeps its target file in mPhotoFile between
 * takePhoto and the result. With the adapters defined here, initPhotoController must run before
 * initBaseView, because setting the adapter makes the grid ask for a count, which reads the
 * controller.
 */
package com.vc.android.photoup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.vc.android.R;
import com.vc.android.base.BaseActivity;
import com.vc.android.base.ImageLoader;
import com.vc.android.util.Util;
import com.vc.android.view.dialog.ActionSheetDialog;
import com.vc.android.view.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.vc.android.view.dialog.ActionSheetDialog.SheetItemColor;
import com.vc.android.view.dialog.CommonDialog;

import java.io.File;

/**
 * 多图上传公用部分
 * 
 */
public abstract class BasePhotoUploadActivity extends BaseActivity {

	/**
	 * The three request codes must stay distinct, because onActivityResult routes results by them
	 * alone.
	 */
	public static final int CAMERA_PHOTO = 103;     // 拍照返回
	public static final int IMAGE_DETAIL_CODE = 101;// 相册detail返回
	public static final int IMAGE_REQUEST_CODE = 102;// 相册返回
	/**
	 * The default for initPhotoController(), and the count at which ImageWithAddAdapter drops its
	 * add tile.
	 */
	public static final int MAX_IMAGE_NUM=10;        //上传最大图片数量

	private GridView mGridView;
	private BaseAdapter mAdapter;
	/**
	 * Handed to the viewer and the picker as the "photos" extra and replaced by the object read
	 * back from their results; both adapters here read counts and paths from it.
	 */
	private PhotoController mPhotoController;
	private int mGridItemWidth;
	/**
	 * Target file of the pending camera shot; it is set in takePhoto and cleared once the camera
	 * result has been handled.
	 */
	private File mPhotoFile;
	//单击图片
	protected OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// Opens the viewer at the tapped index; its result comes back under IMAGE_DETAIL_CODE
			// with a controller that may have changed.
			PhotoViewerActivity.runActivityForResult((BaseActivity) mContext,
					mPhotoController, position, false, IMAGE_DETAIL_CODE);
		}
	};
	//长按图片
	protected OnItemLongClickListener longClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			if(position!=mPhotoController.getCurrentSize()){//长按拍照图片没有反映
				removeImage(position);
			}
			// Returning true consumes the long press, so the item click does not also open the
			// viewer.
			return true;
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取屏幕宽度，动态设置Gridview的每一个item的显示宽度
		mGridItemWidth = (int) ((Util.getDisplayMetrics(this).widthPixels - 10 * Util.getDisplayMetrics(this).density) / 3);
	}

	/**
	 * 初始化界面控件
	 */
	public void initBaseView() {
		setContentView(R.layout.activity_base_photo_up);
		mGridView = (GridView) findViewById(R.id.gv);
		mGridView.setOnItemLongClickListener(longClickListener);
		mGridView.setOnItemClickListener(getOnItemClickListener());
		mAdapter = createAdapter();
		mGridView.setAdapter(mAdapter);
	}

	public abstract BaseAdapter createAdapter();// 自定义adapter

	/**
	 * 初始化图片控制器
	 */
	public void initPhotoController() {
		initPhotoController(MAX_IMAGE_NUM);
	}
	public void initPhotoController(int num){
		// Each call replaces any earlier controller with a new one.
		mPhotoController = new PhotoController(num);
	}
	public int getGridItemWidth() {
		return mGridItemWidth;
	}

	public void takePhoto(int requestCode) {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The path is kept because the camera writes to the EXTRA_OUTPUT location and does not
		// return it; onActivityResult reads it back.
		mPhotoFile = Helper.getCameraPhotoFile();
		// A content Uri (file:// Uris may not leave the app since API 24).
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				FileProvider.getUriForFile(this, getPackageName() + ".photo.fileprovider", mPhotoFile));
		startActivityForResult(takePictureIntent, requestCode);
	}

	public File getTakePhotoFile() {
		return mPhotoFile;
	}

	/**
	 * 外部获取图片的接口
	 * 
	 * @param code
	 */
	public void getGalleryPicture(int code) {
		Intent i = new Intent(this, PhotoPickerActivity.class);
		// The picker starts from the current selection, and its result under the same code carries
		// the updated controller.
		i.putExtra("photos", mPhotoController);
		startActivityForResult(i, code);
	}



	public PhotoController getPhotoController() {
		return mPhotoController;
	}

	public abstract void photoControllerChanged();// 照片变化后的回调函数

	/**
	 * gridview控件内的图片的单击事件
	 * 
	 * @return 单击事件
	 */
	public OnItemClickListener getOnItemClickListener() {
		return itemClickListener;
	}

	/**
	 * gridView更新程序
	 */
	public void adapterViewNotify() {
		// The grid redraws only through this call; the paths here that change the controller call
		// photoControllerChanged instead.
		mAdapter.notifyDataSetChanged();
	}

	public interface UploadEndDialogListener{
		public void exit();
		public void stay();
	}

	public void openAllSuccessDialog(final UploadEndDialogListener endDialogListener){
		final CommonDialog commonDialog = new CommonDialog(mContext);
		commonDialog.builder().msg("图片上传完成")
		.positiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(View v) {
				endDialogListener.exit();
			}
		}).show();
	}

	/**
	 * Only the positive button reaches the listener, and only through exit(); neither dialog here
	 * calls stay().
	 */
	public void openNotAllSuccessDialog(final UploadEndDialogListener endDialogListener){
		final CommonDialog commonDialog = new CommonDialog(mContext);
		commonDialog.builder().msg("未全部上传成功")
		.negativeButton("取消", null)
		.positiveButton("退出", new OnClickListener() {

			@Override
			public void onClick(View v) {
				endDialogListener.exit();
			}
		}).show();
	}

	public void getPicture() {
		new ActionSheetDialog(mContext).builder().setCancelable(true)
				.setCanceledOnTouchOutside(true)
				.addSheetItem("照相机", SheetItemColor.Blue,new OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						takePhoto(CAMERA_PHOTO);
					}
				}).addSheetItem("图库",SheetItemColor.Blue, new OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						getGalleryPicture(IMAGE_REQUEST_CODE);
					}
				}).show();
	}

	public void updataPhotoController(PhotoController photoController) {
		// Only swaps the reference; callers follow it with photoControllerChanged so the subclass
		// sees the new selection.
		mPhotoController = photoController;
	}
	/**
	 * 删除图片
	 * @param position
	 */
	public void removeImage(final int position) {
		final CommonDialog commonDialog = new CommonDialog(mContext);
		commonDialog.builder().msg("去掉所选图片？")
				.negativeButton("取消", null)
				.positiveButton("是", new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position was captured at the long press; removal and the callback
						// happen only if the user confirms.
						mPhotoController.removeImage(position);
						photoControllerChanged();
					}
				}).show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The viewer's result is used whatever its result code, so data must carry a "photos"
		// controller.
		if (requestCode == IMAGE_DETAIL_CODE) {// 从PhotoViewerActivity返回
			PhotoController photoController = (PhotoController) data.getSerializableExtra("photos");
			updataPhotoController(photoController);
			photoControllerChanged();
		} else if (requestCode == IMAGE_REQUEST_CODE) {// 从相册返回
			// The picker reports success with its own result code, not RESULT_OK.
			if (resultCode == PhotoPickerActivity.RESULT_PICKED && data != null) {
				PhotoController photoController = (PhotoController) data.getSerializableExtra("photos");
				updataPhotoController(photoController);
				photoControllerChanged();
			}
		} else if (requestCode == CAMERA_PHOTO) {// 从相机返回
			// mPhotoFile is null when no shot is pending, so a camera result then changes nothing.
			if (mPhotoFile != null) {
				if (resultCode == Activity.RESULT_OK) {
					// addPhoto2SelectedList reads mPhotoFile, so it must run before the field is
					// cleared below; the file of a cancelled shot is deleted instead.
					addPhoto2SelectedList();
				} else {
					mPhotoFile.delete();
				}
				mPhotoFile = null;
			}
		}
	}
	/**
	 * 添加一张在拍摄的照片到已选照片列表
	 */
	public void addPhoto2SelectedList() {
		// Stores the path string, the same form the adapters read back with
		// getselectedPhotoList().get(position).
		mPhotoController.addImage(mPhotoFile.getPath());
		photoControllerChanged();
	}

	/**
	 * Shows the selected photos plus one trailing camera tile while fewer than MAX_IMAGE_NUM are selected.
	 * Example: 3 photos give a count of 4, and position 3 is the tile.
	 */
	protected class ImageWithAddAdapter extends BaseAdapter{
		private int gridItemWidth;
		public ImageWithAddAdapter(int gridItemWidth) {
			super();
			this.gridItemWidth = gridItemWidth;

		}

		@Override
		public int getCount() {
			// At MAX_IMAGE_NUM photos the count equals the size, e.g. 10 photos give 10 and no
			// tile.
			int i= getPhotoController().getCurrentSize();
			if(i<MAX_IMAGE_NUM) i=i+1;
			return i;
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
			ViewHolder holder;
			String photoFile;
			// Same test as getCount: the tile sits at index size only while the size is below the
			// limit, so every other position indexes the photo list.
			if(position==getPhotoController().getCurrentSize()&&
					getPhotoController().getCurrentSize()<MAX_IMAGE_NUM){
				LayoutInflater layoutInflater = LayoutInflater
						.from(mContext);
				// A new view is inflated on every call and convertView is not reused; the fixed
				// height of gridItemWidth keeps all cells the same size.
				convertView = layoutInflater.inflate(R.layout.image_grid_item,null);
				GridView.LayoutParams mImageViewLayoutParams = new GridView.LayoutParams(
						GridView.LayoutParams.FILL_PARENT, gridItemWidth);
				convertView.setLayoutParams(mImageViewLayoutParams);
				holder = new ViewHolder(convertView);
				holder.update.setVisibility(View.GONE);
				holder.image.setScaleType(ScaleType.FIT_XY);
				holder.image.setImageResource(R.drawable.selector_comment_camera);
				// The tile's own click listener calls getPicture, rather than the grid's item
				// click opening the viewer.
				holder.image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getPicture();
					}
				});
			}else {
				photoFile = getPhotoController().getselectedPhotoList().get(position);
				LayoutInflater layoutInflater = LayoutInflater
						.from(mContext);
				convertView = layoutInflater.inflate(R.layout.image_grid_item,null);
				GridView.LayoutParams mImageViewLayoutParams = new GridView.LayoutParams(
						GridView.LayoutParams.FILL_PARENT, gridItemWidth);
				convertView.setLayoutParams(mImageViewLayoutParams);
				holder = new ViewHolder(convertView);
				holder.update.setVisibility(View.GONE);
				holder.update.setText(getPhotoController().getPhotoUpStateTxt(photoFile));
				ImageLoader.getInstance(convertView.getContext()).displayImageFileFitView(new File(photoFile), holder.image);
			}
			return convertView;
		}
		class ViewHolder {
			ImageView image;
			TextView update;

			public ViewHolder(View convertView){
				image = (ImageView)convertView.findViewById(R.id.image_item);
				update = (TextView)convertView.findViewById(R.id.upload_state);
			}

		}

	}
	/**
	 * Display-only variant of the grid adapter: one cell per selected photo and no camera tile,
	 * each cell loaded from its local file.
	 */
	protected class ImageLocalAdapter extends BaseAdapter{

		private int gridItemWidth;

		public ImageLocalAdapter(int gridItemWidth) {
			super();
			this.gridItemWidth = gridItemWidth;
		}
		
		@Override
		public int getCount() {
			return getPhotoController().getCurrentSize();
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
			String photoFile;
			photoFile = getPhotoController().getselectedPhotoList().get(position);
			LayoutInflater layoutInflater = LayoutInflater
					.from(mContext);
			//使grid中的item的大小一致，并且自适应手机型号
			convertView = layoutInflater.inflate(R.layout.image_grid_item,null);
			GridView.LayoutParams mImageViewLayoutParams = new GridView.LayoutParams(
					GridView.LayoutParams.FILL_PARENT, gridItemWidth);
			convertView.setLayoutParams(mImageViewLayoutParams);
			ImageView image_item = (ImageView)convertView.findViewById(R.id.image_item);
			TextView tv = (TextView)convertView.findViewById(R.id.upload_state);
			tv.setVisibility(View.GONE);
			tv.setText(getPhotoController().getPhotoUpStateTxt(photoFile));
			ImageLoader.getInstance(convertView.getContext()).displayImageFileFitView(new File(photoFile), image_item);
			return convertView;
		}

	}

}
