/*
 * Downloads an update APK from a Service, shows its progress in a notification and installs the
 * file once its MD5 matches the expected value. The constructor starts the work at once.
 * downLoadApk checks the network and the shared isloading flag, reuses or deletes earlier .apk and
 * .tmp files, posts the notification, registers a stop receiver and starts a DownloadThread. The
 * thread reports through setCallBack, which refreshes the notification or, on finish, posts
 * message 1280 to the handler. The handler clears the state and hands the verified file to
 * installation.
 */
package com.torsatec.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.torsatec.beans.ThemeItemInfo;
import com.torsatec.config.StaticMethod;
import com.torsatec.down.DownloadThread;
import com.torsatec.lkinterface.ThemeProgressCallBack;
import com.torsatec.screenlock.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class DownLoadApk implements ThemeProgressCallBack {   
	
	private VlockerUpdateDialog updateDialog ; 
	private UpdateApkParamBean updateBean ;/*更新apk的参数*/
	private DownloadThread updateDownloadThread ;/*更新下载Thread*/
	private stopUpdate stopUpdatereceive ;/*停止下载广播接收器*/
	/**
	 * Static, so every instance shares it: while one download runs, a new DownLoadApk only shows a
	 * toast. Clearing it is also how a cancel reaches the running thread (see setCallBack).
	 */
	public static boolean isloading = false ;/*是否在更新中*/
	private Notification notification ;/*Notification通知更新下载进度对象*/
	private PendingIntent mcontentIntent ;/*点击通知打开取消下载对话框的Intent*/
	private static final int REQUEST_INSTALL    = 0   ;
	public   NotificationManager nm ;/*操作Notification进行更新进度*/
	private Service   context ; 
	private boolean autoUpdate = false ;   //是否是自动更新

	
	public  DownLoadApk(Context mcontext,UpdateApkParamBean updateBean){
		super();
		// The context passed in must be a Service, or this cast throws ClassCastException.
		this.context = (Service)mcontext;
		nm = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE) ;
		this.updateBean = updateBean; 
		// The download starts inside the constructor, so updateBean must be complete before
		// construction.
		this.downLoadApk(updateBean.getUrl()) ;
	}

	
	/**
	 *  自己下载apk
	 */
	int lastPro = 0 ;
	protected void downLoadApk(String url) {// 下载应用程序
		 
		
		//检查网络
		StaticMethod.NetStatus netstate=StaticMethod.getCurNetWorkForWifiOrG(context.getApplicationContext());
		if(netstate==StaticMethod.NetStatus.noNetStatus){
			Toast.makeText(context, context.getString(R.string.t_market_vlocker_give_net_dip), Toast.LENGTH_SHORT).show();
			return ;
		}
		
		if(isloading ){
			Toast.makeText(context, context.getString(R.string.vlocker_domestic_launcher_name)+context.getString(R.string.t_market_update_downloading), Toast.LENGTH_SHORT).show();
			return ;
		}
		// Set before the file checks; the reuse path below clears it again because no thread is
		// started there.
		isloading = true;
		//判断目录是否存在
		File filePath = new File(updateBean.getApkSaveFile()) ;		 
		if (!filePath.exists()) {// 不存在就创建
			filePath.mkdirs();
		} 
		
		
		// True only when an MD5 stored by an earlier run is non-empty and equals the new one, i.e.
		// the same build is being fetched again.
		boolean samemd5 = false;
		String oldMd5 = VlockerPreferenceParam.getMxDomesticLauncherMd5(context);
		if(!oldMd5.equals("")){
			if(oldMd5.equals(updateBean.getMd5())){
				samemd5 = true;
			}
		}
		// Saved before downloading, so the next run compares against this attempt even if it
		// fails.
		VlockerPreferenceParam.setMxDomesticLauncherMd5(context, updateBean.getMd5());

		File fileItem = new File(updateBean.getApkSaveFile() + updateBean.getApkName()+".apk") ;
		File filetemp = new File(updateBean.getApkSaveFile() + updateBean.getApkName()+".tmp");
		/* 如果md5不相等  上次有失败   则   那么删除旧apk文件和tmp文件  */
		if(filetemp.exists()){ 
			if(!samemd5){
				filetemp.delete(); 
			}   //断点续传时  有tmp文件  不删除可移动指针  apk文件一定delete掉
			
			if(fileItem.exists()){
				fileItem.delete();
			} 
		} 
		// Reached with an .apk only when no .tmp existed. For the same build, a file that passes
		// checkFilemd5 is installed without downloading. A different build's file is deleted. A
		// same-MD5 file that fails the check is downloaded again.
		if(fileItem.exists()){
			
			if(samemd5){
				if(checkFilemd5(fileItem)){ //md5一样，直接安装
					 showDialogWhenAutoDown(context, fileItem);
					isloading = false;
					return ;
				}
			} else {
				fileItem.delete() ;
			}  
		}  
		pro  = 0 ;
		 
		Toast.makeText(context, context.getString(R.string.vlocker_update_downloadapk_startdip), Toast.LENGTH_SHORT).show();
		showNotification(updateBean.getLogoDrawableId(), updateBean.getNoti_pro_title(), updateBean.getAppName(), "0%", updateBean.getNoticeId(), context);	
		
		//注册点击通知停止广播
		stopUpdatereceive = new stopUpdate() ;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torsatec.service.stopupdate");
		context.registerReceiver(stopUpdatereceive,filter);
		
		ThemeItemInfo    unpdateAppinfo = new ThemeItemInfo();  
		unpdateAppinfo.setName(updateBean.getApkName());
		unpdateAppinfo.setDynamic("1"); 
		//启动线程下载
		updateDownloadThread = new DownloadThread(url, this, updateBean.getApkSaveFile() + updateBean.getApkName(), updateOwnerHeadIconHandler, unpdateAppinfo);
		updateDownloadThread.start(); 
		 
		
	

	}
	
	int pro = 0 ;
	@Override
	public void setCallBack(long countInBit, long allSize, boolean isFinish, ThemeItemInfo vlockertiteminfo) {
		// Percent of bytes received, e.g. 512 of 2048 gives 512*100/2048 = 25.
		int pro = (int)(countInBit * 100 / allSize) ;
		if(pro>lastPro+2 || isFinish ){
			 lastPro = pro; 
			if(!isFinish){
				 // Cancel lands here: once the receiver has cleared isloading, the next progress
				 // report stops the thread, removes the notification and unregisters the receiver.
				 if(!isloading){//已取消下载，中断线程
					 updateDownloadThread.closeDownLoad();
					 nm.cancel(updateBean.getNoticeId());
					 unregistBroadcastReceiver();
				}else{ //更新通知栏进度
					notification.contentView.setTextViewText(R.id.content_view_text1, pro+"%");
				    notification.contentView.setProgressBar(R.id.content_view_progress, 100, pro , false);
					nm.notify(updateBean.getNoticeId(), notification);	 
				} 
			}else{
				//如果下载成功，发消息去安装。
				Bundle aBundle = new Bundle();
				aBundle.putBoolean("isFinish", isFinish);
				aBundle.putInt("DOWNLOAD", pro);
				Message message = new Message();
				message.what = 1280;
				message.setData(aBundle);
				updateOwnerHeadIconHandler.sendMessage(message);
				Thread.yield();
			}
		}
	}
	
	
	/**
	 *  用于处理下载显示的handler
	 */
	public Handler updateOwnerHeadIconHandler =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	OwnerHeadReciveMessage(msg) ;  
        	super.handleMessage(msg);
        }
			
			private void OwnerHeadReciveMessage(Message msg) {
				Bundle dataBundle;
				switch (msg.what) {
					// Codes 272 and 274 end the download without installing, clearing the same
					// state as a success.
					case 272:
					case 274:
						isloading = false ;
						nm.cancel(updateBean.getNoticeId()) ;//取消通知栏对话框
						unregistBroadcastReceiver() ;
					break;
					
					case 1280:
						dataBundle = msg.getData();
						dataBundle.getInt("DOWNLOAD");
						boolean isFinish = dataBundle.getBoolean("isFinish");
						if(isFinish){
							
							//统计升级成功
							MobclickAgent.onEvent(context, "New_DownLauncher_Success");
							
							
							 isloading = false;
							 nm.cancel(updateBean.getNoticeId()); 
							 unregistBroadcastReceiver() ;
							ShowInsatallApp() ;
						}
						break;
					}
			}
	};
	
	
	/**
	 *  显示下载进度
	 */
	private void showNotification(int myNotNumber,String aMsg,String title,String download,int notice_id,Context mcontext) 
	{
				notification = new Notification(myNotNumber, aMsg, System.currentTimeMillis());  
			    //点击进去对话框  
				 Intent downloadIntentNew = new Intent(context,CancelDownDialogActivity.class);
	        	    Bundle mBundle = new Bundle(); 
	        	    mBundle.putInt("down", 11);
	        	    // The dialog reads this id to choose its broadcast, and DownLoadApk's receiver
	        	    // matches it against its own notice id.
	        	    mBundle.putInt("notice_id", updateBean.getNoticeId());
	        	    downloadIntentNew.putExtras(mBundle);
				// The notice id is the request code, and FLAG_UPDATE_CURRENT refreshes the extras,
				// so each notice id keeps one PendingIntent with current data.
				mcontentIntent = PendingIntent.getActivity(context, updateBean.getNoticeId(), downloadIntentNew, PendingIntent.FLAG_UPDATE_CURRENT);
			
				notification.tickerText = aMsg;   
			        
				notification.contentView = new RemoteViews(context.getPackageName(), R.layout.market_update_content_view);
				notification.contentView.setTextViewText(R.id.content_view_textupdate, updateBean.getAppName()+ context.getResources().getString(R.string.vlocker_update_downloadapk_progress_downing));
	        	notification.contentView.setImageViewResource(R.id.content_view_image, myNotNumber);
				
				notification.contentIntent = mcontentIntent;
				nm.notify(notice_id, notification);
	}
	
	
	/**
	 *  描述：显示安装应用的界面
	 */
	private void ShowInsatallApp(){
		File fileUpdate = new File(updateBean.getApkSaveFile()+updateBean.getApkName() + ".apk") ;
		 
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		// A mismatched file is deleted, so the next run downloads it again instead of reusing it.
		if(!checkFilemd5(fileUpdate)){
			fileUpdate.delete();
			return ;
		}
		showDialogWhenAutoDown(context, fileUpdate);
	}
	
	
	/**
	 *  校验下载的文件md5和服务器的是否相同，来验证应用的完整性
	 */
	private  boolean checkFilemd5(File fileItem){//校验md5是否真确
		String checkMd5 = "";
		try {
			checkMd5 = FileMd5Util.getFileMD5String(fileItem);
		} 
		catch (IOException e) {
			
			e.printStackTrace();
		}
		// An IOException leaves checkMd5 empty, which counts as a mismatch even when the expected
		// MD5 is also empty.
		boolean blean = !(checkMd5.equals("")) && (checkMd5.equals(updateBean.getMd5()));
		return blean;
	}
	
	
	/**
	 *  描述：下载成功后安装，wifi自动下载的不安装
	 */
	private void showDialogWhenAutoDown(Context mcontext,File file){ 
		// Wi-Fi auto downloads stay on disk uninstalled. A later run with the same MD5 and no .tmp
		// finds the .apk and installs it without downloading.
		if(!updateBean.isAutoWifi()){
			CheckUpdate.installApk(mcontext, file);
		}
	}
	
	//停止下载广播
	private class stopUpdate extends BroadcastReceiver{

		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			
			Bundle bundle = intent.getExtras();
			String action = intent.getAction();
			try{
			    	
			    if ("com.torsatec.service.stopupdate".equals(action)) 
			    { 
			    	int noticeId = bundle.getInt("noticeId");
			    	// The id check stops broadcasts meant for other notifications from cancelling
			    	// this download; the receiver itself is unregistered later by setCallBack.
			    	if(noticeId==updateBean.getNoticeId()){
			        	isloading = false ;
			        	updateDownloadThread.closeDownLoad();
			        	nm.cancel(updateBean.getNoticeId());
			    	}	
			    }
			}catch(Exception e){}
		}
	}
	
	/*注销停止下载广播*/
	private void unregistBroadcastReceiver () {
		// The null check turns repeat calls from the handler and from setCallBack into no-ops
		// after the first.
		if(stopUpdatereceive!=null){
			context.unregisterReceiver(stopUpdatereceive);
			stopUpdatereceive=null;
		}		
	}

}
