/*
 * Lets the user choose the lock-screen wallpaper source: the current screen wallpaper, or a
 * user-defined image picked in ChooseWallpaperActivity. Either path writes the same group of
 * ServiceConfigManager values, sends a wallpaper UI update broadcast, returns RESULT_SET_SUCCESS
 * and closes through closeActivity. The mbIsClosing guard in closeActivity makes the close run
 * once. When the screen is opened from the cover with EXTRA_FROM_COVER, closing sets isclose, so
 * onDestroy either finishes the whole app or restarts LockerService. dealLockThemeInterface and
 * themeEntery route to an external launcher package, installing or downloading it when needed.
 */
package com.torsatec.settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.torsatec.commonactivity.GATrackedBaseActivity;
import com.torsatec.config.StaticConfig;
import com.torsatec.config.StaticMethod;
import com.torsatec.config.T_StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.ui.cover.ChooseWallpaperActivity;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.update.DownLoadMXLauncher;
import com.torsatec.update.FileMd5Util;
import com.torsatec.update.VlockerPreferenceParam;
import com.torsatec.util.PackageUtil;
import com.torsatec.weather.WeatherUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

/**
* @ClassName WallpaperSettingsActivity.java
* @Description 壁纸设置
*/
public class WallpaperSettingsActivity extends GATrackedBaseActivity implements View.OnClickListener {
	
	/**
	 * When true, closeActivity sets isclose so that onDestroy runs its lock-restart logic.
	 */
	public static final String EXTRA_FROM_COVER = "extra_from_cover";
	/**
	 * Request code used by start; the caller then receives RESULT_SET_SUCCESS after a wallpaper is
	 * applied.
	 */
	public static final int REQUEST_SET_WALLPAPER = 10086;
	public static final int RESULT_SET_SUCCESS = 10010;
	
	/**
	 * NEW_TASK allows a non-Activity context; this opens the wallpaper screen.
	 */
	public static void startWeatherSettingsActivity(Context context) {
		Intent intent = new Intent(context, WallpaperSettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private ImageView mImgUserDefine;
	private ImageView mImgUserScreen;
	
	private ServiceConfigManager mConfig = null;
	/**
	 * Set to 1 when the user-defined chooser is opened and to 2 when its result succeeds.
	 */
	private int mApplystatus = 0;
	private boolean isdouble = false;
	/**
	 * Set once closing starts; it blocks further clicks and repeat closes.
	 */
	private boolean mbIsClosing = false;
	/**
	 * Set only for cover launches in closeActivity and consumed once in onDestroy.
	 */
	private boolean isclose    = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.l_activity_wallpaper_setting);
		getWindow().setBackgroundDrawable(null);
		mConfig = ServiceConfigManager.getInstanse(this);

		initView();
		initState();
	}

	/**
	 * @Title: onResume
	 * @Description: 回到app
	 * @input:
	 * @output: void
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		int wpnumber = MoSecurityApplication.getAppInstance().GetActivityNumber();
		String act = MoSecurityApplication.getAppInstance().GetForegroundActName().toString();
		super.onDestroy();
		// Runs only after a cover-launched close. It acts only if isToLock was set by a successful
		// custom wallpaper result and isSetting is false. A lone foreground
		// CustomWallPaperActivity then leads to isBack being set and the app finishing; otherwise
		// isToLock is cleared and LockerService is started with a delay argument of 100.
		if( isclose ) {
			isclose = false;
			if (!isSetting && isToLock) {
				if(wpnumber == 1 && act.contains("CustomWallPaperActivity")){
					isBack = true;
					MoSecurityApplication.getAppInstance().finishApp();
				} else {
					isToLock = false;
					LockerService.startServiceForceDelayed(getApplicationContext(), 100);
				}
			}
		}
	}

	/**
	 * @Title: initView
	 * @Description: 设置页初始化
	 * @input:
	 * @output: void
	 */
	private void initView() {
		this.mImgUserDefine = (ImageView) findViewById(R.id.setting_wallpaper_user_define_check);
		this.mImgUserScreen = (ImageView) findViewById(R.id.setting_wallpaper_screen_check);

		findViewById(R.id.btn_back_main).setOnClickListener(this);
		findViewById(R.id.setting_wallpaper_user_define_layout).setOnClickListener(this);
		findViewById(R.id.setting_wallpaper_screen_layout).setOnClickListener(this);
	}

