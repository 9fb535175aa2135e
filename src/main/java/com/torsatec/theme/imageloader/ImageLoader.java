/*
 * Loads images into RecyclingImageView controls on background tasks, from a memory cache, a disk
 * cache, the network, local files, resources or theme helpers. loadImage serves memory hits at
 * once; on a miss it cancels any task on the view that holds different data, sets an AsyncDrawable
 * placeholder that weakly references a new BitmapWorkerTask, and starts that task. The task only
 * delivers its result if the view's drawable still points back to it, which keeps stale results
 * out of reused views. Network images pass through readImage, which streams the response into a
 * DiskLruCache entry and decodes from that entry's file descriptor, with failures reported through
 * postUseAPPlist. The pause flag and its lock are shared between setPauseWork and every running
 * task, and caching only applies once addImageCache has set mCache.
 */
package com.torsatec.theme.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.widget.ImageView;

import com.torsatec.config.StaticConfig;
import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.theme.utils.DESUtil;
import com.torsatec.theme.utils.OperateConfigFun;
import com.torsatec.theme.utils.RSAUtils;
import com.torsatec.theme.utils.T_ActivityMarket_Theme_Util;
import com.torsatec.theme.utils.T_StaticMethod;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;

import com.jakewharton.disklrucache.DiskLruCache;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载图片类，支持本地和网络加载，异步加载， 缓存加载图片
 * 
 */
public class ImageLoader {
	/**
	 * Guards mPauseWork. Tasks wait on it while paused, and setPauseWork(false) and onCancelled
	 * notify it.
	 */
	private final Object mPauseWorkLock = new Object();
	/**
	 * Decode target size for network and local-file loads. These values, not the view size stored
	 * in each task, are passed to the decoders.
	 */
	private int mWidth = 240, mHeight = 720;// 默认宽高
	public Context mContext;// 上下文
	public ImageCache mCache;// ImageCache对象
	private Resources resources;// 资源
	private int defaultImage;// 默认图像
	/**
	 * When true, tasks skip their cache and load steps, and onPostExecute drops whatever was
	 * produced.
	 */
	private boolean mExitTasksEarly;// 完成图片下载是否关闭后台任务
	private boolean mPauseWork; // 是否暂停图片下载
	/**
	 * Folder and DiskLruCache for raw HTTP downloads, opened in the constructor. The cache stays
	 * null if free space is too small or opening fails, and readImage then reports and returns
	 * null.
	 */
	private File mHttpCacheDir;
	private DiskLruCache mHttpDiskCache;
	/**
	 * 1 * 1024 * 1024 = 1048576 bytes. It is both the size limit of the HTTP cache and the free
	 * space that must be exceeded before that cache is opened.
	 */
	private static final int HTTP_CACHE_SIZE = 1 * 1024 * 1024; // 1MB
	/**
	 * Each DiskLruCache entry holds one value (valueCount 1), so its stream is always read and
	 * written at index 0.
	 */
	private static final int DISK_CACHE_INDEX = 0;
	private final HashMap<String, BitmapWorkerTask> mBatchedResponses = new HashMap<String, BitmapWorkerTask>();
	private boolean mFadeInBitmap = false;

	/**
	 * Operation codes dispatched by CacheAsyncTask.doInBackground.
	 */
	private static final int MESSAGE_CLEAR = 0;
	private static final int MESSAGE_INIT_DISK_CACHE = 1;
	private static final int MESSAGE_FLUSH = 2;
	private static final int MESSAGE_CLOSE = 3;
	private static final int IO_BUFFER_SIZE = 8 * 1024;

	/**
	 * 图像加载回调
	 */
	public interface ImageListener {
		public void success(BitmapDrawable response);

		public void onErro(String str);
	}

	/**
	 * 获取bitmap加载是动画渐变
	 * 
	 * @return
	 */
	public boolean ismFadeInBitmap() {
		return mFadeInBitmap;
	}

	/**
	 * 设置bitmap加载是动画渐变
	 * 
	 */
	public void setmFadeInBitmap(boolean mFadeInBitmap) {
		this.mFadeInBitmap = mFadeInBitmap;
	}

	/**
	 * 构造函数里面初始化变量
	 * 
	 * c Context
	 * 
	 */
	public ImageLoader(Context c) {
		mContext = c;
		resources = c.getResources();
		// Cross-fade display is on for Honeycomb MR1 and later, and off on earlier systems.
		if (Utils.hasHoneycombMR1()) {
			mFadeInBitmap = true;
		} else {
			mFadeInBitmap = false;
		}
		// The disk cache is opened here so readImage can use it from the first load.
		mHttpCacheDir = new File(StaticConfig.MOXIU_FOLDER_THEME_PIC);
		initHttpDiskCache();
	}

