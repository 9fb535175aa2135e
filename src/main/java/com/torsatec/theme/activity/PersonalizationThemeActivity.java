/*
 * Grid of lock-screen themes, loaded either page by page from the network or from local storage;
 * onCreate picks the mode once by connectivity. In network mode getNetworkData starts a parse
 * task, appendCachedData merges each page into the shared "locktheme" collection, and scrolling
 * asks for more through callBack and undateAdapterDate. In local mode a background loader fills
 * "locklocaltheme" and posts message 1 to mHandler. Both lists start with a built-in default theme
 * at position 0, which opens a restore dialog. Detail results return through onActivityResult, and
 * onDestroy clears both shared collections.
 */
package com.torsatec.theme.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torsatec.common.Commons;
import com.torsatec.config.StaticConfig;
import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.security.Env;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.theme.adapter.T_ListLocalThemeDataAdapter;
import com.torsatec.theme.adapter.T_ListThemeDataAdapter;
import com.torsatec.theme.asyctask.T_GetCommonTask;
import com.torsatec.theme.callback.T_EndlessListCallBack;
import com.torsatec.theme.data.T_Theme_DataSet;
import com.torsatec.theme.imageloader.ImageCache;
import com.torsatec.theme.imageloader.ImageLoader;
import com.torsatec.theme.model.T_BeanInterface;
import com.torsatec.theme.model.T_Group;
import com.torsatec.theme.model.T_ThemeItemInfo;
import com.torsatec.theme.model.T_ThemeListPageInfo;
import com.torsatec.theme.model.download.T_DownManager;
import com.torsatec.theme.model.download.T_DownloadLocalThemeThread;
import com.torsatec.theme.model.download.T_DownloadUnit;
import com.torsatec.theme.parser.T_CurrThemeListParser;
import com.torsatec.theme.utils.T_AutoLoadCallBack;
import com.torsatec.theme.utils.T_AutoLoadListener;
import com.torsatec.theme.utils.T_StaticMethod;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.update.DownLoadMXLauncher;
import com.torsatec.update.FileMd5Util;
import com.torsatec.update.VlockerPreferenceParam;
import com.torsatec.util.Elog;
import com.torsatec.util.PackageUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.RejectedExecutionException;

public class PersonalizationThemeActivity extends ThemeBaseActivity implements View.OnClickListener, T_EndlessListCallBack {
	private GridView mGridView;
	/**
	 * Computed once when the class loads, from the application instance, so it does not depend on
	 * any activity being alive.
	 */
	public static String sMobileIMEI = T_StaticMethod.getMobileIMEI(MoSecurityApplication.getInstance());
	// 加载图片工具
	public static ImageLoader mImageLoader;
	// 正在加载的视图
	private View mWaitView;
	/**
	 * Only one of the two adapters is created, matching isLocalStatus; the other stays null, so
	 * any code that uses an adapter must match the chosen mode.
	 */
	private T_ListThemeDataAdapter mPersonalListAdapter;
	private T_ListLocalThemeDataAdapter mPersonalListLocalAdapter;

	// 滚动自动加载监听
	private T_AutoLoadListener autoLoadListener = null;
	/**
	 * Set once in onCreate from connectivity. It picks which adapter, collection tag and request
	 * code the grid click uses, and it does not change if the network comes or goes later.
	 */
	private boolean isLocalStatus = false;
	/**
	 * Called by the scroll listener when more items are wanted; only the next page URL and the
	 * progress view are passed on, and the first URL argument is ignored.
	 */
	private T_AutoLoadCallBack callBack = new T_AutoLoadCallBack() {
		public void execute(String url, String nextPageUrl, LinearLayout progress) {
			undateAdapterDate(nextPageUrl, progress);
		}
	};

