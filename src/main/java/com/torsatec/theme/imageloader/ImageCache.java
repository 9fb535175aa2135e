package com.torsatec.theme.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The image loader's bitmap cache: a memory cache of drawables and a disk cache of the decoded
 * bitmaps (PNG), both by key; plus the decoding helpers the loader uses.
 */
public class ImageCache {
	private static final int DISK_CACHE_INDEX = 0;

	/** Where and how large the caches are. */
	public static class ImageCacheParams {
		public int memCacheSize;
		public File diskCacheDir;
		public int diskCacheSize = 10 * 1024 * 1024;

		/** A memory cache of an eighth of the heap, and a disk cache in the app's cache folder. */
		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			memCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
		}
	}

	private static ImageCache sInstance;

	private final ImageCacheParams mParams;
	private final LruCache<String, BitmapDrawable> mMemoryCache;
	private DiskLruCache mDiskLruCache;
	private final Object mDiskCacheLock = new Object();
	private boolean mDiskCacheStarting = true;

	private ImageCache(ImageCacheParams params) {
		mParams = params;
		mMemoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				Bitmap b = value.getBitmap();
				return b == null ? 1 : Math.max(1, b.getByteCount());
			}
		};
	}

	/** The cache of these params; the one made first is kept while its disk folder stays the same. */
	public static synchronized ImageCache getInstance(ImageCacheParams params) {
		if (sInstance == null || !sInstance.mParams.diskCacheDir.equals(params.diskCacheDir)) {
			sInstance = new ImageCache(params);
		}
		return sInstance;
	}

	/** Opens the disk cache (once) when its folder has room for it. */
	public void initDiskCache() {
		synchronized (mDiskCacheLock) {
			if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
				File dir = mParams.diskCacheDir;
				dir.mkdirs();
				if (getUsableSpace(dir) > mParams.diskCacheSize) {
					try {
						mDiskLruCache = DiskLruCache.open(dir, 1, 1, mParams.diskCacheSize);
					} catch (IOException e) {
						mDiskLruCache = null;
					}
				}
			}
			mDiskCacheStarting = false;
			mDiskCacheLock.notifyAll();
		}
	}

	public BitmapDrawable getBitmapFromMemCache(String data) {
		return mMemoryCache.get(data);
	}

	/** Keeps the drawable in memory and its bitmap on disk under this key. */
	public void addBitmapToCache(String data, BitmapDrawable value) {
		if (data == null || value == null) {
			return;
		}
		mMemoryCache.put(data, value);
		Bitmap bitmap = value.getBitmap();
		if (bitmap == null) {
			return;
		}
		synchronized (mDiskCacheLock) {
			if (mDiskLruCache == null) {
				return;
			}
			String key = hashKeyForDisk(data);
			try {
				DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
				if (snapshot != null) {
					snapshot.close();
					return;
				}
				DiskLruCache.Editor editor = mDiskLruCache.edit(key);
				if (editor != null) {
					OutputStream out = editor.newOutputStream(DISK_CACHE_INDEX);
					boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					if (ok) {
						editor.commit();
					} else {
						editor.abort();
					}
				}
			} catch (IOException e) {
			}
		}
	}

	/** The bitmap kept on disk under this key, or null; waits while the disk cache is opening. */
	public Bitmap getBitmapFromDiskCache(String data) {
		String key = hashKeyForDisk(data);
		synchronized (mDiskCacheLock) {
			while (mDiskCacheStarting) {
				try {
					mDiskCacheLock.wait();
				} catch (InterruptedException e) {
				}
			}
			if (mDiskLruCache == null) {
				return null;
			}
			try {
				DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
				if (snapshot == null) {
					return null;
				}
				InputStream in = snapshot.getInputStream(DISK_CACHE_INDEX);
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					snapshot.close();
				}
			} catch (IOException e) {
				return null;
			}
		}
	}

	/** Empties both caches; the disk cache is opened again empty. */
	public void clearCache() {
		mMemoryCache.evictAll();
		synchronized (mDiskCacheLock) {
			mDiskCacheStarting = true;
			if (mDiskLruCache != null && !mDiskLruCache.isClosed()) {
				try {
					mDiskLruCache.delete();
				} catch (IOException e) {
				}
				mDiskLruCache = null;
			}
		}
		initDiskCache();
	}

	public void flush() {
		synchronized (mDiskCacheLock) {
			if (mDiskLruCache != null) {
				try {
					mDiskLruCache.flush();
				} catch (IOException e) {
				}
			}
		}
	}

	public void close() {
		synchronized (mDiskCacheLock) {
			if (mDiskLruCache != null) {
				try {
					if (!mDiskLruCache.isClosed()) {
						mDiskLruCache.close();
					}
				} catch (IOException e) {
				}
				mDiskLruCache = null;
			}
		}
	}

	public static long getUsableSpace(File path) {
		return path.getUsableSpace();
	}

	/** The MD5 (hex) of a key: a file name safe for the disk caches. */
	public static String hashKeyForDisk(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		}
	}

	/** Decodes a file at the smallest power-of-two sample that keeps it at least reqWidth x reqHeight. */
	public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fileDescriptor, int reqWidth, int reqHeight,
			ImageCache cache) {
		return decode(fileDescriptor, reqWidth, reqHeight, Bitmap.Config.ARGB_8888);
	}

	/** As decodeSampledBitmapFromDescriptor, at 16 bits a pixel (pictures found on the device). */
	public static Bitmap decodeSampledBitmapFromDescriptorLocalscann(FileDescriptor fileDescriptor, int reqWidth,
			int reqHeight, ImageCache cache) {
		return decode(fileDescriptor, reqWidth, reqHeight, Bitmap.Config.RGB_565);
	}

	public static Bitmap decodeResources(Integer resId, Context context, ImageCache cache) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	private static Bitmap decode(FileDescriptor fd, int reqWidth, int reqHeight, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fd, null, options);
		int sample = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
				sample *= 2;
			}
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}
}
