/*
 * Checks a server for a newer app version and acts on the answer. The static
 * userRegisterAndCheckUpdate overloads limit checks to once per day through the "week" and "send"
 * preference keys, then create an instance and call autoCheckUpdateSoft. Its upgradeSoftware
 * worker thread fetches and parses the JSON reply, fills updateBean and the static fields, and
 * posts a message code to updateOwnerHeadIconHandler. The handler runs on the thread that built
 * the instance and chooses an automatic download broadcast, a confirmation dialog, a toast, or
 * only the listener callback. The dialog can send the user to an installed market app or to the
 * app's own download path through checkUpdateApkLocalOrLoad.
 */
package com.torsatec.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsatec.config.StaticConfig;
import com.torsatec.config.StaticMethod;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;
import com.torsatec.service.T_SpecialMessageService;
import com.torsatec.util.Elog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测自动更新类
 */
public class CheckUpdate {

    /** 服务器返回的更新级别 */
    public static int Leve_Update = 0;
    /** 最新版本安装包的MD5 */
    public static String md5 = "";

    private static float nextTime = 8;
    private static boolean isappLiveComeFist=true;
    /** 0用户手动点击手动点检测，  1是程序有开始检测*/
    private int deskCheck=1;
    private Context context;
    /**
     * Only one update dialog is kept at a time; showUpdateDialog dismisses and replaces any
     * earlier one.
     */
    private VlockerUpdateDialog updateDialog;
    /**
     * Set through waitWifiDown. It makes the worker sleep 500 ms before the request, suppresses
     * the result toasts, and lets message 1 take the download path even for a manual check.
     */
    private boolean isWaitWifiDown=false;

    /**
     * Holds the server answer. It is filled on the worker thread and read by the handler and the
     * dialog buttons only after a message has been posted.
     */
    private UpdateApkParamBean updateBean;
    /**
     * Optional callback, called for message codes 1, 2 and 10 but not for 3, so a failed manual
     * check never reaches it.
     */
    private UpdateMessageCompletedListener mUpdateMsgCompltedListener=null;

    public CheckUpdate(Context context,int deskCheck)
    {
        // The context also constructs toasts, dialogs and services, so it must stay usable for as
        // long as the worker thread and the dialog can still call back.
        this.context=context;
        this.deskCheck=deskCheck;

        // Each instance built this way starts with an empty bean, so none of the previous answer
        // carries over except the static fields.
        updateBean = new UpdateApkParamBean();
        updateBean.setDeskCheck(deskCheck);
    }

    /**
     * Reuses a caller's bean and seeds its md5 from the static value of the last successful check,
     * which stays empty until one has run.
     */
    public CheckUpdate(Context context,int deskCheck,UpdateApkParamBean updateBeanP)
    {
        this.context=context;
        this.deskCheck=deskCheck;

        updateBean = updateBeanP;
        updateBean.setDeskCheck(deskCheck);
        updateBean.setMd5(md5);
    }

    public void setUpdateMsgCompletedListener(UpdateMessageCompletedListener listener){
    	mUpdateMsgCompltedListener=listener;
    }