	/**
	 * Runs on the thread that created the activity, so the local loader's callback sends message 1
	 * here instead of touching views. The refresh is skipped when the collection or the local
	 * adapter is null.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:
                T_ThemeListPageInfo themePage = T_Theme_DataSet.getInstance().getThemeCollection("locklocaltheme");
                if (themePage != null && mPersonalListLocalAdapter != null) {
                    mPersonalListLocalAdapter.setAllGroup(themePage.getThemeGroup());
                    mPersonalListLocalAdapter.notifyDataSetChanged();
                    mWaitView.setVisibility(View.GONE);
                }
				break;
			}
		}
		
	};
	
	/**
	 * 个性化主题数据加载
	 * */
	private void undateAdapterDate(String nextPageUrl, LinearLayout progress) {
		try {
			// A null or empty next URL means the last page was reached, so loading is switched off
			// and the footer is hidden instead of starting a task.
			if (nextPageUrl != null && !nextPageUrl.equals("")) {
				autoLoadListener.setLoading(true);
				autoLoadListener.loadingViewVisible(true);
				// Uses typetag 1, the same as the first network request, and passes in this
				// activity, which implements T_EndlessListCallBack.
				T_GetCommonTask maketask = new T_GetCommonTask(this, new T_CurrThemeListParser(), 1);
				maketask.execute(nextPageUrl);
			} else {
				autoLoadListener.setLoading(false);
				autoLoadListener.loadingViewVisible(false);
			}
		} catch (RejectedExecutionException localRejectedExecutionException) {

		} catch (Exception localException) {

		}
	}
	/**
	 * Start Activity
	*/
	public static void startPersonalizationThemeActivity(Context context) {
		try {
			Intent aIntent = new Intent(context, PersonalizationThemeActivity.class);
			context.startActivity(aIntent);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.l_theme_personalization_list);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		// Writes the display width to the shared config only when it differs. For example, a
		// stored 720 and a 1080-pixel screen writes 1080; an equal value causes no write.
		if(ServiceConfigManager.getInstanse(this).getScreenWidth() != width){
			ServiceConfigManager.getInstanse(this).setScreenWidth(width);
		}
		findViewById(R.id.l_theme_title).setOnClickListener(this);

		//判断是否是A包，A包下隐藏mx主题跳转
		if(getResources().getText(R.string.t_market_theme_manager_child).equals("A-google")){
			findViewById(R.id.l_theme_mx_jump).setVisibility(View.GONE);
		}else{
			findViewById(R.id.l_theme_mx_jump).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.l_theme_mx_jump).setOnClickListener(this);
		mGridView = (GridView)findViewById(R.id.gridview);
		mWaitView = findViewById(R.id.listwait_layout3);
		mGridView.setOnItemClickListener(onGridClick);

		// This is the same view as mWaitView, so the footer that the scroll listener toggles is
		// also the wait indicator that is hidden once data arrives.
		LinearLayout progress_loadNextPage = (LinearLayout) findViewById(R.id.listwait_layout3);
		// The loader is kept in a static field and backed by a cache named themepic, which
		// onDestroy clears and closes.
		mImageLoader = new ImageLoader(getApplicationContext());
		mImageLoader.addImageCache(new ImageCache.ImageCacheParams(this, "themepic"));
		autoLoadListener = new T_AutoLoadListener(this, callBack, progress_loadNextPage, mImageLoader);
		mGridView.setOnScrollListener(autoLoadListener);

		// Connectivity is checked only here, so the chosen mode fixes the adapter and data source
		// for the life of the screen.
		if(T_StaticMethod.getNetworkConnectionStatus(this))
		{
			initForNetwork();
			isLocalStatus = false;
		}
		else
		{
			initForLocal();
			isLocalStatus = true;
		}
	}
	
	private void initForNetwork(){
		mPersonalListAdapter = new T_ListThemeDataAdapter(this);
		mGridView.setAdapter(mPersonalListAdapter);
		
		// A null language falls back to cn. For example, language en and version code 30 append
		// &language=en&version=30 to the base theme URL.
		String cn = Commons.getLanguage();
		if (cn == null)
			cn = "cn";
		getNetworkData(StaticMethod.getLockThemeDownloadUrl() + "&language=" + cn + "&version=" + Env.getVersionCode(MoSecurityApplication.getInstance())
				, 1);
	}
	