	/**
	 * @Title: initState
	 * @Description: 初始化状态
	 * @input:
	 * @output: void
	 */
	private void initState() {
		// Types 0 and 1 show the screen check, e.g. after the screen option writes 1. Any other
		// value, such as the 2 written after a custom pick, shows the user-defined check.
		int nType = mConfig.getCoverWallpaperTypeDefault2();
		if (nType == 0 || nType == 1) {
			mImgUserScreen.setVisibility(View.VISIBLE);
			mImgUserDefine.setVisibility(View.GONE);
		} else {
			mImgUserDefine.setVisibility(View.VISIBLE);
			mImgUserScreen.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 0x100 with RESULT_OK is handled; a cancel leaves the config unchanged and
		// the screen open.
		if( requestCode == 0x100 ) {
			if (resultCode == Activity.RESULT_OK) {
				mApplystatus = 2;
				MobclickAgent.onEvent(this,"New_Set_WallPaperSuccess");
				// Writes the same reset as the screen option but with type 2, and sets isToLock so
				// that onDestroy restarts the lock after a cover launch.
				mConfig.setCoverWallpaperTypeDefault2(2);
				mConfig.setCoverWallpaperThemeType(false);
				mConfig.setCoverWallpaperTypeDefault3(0);
				mConfig.setLockerThemeColor(0);
				mConfig.setLockerThemeColorAlpa(255);
				isToLock = true;
				WeatherUtils.sendWallPaperUIUpdateBroadcast(this);
				setResult(RESULT_SET_SUCCESS);
				closeActivity(false);
			}
		}
	}

	/**
	 * @Title: onClick
	 * @Description: 事件处理
	 * @input: @param v
	 * @output: void
	 */
	@Override
	public void onClick(View v) {
		// Clicks are ignored once closing begins, so a second tap on back or on the screen option
		// cannot act again.
		if(mbIsClosing){
			return;
		} else {
			int id = v.getId();
			switch (id) {
				case R.id.btn_back_main: {
					closeActivity(false);
				} break;
				case R.id.setting_wallpaper_screen_layout: {
					MobclickAgent.onEvent(this,"New_Using_Zmpaper");
					// Type 1 selects the screen wallpaper; the theme type, type 3, theme color and
					// alpha 255 are reset alongside it.
					mConfig.setCoverWallpaperTypeDefault2(1);
					mConfig.setCoverWallpaperThemeType(false);
					mConfig.setCoverWallpaperTypeDefault3(0);
					mConfig.setLockerThemeColor(0);
					mConfig.setLockerThemeColorAlpa(255);
					WeatherUtils.sendWallPaperUIUpdateBroadcast(this);
					Toast.makeText(this, R.string.setting_wallpaper_restore_to_screen_tip, Toast.LENGTH_SHORT).show();
					setResult(RESULT_SET_SUCCESS);
					closeActivity(false);
				} break;
				case R.id.setting_wallpaper_user_define_layout: {
					// The config is not written here; it changes only when onActivityResult
					// receives success.
					mApplystatus = 1;
            		MobclickAgent.onEvent(this,"New_Using_Custimizedpaper");
					ChooseWallpaperActivity.start(this);
				} break;
			}
		}
	}
	private void dealLockThemeInterface(){
        // An installed launcher with a version above 454 is opened directly. Otherwise a cached
        // APK is offered for install, and if that is not possible a download starts.
        if(StaticMethod.checkApkInstall(this, "com.moxiu.launcher")){
            int themeVersion = PackageUtil.getApkVersion(this, "com.moxiu.launcher");
            if(themeVersion>454){
                MobclickAgent.onEvent(this, "New_Theme_Locker");
            	themeEntery();
            	return;
            }
        }
            
        String apkPath = StaticConfig.VLOCKER_MARKET_UNPDATE + "vlocker_launcher" + ".apk";
		final File fileItem = new File(apkPath);
		// The cached file is installed only if its MD5 matches the stored value. A read error
		// leaves md5 null and falls through to the download.
		if (fileItem.exists()) {
			String md5 = null;
			try {
				md5 = FileMd5Util.getFileMD5String(fileItem);
			} catch (IOException e1) {
			}
			if (!TextUtils.isEmpty(md5)) {
				final String fileMd5 = VlockerPreferenceParam.getMxDomesticLauncherMd5(this);
				if (md5.equals(fileMd5)) {
					final Uri uri = Uri.fromFile(fileItem);
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					startActivity(installIntent);
					return;
				}
			}
		}

		DownLoadMXLauncher dMxLauncher = new DownLoadMXLauncher(this);
		dMxLauncher.downLoadMxLauncher();
		}

	private void themeEntery() {
		try {
			boolean isHaveNet = T_StaticMethod.getNetworkConnectionStatus(this);
			Intent intent = new Intent();
			String clsName = "";
			// With a network connection the main activity gets the extra from=4420; without one,
			// the Local activity gets from=4098 in a bundle. A failure to start either is only
			// logged.
			if (isHaveNet) {
				clsName = "com.moxiu.launcher.manager.activity.MainActivity";
				intent.putExtra("from", 4420);
			} else {
				clsName = "com.moxiu.launcher.manager.activity.Local";
				Bundle bundle = new Bundle();
				bundle.putInt("from", 4098);
				intent.putExtras(bundle);
			}
			intent.setComponent(new ComponentName("com.moxiu.launcher", clsName));
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * @Title: closeActivity
	 * @Description: 处理关闭
	 * @input: @param bDelayActivity 是否需要延迟
	 * @output: void
	 */
	private void closeActivity(boolean bDelayActivity) {
		// isclose is cleared first and set again below only for cover launches; both
		// bDelayActivity branches behave the same.
		isclose = false;
		if (!mbIsClosing) {
			mbIsClosing = true;

			if (getIntent().getBooleanExtra(EXTRA_FROM_COVER, false)) {
				if (bDelayActivity) {
					isclose = true;
					finish();
				} else {
					isclose = true;
					finish();
				}
			} else {
				finish();
			}

			// report runs once per close, after finish has been requested.
			report();
		}
	}

	@Override
	public void onBackPressed() {
		closeActivity(false);
	}

	/**
	 * @Title: start
	 * @Description: 外部开启锁屏设置页面
	 * @input: @param context
	 * @output: void
	 */
	public static void start(Activity context) {
		Intent intent = new Intent(context, WallpaperSettingsActivity.class);
		// Uses startActivityForResult so the caller can check for RESULT_SET_SUCCESS.
		context.startActivityForResult(intent, REQUEST_SET_WALLPAPER);
	}

	/**
	 * @Title: startFromCover
	 * @Description: 从锁屏开启锁屏设置页
	 * @input: @param context
	 * @output: void
	 */
	public static void startFromCover(Context context) {
		Intent intent = new Intent(context, WallpaperSettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Marks the launch so that closeActivity arms the onDestroy logic.
		intent.putExtra(EXTRA_FROM_COVER, true);
		context.startActivity(intent);
	}

	public void report() {
		// Clears the first-set flag on every close, whether or not a wallpaper was applied.
		mConfig.setCoverWallpaperFirstSet(false);
	}
}
