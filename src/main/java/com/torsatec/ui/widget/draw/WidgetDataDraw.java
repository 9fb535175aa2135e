/*
 * Base for widget drawers. It holds the Context and the WidgetData and converts data coordinates
 * to screen pixels through VlockerWidgetView.scale. It also offers static helpers for scaling
 * bitmaps, loading theme images and picking font sizes by density. Theme images are read under the
 * app files directory from theme/, then the widget package from ServiceConfigManager, then xhdpi/
 * and the name. Subclasses implement paint, update and clear.
 */
package com.torsatec.ui.widget.draw;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.ui.widget.VlockerWidgetView;
import com.torsatec.ui.widget.data.WidgetData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class WidgetDataDraw {

	/**
	 * Adds anti-aliasing and bitmap filtering to any canvas it is set on, and clears no flags.
	 */
	public static final DrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public Context context;
	public WidgetData data;

	public WidgetDataDraw(Context context, WidgetData data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Stretches the whole source into a new w by h ARGB_8888 bitmap without keeping the aspect
	 * ratio, so a 100x50 image can become 200x200. The source is left untouched, and a null source
	 * returns null.
	 */
	public static Bitmap creatBitmap(Bitmap img, int w, int h) {
		if (img == null) {
			return null;
		}
		Canvas canvas = new Canvas();
		canvas.setDrawFilter(filter);

		Bitmap mBitmap2 = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas.setBitmap(mBitmap2);
		Paint paint = new Paint();
		Rect fromRect = new Rect();
		Rect toRect = new Rect();

		fromRect.left = 0;
		fromRect.top = 0;
		fromRect.right = img.getWidth();
		fromRect.bottom = img.getHeight();

		toRect.left = 0;
		toRect.top = 0;
		toRect.right = 0 + w;
		toRect.bottom = 0 + h;
		canvas.drawBitmap(img, fromRect, toRect, paint);
		canvas.setDrawFilter(null);
		return mBitmap2;
	}

	/**
	 * Scales by the given factors through a filtered matrix, then recycles the input, so callers
	 * must not use img afterward. A factor of 1.5 turns 100x40 into 150x60.
	 */
	public static Bitmap creatBitmap(Bitmap img, float scalex, float scaley) {
		// 图片缩放
		if (img == null) {
			return null;
		}
		Bitmap bitmap = null;
		Matrix matrix = new Matrix();
		matrix.postScale(scalex, scaley);
		bitmap = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
		img.recycle();
		return bitmap;
	}

	public Bitmap getBitmap(int resID) {
		Bitmap bp = null;
		try {
			if (resID != 0) {
				bp = BitmapFactory.decodeResource(context.getResources(), resID);
			}
		} catch (Exception e) {
			bp = null;
		}
		return bp;
	}

	/**
	 * Decodes a theme image with no density options, then scales it by VlockerWidgetView.scale
	 * unless that is 1. It returns null when no widget package is set, the file is missing,
	 * decoding fails or any exception occurs, and it closes the stream in all of these cases.
	 */
	public Bitmap getBitmap(String name) {
		Bitmap bp = null;
		InputStream is = null;
		try {

			String themePackage = ServiceConfigManager.getInstanse(context).getWidgetPackage();
			if (themePackage != null) {
				String path = context.getFilesDir().getPath() + "/theme/" + themePackage + "/xhdpi/" + name;
				File file = new File(path);
				if (file.exists()) {
					is = new FileInputStream(file);
				}
			}

			if (is != null) {
				bp = BitmapFactory.decodeStream(is);
				if (VlockerWidgetView.scale != 1f) {
					bp = creatBitmap(bp, VlockerWidgetView.scale, VlockerWidgetView.scale);
				}
			}
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bp;
	}

	/**
	 * Decodes with scale as the source density. On OutOfMemoryError it reopens the file, because
	 * the first stream was already read, and retries with inSampleSize 2 and then 4. It returns
	 * null if the last attempt also runs out of memory.
	 */
	public static Bitmap getBitmap(Context context, String name, int scale) {
		Bitmap bp = null;
		InputStream is = null;
		try {

			String themePackage = ServiceConfigManager.getInstanse(context).getWidgetPackage();
			if (themePackage != null) {
				String path = context.getFilesDir().getPath() + "/theme/" + themePackage + "/xhdpi/" + name;
				File file = new File(path);
				if (file.exists()) {
					is = new FileInputStream(file);
				}
			}

			if (is != null) {
				try {
					bp = decodeResourceStream(context.getResources(), scale, is, null, null);
				} catch (OutOfMemoryError e) {
					try {
						BitmapFactory.Options opt2 = new BitmapFactory.Options();
						opt2.inSampleSize = 2;
						is.close();
						is = new FileInputStream(context.getFilesDir().getPath() + "/theme/" + themePackage + "/xhdpi/" + name);
						bp = decodeResourceStream(context.getResources(), scale, is, null, opt2);
					} catch (OutOfMemoryError e1) {
						try {
							BitmapFactory.Options opt2 = new BitmapFactory.Options();
							opt2.inSampleSize = 4;
							is.close();
							is = new FileInputStream(context.getFilesDir().getPath() + "/theme/" + themePackage + "/xhdpi/" + name);
							bp = decodeResourceStream(context.getResources(), scale, is, null, opt2);
						} catch (OutOfMemoryError e2) {
							bp = null;
						}
					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return bp;
	}

	/**
	 * A value of 0 sets inDensity to 160, 65535 leaves it unset, and any other value is used as
	 * is. inTargetDensity becomes the device densityDpi unless it is already set. When both are
	 * nonzero, BitmapFactory scales the image by target over source, so 320 on a 480 dpi screen
	 * enlarges it 1.5 times.
	 */
	public static Bitmap decodeResourceStream(Resources res, int value, InputStream is, Rect pad,
			BitmapFactory.Options opts) {

		if (opts == null) {
			opts = new BitmapFactory.Options();
		}

		if (opts.inDensity == 0) {
			int scale = value;// 图片缩放比例
			if (scale == 0) {
				opts.inDensity = 160;
			} else if (scale != 65535) {
				opts.inDensity = scale;
			}
		}

		if (opts.inTargetDensity == 0 && res != null) {
			opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
		}

		Bitmap bm = BitmapFactory.decodeStream(is, pad, opts);
		return bm;
	}

	/**
	 * Picks a size by screen dpi and scales it by dpi over a reference value. With one value, 24
	 * at 480 dpi gives 24 * 480 / 320 = 36. With two values, up to 320 dpi uses the first over 320
	 * and above that the second over 480, so {24, 30} at 640 dpi gives 40.
	 */
	public static float getFontSize(Context context, int[] temp) {
		float w = 0;
		try {
			float density = context.getResources().getDisplayMetrics().densityDpi;
			if (temp.length == 1) {
				w = temp[0] * (density / 320f);
			} else if (temp.length == 2) {
				if (density <= 320) {
					w = temp[0] * (density / 320f);
				} else if (density > 320) {
					w = temp[1] * (density / 480f);
				}
			} else if (temp.length == 3) {
				// With three or four values: up to 240 dpi uses the first over 240. Up to 320
				// and up to 480 use the second and third. Above 480 uses the last over 640.
				// Other lengths or a null array return 0.
				if (density <= 240) {
					w = temp[0] * (density / 240f);
				} else if (density <= 320) {
					w = temp[1] * (density / 320f);
				} else if (density <= 480) {
					w = temp[2] * (density / 480f);
				} else if (density > 480) {
					w = temp[2] * (density / 640f);
				} else if (density > 640) {
					w = temp[2] * (density / 720f);
				}
			} else if (temp.length == 4) {
				// For example, {18, 24, 30, 36} at 560 dpi gives 36 * 560 / 640 = 31.5.
				if (density <= 240) {
					w = temp[0] * (density / 240f);
				} else if (density <= 320) {
					w = temp[1] * (density / 320f);
				} else if (density <= 480) {
					w = temp[2] * (density / 480f);
				} else if (density > 480) {
					w = temp[3] * (density / 640f);
				} else if (density > 640) {
					w = temp[3] * (density / 720f);
				}
			}

		} catch (Exception e) {
		}
		return w;
	}

	// 给Widget组件根据widget数据执行绘制
	public abstract void paint(Canvas canvas);

	/**
	 * WidgetAPmDataDraw and WidgetDateTextDraw leave update and clear empty and rebuild their text
	 * on each paint.
	 */
	public abstract void update();

	public abstract void clear();

	/**
	 * Multiplies data coordinates by VlockerWidgetView.scale and gives 0 when there is no data; x
	 * 180 at scale 1.5 becomes 270.
	 */
	public float getPaintX() {
		return data == null ? 0 : data.x * VlockerWidgetView.scale;
	}

	public float getPaintY() {
		return data == null ? 0 : data.y * VlockerWidgetView.scale;
	}
}