	private void initForLocal(){
		// In local mode the adapter is attached empty and filled later, when the loader's callback
		// reaches mHandler.
		mPersonalListLocalAdapter = new T_ListLocalThemeDataAdapter(this,false);
		mGridView.setAdapter(mPersonalListLocalAdapter);

		new T_DownloadLocalThemeThread(new T_DownloadLocalThemeThread.IDownloadLockThemeListener() {

			@Override
			public void onCompletedLoad(T_ThemeListPageInfo listPageInfo) {
                // A null result is treated as an empty page, so the list still gets the default
                // theme entry.
                if (listPageInfo == null) {
                    listPageInfo = new T_ThemeListPageInfo();
                }
				// The shared group is replaced rather than appended, so a repeated load does not
				// duplicate entries, and the default theme sits at index 0.
				T_ThemeListPageInfo themePage = T_Theme_DataSet.getInstance().getThemeCollection("locklocaltheme");
				T_Group<T_ThemeItemInfo> group = new T_Group<T_ThemeItemInfo>();
				group.add(getDefaultThemeItemInfo());
				if(listPageInfo.getThemeGroup() != null){
					group.addAll(listPageInfo.getThemeGroup());
				}
				themePage.setThemeGroup(group);
				// The refresh is handed to mHandler, so the adapter and the wait view are updated
				// on the activity's thread.
				if(mHandler != null)mHandler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * Builds the built-in default theme entry from string resources with an empty writer; both
	 * modes put it at grid position 0.
	 */
	private T_ThemeItemInfo getDefaultThemeItemInfo(){
		T_ThemeItemInfo defaultThemeItemInfo = new T_ThemeItemInfo();
		defaultThemeItemInfo.setCateid(getResources().getString(R.string.l_default_theme_id));
		defaultThemeItemInfo.setWriter("");
		defaultThemeItemInfo.setName(getResources().getString(R.string.l_default_theme_title));
		defaultThemeItemInfo.setThumbUrl(getResources().getString(R.string.l_default_theme_url));
		return defaultThemeItemInfo;
	}
	
	private AdapterView.OnItemClickListener onGridClick = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Position 0 is the default entry, so it opens the restore dialog instead of a detail
			// screen.
			if(arg2 == 0){
				showUsingDefaulThemeDialog();
			}else{
				// Local items open the detail screen with tag locklocaltheme and request code 2.
				// Network items use tag locktheme and request code 1, and onActivityResult uses
				// the code to pick the collection.
				if(isLocalStatus)
				{
					System.gc();
					Bundle bundle = null;
					Intent caetListIntent = null;
					bundle = new Bundle();
					caetListIntent = new Intent();
					caetListIntent.setClass(PersonalizationThemeActivity.this, ThemeDetailActivity.class);
					bundle.putInt("position", arg2);
                    bundle.putString("tag", "locklocaltheme");
					caetListIntent.putExtras(bundle);
                    startActivityForResult(caetListIntent, 2);
					
				}
				else
				{
					// Online details need the network again at click time; if it is gone, a toast
					// is shown and nothing starts.
					if(!T_StaticMethod.getNetworkConnectionStatus(PersonalizationThemeActivity.this))
					{
						Toast.makeText(PersonalizationThemeActivity.this, PersonalizationThemeActivity.this.getResources().getString(R.string.l_check_network), Toast.LENGTH_LONG).show();
						return ;
					}
					System.gc();
					Bundle bundle = null;
					Intent caetListIntent = null;
					bundle = new Bundle();
					caetListIntent = new Intent();
					caetListIntent.setClass(PersonalizationThemeActivity.this, ThemeDetailActivity.class);
					bundle.putInt("position", arg2);
					bundle.putString("tag", "locktheme");
					caetListIntent.putExtras(bundle);
					startActivityForResult(caetListIntent,1);
				}
			}
		}
	};

	@Override
	protected void onResume() {
		 super.onResume();
	}

	protected void getNetworkData(String url, int typetag) {
		try {
			T_GetCommonTask task = new T_GetCommonTask(this, new T_CurrThemeListParser(), typetag);
			task.execute(url);
		} catch (RejectedExecutionException localRejectedExecutionException) {

		} catch (Exception localException) {
		}
	}

	@Override
	public void appendCachedData(T_BeanInterface t, int typetag) {
		Elog.i("kevint", "PersonalizationThemeActivity load completed");
		if (t != null) {
			T_ThemeListPageInfo pInfo = (T_ThemeListPageInfo) t;
			T_ThemeListPageInfo themePage = T_Theme_DataSet.getInstance().getThemeCollection("locktheme");
			autoLoadListener.setNextPageThemeUrl(pInfo.getNextPageUrl());
			// A null group marks the first page since start or onDestroy, so the default entry
			// goes first and later pages are appended. For example, a first page of 10 gives 11
			// items, and a second page of 10 gives 21.
			if (themePage.getThemeGroup() == null) {
				// 如果该种类第一个item不存在，则addthemeGroup
				T_Group<T_ThemeItemInfo> group = new T_Group<T_ThemeItemInfo>();
				group.add(getDefaultThemeItemInfo());
				if(pInfo.getThemeGroup() != null)
					group.addAll(pInfo.getThemeGroup());
				themePage.setThemeGroup(group);
			} else {
				if(pInfo.getThemeGroup() != null)
					themePage.getThemeGroup().addAll(pInfo.getThemeGroup());
			}
			// The next page URL is kept in two places: the listener uses it for the next scroll
			// load, and the shared page stores it.
			themePage.setNextPageUrl(pInfo.getNextPageUrl());
			autoLoadListener.setLoading(false);
			autoLoadListener.loadingViewVisible(false);
			mPersonalListAdapter.setAllGroup(themePage.getThemeGroup());
			mPersonalListAdapter.notifyDataSetChanged();
			mWaitView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only OK restores the default theme; Cancel or back just closes the dialog.
	 */
	private void showUsingDefaulThemeDialog(){
		Dialog dialog = new AlertDialog.Builder(this)
        .setTitle(getResources().getString(R.string.l_default_theme_restore_tip))
        .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	restoreDefaultLockerTheme();
            }
        })
        .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).setCancelable(true).create();
		dialog.show();
	}
	