    /**
     * Runs at most one successful check per weekday. The default of 8 lies outside DAY_OF_WEEK's 1
     * to 7, so the first call always passes. Example: stored week=3 and send=1 on a Tuesday (3)
     * skips the check; on Wednesday (4) send is reset to 0, week becomes 4 and the check runs.
     */
    public static void userRegisterAndCheckUpdate(Context context,UpdateMessageCompletedListener listener){
		try {
			StaticMethod.NetStatus netstate = StaticMethod.getCurNetWorkForWifiOrG(context.getApplicationContext());
			if (netstate != StaticMethod.NetStatus.noNetStatus){
				int len = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				SharedPreferences sharedPreferences = VlockerPreferenceParam.getVlockerSharePreference(context);
				if (len!=sharedPreferences.getInt("week", 8)||sharedPreferences.getInt("send", 0)==0) {
					// A new day clears "send" before the check; the worker sets it back to 1 only
					// after an HTTP 200 reply.
					if (len != sharedPreferences.getInt("week", 8)) {
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("send", 0);
						editor.putInt("week", len);
						editor.commit();
					}

					Elog.e("kevint","userRegisterAndCheckUpdate==xx===="); 

					CheckUpdate checkUpadte = new CheckUpdate(context,1);
					checkUpadte.setUpdateMsgCompletedListener(listener);
					checkUpadte.autoCheckUpdateSoft(1);
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing network service, is only printed, so callers never
			// see an exception.
			e.printStackTrace();
		}
	}

    /**
     * 联网情况下每天向服务器检测一次更新信息
     */
    public static void userRegisterAndCheckUpdate(Context context) { 
		// This overload keys on day of month (1 to 31) with a default of -1, but writes the same
		// "week" and "send" keys as the other overload, so the two share one throttle record.
		try {
			int len = Calendar.getInstance().get(Calendar.DATE);
			SharedPreferences sharedPreferences = VlockerPreferenceParam.getVlockerSharePreference(context);
			
			StaticMethod.NetStatus netstate = StaticMethod.getCurNetWorkForWifiOrG(context.getApplicationContext());
			
			if (netstate != StaticMethod.NetStatus.noNetStatus ) {

				if (len!=sharedPreferences.getInt("week", -1)||sharedPreferences.getInt("send", 0)==0) {

					if (len != sharedPreferences.getInt("week", -1)) {
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("send", 0);
						editor.putInt("week", len);
						editor.commit();
					}
					// No listener is attached here, so completion is reported only through the
					// handler's toasts and dialogs.
					new CheckUpdate(context,1).autoCheckUpdateSoft(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * deskCheck=0代表用户手动点检测
     * deskCheck=1代表程序自动检测
     */
    public void autoCheckUpdateSoft(int deskCheck) {
    	// Cleared first, so a check started here never inherits the silent Wi-Fi-wait mode from an
    	// earlier waitWifiDown call.
    	isWaitWifiDown = false;
    	StaticMethod.NetStatus netstate = StaticMethod.getCurNetWorkForWifiOrG(context.getApplicationContext());
    	Elog.i("nimei", netstate+"。。。。。。。。。");
		// A manual check with no network only shows a toast and sends no request; an automatic
		// check continues even when offline and lets the request fail on the worker thread.
		if(netstate == StaticMethod.NetStatus.noNetStatus && deskCheck == 0){
			Toast.makeText(context, context.getString(R.string.vlocker_setting_update_app_nonetdip), 2000).show();
		}else {
			// The parameter, not the deskCheck field, decides the toasts here; the request and the
			// handler use the field set in the constructor.
			if(deskCheck==0){
				 Toast.makeText(context, context.getString(R.string.vlocker_setting_update_app_dip), 2000).show();
			}
			// This condition guards only the log line; upgradeSoftware below runs in every case
			// that reaches this branch.
			if(deskCheck==0 || netstate == StaticMethod.NetStatus.wifiNetStatus 
					|| netstate == StaticMethod.NetStatus.threeGNetStatus|| netstate == StaticMethod.NetStatus.twoGNetStatus){
				Elog.i("nimei", "upgradeSoftware();");
			}
			upgradeSoftware();
		}

	}
    /**
     * Starts the same request in the silent mode. When the reply is code 1, the handler then calls
     * checkUpdateApkLocalOrLoad(false) if Wi-Fi downloading is allowed.
     */
    public void waitWifiDown(boolean isWaitWifiDown){
    	this.isWaitWifiDown = isWaitWifiDown;//等待WIFI下载
    	upgradeSoftware();
    }
    /**升级线程
     * 获取服务器apk信息
     */
    public void upgradeSoftware() {
    	// The network request runs off the calling thread; all UI work is handed back through
    	// updateOwnerHeadIconHandler messages.
    	Thread t = new Thread() {
			@Override
			public void run() {
				try {
	        		if(isWaitWifiDown){
						sleep(500);
					}
					// The URL is built from the field deskCheck, so the server is told whether the
					// user or the app started the check.
					String url = StaticMethod.getUpdateURLAndParam(context,deskCheck);
					HttpResponse response = aiVlockerHttpUtils.httpGetData(url);
					
					SharedPreferences.Editor  editor = VlockerPreferenceParam.getVlockerSharePreferenceEditor(context);
					// A non-200 reply keeps "send" at 0 so the next daily call retries; a manual
					// check gets message 3 (error toast), an automatic one message 10 (listener
					// only).
					if(response.getStatusLine().getStatusCode() != 200){
						editor.putInt("send", 0);
						editor.commit();
						updateOwnerHeadIconHandler.sendEmptyMessage(deskCheck==0 ? 3 : 10);
						return;
					}
					// Marks today's check as sent before parsing, so a reply that later fails to
					// parse still counts for the day unless update code 3 resets it below.
					editor.putInt("send", 1); 
					editor.commit();
					HttpEntity responseEntity = response.getEntity();
					String content = aiVlockerHttpUtils.convertStreamToString(responseEntity.getContent());
					Message m;
					Elog.i("nimei", "content=========="+content);
					// An empty body ends the thread without posting any message, so neither a
					// toast nor the listener callback follows.
					if(content==null || content.equals("")){
						return;
					}
					JSONObject jsonObject = new JSONObject(content);

					// Code 304 means no new version; the update level is forced to 0 and the
					// stored update data is left unchanged.
					if (Integer.parseInt(jsonObject.getString("code")) == 304) {
						updateBean.setUpdate_code(0);
					}else {
						JSONObject json2 = jsonObject.getJSONObject("data");
						updateBean.setI_version(json2.getInt("version_code"));
						updateBean.setNotification(json2.getString("notification"));
						updateBean.setUpdateCode(json2.getString("type"));
						updateBean.setMd5(json2.getString("md5"));
						updateBean.setUrl(json2.getString("url"));
						// markets and third are optional; if either key is missing the exception
						// is swallowed here, and the fields already read are still saved.
						try {
							updateBean.setMarkets(json2.getString("markets"));
							updateBean.setThreeMarketUpdate(json2.getBoolean("third"));
							Elog.i("kevint", "is the third vendor===" + json2.getBoolean("third"));
						}catch (Exception e)
						{
							e.printStackTrace();
						}

						// Persists the parsed answer so other components can read it without
						// repeating the request.
						VlockerPreferenceParam.setUpdateDataParam(context, updateBean);
					}
					//服务器下发的锁屏转桌面天数配置
					try
					{
						// getJSONObject throws when "extend" is absent, and the empty catch below
						// skips the launcher-days setting in that case.
						JSONObject json3 = jsonObject.getJSONObject("extend");
						if (json3!=null) {
							int startLauncher = json3.getInt("startLauncher");
							ServiceConfigManager.getInstanse(context).setLockertolaucherForDays(startLauncher);
						}
					}catch (Exception e)
					{
					}

					// Level 3 resets "send", so the check repeats on the next call the same day
					// instead of waiting for tomorrow.
					if (updateBean.getUpdate_code() == 3) {
						editor.putInt("send", 0);
						editor.commit();
					}
					// The static fields expose the latest level and package hash to the rest of
					// the process and to later instances.
					Leve_Update = updateBean.getUpdate_code();
					md5 = updateBean.getMd5();
					// Picks the handler path. Example: level 2 posts 1 for either check type;
					// level 1 posts 1 only for a manual check; level 1 or 0 on an automatic check
					// posts 10, which only notifies the listener.
					if ((updateBean.getUpdate_code() > 1|| (updateBean.getUpdate_code() == 1 && deskCheck ==0))) {
						m = new Message();
						m.what = 1;
						updateOwnerHeadIconHandler.sendMessage(m);
					} else {
						if(deskCheck==0){
							m = new Message();
							m.what = 2;
							updateOwnerHeadIconHandler.sendMessage(m);
						}else if (deskCheck==1) {
							m =updateOwnerHeadIconHandler.obtainMessage();
							m.what = 10;
							updateOwnerHeadIconHandler.sendMessage(m);
						}
					}

				} catch (ClientProtocolException e) {

					// Network and parse failures surface only for a manual check, as the message 3
					// toast; an automatic check ends without any message.
					if(deskCheck==0){
						Message m = new Message();
						m.what = 3;
						updateOwnerHeadIconHandler.sendMessage(m);
					}
					Elog.i("nimei", "net_problem" + e.toString());
					e.printStackTrace();
					Elog.i("nimei", "net_problem" + e.toString());
				} catch (IOException e) {
					if(deskCheck==0){
						Message m = new Message();
						m.what = 3;
						updateOwnerHeadIconHandler.sendMessage(m);
						Elog.i("nimei", "net_problem" + e.toString());
					}
				    e.printStackTrace();
				} catch (JSONException e) {
					 if(deskCheck==0){
							Message m = new Message();
							m.what = 3;
							updateOwnerHeadIconHandler.sendMessage(m);
					 }
					 Elog.i("nimei", "net_problem" + e.toString());
					 e.printStackTrace();
				} catch (Exception e) {
					 if(deskCheck==0){
							Message m = new Message();
							m.what = 3;
							updateOwnerHeadIconHandler.sendMessage(m);
					 }
					 Elog.i("nimei", "net_problem" + e.toString());
				}
			}
		};
		// A daemon thread does not keep the JVM alive if the process is shutting down while a
		// request is still pending.
		t.setDaemon(true);
		t.start();
	}
    
    /**
     * Runs on the handler thread, so the listener can touch UI directly.
     */
    private void sendCompleteUpdateMsg(){
    	if(mUpdateMsgCompltedListener != null){
    		mUpdateMsgCompltedListener.onCompletedUpdateMsg();
    	}
    }

   /**
    * Created when the instance is built, so it binds to that thread's Looper; the object must
    * therefore be constructed on a thread that has one, normally the main thread.
    */
   Handler updateOwnerHeadIconHandler = new Handler() {
        public void handleMessage(Message msg) {
        	OwnerHeadReciveMessage(msg);
            super.handleMessage(msg);
        }

        private void OwnerHeadReciveMessage(Message msg) {
        	Elog.e("kevint", "msg.what = " + msg.what);
            switch (msg.what) {
            case 1: {
            	Elog.i("kevint", "msg.what = 1");
            	sendCompleteUpdateMsg();
                // Called before the branch because it consumes a one-shot user preference as a
                // side effect.
                boolean isWifiDown=getIsAutoDowload();
                Intent intentmm = new Intent();
                intentmm.setClass(context, T_SpecialMessageService.class);
    			context.startService(intentmm);
                
                // Downloads without asking only when Wi-Fi downloading is allowed and either the
                // check was automatic or the Wi-Fi wait mode is on; otherwise the confirmation
                // dialog is shown.
                if (isWifiDown&&(deskCheck==1||isWaitWifiDown)) {

                		// Example: an automatic check on Wi-Fi with auto-download enabled passes
                		// true; the same path in the Wi-Fi wait mode passes false.
                		checkUpdateApkLocalOrLoad(isWifiDown&&!isWaitWifiDown?true:false);
				} else {
				      showUpdateDialog();
				}
            	break;
			}
            // Case 2 has no break, so after notifying the listener it runs the case 3 code, where
            // msg.what selects the latest-version text instead of the no-network text.
            case 2:
            	Elog.i("kevint", "msg.what = 2");
            	sendCompleteUpdateMsg();
            case 3:
				Elog.i("kevint", "msg.what = 3");
            // Toasts appear only for an Activity context and not in the Wi-Fi wait mode.
            if(context!=null && context instanceof Activity){
            	if(!isWaitWifiDown){
            	String msgContent="";
                if (msg.what==3) {
                	msgContent=context.getResources().getString(R.string.vlocker_setting_update_app_nonetdip);
				}else{
					msgContent=context.getResources().getString(R.string.version_newest);
				}
            	Toast.makeText(context,msgContent,Toast.LENGTH_SHORT).show();
            }
			}	
    		break;
            // The automatic "no update" and failed-reply path: the listener is notified with no
            // visible feedback.
            case 10:
				sendCompleteUpdateMsg();
				break;
            }
        }
		
    };

    /**开启APK服务 更新APK */
    private void checkUpdateApkLocalOrLoad(boolean isAutoDownload) {
    	Elog.i("xx",  "come in--------------------111122");
    	// Fills the fixed download settings (file name, save location, notification id 100, titles
    	// and icon) that the receiver of the broadcast uses.
    	updateBean.setAutoWifi(isAutoDownload);
    	updateBean.setApkName("vlocker_lock");
    	updateBean.setApkSaveFile(StaticConfig.VLOCKER_MARKET_UNPDATE);
    	updateBean.setNoticeId(100);
    	updateBean.setAppName(context.getResources().getString(R.string.vlocker_lock_downloadapk_progress_title)); 
    	updateBean.setNoti_pro_title(context.getResources().getString(R.string.vlocker_lock_downloadapk_progress_title)+context.getResources().getString(R.string.vlocker_update_downloadapk_notificationtitle));
    	updateBean.setLogoDrawableId(R.drawable.t_market_service_notification_logo);

		// Starts the service before broadcasting so that it is running while the download request
		// is handled.
		Intent intentmm = new Intent();
		intentmm.setClass(context, T_SpecialMessageService.class);
		context.startService(intentmm);

    	Intent intent1 = new Intent();
        Bundle cBundle = new Bundle();
        // setPackage limits delivery to receivers inside this app; fromtag 0 and the parcelled
        // bean are the only extras.
        intent1.setAction("com.torsatec.screenlock.update.receiver");
        intent1.setPackage(context.getPackageName());
        cBundle.putInt("fromtag", 0);
        cBundle.putParcelable("updatebean", updateBean);
        intent1.putExtras(cBundle);
        context.sendBroadcast(intent1);
    }
    
    /**
     * 安装新应用
     * @param ttcontext
     * @param filename
     */
    public static void installApk(Context ttcontext,File filename) { 
		// FLAG_ACTIVITY_NEW_TASK lets this start the installer from a non-Activity context such as
		// a service.
		Uri uri = Uri.fromFile(filename);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		ttcontext.startActivity(installIntent);
	}
  
	/** 有更新版本，判断是否自动下载，仅wifi下*/
	private boolean getIsAutoDowload() {
		// Returns true only on Wi-Fi, and then either because of a one-time user request or
		// because the persistent Wi-Fi auto setting equals 1.
		StaticMethod.NetStatus netstate = StaticMethod.getCurNetWorkForWifiOrG(context.getApplicationContext());
		if (netstate == StaticMethod.NetStatus.wifiNetStatus) { 
			if (VlockerPreferenceParam.getUserUpdateWhenWifi(context)) {
				// The one-time request is cleared here, so it triggers a single automatic
				// download; the companion value is set to 2.
				VlockerPreferenceParam.setUserUpdateWhenWifi(context, false);
			    VlockerPreferenceParam.setUserUpdateWhenWifiIsDeskCheck(context, 2);
				return true;
			} else {
				if (VlockerPreferenceParam.getPreferenceParamWifiAuto(context) == 1) {
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Written to the Wi-Fi auto preference when either dialog button is pressed.
     */
    private boolean isAutoDownload = false;

    /**显示弹出更新对话框，询问是否更新 */
    public void showUpdateDialog() {
		Elog.i("test", "showUpdateDialog========11111");
		try {
			// Dismisses and drops any earlier dialog first, so repeated update messages never
			// stack dialogs.
			if (updateDialog != null) {
				if (updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
				updateDialog = null;
			}
			updateDialog = new VlockerUpdateDialog(context, R.style.aiVlockerFeedbackDialog);
			updateDialog.showDialog(R.layout.l_vlocker_dialog_tip_download_update, 0, 0);
			updateDialog.titleText.setText(R.string.update_tips);
			updateDialog.contentText.setText(updateBean.getNotification());
			updateDialog.findViewById(R.id.tip_auto_download).setVisibility(View.GONE);
			// Not cancelable, so the user must press one of the two buttons to leave.
			updateDialog.setCancelable(false);
			updateDialog.closeBtn.setOnClickListener(new View.OnClickListener() {

				    @Override
				    public void onClick(View v) {
				    	// Declining only stores the preference; nothing is downloaded.
				    	VlockerPreferenceParam.setPreferenceParamWifiAuto(context, isAutoDownload);
				    	updateDialog.dismiss();
				    }
			});
			updateDialog.sureBtn.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
				    	StaticMethod.NetStatus netstate = StaticMethod.getCurNetWorkForWifiOrG(context.getApplicationContext());
						 // On a 2G connection the market apps are skipped and the app's own
						 // download path starts directly, without storing the preference.
						 if(netstate == StaticMethod.NetStatus.twoGNetStatus){
						     checkUpdateApkLocalOrLoad(false);
						     updateDialog.dismiss();
						 }else{
							 // Market apps are tried in a fixed order (markets index 0, 1, 2), and
							 // each must both be enabled by the server's markets value and be
							 // installed; the first match wins.
							 if(StaticMethod.getMarketStatus(updateBean.getMarkets(), 0) && (StaticMethod.getAppIsInstall(context, "com.tencent.android.qqdownloader")))
							 {
								 startThirdMarket("com.tencent.android.qqdownloader");
								 MobclickAgent.onEvent(context, "New_Click_Update_vlocker","tengxun");
							 }else if(StaticMethod.getMarketStatus(updateBean.getMarkets(), 1) && StaticMethod.getAppIsInstall(context,"com.baidu.appsearch")){
							     startThirdMarket("com.baidu.appsearch");
							     MobclickAgent.onEvent(context, "New_Click_Update_vlocker","baidu");
							 }
							 else if(StaticMethod.getMarketStatus(updateBean.getMarkets(), 2) && (StaticMethod.getAppIsInstall(context,"com.wandoujia.phoenix2")))
							 {
								 startThirdMarket("com.wandoujia.phoenix2");
								 MobclickAgent.onEvent(context, "New_Click_Update_vlocker","wandoujia");
							 }
							 else{
								 // The fallback when no enabled market is installed, logged under
								 // its own analytics label.
								 checkUpdateApkLocalOrLoad(false);
								 MobclickAgent.onEvent(context, "New_Click_Update_vlocker","guanwang");
							 }
							 
							 VlockerPreferenceParam.setPreferenceParamWifiAuto(context, isAutoDownload);
							 updateDialog.dismiss();
						 }
						
				    }
			});
		} catch (Exception e1) {
            // Any failure while building the dialog leaves nothing on screen and nothing
            // downloaded.
            if (updateDialog != null && updateDialog.isShowing()) {
            	updateDialog.dismiss();
            }
		}
	}
    
    private void startThirdMarket(String pkgName){
		    // An empty package name means no market app, so the app's own download path is used
		    // instead.
		    if(pkgName == null || pkgName.equals("")){
		    	checkUpdateApkLocalOrLoad(false);
		    	return;
            }
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setPackage(pkgName);
				intent.setData(Uri.parse("market://details?id=com.torsatec.screenlock"));
				context.startActivity(intent);
			} catch (Exception e) {
				// If no activity in that package handles the market link, the app's own download
				// path is used instead.
				checkUpdateApkLocalOrLoad(false);
		    }
	} 
  
	private Dialog dialog = null;

    /**列出已安装的应用市场及官方下载选项 */
	private void showListDialog(Context context) {
		// Replaces any earlier list dialog so only one is open.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = new Dialog(context, R.style.aiVlockerFeedbackDialog);
		dialog.setContentView(R.layout.l_vlocker_dialog_choicechlid_update);
		ListView listView = (ListView) dialog.findViewById(R.id.chlid_list);
		boolean hasInstallwd= StaticMethod.getAppIsInstall(context, "com.wandoujia.phoenix2");
		boolean hasInstallbd= StaticMethod.getAppIsInstall(context, "com.baidu.appsearch");
		boolean hasInstallyy= StaticMethod.getAppIsInstall(context, "com.tencent.android.qqdownloader");
		String strWd			= context.getString(R.string.M_bd_launcher_bd_dialog_update_wanno_btn);
		String strBd 			= context.getString(R.string.M_bd_launcher_bd_dialog_update_bdno_btn);
		String strYy 			= context.getString(R.string.M_bd_launcher_bd_dialog_update_txno_btn);
		String strRecommend = context.getString(R.string.M_bd_app_recommend);
		context.getString(R.string.M_bd_app_no_install);
		// The shared list is cleared and rebuilt on each call; the adapter and click listener read
		// this same list.
		chlBeans.clear();
		ChlBean bean = new ChlBean();
		// A market gets the recommend suffix only when it is the only one of the three installed.
		// Example: only the first package installed gives strWd+strRecommend; two installed give
		// plain names.
		if(hasInstallwd){
			if(!hasInstallbd&&!hasInstallyy)
				bean.setName(strWd+strRecommend);
			else
				bean.setName(strWd);
			bean.setDesc(context.getString(R.string.M_bd_launcher_bd_dialog_update_wannodes_btn));
			bean.setResId(R.drawable.l_vlocker_icon_wandoujia);
			bean.setPkgName("com.wandoujia.phoenix2");
			chlBeans.add(bean);
		}
		ChlBean bdbean = new ChlBean();
		if(hasInstallbd){
			if(!hasInstallwd&&!hasInstallyy)
				bdbean.setName(strBd+strRecommend);
			else
				bdbean.setName(strBd);
			bdbean.setDesc(context.getString(R.string.M_bd_launcher_bd_dialog_update_bdnodes_btn));
			bdbean.setResId(R.drawable.l_t_market_bdshoujizhushou_log);
			bdbean.setPkgName("com.baidu.appsearch");
			chlBeans.add(bdbean);
		}
		ChlBean yybbean = new ChlBean();
		if(hasInstallyy){
			if(!hasInstallbd&&!hasInstallwd)
				yybbean.setName(strYy+strRecommend);
			else
				yybbean.setName(strYy);
			yybbean.setDesc(context.getString(R.string.M_bd_launcher_bd_dialog_update_txnodes_btn));
			yybbean.setResId(R.drawable.l_t_market_yingyongbao_log);
			yybbean.setPkgName("com.tencent.android.qqdownloader");
			chlBeans.add(yybbean);
		}
		// The official entry is always added last with an empty package name, which the click
		// handler treats as the app's own download.
		ChlBean beanvlocker = new ChlBean();
		beanvlocker.setName(context.getResources().getString(R.string.vlocker_update_office));
		beanvlocker.setResId(R.drawable.main_icon);
		beanvlocker.setPkgName("");
		chlBeans.add(beanvlocker); 
		
		ListBaseAdapter adapter = new ListBaseAdapter(context, chlBeans);
		listView.setAdapter(adapter); 
		// The listener looks rows up by position in chlBeans, so the list must not change while
		// the dialog is open.
		listView.setOnItemClickListener(listItemlistener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

    /**为上面的list准备的Bean */
	private List<ChlBean> chlBeans = new ArrayList<CheckUpdate.ChlBean>();
	/**
	 * Handles row taps in the market list, opening the chosen market app or starting the app's own
	 * download.
	 */
	private AdapterView.OnItemClickListener listItemlistener=new AdapterView.OnItemClickListener() {
		void closeDialogList() {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try{
				// Ignores a position outside the list instead of throwing.
				if(chlBeans.size()>0 && position<=(chlBeans.size()-1))
				{
					ChlBean bean=chlBeans.get(position);
					final String pkgName = bean.getPkgName();
					// The official entry starts the app's own download and closes the dialog.
					if(pkgName == null || pkgName.equals("")){
						checkUpdateApkLocalOrLoad(false);
						closeDialogList();
					}else{
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setPackage(pkgName);
							intent.setData(Uri.parse("market://details?id=com.torsatec.screenlock"));
							context.startActivity(intent);
							closeDialogList();
						} catch (Exception e) {
							// On failure the dialog stays open so the user can choose another
							// entry.
							Toast.makeText(context,"当前应用启动出错,请选择其他方式", Toast.LENGTH_SHORT).show();
						}
					}
					
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}

    };
    
    /**
     * Adapts chlBeans to rows of icon, name and description; it holds the caller's list, so later
     * changes to that list show up on redraw.
     */
    class ListBaseAdapter extends BaseAdapter{
    	private Context context;
    	private List<ChlBean> updateBeanWans;
    	public ListBaseAdapter(Context context,List<ChlBean> chlBeans) {
    		this.context = context;
    		this.updateBeanWans = chlBeans;
		}
		@Override
		public int getCount() {
			return updateBeanWans.size();
		}

		@Override
		public ChlBean getItem(int position) {
			return updateBeanWans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(context).inflate(R.layout.l_vlocker_update_tip_chl_item, null);
	    	ImageView updateChlIcon = (ImageView)view.findViewById(R.id.update_chl_icon);
	    	TextView updateChlName = (TextView)view.findViewById(R.id.update_chl_name);
	    	TextView updateChlDesc = (TextView)view.findViewById(R.id.update_chl_desc);
	    	
	    	ChlBean bean = getItem(position);
	    	updateChlIcon.setImageResource(bean.getResId());
	    	updateChlName.setText(bean.getName());
	    	// The official entry has no description, so its description view is hidden.
	    	if(bean.getDesc()!=null && !bean.getDesc().equals(""))
	    		updateChlDesc.setText(bean.getDesc());
	    	else
	    		updateChlDesc.setVisibility(View.GONE);
			return view;
		}
    }
   
    /**
     * One row of the market list: display text, icon resource and the package to open, where an
     * empty package name means the app's own download.
     */
    private class ChlBean{
    	/**名称 wandoujia*/
    	private String name;
    	/**描述 应用商店*/
    	private String desc;
    	/**图片*/
    	private int resId;
    	/**对应的包名*/
    	private String pkgName;
		public String getName() {
			return name;
		}
    	public void setName(String name) {
    		this.name = name;
    	}
    	public String getDesc() {
    		return desc;
    	}
    	public void setDesc(String desc) {
    		this.desc = desc;
    	}
    	public int getResId() {
    		return resId;
    	}
    	public void setResId(int resId) {
			this.resId = resId;
		}
    	public String getPkgName() {
    		return pkgName;
    	}
    	public void setPkgName(String pkgName) {
    		this.pkgName = pkgName;
    	} 
    } 
    
    /**
     * Called on the handler's thread after a check finishes with code 1, 2 or 10.
     */
    public interface UpdateMessageCompletedListener{
    	public void onCompletedUpdateMsg();
    }
}
