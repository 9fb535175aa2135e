package com.torsatec.theme.imageloader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows an image ImageLoader loads for it (a URL, a file or a theme file's
 * picture, by type) and keeps the state of that load.
 */
public class RecyclingImageView extends ImageView {
	private boolean mIsLoading;
	private boolean mIsLoaded;
	private boolean mLoadFail;

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Loads data of this type (ImageLoader's type codes) into the view; without a loader nothing loads. */
	public void setImageUrl(String url, ImageLoader loader, int type) {
		if (loader != null) {
			loader.loadImage(url, this, type);
		}
	}

	public void setisloading(boolean loading) {
		mIsLoading = loading;
	}

	public void setisload(boolean loaded) {
		mIsLoaded = loaded;
	}

	public void setLoadFail(boolean fail) {
		mLoadFail = fail;
	}
}
