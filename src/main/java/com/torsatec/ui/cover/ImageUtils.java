package com.torsatec.ui.cover;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the cover: the blur behind its panels and the brightness of a picture.
 */
public class ImageUtils {

	private static final int BLUR_RADIUS = 8;
	private static final int BLUR_PASSES = 3;

	/**
	 * A blurred copy of {@code src}: three passes of a horizontal and a vertical box blur, which
	 * together come close to a Gaussian blur. Returns null for a null or recycled bitmap.
	 */
	public static Bitmap BoxBlurFilter(Bitmap src) {
		if (src == null || src.isRecycled()) {
			return null;
		}
		int width = src.getWidth();
		int height = src.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		src.getPixels(in, 0, width, 0, 0, width, height);
		for (int i = 0; i < BLUR_PASSES; i++) {
			// Each pass writes transposed, so two passes blur both directions.
			blur(in, out, width, height, BLUR_RADIUS);
			blur(out, in, height, width, BLUR_RADIUS);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(in, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * Blurs each row of {@code in} (width by height) with a box of 2 * radius + 1 pixels, edges
	 * repeated, and writes the rows as columns of {@code out} (height by width).
	 */
	private static void blur(int[] in, int[] out, int width, int height, int radius) {
		int div = radius * 2 + 1;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + clamp(i, 0, width - 1)];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				int leaving = in[row + clamp(x - radius, 0, width - 1)];
				int entering = in[row + clamp(x + radius + 1, 0, width - 1)];
				a += (entering >>> 24) - (leaving >>> 24);
				r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
				g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
				b += (entering & 0xff) - (leaving & 0xff);
			}
		}
	}

	private static int clamp(int v, int min, int max) {
		return v < min ? min : (v > max ? max : v);
	}

	/** The mean brightness of {@code bitmap}, 0 (black) to 255 (white), from the pixels' luma. */
	public static float getBitmapBrightless(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
			return 0;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		double sum = 0;
		for (int p : pixels) {
			int r = (p >> 16) & 0xff;
			int g = (p >> 8) & 0xff;
			int b = p & 0xff;
			sum += 0.299 * r + 0.587 * g + 0.114 * b;
		}
		return (float) (sum / pixels.length);
	}
}
