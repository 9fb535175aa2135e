/*
 * Hosts the lock-screen app's main settings screen. onCreate consumes restart flags left in
 * ServiceConfigManager, inflates the layout, starts an update check, and may launch the first-run
 * guide. onResume then refreshes the version label, the "new" badges and the toggle icon, and
 * handles a status-bar launch. ButtonListener routes each settings row to its screen, and the
 * enable row goes through checkmiui into enableLocker, which starts or stops LockerService.
 * onDestroy restarts the locker or kills the process depending on the enabled flag, while the
 * static useExtralLocker applies a theme in the background and sets the restart flag that onCreate
 * later reads.
 */
package com.torsatec.settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsatec.common.Commons;
import com.torsatec.commonactivity.GATrackedBaseActivity;
import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.functionactivity.FeedBackActivity;
import com.torsatec.screenlock.R;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.malware.SuExec;
import com.torsatec.security.util.MyAlertDialog;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.theme.activity.PersonalizationThemeActivity;
import com.torsatec.ui.cover.GetThemeResourceToLocker;
import com.torsatec.ui.cover.KeyguardUtils;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.update.CheckUpdate;
import com.torsatec.update.DownLoadManager;
import com.torsatec.update.VlockerPreferenceParam;
import com.torsatec.util.DaemonServiceMgr;
import com.torsatec.util.LVersionUtils;
import com.torsatec.util.MXDialog;
import com.torsatec.util.NotificationServiceUtil;
import com.torsatec.util.VlockerLauncherUtils;
import com.torsatec.util.forguide.GuideUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class SettingsActivity extends GATrackedBaseActivity{
	private static final int NOT_CLICK_START=0;
	private static final int SHOW_DIALOG=1; 
	private static final int START_COVER=2;
	/**
	 * Extra key read in onResume. When it holds STARTUP_FROM_STATUS_BAR (1), resuming triggers an
	 * upgrade check once.
	 */
	public static final String STARTUP_FROM_TAG = "fromwhere";
	public static final int  STARTUP_FROM_STATUS_BAR = 1;
	
    private boolean mDebug = false;
 
    private ButtonListener mButtonListener = null;
    private ImageView mEnableLockerIcon = null;
    private ServiceConfigManager mConfig = null;
    private TextView mVersionTV = null;
	private TextView mAllowReportTv = null;
	private LanguageCountry mPreSelLangCount = null;

	private ImageView mNewTagImg;
	private ImageView mNewIndexImg;
	private ImageView mNewWallImg;
	
	private boolean mbShowMiuiSysSetting = false;
	/**
	 * Static guard shared by all callers of useExtralLocker so that only one theme load runs at a
	 * time; it is read and written only while holding the class lock.
	 */
	static boolean isLoading=false;
	boolean isFirst;
	
	/**
	 * Notification-service state captured in onCreate and compared in onDestroy to detect whether
	 * the user turned the service on while this screen was open.
	 */
	private boolean mNotificationPermStatus = false;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may be a service or receiver rather
     * than an activity.
     */
    public static void startSettingsActivity(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mConfig = ServiceConfigManager.getInstanse(this);

		// The restart flag is consumed here, after useExtralLocker set it. A launcher-originated
		// restart with a widget theme applied closes the screen at once, and returning before
		// setContentView is required because the views are never bound; after finish() in onCreate
		// the platform goes straight to onDestroy without onResume.
		if(mConfig.getIsRestartVlocker()){
			mConfig.setIsRestartVlocker(false);
			if (!mConfig.getIsRestartFromLauncher()){
				LockerService.startServiceForce(this);
			} else {
				mConfig.setIsRestartFromLauncher(false);
				if (mConfig.getIsWidgetApply()) {
					finish();
					return ;
				}
			}
		}
		isSetting = true;
		setContentView(R.layout.l_activity_setting);
		getWindow().setBackgroundDrawable(null);
	
		// Check for updates
		CheckUpdate.userRegisterAndCheckUpdate(this, new CheckUpdate.UpdateMessageCompletedListener() {
			
			// Calls onResume directly so that the version label and new-version tag pick up the
			// server version the update check just stored.
			@Override
			public void onCompletedUpdateMsg() {
				onResume();
			}
		});

		// Snapshot is taken only when the service is usable at all; otherwise it stays false.
		if(NotificationServiceUtil.checkNotifyServiceCanUse(this)){
			mNotificationPermStatus = NotificationServiceUtil.checkNotifyServiceHasOpen(this);
		}

		initView();

		checkOldEoeMarket();
		
		// Posts the online report off the main thread, since it is network work. Priority 3 is
		// below Thread.NORM_PRIORITY (5).
		Thread thread = new Thread() {
	        @Override
	        public void run() {
	        	String desCode = StaticMethod.getRandomString(8);
				StaticMethod.postOnlineInfo(SettingsActivity.this, desCode, "active");
	        }
	    };
	    thread.setPriority(3);
	    thread.start();
	    
	    // Runs only while the first-open flag is still false. Once the guide is shown the flag is
	    // set, so later creations skip it, and marking the special-settings entry as touched also
	    // hides its badge in onResume.
	    if(mConfig.getLockerFirstOpen() == false)
		{
			if(NotificationServiceUtil.checkNotifyServiceCanUse(this) || PhoneModelUtils.isMiuiV56() ||
			      GuideUtil.doesHuaweiHasSpecialAutoStartupMgr(this) || PhoneModelUtils.isMeizu34() ||
			      ( SuExec.getInstance().isMobileRootForIgnoreXM() && GuideUtil.hasThirdCleanApp(this))){
				//自动启动管理引导提示
				GuideSettingActivity.startGuideSettingActivity(this,1);
				mConfig.setLockerFirstOpen(true);
				mConfig.setExlockerEverBeenTouched();
			}
		}
	    // Outside the GP channel, a download is queued whenever the named package is not
	    // installed.
	    if(MoSecurityApplication.isGpChannel == false){
	    	if(!Commons.isHasPackage(this, "com.moxiu.launcher")){
		    	DownLoadManager.getInstance().downLoad("1");
	    	}
	    }
	}
	/**
	 * 根据用户手机安装的软件判断是否弹出卸载对话框
	 */
	private void checkOldEoeMarket() {
		// The dialog appears only when the named package is present. Confirming opens the system
		// uninstall screen for it and closes this activity, while cancel keeps the default button
		// behaviour.
		boolean isInstall = checkApkExist(SettingsActivity.this, "com.moxiu.locker");
		if(isInstall){
			int layout = R.layout.vlock_dialog1;
			final MXDialog dialog = new MXDialog(SettingsActivity.this).dialog1(layout);
			MobclickAgent.onEvent(SettingsActivity.this, "Vlocker_LeadtoUninstall_Showup");
			if(dialog != null){
				dialog.setCanceledOnTouchOutside(false);
				dialog.titleTV.setText("温馨提示");
				dialog.contentTV.setText("您已安装全新正式版微锁屏，建议卸载体验版，以获得最佳体验。");
				dialog.contentTV.setGravity(Gravity.LEFT);
				dialog.okBtn.getPaint().setFakeBoldText(true);
				dialog.okBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
		               Uri uri = Uri.fromParts("package", "com.moxiu.locker", null);
		               startActivity(new Intent(Intent.ACTION_DELETE, uri));
		               MobclickAgent.onEvent(SettingsActivity.this, "Vlocker_LeadtoUninstall_ClickUninstall");
		               finish();
		               dialog.dismiss();
					}
				});
				dialog.cancelBtn.setTextColor(Color.parseColor("#505050"));
				dialog.show();
			}
		}
	}
	/**
	 * 检测某个包名是否存在手机里面；
	 * 参数：packageName
	 */
	public boolean checkApkExist(Context context, String packageName) {
		// Returns false for a null or empty name without querying. Any lookup failure, not just
		// NameNotFoundException, also yields false. GET_UNINSTALLED_PACKAGES also matches packages
		// removed with their data kept.
		boolean isExist = false;
		if (packageName == null || "".equals(packageName))
			return isExist;
		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			isExist = true;
		} catch (PackageManager.NameNotFoundException e) {
			isExist = false;
		} catch (Exception e) {
			isExist = false;
		}
		return isExist;
	}
	@Override
	protected void onResume() {
		SharedPreferences sp = VlockerPreferenceParam.getVlockerSharePreference(this);
		String versionStr = LVersionUtils.getStringTypeVersion(this);
		mVersionTV.setText(String.format(getString(R.string.setting_version_txt), versionStr));
		// A missing stored server version defaults to 0, so the tag stays hidden. For example,
		// with a server value of 120 and a local version of 118 the tag shows on other channels,
		// but on the GP channel only if the market list check also passes.
		int serverNo = sp.getInt("update_service_ver", 0);
		if(serverNo > VlockerLauncherUtils.getIntTypeVersion(SettingsActivity.this)){
			if(MoSecurityApplication.isGpChannel){
				boolean gpHasUpdate = false;
				gpHasUpdate = StaticMethod.getMarketStatus(sp.getString("third_market_list", ""), 
						3);
				if(gpHasUpdate){
					findViewById(R.id.setting_version_new_tag).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.setting_version_new_tag).setVisibility(View.GONE);
				}
			} else {
				findViewById(R.id.setting_version_new_tag).setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.setting_version_new_tag).setVisibility(View.GONE);
		}
		// Badges are only ever hidden here, never re-shown, so once a condition holds the badge
		// stays gone for this view tree.
		if(mConfig.hasPwdEverBeenTouched() && mNewTagImg.getVisibility() != View.GONE) {
			mNewTagImg.setVisibility(View.GONE);
		}

		 if((mConfig.hasExlockerEverBeenTouched() || (!NotificationServiceUtil.checkNotifyServiceCanUse(this))) && mNewIndexImg.getVisibility() != View.GONE) {
			mNewIndexImg.setVisibility(View.GONE);
		}
		 if((mConfig.hasExWallperEverBeenTouched() || StaticMethod.checkApkInstall(this, "com.moxiu.launcher")) && mNewWallImg.getVisibility() != View.GONE) {
			mNewWallImg.setVisibility(View.GONE);
		}

		initToggleIcon();
		try{
			Intent intent = getIntent();
			if(intent != null){
				Bundle bundle = intent.getExtras();
				// Clearing the intent makes the status-bar upgrade run once. Without it, every
				// later onResume, including the one forced by the update callback, would start
				// another check.
				if(bundle != null && bundle.getInt(STARTUP_FROM_TAG) == STARTUP_FROM_STATUS_BAR){
					setIntent(null);
					if (StaticMethod.getCurNetWorkForWifiOrG(this) == StaticMethod.NetStatus.noNetStatus){
						Toast.makeText(this, getString(R.string.vlocker_setting_update_app_nonetdip), 2 * 1000).show();
					} else {
						CheckUpdate checkUpdate = new CheckUpdate(this, 0);
						checkUpdate.upgradeSoftware();
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onResume();
	}
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        isSetting = false;
        isTipLock = false;
        // isToLock and isBack come from the base class. With only the custom-wallpaper screen left
        // in the foreground the whole app is finished; otherwise the locker service is
        // force-started after a 100 ms delay.
        if (mConfig.getLockerEnable() && isToLock) {
        	int num = MoSecurityApplication.getAppInstance().GetActivityNumber();
            String name = MoSecurityApplication.getAppInstance().GetForegroundActName().toString();
            if( num == 1 && name.contains("CustomWallPaperActivity"))
            {
            	isBack = true;
            	MoSecurityApplication.getAppInstance().finishApp();
            }
            else
            {
                isToLock = false;
                LockerService.startServiceForceDelayed(getApplicationContext(), 100);
            }

        }  

		if(NotificationServiceUtil.checkNotifyServiceCanUse(SettingsActivity.this)){
			boolean currentStatus = NotificationServiceUtil.checkNotifyServiceHasOpen(SettingsActivity.this);
			// Logs only the off-to-on change: a mismatch with currentStatus true means the user
			// enabled the service during this session.
			if(mNotificationPermStatus != currentStatus){
				if(currentStatus){
					MobclickAgent.onEvent(this, "New_click_auto_launch_by_notify_service_success");
				}
			}
		}
        
        // With the locker disabled nothing else needs to keep running, so the whole process is
        // killed after teardown.
        if (!mConfig.getLockerEnable()) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
	/**
	 * Must run again after any setContentView, because findViewById references from an older view
	 * tree would be stale; refreshLanguage relies on this.
	 */
	private void initView() {
		mButtonListener = new ButtonListener();

		mEnableLockerIcon = (ImageView) findViewById(R.id.setting_enable_locker_img);
		mVersionTV = (TextView) findViewById(R.id.setting_version_tv);
		
		mEnableLockerIcon.setOnClickListener(mButtonListener);
		findViewById(R.id.setting_enable_locker_layout).setOnClickListener(mButtonListener);
		findViewById(R.id.setting_personalize_layout).setOnClickListener(mButtonListener);
		findViewById(R.id.setting_weather_layout).setOnClickListener(mButtonListener);
		findViewById(R.id.setting_mxpassword_layout).setOnClickListener(mButtonListener);
		findViewById(R.id.setting_personal_theme_layout).setOnClickListener(mButtonListener);
		//去问题反馈---------------------------------------------------------------------------
		findViewById(R.id.setting_feedback_layout).setOnClickListener(mButtonListener);
		findViewById(R.id.setting_update_layout).setOnClickListener(mButtonListener);
		findViewById(R.id.btn_back_main).setOnClickListener(mButtonListener);
		findViewById(R.id.setting_wallpaper_layout).setOnClickListener(mButtonListener);
		findViewById(R.id.setting_password_layout).setOnClickListener(mButtonListener);
		mNewTagImg = (ImageView)findViewById(R.id.setting_mxpasswrod_new_tag);
		mNewIndexImg = (ImageView)findViewById(R.id.setting_passwrod_new_index);
		mNewWallImg = (ImageView)findViewById(R.id.setting_wallpaper_new_tag);
	}
	/**
	 * Decides how a tap on the toggle proceeds. On MIUI V6 with the first-open flag already set it
	 * toggles directly. If MIUI V5 has blocked the floating window and the locker is off, it shows
	 * the guide (mode 2) instead of enabling. In every other case it toggles.
	 */
	private void checkmiui(){
		boolean bCanshow = PhoneModelUtils.isWindowAlterCloseByMIUIV5(this);
		boolean enble = mConfig.getLockerEnable();
		boolean isV6 = PhoneModelUtils.isMiuiV6();


		if(isV6 && mConfig.getLockerFirstOpen()){
			enableLocker(!enble);
		}else if(bCanshow && !enble){
			GuideSettingActivity.startGuideSettingActivity(this,2);
		}else {
			enableLocker(!enble);
		}
	}
	/**
	 * Persists the flag before updating the icon, so initToggleIcon in onResume shows the same
	 * state. Disabling also clears both the numeric and the pattern lock flags, so the password
	 * row then opens PasswordSettingsActivity, and it stops the locker and daemon services before
	 * offering feedback.
	 */
	private void enableLocker(boolean enable){
	
		mConfig.setLockerEnable(enable);
		changeBtnIcon(mEnableLockerIcon, enable);
		if (enable){
            MobclickAgent.onEvent(this, "New_Open_Locker");
			LockerService.startService(this);
		} else {
        	mConfig.setLockerNumEnable(false);
        	mConfig.setLockerPatternEnable(false);
        	LockerService.isLockPattern = false;

            MobclickAgent.onEvent(this, "New_Close_Locker");
			LockerService.stopService(this);
			DaemonServiceMgr.stopDaemonService();
			showFeebackSetupDialog();
		}
	}
	
	private void initToggleIcon() {
        changeBtnIcon(mEnableLockerIcon, mConfig.getLockerEnable());
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10086 && resultCode == 10010 ) {
			finish();
		} 	
	}
	

	/**
	 * A null view is ignored, which keeps calls made before initView harmless.
	 */
	private void changeBtnIcon(ImageView imageView, boolean show) {
	    if (imageView != null) {
    	   if (show) {
    	       imageView.setImageResource(R.drawable.l_setting_on);
    	   } else {
               imageView.setImageResource(R.drawable.l_setting_off);
    	   }
	    }
	}
	 
/**
 * Static so it can be called without this screen. A null path or a load already in progress makes
 * the call a no-op. The worker marks a widget theme as applied and sets the restart flag that
 * onCreate consumes, copies the theme into the cache, and then broadcasts the theme-use action.
 */
public synchronized static void useExtralLocker(final Context context,final String path) {
		
		try
		{
			if(path!=null &&isLoading==false)
			{
				isLoading=true;
			    
			    new Thread(new Runnable()
			    {
			      public void run()
			    {
			      try {
			      LockerService.l_widget = null;
			      
			      ServiceConfigManager mConfig = ServiceConfigManager.getInstanse(context);
			      mConfig.setIsWidgetApply(true);
			      mConfig.setWidgetVersonCode(0);
			      mConfig.setIsRestartVlocker(true);
			      int type = 1;
			      mConfig.setCoverWallpaperTypeDefault3(type);
			      // A failure copying the widget theme is only printed, so the broadcast is still
			      // sent after a partial copy.
			      GetThemeResourceToLocker.getUnslocalthemeitem(context, path);
			      try{
			    	  GetThemeResourceToLocker.copyWidgetThemeToCache(context,path);
			      } catch (IOException e){
			   	   e.printStackTrace();
			      }
			      context.sendBroadcast(new Intent("vlocker_locker_use_locker_theme"));
			      } finally {
			    	  // The flag is cleared in finally under the same class lock the static
			    	  // synchronized method uses, so a failed load still allows the next call.
			    	  synchronized (SettingsActivity.class) {
					isLoading=false;
			    	  }
			      }
			      }
			      }).start();
		   }
		}
		catch(Exception e)
		{
			
		}
		}
	/**
	 * On MIUI it first tries the developer settings screen and falls back to the set-new-password
	 * action. On other systems it tries only the password action. Every launch failure is
	 * swallowed, so nothing may open.
	 */
	private void openSettingPassword() {
		if (PhoneModelUtils.isMiui()) {
			try {
				Intent intent = new Intent(
						Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
				startActivity(intent);
			} catch (Exception e) {
				try {
					Intent intent = new Intent(
							"android.app.action.SET_NEW_PASSWORD");
					startActivity(intent);
				} catch (Exception e1) {

				}
			}
		} else {
			try {
				Intent intent = new Intent(
						"android.app.action.SET_NEW_PASSWORD");
				startActivity(intent);
			} catch (Exception e) {
			}
		}
	}
	private void onUpdateBtn(){
    	// Without a network it only shows a toast. On the GP channel it never reaches CheckUpdate:
    	// it opens the store details page if the store app is installed and the market list
    	// reports an update, and otherwise it shows a toast.
    	if (StaticMethod.NetStatus.noNetStatus != StaticMethod.getCurNetWorkForWifiOrG(this)){
    		if(MoSecurityApplication.isGpChannel){
    			boolean gpHasUpdate = false;
    			SharedPreferences sp = VlockerPreferenceParam.getVlockerSharePreference(this);
    			gpHasUpdate = StaticMethod.getMarketStatus(sp.getString("third_market_list", ""), 
						3);
    			if(gpHasUpdate){
    				if(StaticMethod.checkApkInstall(this, "com.android.vending")){
    					Intent intent = new Intent();

    					intent.setPackage("com.android.vending");
    					intent.setData(Uri.parse("market://details?id=com.torsatec.screenlock"));
    					try {
    						startActivity(intent);			
    					} catch (ActivityNotFoundException e) {
    						
    					}catch(Exception e){
    						
    					}
    				} else {
    					Toast.makeText(this, 
    							getResources().getString(R.string.vlocker_update_tip_not_install_gp), 
    							Toast.LENGTH_SHORT).show();
    				}
    			}else{
    				Toast.makeText(this, getResources().getString(R.string.version_newest), 
    	    				Toast.LENGTH_SHORT).show();
    			}
    			return;
    		}
	    	// Non-GP channels use the app's own update check.
	    	CheckUpdate checkUpadte = new CheckUpdate(SettingsActivity.this, 0);
	    	checkUpadte.autoCheckUpdateSoft(0);
    	} else {
    		Toast.makeText(this, getResources().getString(R.string.vlocker_setting_update_app_nonetdip), 
    				Toast.LENGTH_SHORT).show();
    	}
		
	}
    @Override
	public void onBackPressed() {
    	closeActivity();
    }
    
	private void closeActivity() {
        finish();
	}

    
    class ButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
        	
            final int id = v.getId();
            
            switch (id){
            case R.id.setting_password_layout:
            	MobclickAgent.onEvent(SettingsActivity.this, "New_click_special_setting");
				mConfig.setExlockerEverBeenTouched();
				GuideSettingActivity.startGuideSettingActivity(SettingsActivity.this,2);
				break;
            case R.id.setting_wallpaper_layout:
                MobclickAgent.onEvent(SettingsActivity.this, "New_Click_BeautifyLocker");
                WallpaperSettingsActivity.start(SettingsActivity.this);
            	break;
                // 天气插件
            case R.id.setting_weather_layout:
            	MobclickAgent.onEvent(SettingsActivity.this, "New_Click_WeatherSettings");
            	WeatherSettingsActivity.startWeatherSettingsActivity(SettingsActivity.this);
            	break;
			case R.id.setting_feedback_layout:
				MobclickAgent.onEvent(SettingsActivity.this, "vlocker_lock_close_feedback");
				isCloseFeeback = false;
				Commons.startActivity(SettingsActivity.this, FeedBackActivity.getLaunchIntent(SettingsActivity.this));
				break;
			case R.id.setting_update_layout:
				onUpdateBtn();
				break;
            case R.id.setting_mxpassword_layout:
                MobclickAgent.onEvent(SettingsActivity.this, "New_Click_Password");

                // Sends the user to lock settings when either a numeric or a pattern lock is set,
                // and to the password setup screen otherwise; enableLocker clears both flags,
                // which forces the second path.
                if (mConfig.getLockerNumEnable() || mConfig.getLockerPatternEnable()) {
                	LockerSettingsActivity.startLockerSettingsActivity(SettingsActivity.this);
                } else {
                	PasswordSettingsActivity.startPasswordSettingsActivity(SettingsActivity.this);
                }
                // Marking the entry as touched is what makes onResume hide mNewTagImg on the next
                // resume.
                if(!mConfig.hasPwdEverBeenTouched()) {
                	mConfig.setPwdEverBeenTouched();
                }
            	break;
            case R.id.setting_personal_theme_layout:
                if(!mConfig.hasExWallperEverBeenTouched()) {
                    mConfig.setExWallpaperEverBeenTouched();
                }
                MobclickAgent.onEvent(SettingsActivity.this, "New_Click_personal_theme");
                PersonalizationThemeActivity.startPersonalizationThemeActivity(SettingsActivity.this);
            	break;
            case R.id.setting_personalize_layout:
                MobclickAgent.onEvent(SettingsActivity.this, "New_Click_PersonalSettings");
                PersonalizeSettingActivity.startPersonalizeSettingActivity(SettingsActivity.this);
            	break;

            case R.id.btn_back_main:
            	closeActivity();
            	break;
            // The row and its icon both toggle the locker through checkmiui.
            case R.id.setting_enable_locker_layout:
            case R.id.setting_enable_locker_img:
                checkmiui();
            	break;
            default:
                break;
            }
        }
    }

    /**
     * The first call only records the selection. Later calls rebuild the screen only when language
     * or country differs, ignoring case, so "zh"/"CN" followed by "ZH"/"cn" causes no refresh.
     */
    private void setLanguageSel(LanguageCountry languageCountry) {
    	if (mPreSelLangCount != null) {
    		if (!mPreSelLangCount.getLanguage().equalsIgnoreCase(languageCountry.getLanguage()) ||
    				!mPreSelLangCount.getCountry().equalsIgnoreCase(languageCountry.getCountry())) {
    			refreshLanguage();
    		}
    	}
    	mPreSelLangCount = languageCountry;
    }
    
    private void refreshLanguage() {
		setContentView(R.layout.l_activity_setting);
    	initView();
    }
    
	/**
	 * Style 0 picks its message by whether the keyguard is currently locked, style 1 joins two
	 * strings, and any other value leaves the dialog with no message. The positive button opens
	 * the password settings via openSettingPassword.
	 */
	private void showNetworkSetupDialog(int pStyle) {
		MyAlertDialog.Builder dialogBuild = new MyAlertDialog.Builder(this);
		dialogBuild.setTitle(R.string.settings_set_builtin_password_desc);
		if(pStyle == 0)
		{
			if(KeyguardUtils.isLocked(this)==false)
			   dialogBuild.setMessage(R.string.settings_set_builtin_password_desc_tip);
			else
			   dialogBuild.setMessage(R.string.settings_set_builtin_system_password_desc_tip);
		}
		else if(pStyle == 1){
			String pmsg = getString(R.string.settings_pattern_success)+ getString(R.string.remove_pattern_locker_tip_message);
			dialogBuild.setMessage(pmsg);
		}
		dialogBuild.setPositiveButton(R.string.remove_pattern_locker_btn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openSettingPassword();
			}
		});
		Dialog dialog = dialogBuild.show();
		dialog.getWindow().setWindowAnimations(R.style.l_dialogWindowAnim);
		dialog.setCanceledOnTouchOutside(true);
    }
	/**
	 * Returns 0 when the click-guide-start flag is not set. Otherwise it returns 1 if MIUI V5 has
	 * closed the floating window and 2 if not.
	 */
	private int checkShowMIUIDialog()
	{
		boolean bSet = ServiceConfigManager.getInstanse(this).getLockerClickGuideStart();
		int ishow = 0;
		if(bSet)
		{
				if(PhoneModelUtils.isWindowAlterCloseByMIUIV5(this))
				    return 1;
				else 
				    return 2;
		}
		return ishow;	
	}
	
	/**
	 * Shown after the locker is disabled. The button sets isCloseFeeback to true, while the
	 * feedback row sets it to false, so both paths open the same FeedBackActivity with a different
	 * value in that flag.
	 */
	private void showFeebackSetupDialog() {
	   MyAlertDialog.Builder dialogBuild = new MyAlertDialog.Builder(this);
	   dialogBuild.setTitle(R.string.setting_close_locker_feeback_title);  
	   dialogBuild.setMessage(getString(R.string.setting_close_locker_feeback_message));
	   dialogBuild.setPositiveButton(R.string.setting_close_locker_feeback_btn, new DialogInterface.OnClickListener() {
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			MobclickAgent.onEvent(SettingsActivity.this, "New_CloseLocker_Feedback");
			isCloseFeeback = true;
			Commons.startActivity(SettingsActivity.this, FeedBackActivity.getLaunchIntent(SettingsActivity.this));
		  }
	   });
		Dialog dialog = dialogBuild.show();
	    // Touching outside does not dismiss this dialog, unlike the password dialog.
	    dialog.setCanceledOnTouchOutside(false);
	}
}
