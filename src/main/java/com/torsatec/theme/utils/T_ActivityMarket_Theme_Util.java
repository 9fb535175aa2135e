package com.torsatec.theme.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.torsatec.screenlock.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The pictures of a theme: from a theme file not applied yet ("Uns", the archive's
 * preview/cover.png, preview/preview1.png, preview/preview2.png), from an applied theme ("Ins", the
 * same names in files/theme/<package>/), and the built-in default theme's cover.
 */
public class T_ActivityMarket_Theme_Util {
	public static final String COVER = "preview/cover.png";
	public static final String PREVIEW1 = "preview/preview1.png";
	public static final String PREVIEW2 = "preview/preview2.png";

	/** The grid picture of a theme file. */
	public static BitmapDrawable getUnsDrawableGrid(Context context, String themeFile) {
		return fromThemeFile(context, themeFile, COVER);
	}

	/** The grid picture of an applied theme, by its package. */
	public static BitmapDrawable getInsDrawableGrid(Context context, String themePackage) {
		File f = new File(context.getFilesDir(), "theme/" + themePackage + "/" + COVER);
		try {
			InputStream in = new FileInputStream(f);
			try {
				return drawable(context, BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public static BitmapDrawable getUnsLockerCoverDrawable(Context context, String themeFile) {
		return fromThemeFile(context, themeFile, COVER);
	}

	public static BitmapDrawable getUnsLockerPreview1Drawable(Context context, String themeFile) {
		return fromThemeFile(context, themeFile, PREVIEW1);
	}

	public static BitmapDrawable getUnsLockerPreview2Drawable(Context context, String themeFile) {
		return fromThemeFile(context, themeFile, PREVIEW2);
	}

	public static BitmapDrawable getDefaultLockerThemeCoverDrawable(Context context) {
		return drawable(context, BitmapFactory.decodeResource(context.getResources(), R.drawable.l_default_theme_cover));
	}

	private static BitmapDrawable fromThemeFile(Context context, String themeFile, String entry) {
		try {
			ZipFile zip = new ZipFile(themeFile);
			try {
				ZipEntry e = zip.getEntry(entry);
				if (e == null) {
					return null;
				}
				InputStream in = zip.getInputStream(e);
				try {
					return drawable(context, BitmapFactory.decodeStream(in));
				} finally {
					in.close();
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private static BitmapDrawable drawable(Context context, Bitmap bitmap) {
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
