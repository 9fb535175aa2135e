/*
 * Keeps a process-wide registry of background download threads keyed by task code, and starts them
 * only on Wi-Fi. getInstance builds the single manager lazily. downLoad maps a code to a
 * DownLoadFileModel, records a MyDownLoadThread in sTasks and starts it. The thread reports back
 * through sCb, whose callbacks remove its entry. Reads and writes of the map's entries are
 * synchronized on the map.
 */
package com.torsatec.update;

import android.content.Context;
import android.text.TextUtils;

import com.torsatec.config.StaticConfig;
import com.torsatec.config.StaticMethod;
import com.torsatec.security.MoSecurityApplication;

import java.util.HashMap;

/**
 * 描述： 下载管理类
 * 
 */
public class DownLoadManager {
	
	// ===下载任务 log 标签定义
	protected static final String TAG = "kevint";
	
	// ===桌面下载任务 CODE
	public static final String DOWNLAOD_MX_DEMESTIC_LAUNCHER = "1";
	
	
	private static HashMap<String ,MyDownLoadThread> sTasks ;//正在下载的任务
	private static DownLoadManager sManager ;
	/**
	 * Given to every thread, so a thread that ends or is interrupted removes its own entry by
	 * code.
	 */
	private static IMyDownLoadingCb sCb = null; //任务结束后回调方法，移除map中指定的下载任务
	
	private Context mContext ;
	
	private DownLoadManager(){
		this.mContext = MoSecurityApplication.getAppInstance() ;
		sTasks = new HashMap<String ,MyDownLoadThread>(); 
		sCb = new IMyDownLoadingCb() {
			
			@Override
			public void interrupted(String which) {
				synchronized (sTasks) {
					sTasks.remove(which);
				}
			}
			
			@Override
			public void completed(String which) {
				synchronized (sTasks) {
					sTasks.remove(which);
				}
			}
		};
		
	}
	
	public static DownLoadManager getInstance(){
		if(sManager == null){
			synchronized (DownLoadManager.class) {
				if(sManager == null){
					sManager = new DownLoadManager();
				}
			}
		}
		return sManager ;
	}
	
	/**
	 *  描述：下载具体内容，仅在wifi下进行
	 * @param which 下载任务 CODE
	 */
	public void downLoad(String which){
		
		
		StaticMethod.NetStatus netstate=StaticMethod.getCurNetWorkForWifiOrG(mContext);
		// Any status other than Wi-Fi, mobile data included, returns without starting a task.
		if(netstate==StaticMethod.NetStatus.wifiNetStatus){/*--检查网络--*/
	 		
		}else{
			return ;
		}
		
		DownLoadFileModel model = getModel(which);
		// Empty or unknown codes yield no model and are ignored.
		if(model!=null){
			MyDownLoadThread dThread = new MyDownLoadThread(sCb, model, which);
			synchronized (sTasks) {
				// The entry is added before start, so a thread that ends at once still finds its
				// entry to remove; put replaces any earlier entry under the same code.
				sTasks.put(which, dThread);
			}
			dThread.start();
		}
		
	}
	
	/**
	 *  描述：指定任务是否在下载中
	 */
	public boolean isTaskRunning(String which){
		synchronized (sTasks) {
			return sTasks.get(which) != null;
		}
	}
	
	/**
	 *  描述：删除任务，并中断正在运行的下载
	 */
	public  void removeTask(String which){
		
		if(!TextUtils.isEmpty(which)){
			synchronized (sTasks) {
				MyDownLoadThread dThread = sTasks.get(which);
				if(dThread!=null){
					// Only a live thread is asked to cancel; the entry is removed either way.
					if(dThread.isAlive()){
						dThread.cancelTask();
					}
				}
				sTasks.remove(which);
			}
		}
	}
	
	/**
	 *  描述：根据下载任务 CODE 给予对象
	 */
	private DownLoadFileModel getModel(String which){
		DownLoadFileModel model =null;
		
		if(TextUtils.isEmpty(which)){
			model = null;
		}else if(which.equals(DOWNLAOD_MX_DEMESTIC_LAUNCHER)){
			model = new DownLoadFileModel();
			
			model.setJsonUrl(StaticMethod.getLockGuidDownloadDomesticLauncherJsonUrl());
			model.setSavePath(StaticConfig.VLOCKER_MARKET_UNPDATE);
			model.setSaveFile("vlocker_launcher");
		}
		
		return model ;   
	}
	
	/**
	 *  描述：下载任务的接口
	 */
	public interface IMyDownLoadingCb{
		public void interrupted(String which) ;
		public void completed(String which) ;
	}
}
