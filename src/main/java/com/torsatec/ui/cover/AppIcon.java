/*
 * Drives one app-icon cell of the cover screen. The constructor finds the icon image and the count
 * badge in the given view, styles the badge from widget data held statically by LockerService, and
 * routes the cell's clicks and touches to an OnClickTouchListener. setTarget binds an app model,
 * loads two icon bitmaps by package name, then calls setCount to show or hide the notification
 * badge. initAppIcon has to be called before the first touch or click, because both handlers call
 * the stored listener directly.
 */
package com.torsatec.ui.cover;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatec.cover.data.LCoverAppModel;
import com.torsatec.func.cache.LBitmapLoader;
import com.torsatec.screenlock.R;
import com.torsatec.ui.widget.draw.WidgetDataDraw;

public class AppIcon {

	private static final String VALID_PKG_NAME="VALID_PKG_NAME";

	View parent;

	/**
	 * Holds a placeholder name until setTarget replaces it with the bound app's package name.
	 */
	String pkgname = VALID_PKG_NAME;
	/**
	 * The icon loaded with the false flag. It is handed to the listener on every click and touch,
	 * and it restores the QQ icon when the count drops to zero.
	 */
	Bitmap backBitmap;
	LCoverAppModel appModel;
	ImageView icon;
	TextView countTv;
	String countMsg;
	Intent intent;

	/**
	 * 当前是否被加载显示
	 */
	private boolean isShowing = false;

	private OnClickTouchListener mClickTouchListener;

	public static interface OnClickTouchListener {

		public boolean onTouch(View v, MotionEvent event, Bitmap bm,
				Intent pendingIntent);

		public void onClick(View v, Bitmap bm);
	}

	public AppIcon(View v) {
		icon = (ImageView) v.findViewById(R.id.l_app_icon);
		countTv = (TextView) v.findViewById(R.id.l_app_msg_count);
		
		// When these fields are set, the badge background is drawn from tip_src and the text color
		// comes from fontColor, where -1 keeps the layout's own color. Any exception leaves the
		// default styling in place.
		try {
			if(LockerService.l_widget!=null&&LockerService.l_widget.lockertoolsdata!=null){
				if(LockerService.l_widget.lockertoolsdata.tip_src!=null){
					Bitmap b=WidgetDataDraw.getBitmap(icon.getContext(),LockerService.l_widget.lockertoolsdata.tip_src,320);
					
					countTv.setBackgroundDrawable(new BitmapDrawable(v.getResources(), b));
				}		
				if(LockerService.l_widget.lockertoolsdata.fontColor!=-1){
					countTv.setTextColor(LockerService.l_widget.lockertoolsdata.fontColor);
				}

			}
		} catch (Exception e) {
			
		}
		
		parent = v;
		parent.setOnClickListener(mClickListener);
		parent.setOnTouchListener(mTouchListener);
	}

	public void initAppIcon(OnClickTouchListener l) {
		mClickTouchListener = l;
	}

	/**
	 * 设置对应当前应用
	 * 
	 * @param app
	 */
	public void setTarget(LCoverAppModel app) {

		// A null app clears only the model, so intent, pkgname and the shown icon keep their
		// previous values.
		if (app == null) {
			appModel = null;
		} else {
			appModel = app;
			intent = app.getIntent();
			pkgname = app.getPackageName();

			// 设置icon
			try {
				LBitmapLoader loader = LBitmapLoader.getInstance();
				// The bitmap loaded with the true flag is the one displayed, and the one loaded
				// with false is kept in backBitmap.
				Bitmap b=loader.loadIconSyncByPkgName(pkgname,true);				
				icon.setImageBitmap(b);
				backBitmap = loader.loadIconSyncByPkgName(pkgname,false);
				setCount(app);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private android.view.View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Each event carries the current backBitmap and intent, and the listener's return
			// value decides whether the touch is consumed.
			return mClickTouchListener.onTouch(v, event, backBitmap, intent);
		}
	};

	private android.view.View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mClickTouchListener.onClick(v, backBitmap);
		}
	};

	/**
	 * 设置对应图标上的数字
	 * 
	 * @param app
	 */
	public void setCount(LCoverAppModel app) {

		// A positive count shows the badge. For the QQ package the icon is also swapped for the
		// qq_src widget image at full alpha when one exists, and otherwise reloaded by package
		// name.
		int count = app.getNotify().getNotifyCount();
		if (count > 0) {
			if ("com.tencent.mobileqq".equals(app.getPackageName())) {
				if(LockerService.l_widget!=null&&LockerService.l_widget.lockertoolsdata!=null){
					if(LockerService.l_widget.lockertoolsdata.qq_src!=null){
						Bitmap b=WidgetDataDraw.getBitmap(icon.getContext(),LockerService.l_widget.lockertoolsdata.qq_src,320);
						icon.setImageBitmap(b);
						icon.setAlpha(1f);
					}else{
						LBitmapLoader loader = LBitmapLoader.getInstance();
						Bitmap b=loader.loadIconSyncByPkgName(pkgname,true);
						icon.setImageBitmap(b);	
					}
				}else{
					LBitmapLoader loader = LBitmapLoader.getInstance();
					Bitmap b=loader.loadIconSyncByPkgName(pkgname,true);
					icon.setImageBitmap(b);	
				}
				
			}
			countTv.setVisibility(View.VISIBLE);
			// Phone and messaging show the plain number, while every other app adds a plus, and
			// any count above 9 shows "9+". For example, 3 becomes "3" for com.android.mms and
			// "3+" elsewhere, and 12 becomes "9+".
			if ("com.android.phone".equals(pkgname) || "com.android.mms".equals(pkgname))
				countTv.setText((count > 9) ? "9+" : count + "");
			else
				countTv.setText((count > 9) ? "9+" : count + "+");
		} else {
			// With no notifications, the badge is hidden; this package also gets its icon
			// restored.
			if ("com.tencent.mobileqq".equals(app.getPackageName())) {
				// Unlike the positive branch, the fallback here puts backBitmap back instead of
				// reloading the icon.
				if(LockerService.l_widget!=null&&LockerService.l_widget.lockertoolsdata!=null){
					if(LockerService.l_widget.lockertoolsdata.qq_src!=null){
						Bitmap b=WidgetDataDraw.getBitmap(icon.getContext(),LockerService.l_widget.lockertoolsdata.qq_src,320);
						icon.setImageBitmap(b);
						icon.setAlpha(1f);
					}else{
						icon.setImageBitmap(backBitmap);
					}
				}else{
					icon.setImageBitmap(backBitmap);
				}
				countTv.setVisibility(View.GONE);
			}else{
				countTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The flag is only stored and reported here; callers set it to mark whether the cell is
	 * currently loaded for display.
	 */
	public boolean isShowing() {
		return isShowing;
	}

	public void setShowing(boolean isShowing) {
		this.isShowing = isShowing;
	}
}
