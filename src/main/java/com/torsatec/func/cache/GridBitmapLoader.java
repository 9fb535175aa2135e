/*
 * Builds one square bitmap, mViewWidth pixels on each side, from up to four image paths.
 * LoadBitmap keeps at most the first four paths and derives mIconSpace and mIconWidth from
 * mViewWidth, and LoadBmpIntern then uses those fields. LoadBmpIntern draws a background drawable
 * over the whole square, then draws each image that getScaleBitmap returns into the slot
 * getDstRect gives for its index and the image count. getHashKey derives a cache key from the path
 * strings.
 */
package com.torsatec.func.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.torsatec.screenlock.R;

public class GridBitmapLoader{ 
	private String[] mImagePaths;
    private float mIconWidth = 0;

    private float mIconSpace = 0;
    private int mViewWidth = 0;
    private Paint mBitmapPaint;
    
    
    public String getHashKey() {
    	if (mImagePaths == null || mImagePaths.length == 0) {
    		return String.valueOf(this.hashCode());
    	}
    	// The hash codes are summed with silent int overflow, so the same paths in any order give
    	// the same key.
    	int nCode = 0;
    	for (int i = 0; i < mImagePaths.length; i++) {
    		nCode += mImagePaths[i].hashCode();
    	}
    	return String.valueOf(nCode);
    }
    public Bitmap LoadBitmap(Context context) {
    	if(mImagePaths == null || mImagePaths.length == 0)
    		return null;
    	
    	final int REQUIRED_SIZE = 4;
    	// For example, six paths give count 4, so only the first four are drawn.
    	int count = mImagePaths.length > REQUIRED_SIZE 
    			? REQUIRED_SIZE : mImagePaths.length;
    	String[] images = new String[count];

    	for(int i = 0; i < images.length; i++) {
    		images[i] = mImagePaths[i];
    	}
    			
    	// This is integer division before the float store: a width of 100 gives 6, not 6.67.
    	mIconSpace = mViewWidth/15;
    				
  		if(images.length == 1){
  			mIconWidth = mViewWidth;
              }else{
            	 // Two columns need three gaps. With a width of 150, the space is 10 and the icon
            	 // is (150-30)/2 = 60.
            	 mIconWidth =  (mViewWidth-3*mIconSpace)/2;
              }
    	return LoadBmpIntern(context, images);
    }  
    
	public Bitmap getScaleBitmap(String ClusterFilePath){
		return null;
	}

	private Rect dstBGRect() {
		
		Rect rect = new Rect(0, 0, mViewWidth, mViewWidth);
		return rect;
	}
	
	private Rect srcRect(Bitmap bitmap) {
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return rect;
	}
	
	private RectF getDstRect(int iNum, int mTotal) {

		RectF rectF = null;
		if (mTotal == 1) {
			rectF = new RectF(0, 0,
					mViewWidth,
					mViewWidth);
		} else if (mTotal == 2) {
			// Two icons sit side by side and are centred vertically. With a width of 150, index 0
			// spans x 10..70 and index 1 spans x 80..140, both at y 45..105.
			rectF = new RectF(mIconSpace
					+ (mIconWidth + mIconSpace) * iNum,
					(mViewWidth - mIconWidth) / 2,
					mIconSpace + (mIconWidth + mIconSpace)
							* iNum + mIconWidth,
					(mViewWidth - mIconWidth) / 2 + mIconWidth);
		} else if(mTotal == 3){
			// With three icons, the first is centred in the top row and the other two fill the
			// left and right cells of the second row.
			if(iNum == 0){
				rectF = new RectF((mViewWidth-mIconWidth)/2, mIconSpace,
						(mViewWidth+mIconWidth)/2,
						mIconSpace+mIconWidth);
			}else{
				rectF = new RectF(mIconSpace
						+ (mIconWidth + mIconSpace) * (iNum-1),
						mIconSpace+(mIconSpace+mIconWidth),
						mIconSpace + (mIconWidth + mIconSpace)
								* (iNum-1) + mIconWidth,
						mIconSpace + (mIconSpace+mIconWidth) + mIconWidth);
			}
			
		} else{
			// Four icons form a 2x2 grid: the column is iNum % 2 and the row is iNum / 2. With a
			// width of 150, index 3 spans (80,80) to (140,140).
			rectF = new RectF(mIconSpace
					+ (mIconWidth + mIconSpace) * (iNum % 2),
					mIconSpace + (iNum / 2)
							* (mIconWidth + mIconSpace),
					mIconSpace
							+ (mIconWidth + mIconSpace)
							* (iNum % 2) + mIconWidth,
					mIconSpace + (iNum / 2)
							* (mIconWidth + mIconSpace)
							+ mIconWidth);
		}
		
		return rectF;
	}
	
	private Bitmap LoadBmpIntern(Context context, String[] imagePaths) {
		
		int width = mViewWidth;
		int height = mViewWidth;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The cast requires this resource to be a BitmapDrawable. Its bitmap is stretched to the
		// full square.
		final BitmapDrawable dr = (BitmapDrawable)context.getResources().getDrawable(R.drawable.l_icon_view_background);

		final Bitmap bmap = dr.getBitmap();
		Rect rect1 = srcRect(dr.getBitmap());
		Rect rect2 = dstBGRect();
		canvas.drawBitmap(bmap, rect1, rect2, null);
		
		for (int i = 0; i < imagePaths.length; i++) {
			String clusterPaths = imagePaths[i];
			
			Bitmap bm = getScaleBitmap(clusterPaths);
			// A null result is skipped, so that slot keeps showing the background.
			if (bm != null) {
				Rect src = srcRect(bm);
				RectF dst = getDstRect(i, imagePaths.length);
				canvas.drawBitmap(bm, src, dst, null);
				// Each source bitmap is recycled once it is drawn, so it must not be shared with
				// any other user.
				bm.recycle();
			}
		}
		
		return bitmap;
	}
}
