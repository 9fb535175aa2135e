/*
 * Application subclass that sets up process-wide services and shared state. The constructor
 * publishes the instance for static lookup. onCreate starts the SDKs and crash handling, records
 * the locale and resolves the process name. Only in the UI process does it go on to start
 * background services, read the channel and check for updates. Static helpers track open
 * activities in the order they were added, so they can be counted, named or finished together.
 * Other members provide a lazily created main-thread handler and cached locales.
 */
package com.torsatec.security;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.torsatec.common.Commons;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.service.T_SpecialMessageService;
import com.torsatec.settings.LanguageCountry;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.update.CheckUpdate;
import com.nativemob.client.NativeAPI;
import com.nativemob.client.helper.CrashReporter;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class MoSecurityApplication extends Application {
    
    /**
     * Assigned in the constructor, so getInstance and getAppInstance return non-null from the
     * moment the framework creates the application, before onCreate runs.
     */
    private static MoSecurityApplication theApp = null;
    private static MoSecurityApplication theAppliction;
    public static boolean hasAccidentLose = false; 
    
    /*
	 * 应用程序所属于的渠道号
	 */
    public static String channel = "";
    public static String gpchannel = "2000";
    public static boolean isGpChannel = false;
    public static int SdkVersion = 0;
    /**
     * Shared by every static activity helper below; each access locks on this list.
     */
    private static  ArrayList<Activity> activities = new ArrayList<Activity>();
	public static MoSecurityApplication getInstance() {
		return theApp;
	}
    public static MoSecurityApplication getAppInstance() {
        return theApp;
    }
    public MoSecurityApplication() {
        super();
        theApp = this;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        initSDK();
        initCrashReporter();
        SdkVersion = android.os.Build.VERSION.SDK_INT;
        ViewConfiguration.get(this);
        MobclickAgent.updateOnlineConfig(this);
        MyCrashHandler crashHandler = MyCrashHandler.getInstance(); 
        crashHandler.register(this);
        MobclickAgent.onError(getApplicationContext());
        if(getResources() != null) {
            if(getResources().getConfiguration() != null) {
                // Captured once at startup and kept as the phone locale even if the configuration
                // changes later.
                mPhoneLocale = getResources().getConfiguration().locale;
            }
        }
        try {
            // Loading the class here runs its static initialisation on the main thread during
            // startup.
            Class.forName("android.os.AsyncTask");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        mProcName = this.getMyProcessName();
        // The process name is handed to RuntimeCheck before any IsUIProcess or IsServiceProcess
        // call in this class.
        RuntimeCheck.Init(mProcName); //初始化运行环境
        // The code in this block runs only in the UI process; other processes of the app stop
        // after the common setup above.
        if(RuntimeCheck.IsUIProcess()) {
        	Commons.startPermanentService(this, 1);
          final Intent intentmm =  new Intent();
          intentmm.setClass(this, T_SpecialMessageService.class);
          startService(intentmm);
            // 初始化SDK版本版本信息
          VersionReplaceUtils.initInstAppVersionCode();
          //锁屏功能是否使用
          boolean bEnable = ServiceConfigManager.getInstanse(this).getLockerEnable();
          if(bEnable==true) {
              //启动锁屏服务
          LockerService.startService(this);
          }
          channel = (String) getResources().getText(
                  R.string.t_market_theme_manager_child); 
          // Exact, case-sensitive match, so any other channel string leaves isGpChannel false.
          isGpChannel = "A-google".equals(channel);
          this.versionCheck();
        }
    }
    private void versionCheck() {
        CheckUpdate.userRegisterAndCheckUpdate(this);
    }
    
    private void tasksInService() {
        if(RuntimeCheck.IsServiceProcess() 
                && ServiceConfigManager.getInstanse(getApplicationContext()).getDbStartUseTime()==0) {
            // Stores seconds since the epoch, and only while the stored value is still 0, so later
            // service-process starts keep the first value.
            ServiceConfigManager.getInstanse(getApplicationContext()).setDbStartUseTime(System.currentTimeMillis()/1000);
         }
    }
    //主进程里面添加内容
    private void tasksInMainProcess() {
        RuntimeCheck.IsUIProcess();
    }
    
    private void syncInit() {
        if(RuntimeCheck.IsServiceProcess())
        {
            //对sdkversion，versioncode做了初始化
            VersionReplaceUtils.initInstAppVersionCode();
            //记录第一次使用时间
            ServiceConfigManager.getInstanse(this.getApplicationContext()).recordNowVersionFirstStartTime();
        }
        //记录第一次安装的时间
       if(RuntimeCheck.IsServiceProcess() 
              && ServiceConfigManager.getInstanse(this).getFirstInstallTime() == 0)
         {
            // Unlike the start-use time, this value is in milliseconds, and it is likewise written
            // only while the stored value is 0.
            ServiceConfigManager.getInstanse(this).setFirstInstallTime(System.currentTimeMillis());
         }
      //通过新线程调用AsyncInit
       new Thread(new Runnable(){ 
            @Override
            public void run() {
                AsyncInit();
            }})
        .start();
      // The language is read on the calling thread and applied immediately, while persisting it
      // runs on a separate thread, so the write may finish after setLanguage returns.
      ServiceConfigManager cm = ServiceConfigManager.getInstanse(this.getApplicationContext());
      LanguageCountry currentLangCount = cm.getLanguageSelectedEx2(this);
      new Thread() { 
          @Override 
          public void run() {
              cm.setLanguageSelected(currentLangCount);
          }
      }.start(); 
      Commons.setLanguage(currentLangCount, this); 
    }
         
    private void AsyncInit() {
        tasksInService(); 
    }
    
    private String mProcName = "";
    public String GetProcName() {return mProcName;}

    private Locale mPhoneLocale = null;
    private Locale mCmLocale = null;


	public String getMyProcessName() {
		// cmdline holds the command line with NUL separators and no newline, so readLine returns
		// the name followed by NULs, which trim removes because they are below the space
		// character.
		File cmdFile = new File("/proc/self/cmdline");
		if(cmdFile.exists() && !cmdFile.isDirectory()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						new FileInputStream(cmdFile)));
				String procName = reader.readLine();
				if(!TextUtils.isEmpty(procName))
					return procName.trim();
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				if(reader != null)
					try {
						reader.close();
					} catch(Exception e) {
						e.printStackTrace();
					}
			}
		}
		// Reached when the file is missing, empty or unreadable.
		return getApplicationInfo().processName;
	}
    
    public Locale GetPhoneLocale(){
        return mPhoneLocale == null ?
                this.getResources().getConfiguration().locale:mPhoneLocale;
    }
    public Locale GetCMLocale(Context context){
        // Computed once and cached; later changes to the selected language do not change the
        // returned locale.
        if(mCmLocale == null) {
            ServiceConfigManager cm = ServiceConfigManager.getInstanse(context.getApplicationContext());
            LanguageCountry currentLangCount = cm.getLanguageSelected(context.getApplicationContext());  
            mCmLocale = new Locale(currentLangCount.getLanguage(), currentLangCount.getCountry());
        }
        return mCmLocale;
    }
    private Handler mHandler   = null; 
    public synchronized  Handler getHandler() {
        // Synchronized so that concurrent first callers share one handler bound to the main
        // looper.
        if (mHandler == null) {
            Looper lp = this.getMainLooper(); 
            mHandler = new Handler(lp);
        }
        return mHandler;
    }
    
    
    public File getExternalFilesRootDir(){
    	return getExternalFilesDir(null);   	
    } 
    
    public static void addActivity(Activity act) {
    	synchronized (activities) {
    		 activities.add(act);
		}
    }
    
    public static void removeActivity(Activity act) {
    	synchronized (activities) {
    		 activities.remove(act);
		}
    }
    
    public static void finishApp() {
    	synchronized (activities) {
    		 if(activities.isEmpty()) {
    		     return;
    		 }
    		 // Walks from the most recently added activity back to the first, then empties the
    		 // list so no references are kept.
    		 for (int i = activities.size() - 1; i >= 0; i--) {
    		     Activity act = activities.get(i);
    		     if(act != null) {
    		    	act.finish();
    		     }
    		 }
    		 activities.clear();
    	}
    }
    
	public static int GetActivityNumber() {
		synchronized (activities) {
			return activities.size();
		}
	}
	
	public static String GetForegroundActName() {
		synchronized (activities) {

			if (activities.size() == 0) {
				return "";
			}
			// The last activity added is taken as the foreground one; an empty list yields an
			// empty string.
			Activity fa = activities.get(activities.size() - 1);
			String sName = fa.getClass().getName();
			return sName;
		}
	}
    
   protected void initCrashReporter() {
		CrashReporter.report(this);
	}
   
   protected void initSDK() {
	   NativeAPI.setup(this);
	   NativeAPI.startSDK(this);
   }
}