	/**
	 * 图片的宽高
	 * 
	 * @param width
	 * @param height
	 */
	public void setImageSize(float width, float height) {
		// Fractions are truncated toward zero, so 240.9 becomes 240.
		mWidth = (int) width;
		mHeight = (int) height;
	}

	/**
	 * 加载图片
	 * 
	 * @param data
	 * @param imageView
	 * @param type
	 */
	public void loadImage(Object data, RecyclingImageView imageView, int type) {
		// Null data is a no-op, and the view keeps its current drawable.
		if (data == null) {
			return;
		}
		BitmapDrawable value = null;
		if (mCache != null) {
			// Types 2, 3, 8, 9, 10 and 12 are keyed by data plus type, matching the keys their
			// task branches store under; for example "a.zip" with type 2 gives "a.zip2". Every
			// other type is keyed by the data string alone, as the task stores it at the end.
			value = mCache.getBitmapFromMemCache(type == 2 || type == 3 || type == 8 || type == 9 || type == 10 || type == 12 ? String.valueOf(data) + type : String.valueOf(data)); // 从内存中获取
		}
		if (value != null) {
			// 内存中命中，直接显示
			imageView.setImageDrawable(value); // 设置图片
		} else if (cancelPotentialWork(data, imageView)) {// 判断该任务是否需要执行,false不执行
			final ImageView.ScaleType scaleType = imageView.getScaleType();
			// The view's width and height are read now and may be 0 if the view has not been laid
			// out yet.
			final BitmapWorkerTask task = new BitmapWorkerTask(data, imageView,
					imageView.getWidth(), imageView.getHeight(), type, scaleType);
			// Falls back to the built-in loading image when setLoadingImage has not supplied one.
			if (defaultImage == 0) {
				defaultImage = R.drawable.t_market_onlinetheme_detail_imageloading;
			}
			try {
				// 用占位图包装任务引用，显示在ImageView上
				final AsyncDrawable asyncDrawable = new AsyncDrawable(
						resources, null, task, defaultImage);
				// The placeholder must be on the view before the task runs, because
				// getAttachedImageView only returns the view while its drawable references this
				// task. If this throws OutOfMemoryError, the task finds no attached view and loads
				// nothing.
				imageView.setImageDrawable(asyncDrawable);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// Uses the DUAL_THREAD_EXECUTOR of the AsyncTask class in this package, not the
			// framework default.
			task.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR);
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 * @param drawable
	 * @param type
	 */
	private void setImageDrawable(RecyclingImageView imageView,
			Drawable drawable, int type) {
		// Only type 0 forces FIT_CENTER. onPostExecute passes 1, so task results keep their
		// captured scale type.
		if (type == 0) {
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		if (mFadeInBitmap) { // 渐变加载图片
			// Cross-fades from a transparent layer to the image over 400 ms.
			final TransitionDrawable td = new TransitionDrawable(
					new Drawable[] { new ColorDrawable(
							android.R.color.transparent), drawable, // 设置图片
					});
			imageView.setImageDrawable(td);
			td.startTransition(400);
		} else {
			imageView.setImageDrawable(drawable); // 设置图片
		}
	}

	/**
	 * 如果根据data判断另外一个任务已经加载图片,应该取消该任务
	 * 
	 * @param data
	 *            传送对象
	 * @param imageView
	 *            图片加载控件
	 * @return True 如果更早的任务是被现在的取消或没有任务, false 否则
	 */
	public static boolean cancelPotentialWork(Object data,
			ImageView imageView) {
		// Example: the view shows a placeholder for a task loading "a". A request for "b" cancels
		// it and returns true. A second request for "a" returns false and leaves the task running.
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) { // 如果已经存在的任务
			final Object bitmapData = bitmapWorkerTask.mData;
			if (bitmapData == null || !bitmapData.equals(data)) { // 不存在或者和现在任务不一致
				bitmapWorkerTask.cancel(true); // 将先前的任务取消
			} else {
				// 同一数据的任务正在进行
				return false;
			}
		}
		// 没有任务或者以前的任务已取消
		return true;
	}

	/**
	 * 获取图片加载控件当前关联的加载任务
	 * 
	 * @param imageView
	 *            获取任务的图片加载控件
	 * @return 从ImageView相关的BitmapWorkerTask检索任务，没有则返回null
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		// 如果有图片控件，并且图片是AsyncDrawable
		if (imageView != null && imageView.getDrawable() instanceof AsyncDrawable) {
			// Only an AsyncDrawable placeholder carries a task. Once a real image is shown, the
			// view has no task.
			final AsyncDrawable asyncDrawable = (AsyncDrawable) imageView
					.getDrawable();
			return asyncDrawable.getBitmapWorkerTask();
		}
		return null;
	}

	
	public DiskLruCache getDiskCache() {
		return mHttpDiskCache;
	}

	/**
	 * 创建用于缓存图像的目录
	 */
	private void initHttpDiskCache() {
		// Creates the folder tree if it is missing, before any free-space check.
		if (!mHttpCacheDir.exists()) {
			mHttpCacheDir.mkdirs();
		}

		// The cache opens only with more than 1 MB usable. Otherwise mHttpDiskCache stays null.
		if (ImageCache.getUsableSpace(mHttpCacheDir) > HTTP_CACHE_SIZE) {
			try {
				// The arguments are app version 1, one value per entry, and the 1 MB size limit.
				mHttpDiskCache = DiskLruCache.open(mHttpCacheDir, 1, 1,
						HTTP_CACHE_SIZE);
			} catch (IOException e) {
				mHttpDiskCache = null;
			}
		}
	}

	/**
	 * 合并两个字节数组
	 * 
	 */
	public static byte[] getMergeBytes(byte[] pByteA, int numA,
			byte[] pByteB, int numB) {
		// Copies the first numA bytes of A, then the first numB bytes of B. For example, numA 3
		// and numB 2 give a 5-byte array with B at indexes 3 and 4. Counts larger than the arrays
		// throw ArrayIndexOutOfBoundsException.
		byte[] b = new byte[numA + numB];
		for (int i = 0; i < numA; i++) {
			b[i] = pByteA[i];
		}
		for (int i = 0; i < numB; i++) {
			b[numA + i] = pByteB[i];
		}
		return b;
	}

	/**
	 * 上报图片加载异常
	 * 
	 * @param desCString
	 * @param context
	 * @param exeption
	 * @param imageurl
	 */
	public synchronized static void postUseAPPlist(String desCString,
			Context context, String exeption, String imageurl) {
		byte[] info1 = null;
		StaticMethod.NetStatus netstate;
		String imei = null;
		String mac = null;
		try {
			// Reports are capped by the stored "uploadtimes" counter. Its default of 11 already
			// meets the limit of 10, so nothing is sent unless a value below 10 was stored. Each
			// attempt made while connected increments the counter.
			int times = OperateConfigFun.readIntConfig("uploadtimes", context,
					11);
			if (times >= 10)
				return;
			if (StaticMethod.getNetworkConnectionStatus(context)) {
				times++;
				OperateConfigFun.writeIntConfig("uploadtimes", times, context);
			} else {
				return;
			}
			// info1 is the RSA-side block derived from the random DES key, and it is placed before
			// the encrypted payload in the request body.
			info1 = RSAUtils.getResultDate(desCString, context);
			netstate = StaticMethod.getCurNetWorkForWifiOrG(context);
			if (imei == null) {
				// Device identifiers come from the telephony and Wi-Fi system services. A missing
				// service throws a NullPointerException, which aborts the report below.
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm.getDeviceId();
			}
			if (mac == null) {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				//获取当前的wifi信息
				WifiInfo wifiinfo = wifi.getConnectionInfo();
				mac = wifiinfo.getMacAddress();
			}
			Long time = System.currentTimeMillis();
			Long a = ServiceConfigManager.getInstanse(context)
					.getFirstIntoLauncher();
			Long b = time - a;
		} catch (java.lang.NullPointerException e) {
			return;
		} catch (Exception e) {
			return;
		}
		JSONObject content = new JSONObject();
		try {
			content.put("act", "image_load");
			content.put("timestamp", System.currentTimeMillis());
			content.put("type", "exc");
			JSONObject stoneObject = new JSONObject();
			stoneObject.put("exeption", exeption);
			stoneObject.put("url", imageurl);
			// With no network, nothing is built or sent.
			if (netstate == StaticMethod.NetStatus.noNetStatus) {
				return;
			} else {
				try {
					int versionCode = 0;
					String versionName = null;
					PackageManager manager = null;
					manager = context.getPackageManager();
					try {
						PackageInfo packinfo = manager.getPackageInfo(
								context.getPackageName(), 0);
						versionCode = packinfo.versionCode;
						versionName = packinfo.versionName;
					} catch (PackageManager.NameNotFoundException e) {

						e.printStackTrace();
					}
					// 显示屏幕参数
					Display mDisplay = ((Activity) context).getWindowManager()
							.getDefaultDisplay();
					int W = mDisplay.getWidth();
					int H = mDisplay.getHeight();
					String gLocale = null;
					try {
						Configuration configuration = context.getResources()
								.getConfiguration();
						// The locale stays null if it cannot be read, and the report still goes
						// out.
						gLocale = configuration.locale.toString();
					} catch (NullPointerException e) {

					} catch (Exception e) {

					}
					String child = null;
					try {
						child = context
								.getString(R.string.t_market_theme_manager_child);
					} catch (Resources.NotFoundException e) {
						// Fallback client label used when the string resource is missing.
						child = "example-client";
					} catch (Exception e) {
						child = "example-client";
					}
					// The "base" object carries device and app details, and "content" holds a
					// one-element array with the event, whose details sit under "e".
					JSONObject ClientKey2 = new JSONObject();
					ClientKey2.put("imei", imei);
					ClientKey2.put("model", Build.MODEL);
					ClientKey2.put("manufacturer", Build.MANUFACTURER);
					ClientKey2.put("androidsdk", Build.VERSION.SDK_INT);
					ClientKey2.put("display", new StringBuilder(String.valueOf(W))
							.append("*").append(H).toString());
					ClientKey2.put("locale", gLocale);
					ClientKey2
							.put("install", ServiceConfigManager.getInstanse(
									context).getFirstIntoLauncher());
					ClientKey2.put("child", child);
					ClientKey2.put("timestamp", System.currentTimeMillis());
					ClientKey2.put("net", netstate);
					ClientKey2.put("mac", mac);
					ClientKey2.put("ipaddr", StaticMethod.getLocalIpAddress());
					ClientKey2.put("ver", versionName);
					ClientKey2.put("vcode", versionCode);
					content.put("e", stoneObject);
					JSONArray array = new JSONArray();
					array.put(content);
					JSONObject send = new JSONObject();
					send.put("base", ClientKey2);
					send.put("content", array);
					String text = String.valueOf(send);
					// The JSON text is DES-encrypted with desCString and then compressed. The body
					// is info1 followed by these bytes.
					byte[] info2 = DESUtil.getUpdateText(text, desCString);
					if (info2 != null) {
						info2 = StaticMethod.compressnew(info2);
					}
					byte[] sendData = getMergeBytes(info1, info1.length, info2,
							info2.length);
					URL url = new URL(
							"http://collect.example/collect/?app=YOUR_APP_ID&key=YOUR_API_KEY");
					// 打开连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 设置超时及请求方式
					conn.setConnectTimeout(5000);
					// Form-encoded POST with an explicit Content-Length equal to the merged body
					// size.
					conn.setRequestMethod("POST");
					// 设置数据类型
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					// 设置要传送的数据长度
					conn.setRequestProperty("Content-Length",
							new StringBuilder(String.valueOf(sendData.length)).toString());
					// 打开url输出连接
					conn.setDoOutput(true);
					// 获取url输出流，并把封装后的数据传送至指定url
					try {
						OutputStream oStream = conn.getOutputStream();
						try {
							oStream.write(sendData);
						} finally {
							oStream.close();
						}
						// Reading the response code makes the request complete. The code itself is
						// ignored.
						conn.getResponseCode();
					} finally {
						// The connection is released even when writing fails.
						conn.disconnect();
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return;
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				} catch (java.lang.NullPointerException e) {

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		} catch (java.lang.NullPointerException e) {

		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 读取地址并转换成bitmap
	 * 
	 * @return
	 */
	public Bitmap readImage(String path, int width, int height) {
		// A fresh 8-character key is generated for each call, and any failure report uses it.
		String desCode = StaticMethod.getRandomString(8);
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			// The GET is opened and its stream obtained before the cache is consulted. A
			// connection error therefore ends the call through the outer catch, even when the
			// entry is already cached.
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			inStream = conn.getInputStream();
			// The disk key is a hash of the URL, so the same URL always maps to the same entry.
			final String key = ImageCache.hashKeyForDisk(path);
			FileDescriptor fileDescriptor = null;
			FileInputStream fileInputStream = null;
			DiskLruCache.Snapshot snapshot;
			if (mHttpDiskCache != null) {
				try {
					snapshot = mHttpDiskCache.get(key);
					// On a miss, the response is streamed into a new entry, committed on success
					// or aborted on failure, and the entry is then read again.
					if (snapshot == null) {
						// edit returns null while another editor holds this key. The follow-up get
						// can then still be null, and the bitmap stays null.
						final DiskLruCache.Editor editor = mHttpDiskCache.edit(key);
						if (editor != null) {
							if (downloadUrlToStream(inStream,editor.newOutputStream(DISK_CACHE_INDEX), path)) {
								editor.commit();
							} else {
								editor.abort();
							}
						}
						snapshot = mHttpDiskCache.get(key);
					}
					if (snapshot != null) {
						fileInputStream = (FileInputStream) snapshot.getInputStream(DISK_CACHE_INDEX);
						if (fileInputStream != null) {
							fileDescriptor = fileInputStream.getFD();
							// Under 10 bytes available is treated as not a usable image. The call
							// reports and returns null, and the finally block closes the stream
							// because the descriptor was cleared.
							if (fileInputStream.available() < 10) {
								postUseAPPlist(
										desCode,
										T_StaticMethod.mContext,
										"\u8be5\u56fe\u7247\u4e0d\u662f\u56fe\u7247\u6216\u8005\u56fe\u7247\u8fc7\u5c0f",
										path);
								fileDescriptor = null;
								return null;
							}
						} else {
							postUseAPPlist(desCode, mContext,
									"\u8be5\u56fe\u7247\u4e0d\u662f\u56fe\u7247\u6216\u8005\u56fe\u7247\u8fc7\u5c0f", path);
						}
					}
				} catch (final IOException e) {
					postUseAPPlist(desCode, T_StaticMethod.mContext,
							e.toString(), path);
				} catch (final IllegalStateException e) {
					postUseAPPlist(desCode, T_StaticMethod.mContext,
							e.toString(), path);
				} finally {
					// The stream stays open only when a descriptor was taken, because decoding
					// reads through that descriptor. It is closed after decoding.
					if (fileDescriptor == null && fileInputStream != null) {
						try {
							fileInputStream.close();
						} catch (final IOException e) {
						}
					}
				}
			} else {
				// Without a disk cache nothing is decoded. The problem is reported and null is
				// returned.
				postUseAPPlist(desCode, T_StaticMethod.mContext, "\u5185\u5b58\u4e0d\u8db3",
						path);
			}
			Bitmap bitmap = null;
			if (fileDescriptor != null) {
				// Decodes at mWidth by mHeight, not at the width and height arguments.
				bitmap = ImageCache.decodeSampledBitmapFromDescriptor(
						fileDescriptor, mWidth, mHeight, mCache);
			}
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {

				}
			}
			return bitmap;
		} catch (MalformedURLException e) {
			postUseAPPlist(desCode, T_StaticMethod.mContext, e.toString(),
					path);
		} catch (ProtocolException e) {
			postUseAPPlist(desCode, T_StaticMethod.mContext, e.toString(),
					path);
		} catch (IOException e) {
			postUseAPPlist(desCode, T_StaticMethod.mContext, e.toString(),
					path);
		} catch (Exception e) {
			postUseAPPlist(desCode, T_StaticMethod.mContext, e.toString(),
					path);
		} finally {
			// The network stream and connection are released on every path, including the early
			// null return.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * 设置是否提前结束任务，同时恢复暂停的任务
	 * 
	 * @param exitTasksEarly
	 */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		// Clearing the pause as well lets waiting tasks wake, see the new flag and finish.
		mExitTasksEarly = exitTasksEarly;
		setPauseWork(false);
	}

	public boolean getExitTasksEarly() {
		return mExitTasksEarly;
	}

	/**
	 * 获取正在运行的任务是否暂停
	 * 
	 * @return
	 */
	public boolean getPauseWork() {
		return mPauseWork;
	}

	/**
	 * 设置正在运行的任务是否暂停
	 * 
	 * @param pauseWork
	 */
	public void setPauseWork(boolean pauseWork) {
		// Only unpausing notifies, which wakes every task blocked in doInBackground.
		synchronized (mPauseWorkLock) {
			mPauseWork = pauseWork;
			if (!mPauseWork) {
				mPauseWorkLock.notifyAll();
			}
		}
	}

	/**
	 * 把网络输入流写入输出流，保存到磁盘
	 * 
	 * @param stream
	 *            网络输入流
	 * @param outputStream
	 *            输出流，在调用地方open
	 * @param url
	 *            图片地址，用于上报异常
	 * @return 写入成功或是失败
	 */
	public static boolean downloadUrlToStream(InputStream stream,
			OutputStream outputStream, String url) {
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;
		BufferedInputStream in = null;

		try {
			in = new BufferedInputStream(stream, 8 * 1024);
			out = new BufferedOutputStream(outputStream, 8 * 1024);

			int b;
			while ((b = in.read()) != -1) {
				out.write(b);
			}
			// A close failure in the finally block is reported but does not change the true
			// already being returned. Only a read or write error gives false.
			return true;
		} catch (final IOException e) {
			String desCode = StaticMethod.getRandomString(8);
			postUseAPPlist(desCode, T_StaticMethod.mContext, e.toString(), url);
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (final IOException e) {
				String desCode = StaticMethod.getRandomString(8);
				postUseAPPlist(desCode, T_StaticMethod.mContext, e.toString(), url);
			}
		}
		return false;
	}

	/**
	 * Android 2.2 以下禁用HTTP连接复用
	 */
	public static void disableConnectionReuseIfNecessary() {
		// Below FROYO (API 8), HTTP keep-alive is turned off for the whole process.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	/**
	 * 添加内存缓存
	 * 
	 * @param cacheParams
	 *            缓存参数的定义里面ImageCache
	 */
	public void addImageCache(ImageCache.ImageCacheParams cacheParams) {
		final ImageCache.ImageCacheParams mImageCacheParams = cacheParams;
		// ImageCache.getInstance supplies the cache. Disk-cache initialisation is queued on a
		// background task and also called directly on the calling thread.
		mCache = ImageCache.getInstance(mImageCacheParams);
		new CacheAsyncTask().execute(MESSAGE_INIT_DISK_CACHE);
		mCache.initDiskCache();
	}

	/**
	 * 初始化磁盘缓存
	 */
	protected void initDiskCacheInternal() {
		if (mCache != null) {
			mCache.initDiskCache();
		}
	}

	protected void clearCacheInternal() {
		if (mCache != null) {
			mCache.clearCache();
		}
	}

	protected void flushCacheInternal() {
		if (mCache != null) {
			mCache.flush();
		}
	}

	protected void closeCacheInternal() {
		if (mCache != null) {
			// mCache is cleared after closing, so later loads skip every cache step and only
			// memory-cache-free paths remain.
			mCache.close();
			mCache = null;
		}
	}

	public void clearCache() {
		// Each of these cache operations runs off the calling thread through CacheAsyncTask's
		// default execute.
		new CacheAsyncTask().execute(MESSAGE_CLEAR);
	}

	public void flushCache() {
		new CacheAsyncTask().execute(MESSAGE_FLUSH);
	}

	public void closeCache() {
		new CacheAsyncTask().execute(MESSAGE_CLOSE);
	}

	public void setLoadingImage(int defaultImage) {
		this.defaultImage = defaultImage;
	}

	/** 后台异步执行缓存操作 */
	protected class CacheAsyncTask extends AsyncTask<Object, Void, Void> {

		@Override
		protected Void doInBackground(Object... params) {
			// 根据不同的操作调用不同的方法
			switch ((Integer) params[0]) {
			case MESSAGE_CLEAR: // 清除缓存
				clearCacheInternal();
				break;
			case MESSAGE_INIT_DISK_CACHE:// 初始化缓存
				initDiskCacheInternal();
				break;
			case MESSAGE_FLUSH: // 刷新缓存
				flushCacheInternal();
				break;
			case MESSAGE_CLOSE: // 关闭缓存
				closeCacheInternal();
				break;
			default:
				break;
			}
			return null;
		}
	}

	/**
	 * 图片加载异步任务，BitmapWorkerTask
	 * 
	 */
	class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable> {
		private String dataString = "";
		/**
		 * cancelPotentialWork compares this value with new requests by equals.
		 */
		private Object mData;
		int maxWidth;
		int maxHeight;
		private int type;
		ImageView.ScaleType scaleType;
		/**
		 * A weak reference, so a pending task does not keep a discarded view alive.
		 */
		private final WeakReference<RecyclingImageView> imageViewReference;

		/**
		 * 任务构造函数
		 * 
		 * @param data
		 * @param imageView
		 * @param maxWidth
		 * @param maxHeight
		 * @param type
		 * @param scaleType
		 */
		public BitmapWorkerTask(Object data, RecyclingImageView imageView,
				int maxWidth, int maxHeight, int type, ImageView.ScaleType scaleType) {
			mData = data;
			this.maxHeight = maxHeight;
			this.maxWidth = maxWidth;
			this.type = type;
			this.scaleType = scaleType;
			// 使用WeakReference确保imageview可以垃圾回收
			imageViewReference = new WeakReference<RecyclingImageView>(imageView);
		}

		@Override
		protected BitmapDrawable doInBackground(Void... params) {
			final RecyclingImageView imageView = getAttachedImageView();
			if (imageView != null) {
				// The view is marked as loading until onPostExecute clears the flag, and the
				// background's callback is detached.
				imageView.setisloading(true);
				final Drawable background = imageView.getBackground();
				if (background != null) {
					background.setCallback(null); // 解除背景的回调
				}
			}
			// The same string serves as disk-cache key, URL, file path or resource id, depending
			// on type.
			dataString = String.valueOf(mData);
			BitmapDrawable drawable = null;
			Bitmap bitmap = null;
			// The retry block below is entered once, so types 0 and 1 get a single extra attempt.
			int retrytime = 4;
			// Blocks while paused. Cancellation, or a notify from setPauseWork or onCancelled,
			// ends the wait.
			synchronized (mPauseWorkLock) {
				while (mPauseWork && !isCancelled()) {
					try {
						mPauseWorkLock.wait();
					} catch (InterruptedException e) {
					}
				}
			}
			// 从磁盘缓存获取
			if (mCache != null && !isCancelled() && getAttachedImageView() != null
					&& !mExitTasksEarly) {
				// Each stage first checks that the task is not cancelled, the view still points to
				// it, and early exit is off.
				bitmap = mCache.getBitmapFromDiskCache(dataString);
			}
			// 缓存中没有，按类型加载
			if (bitmap == null && !isCancelled() && getAttachedImageView() != null
					&& !mExitTasksEarly) {
				try {
					// Type 0 is network; 1 is a local file; 2 and 3 are theme grid drawables
					// returned at once; 4 is a resource id parsed from the data; 7 is a local scan
					// decode; 8, 9, 10 and 12 are theme drawables. Any other type yields null.
					if (type == 0) {
						bitmap = readImage(dataString, mWidth, mHeight);
					} else if (type == 1) {
						FileInputStream fis = new FileInputStream(new File(dataString));
						try {
							FileDescriptor fd = fis.getFD();
							bitmap = ImageCache.decodeSampledBitmapFromDescriptor(
									fd, mWidth, mHeight, mCache);
						} finally {
							fis.close();
						}
					} else if (type == 2) {
						drawable = T_ActivityMarket_Theme_Util.getUnsDrawableGrid(
										mContext, dataString);
						if (drawable != null && mCache != null) {
							mCache.addBitmapToCache(dataString + type,
									drawable);
						}
						// Types 2 and 3 return here, so the plain-key caching at the end is
						// skipped for them.
						return drawable;
					} else if (type == 3) {
						drawable = T_ActivityMarket_Theme_Util
								.getInsDrawableGrid(mContext, dataString);
						if (drawable != null && mCache != null) {
							mCache.addBitmapToCache(dataString + type,
									drawable);
						}
						return drawable;
					} else if (type == 4) {
						bitmap = ImageCache.decodeResources(
								Integer.valueOf(mData.toString()),
								T_StaticMethod.mContext, mCache);
					} else if (type == 7) {
						FileInputStream fis = new FileInputStream(
								new File(dataString));
						try {
							FileDescriptor fd = fis.getFD();
							bitmap = ImageCache
									.decodeSampledBitmapFromDescriptorLocalscann(
											fd, mWidth, mHeight, mCache);
						} finally {
							fis.close();
						}
					} else if (type == 8) {
						drawable = T_ActivityMarket_Theme_Util
								.getUnsLockerCoverDrawable(mContext, dataString);
						// Types 8, 9, 10 and 12 do not return here. With bitmap still null, their
						// drawable passes through the retry and final steps unchanged.
						if (drawable != null && mCache != null) {
							mCache.addBitmapToCache(dataString + type,
									drawable);
						}
					} else if (type == 9) {
						drawable = T_ActivityMarket_Theme_Util
								.getUnsLockerPreview1Drawable(mContext, dataString);
						if (drawable != null && mCache != null) {
							mCache.addBitmapToCache(dataString + type,
									drawable);
						}
					} else if (type == 10) {
						drawable = T_ActivityMarket_Theme_Util
								.getUnsLockerPreview2Drawable(mContext, dataString);
						if (drawable != null && mCache != null) {
							mCache.addBitmapToCache(dataString + type,
									drawable);
						}
					} else if (type == 12) {
						drawable = T_ActivityMarket_Theme_Util
								.getDefaultLockerThemeCoverDrawable(mContext);
						if (drawable != null && mCache != null) {
							mCache.addBitmapToCache(dataString + type,
									drawable);
						}
					}
				} catch (Exception e) {
				}
			}
			// 加载失败时再尝试一次
			if (bitmap == null && retrytime > 0) {
				if (bitmap == null && !isCancelled()
						&& getAttachedImageView() != null && !mExitTasksEarly) {
					try {
						if (type == 0) {
							bitmap = readImage(dataString, mWidth, mHeight);
						} else if (type == 1) {
							FileInputStream fis = new FileInputStream(new File(
									dataString));
							try {
								FileDescriptor fd = fis.getFD();
								bitmap = ImageCache
										.decodeSampledBitmapFromDescriptor(fd,
												mWidth, mHeight, mCache);
							} finally {
								fis.close();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				retrytime = retrytime - 1;
			}
			// 得到bitmap后包装成drawable
			if (bitmap != null) {
				// Honeycomb and later use a plain BitmapDrawable. Older systems wrap the bitmap in
				// RecyclingBitmapDrawable.
				if (Utils.hasHoneycomb()) {
					drawable = new BitmapDrawable(resources, bitmap);
				} else {
					// 旧系统上需要手动回收Bitmap
					drawable = new RecyclingBitmapDrawable(resources, bitmap);
				}
				// 加入内存缓存
				if (mCache != null) {
					// Stored under the plain data string, which is the key loadImage uses for
					// types outside the suffixed set.
					mCache.addBitmapToCache(dataString, drawable);
				}
			}
			return drawable;
		}

		/**
		 * 异步任务异步执行之后调用
		 * 
		 * @param value
		 */
		@Override
		protected void onPostExecute(BitmapDrawable value) {
			// 已取消或要求提前结束则不显示
			if (isCancelled() || mExitTasksEarly) {
				value = null;
			}
			final RecyclingImageView imageView = getAttachedImageView();
			// 查询imageview去看这个BitmapWorkerTask
			if (imageView != null) {
				if (value != null) {
					// Restores the scale type captured when the task was created, then shows the
					// image, faded in when enabled.
					imageView.setScaleType(scaleType);
					imageView.setisload(true);
					imageView.setLoadFail(false);
					setImageDrawable(imageView, value, 1);
				} else {
					imageView.setLoadFail(true);
				}
				imageView.setisloading(false);
			}
		}

		@Override
		protected void onCancelled(BitmapDrawable bitmapDrawable) {
			super.onCancelled(bitmapDrawable);
			synchronized (mPauseWorkLock) {
				// Wakes tasks waiting on the pause lock so they re-check their pause and cancel
				// state.
				mPauseWorkLock.notifyAll();
			}
		}

		/**
		 * 返回与该任务关联的图片加载控件
		 * 
		 * @return
		 */
		private RecyclingImageView getAttachedImageView() {
			final RecyclingImageView imageView = imageViewReference.get();
			// The view counts as attached only while its current drawable references this task. A
			// view that was recycled for other data, or collected, yields null.
			final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

			if (this == bitmapWorkerTask) {
				return imageView;
			}
			return null;
		}
	}

	/**
	 * ImageView分配一个特殊的和当前BitmapWorkerTask相关的Drawable。允许任何正在运行的任务来确定它们不应该进一步处理负载当前时刻的图像
	 * 
	 */
	private static class AsyncDrawable extends ClipDrawable {
		/**
		 * A weak reference, so the placeholder does not keep a finished task alive.
		 */
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		/**
		 * 构造函数
		 * 
		 * @param res
		 * @param bitmap
		 * @param bitmapWorkerTask
		 * @param defaultImage
		 */
		public AsyncDrawable(Resources res, Bitmap bitmap,
				BitmapWorkerTask bitmapWorkerTask, int defaultImage) {
			// The placeholder image from the defaultImage resource is wrapped in a centered,
			// horizontally clipping drawable.
			super(res.getDrawable(defaultImage), Gravity.CENTER,
					ClipDrawable.HORIZONTAL);
			bitmapWorkerTaskReference = new WeakReference<ImageLoader.BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

}
