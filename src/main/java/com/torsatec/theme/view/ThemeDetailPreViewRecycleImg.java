/*
 * Image view for a theme preview whose size is fixed once, at construction. The height is the
 * screen height minus the title bar, download bar, status bar, action bar and a margin that
 * depends on the device, and the width is that height divided by 1.75. onMeasure ignores the
 * parent's constraints and always reports this pair.
 */
package com.torsatec.theme.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import com.torsatec.screenlock.R;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.theme.imageloader.RecyclingImageView;
import com.torsatec.util.DimenUtils;
import com.torsatec.util.Elog;

public class ThemeDetailPreViewRecycleImg extends RecyclingImageView {
	private int mSureWidth;

	private int mSureHeight;

	private int mScreenWidth;

	private int mScreenHeight;

	public ThemeDetailPreViewRecycleImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScreenWidth = getScreenWidth(context);
		mScreenHeight = getScreenHeight(context);
		
		// Any exception here leaves both sizes at 0, so the view then measures as 0 by 0. One such
		// case is a context that is not an Activity, which fails the cast below.
		try {
			context.getResources().getDimensionPixelSize(
					R.dimen.l_theme_detail_pic_margin_rl);
			context.getResources().getDimensionPixelSize(
					R.dimen.l_theme_detail_pic_margin_buttom);
			int header = context.getResources().getDimensionPixelSize(
					R.dimen.l_theme_title_height);
			int down = context.getResources().getDimensionPixelSize(
					R.dimen.l_theme_download_layout_height);
			int statusHeight = DimenUtils.getStatusBarHeight2();
			int actionBarHeight = DimenUtils.getActionBarHeight((Activity)context);
			// Devices that match this model check reserve 76 dp below the image instead of 30 dp.
			if (PhoneModelUtils.isMeizu34()) {
				mSureHeight = mScreenHeight - header - down-DimenUtils.dp2px(context, 76.0f)-statusHeight-actionBarHeight;
				// Adding 0.5 before the cast rounds to the nearest pixel. For example, a height of
				// 1000 gives 1000 / 1.75 = 571.43, plus 0.5 is 571.93, which becomes a width of
				// 571.
				mSureWidth = (int) ((mSureHeight / 1.75) + 0.5);
			} else {
				mSureHeight = mScreenHeight - header - down-DimenUtils.dp2px(context, 30.0f)-statusHeight-actionBarHeight;
				mSureWidth = (int) ((mSureHeight / 1.75) + 0.5);
			}
			Elog.e("kevint","mSureHeight=="+mSureHeight+", mSureWidth= "+mSureWidth+",statusHeight="+statusHeight+",actionBarHeight="+actionBarHeight);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onMeasure(int widthMeasureMode, int heightMeasureMode) {
		setMeasuredDimension(mSureWidth, mSureHeight);
	}

	/**
	 * Both helpers read the default display's size in pixels through the window manager.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		Display display = wm.getDefaultDisplay();
	    return display.getWidth();
 
	}

	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE); 
		Display display = wm.getDefaultDisplay();
	    return display.getHeight();

	}
}
