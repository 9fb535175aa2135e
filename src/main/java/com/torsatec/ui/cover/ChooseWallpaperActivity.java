package com.torsatec.ui.cover;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.torsatec.common.Commons;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.update.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Lets the user pick a picture with the system picker and makes it the cover's wallpaper: the
 * picture is copied to the user-wallpaper file and that path is stored as the cover wallpaper path,
 * where the cover reads it for a user-chosen wallpaper. Answers the caller with RESULT_OK, or
 * RESULT_CANCELED when nothing was picked or the copy failed.
 */
public class ChooseWallpaperActivity extends Activity {
	/** The request code the caller's onActivityResult looks for. */
	public static final int REQUEST_CHOOSE_WALLPAPER = 0x100;

	private static final int REQUEST_PICK = 1;

	public static void start(Activity activity) {
		activity.startActivityForResult(new Intent(activity, ChooseWallpaperActivity.class),
				REQUEST_CHOOSE_WALLPAPER);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		Intent pick = new Intent(Intent.ACTION_PICK);
		pick.setType("image/*");
		try {
			startActivityForResult(pick, REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			Intent content = new Intent(Intent.ACTION_GET_CONTENT);
			content.setType("image/*");
			try {
				startActivityForResult(content, REQUEST_PICK);
			} catch (ActivityNotFoundException e2) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK) {
			return;
		}
		if (resultCode == RESULT_OK && data != null && data.getData() != null && save(data)) {
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private boolean save(Intent data) {
		File target = Commons.GetUserWallPaperPath(this);
		if (target == null) {
			return false;
		}
		File tmp = new File(target.getPath() + ".tmp");
		try {
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			InputStream in = getContentResolver().openInputStream(data.getData());
			FileOutputStream out;
			try {
				out = new FileOutputStream(tmp);
			} catch (java.io.IOException e) {
				in.close();
				throw e;
			}
			FileUtils.copyAndClose(in, out);
			target.delete();
			if (!tmp.renameTo(target)) {
				throw new java.io.IOException("rename");
			}
		} catch (Exception e) {
			tmp.delete();
			Toast.makeText(this, R.string.wallpaper_toast_tips, Toast.LENGTH_SHORT).show();
			return false;
		}
		ServiceConfigManager.getInstanse(this).setCoverWallpaperFilePath(target.getAbsolutePath());
		return true;
	}
}
