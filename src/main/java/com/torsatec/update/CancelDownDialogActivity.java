/*
 * Shows a confirm-or-cancel dialog, opened from the download progress notification, that lets the
 * user stop an update download. The notice id arrives as an intent extra. On confirm it picks the
 * broadcast: id 100 sends the stopupdate action with fromtag 0, id 101 sends nothing, and any
 * other id sends stopupdateother with fromtag 1. Each broadcast carries the id as noticeId. Either
 * button, dismissal, the back key and an exception in onCreate all finish the activity.
 */
package com.torsatec.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.torsatec.screenlock.R;

/**
 * 
 *  取消升级对话框选择界面
 */
public class CancelDownDialogActivity extends Activity {
	
	/**
	 * Kept in a field so onKeyDown can dismiss it; it stays null if onCreate fails before show
	 * runs.
	 */
	private AlertDialog dlg;   //对话框处理提示
	/**
	 * Stays 0 when the intent has no extras, and 0 takes the stopupdateother branch on confirm.
	 */
	private int  notice_id;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			
			  Bundle bundle = getIntent().getExtras();
			  if(bundle!=null){	
				  bundle.getInt("down");
				  notice_id = bundle.getInt("notice_id");
				  
			  }
		      show( notice_id );
		}catch(Exception e){
			finish();
		}
	
	}

	private void show( final int  notice_id ) {
		
		dlg = new AlertDialog.Builder(this)
				.setTitle(R.string.exit_program_warning)
				.setMessage(getResources().getString(R.string.vlocker_cancel_down_task))
				.setPositiveButton(R.string.aiVlocker_httpbutton,//确定 
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								//停止
								try{
						    	Intent  intent = new Intent();
						    	Bundle mBundle = new Bundle();
						    	
						    	NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
						        
						    	// DownLoadApk's receiver listens for this action and compares
						    	// noticeId with its own notice id, so this must be the same id the
						    	// notification was posted with.
						    	if(notice_id==100){
						    		Log.i("dadi", "close Down=====100");
						    		mBundle.putInt("fromtag", 0);
						    		mBundle.putInt("noticeId", notice_id);
					        		intent.putExtras(mBundle);
					        		intent.setAction("com.torsatec.service.stopupdate");
					        		sendBroadcast(intent);
						    	}else if (notice_id==101){// 不发送广播
						    
						    	}else{
						    		
						    		mBundle.putInt("fromtag", 1);
						    		mBundle.putInt("noticeId", notice_id);
					        		intent.putExtras(mBundle);
					        		intent.setAction("com.torsatec.service.stopupdateother");
					        		sendBroadcast(intent);
						    	}
						    	dialog.dismiss();
						    	CancelDownDialogActivity.this.finish();
						    	
							}catch(Exception e){
								dialog.dismiss();
								CancelDownDialogActivity.this.finish();
							}}
						})
				
				.setNegativeButton(R.string.aiVlocker_cancel,//取消
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								CancelDownDialogActivity.this.finish();
							}
						}).create();
		dlg.show();
		// Set after show so that any dismissal, not only a button press, finishes the activity.
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				CancelDownDialogActivity.this.finish();
			}
		});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
        // The catch absorbs a null dlg when show never ran; the key still goes on to the default
        // handling below.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是返回键  对话框dismis
        		try{
					dlg.dismiss();
					finish();
            	}catch(Exception e){  }  
        }
        	
        return super.onKeyDown(keyCode, event);
        
    }


}
