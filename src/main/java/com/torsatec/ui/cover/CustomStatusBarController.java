/*
 * Drives the date and time views of a custom lock-screen status bar. The constructor copies two
 * config flags into static fields and keeps per-instance copies, then init applies a bundled font
 * and, when the locker widget supplies one, a text color. doShow and setDateTime show or remove
 * the date-time layout based on three static flags of LockerService. The static setters change
 * values shared by every instance.
 */
package com.torsatec.ui.cover;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.security.MoSecurityApplication;

public class CustomStatusBarController {
	
	private View mStatusBar ;
	private View mDateTimeLayout ;
	private TextView mDateTv; 
	private TextView mTimeTv;
	private Context mContext = MoSecurityApplication.getInstance();
	
	private static boolean hasSettedPwd ;//是否设置密码
	private static boolean isShortcutStyle ;//是否显示快捷键
	private static boolean isStatusBarHidden ;//是否自定义状态栏
	private boolean oldIsStatusBarHidden ;
	private boolean oldIsShortcutStyle ; //是否为锁屏快捷键状态
	
	
	public CustomStatusBarController(View statusView) {
		ServiceConfigManager mConfigManager = ServiceConfigManager.getInstanse(mContext);
		// Any nonzero config value counts as hidden. The old fields keep the values seen at
		// construction, while the statics may later be changed by the setters.
		isStatusBarHidden = mConfigManager.getLockerShowStatusBar() != 0;
		oldIsStatusBarHidden = isStatusBarHidden;
		isShortcutStyle = mConfigManager.getLockerScreenStyle();
		oldIsShortcutStyle = isShortcutStyle;
		init(statusView);
	}
	
	private void init(View statusView){
		this.mStatusBar = statusView;
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/chineseAndDate.ttf");
		mTimeTv.setTypeface(typeFace);
		mDateTv.setTypeface(typeFace);
		// A color is applied only when every object on the path exists, isFont is set and
		// wordColor is not -1. Otherwise the views keep their current color.
		if(LockerService.l_widget!= null  && LockerService.l_widget.numlockerdata != null && LockerService.l_widget.numlockerdata.isFont && LockerService.l_widget.numlockerdata.wordColor != -1){
			mTimeTv.setTextColor(LockerService.l_widget.numlockerdata.wordColor);
			mDateTv.setTextColor(LockerService.l_widget.numlockerdata.wordColor);
		}
	}

	private void dealShowWhichViewInStatusBar(boolean isFirst){
		// Only the first call acts, and only while the status bar is hidden. The shortcut style
		// decides between showing and removing the layout.
		if(isFirst){
			if(isStatusBarHidden){//隐藏了statusbar，显示可自定义的时间日期等等控件
				if(isShortcutStyle){//锁屏采用快捷键样式，显示日期与时间
					if(mDateTimeLayout.getVisibility() != View.VISIBLE){
						mDateTimeLayout.setVisibility(View.VISIBLE);
					}
					
					mDateTv.setText("11月2日");
					mTimeTv.setText("11:20");
				}else{//锁屏不采用快捷键样式，不显示日期与时间
					if(mDateTimeLayout.getVisibility() == View.VISIBLE){
						mDateTimeLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	public void doShow(){
		
		if(needToShowDateTime()){
			// Visibility is set only when it differs. GONE removes the layout from the bar's
			// measurement rather than just hiding it.
			if(mDateTimeLayout.getVisibility() != View.VISIBLE){
				mDateTimeLayout.setVisibility(View.VISIBLE);
			}			
		} else {
			if(mDateTimeLayout.getVisibility() == View.VISIBLE){
				mDateTimeLayout.setVisibility(View.GONE);
			}
		}
	
	}
	
	public void setDateTime(String date, String time){
		
		// The text is updated before the visibility check, so a layout that becomes visible
		// already shows the new values.
		mDateTv.setText(date);
		mTimeTv.setText(time);
		
		if(needToShowDateTime()){
			if(mDateTimeLayout.getVisibility() != View.VISIBLE){
				mDateTimeLayout.setVisibility(View.VISIBLE);
			}		
		}else{
			if(mDateTimeLayout.getVisibility() == View.VISIBLE){
				mDateTimeLayout.setVisibility(View.GONE);
			}	
		}
	}
	
	
	private boolean needToShowDateTime(){
		// All three must be true. For example, hidden and shortcut style with isLockPattern false
		// gives GONE.
		return LockerService.isStatusBarHidden
				&& LockerService.isShortcutStyle
				&& LockerService.isLockPattern;
	}
	
	
	public void setColor(int color){
		mDateTv.setTextColor(color);
		mTimeTv.setTextColor(color);
		
	}
	
	public static void setStatusBarState(boolean isHidden){
		// This updates the shared field. doShow and setDateTime decide from LockerService's flags
		// instead.
		isStatusBarHidden = isHidden;
	}

	public static void setLockStyle(boolean shortcutStyle){
		isShortcutStyle = shortcutStyle;
	}
}
