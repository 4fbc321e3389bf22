package com.vc.android.photoup;

import android.os.Environment;

import com.vc.android.base.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Helper {

	/** A new, not yet existing, timestamped .jpg in the app's pictures folder for the camera to fill. */
	public static File getCameraPhotoFile() {
		File dir = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = BaseApplication.getInstance().getFilesDir();
		}
		dir.mkdirs();
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		File file = new File(dir, name + ".jpg");
		for (int i = 1; file.exists(); i++) {
			file = new File(dir, name + "_" + i + ".jpg");
		}
		return file;
	}
}