	private void restoreDefaultLockerTheme(){
		// A restart happens only when a widget theme is active. The widget is cleared, the config
		// is marked for restart with no widget applied, and the service restarts after 300 ms. The
		// success toast shows in either case.
		if(LockerService.l_widget != null){
			LockerService.l_widget = null;
			ServiceConfigManager.getInstanse(this).setIsRestartVlocker(true);
			ServiceConfigManager.getInstanse(this).setIsWidgetApply(false);
			new Handler().postDelayed(new Runnable(){

				public void run() {
					LockerService.restartServiceForceDelayed(PersonalizationThemeActivity.this);
				}
			}, 300);
		}
		Toast.makeText(this, getResources().getString(R.string.l_default_theme_restore_success), Toast.LENGTH_LONG).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data intent is ignored, whatever the request code.
		if(data != null){
			String resTag = data.getStringExtra("tag");;
			// A missing position gives -1, which fails the range checks below, so nothing changes.
			int resPosition = data.getIntExtra("position", -1);
			Elog.i("kevint", "Personaliztion Theme list onActivityResult==resTag="+resTag + ",resPosition=="+resPosition);
			// Request 1 (online): the download unit for the returned item's cateid is removed from
			// the download manager, and the list is left as it is.
			if(requestCode == 1){
				T_DownManager manager = T_DownManager.getInstance();
				T_ThemeListPageInfo themePage = T_Theme_DataSet.getInstance().getThemeCollection("locktheme");
				T_Group<T_ThemeItemInfo> group = themePage.getThemeGroup();


				if(group != null){
					if(resPosition >= 0 && resPosition < group.size()){
						T_ThemeItemInfo itemInfo = group.get(resPosition);
						if(itemInfo != null){
							String fileid = itemInfo.getCateid();
							if(fileid != null && fileid.length() != 0)
							{
								T_DownloadUnit aUnit = manager.getUnitByFileId(fileid);
								manager.removeUnit(aUnit);
							}
						}
					}
				}

			}else if(requestCode == 2){
				// Request 2 (local): the returned position is removed from the shared local group
				// and later items shift down by one. For example, removing position 3 from 6
				// entries leaves 5.
				T_ThemeListPageInfo themePage = T_Theme_DataSet.getInstance().getThemeCollection("locklocaltheme");
                T_Group<T_ThemeItemInfo> group = themePage.getThemeGroup();
                if (group != null) {
                    if(resPosition >= 0 && resPosition < group.size()){
                        group.remove(resPosition);
                    }
                }
				
				mPersonalListLocalAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			Elog.i("kevint", "PersonalizationThemeActivity onDestroy");
			// Clearing both groups makes the next visit start fresh, since appendCachedData relies
			// on a null group to add the default entry again. The local group is cleared only when
			// the locktheme collection exists.
			T_Theme_DataSet theme_DataSet = T_Theme_DataSet.getInstance();
			T_ThemeListPageInfo themePage = theme_DataSet.getThemeCollection("locktheme");
			if (themePage != null)
			{
				themePage.setThemeGroup(null);
				themePage = theme_DataSet.getThemeCollection("locklocaltheme");
				themePage.setThemeGroup(null);
			}
			if (mImageLoader != null)
			{
				mImageLoader.clearCache();
				mImageLoader.closeCache();
			}
		} catch (Exception localException) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.l_theme_title:
				finish();
				break;
			case R.id.l_theme_mx_jump:
				dealLockThemeInterface();
				break;
			default:
				break;
		}
	}

	/**
	 * deal with the lock_theme layout of clicking
	 */
	private void dealLockThemeInterface() {
		//判断魔秀桌面是否下载且版本是否合格
		if (StaticMethod.checkApkInstall(this, "com.moxiu.launcher") && PackageUtil.getApkVersion(this, "com.moxiu.launcher")>454) {
			// Reached only when the launcher package is installed with a version above 454: an
			// analytics event is logged and the launcher's theme screen is opened.
			MobclickAgent.onEvent(this, "New_Theme_Locker");
			themeEntery();
		} else {
			//检查本地文件中是否有下载过的魔秀桌面
			File fileItem = new File(StaticConfig.VLOCKER_MARKET_UNPDATE + "vlocker_launcher" + ".apk");
			// A previously downloaded installer is used only if its MD5 matches the stored
			// expected value. If hashing throws IOException, the hash stays null and the file is
			// skipped.
			if (fileItem.exists()) {
				String fileMd5 = null;
				try {
					fileMd5 = FileMd5Util.getFileMD5String(fileItem);
				} catch (IOException e) {
				}
				String MXLauFileMd5 = VlockerPreferenceParam.getMxDomesticLauncherMd5(this);
				if (!TextUtils.isEmpty(fileMd5) && fileMd5.equals(MXLauFileMd5)) {
					//文件已存在，调用安装接口
					Uri uri = Uri.fromFile(fileItem);
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					installIntent.setDataAndType(uri , "application/vnd.android.package-archive");
					startActivity(installIntent);
					return;
				}
			}
			//下载魔秀桌面
			DownLoadMXLauncher dMxLauncher = new DownLoadMXLauncher(this);
			dMxLauncher.downLoadMxLauncher();
		}
	}

	/**
	 * themeEnter
	 */
	private void themeEntery() {
		try {
			// Connectivity picks the target class and the from value. Offline puts the value in a
			// bundle and online uses putExtra, but both end up as an int extra named from.
			int flag = 0;
			String clsName = null;
			boolean isHaveNet = T_StaticMethod.getNetworkConnectionStatus(this);
			final Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (!isHaveNet) {
				flag = 4098;
				clsName = "com.moxiu.launcher.manager.activity.Local";
				Bundle bundle = new Bundle();
				bundle.putInt("from", flag);
				intent.putExtras(bundle);
			} else {
				flag = 4420;
				clsName = "com.moxiu.launcher.manager.activity.MainActivity";
				intent.putExtra("from", flag);
			}
		intent.setComponent(new ComponentName("com.moxiu.launcher", clsName));
		startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
