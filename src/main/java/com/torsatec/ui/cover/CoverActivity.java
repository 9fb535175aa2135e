/*
 * Hosts the cover container held by LockerService in a window shown above the keyguard, and in
 * onCreate decides whether to show it, attach it without showing, or finish at once. The container
 * then drives this activity through the ICoverController callbacks: AddCover, RemoveCover and
 * OnDettached add or remove views on the root layout, and the brightness methods set the window's
 * screenBrightness. After a delayed RemoveCover, a receiver for the broadcast sent by
 * broadcastShieldDraw is registered; when that broadcast arrives it finishes the activity.
 * AddCover, onDestroy and the receiver itself unregister it. The container must get
 * resetController, then onAttachToController, before any onStartShowView or onStopShowView.
 */
package com.torsatec.ui.cover;

import android.app.Activity;
import android.app.ActivityManagerNative;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;

public class CoverActivity  extends Activity  implements  CoverViewContainer.ICoverController
{
    
    /**
     * OR'd into or cleared from the window flags by setTranslucentStatus, which onCreate calls
     * only on API 19 and above.
     */
    public final static int FLAG_TRANSLUCENT_STATUS = 0x04000000;
    
    public final static String EXTRA_PHONE_OFF = "extra_phone_off";
    public final static String EXTRA_FORCE_START = "extra_force_start";
    public final static String EXTRA_INTENT = "extra_intent";	
    public final static String ACTION_BACK_SHILED_DRAW = "action_cm_locker_back_shield_draw";
    
    private CoverViewContainer mContainer = null;
    private RelativeLayout mRootView = null;
    private boolean mbAddShiledDraw = false;
    
    /**
     * Runs only while registered by RemoveCover; it finishes the activity and then unregisters
     * itself, so one broadcast ends one delayed close.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(ACTION_BACK_SHILED_DRAW.equals(action)) {
                if(mbAddShiledDraw) {
                    finish();
                }
                UnRegisterShieldDraw();
            }
        }
    };
    
    @Override 
    public void onCreate(Bundle saveInstance)
    {
        super.onCreate(saveInstance);
        // show above the keyguard and dismiss it
        Window window = getWindow();  
        WindowManager.LayoutParams lp = window.getAttributes();  
        lp.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        window.setAttributes(lp);
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        
        // A nonzero setting makes the window fullscreen, which hides the status bar over the
        // cover.
        if(ServiceConfigManager.getInstanse(this).getLockerShowStatusBar()!= 0) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.setContentView(R.layout.l_activity_cover);
        
        mRootView = (RelativeLayout)findViewById(R.id.cover_root);
        
        mContainer = LockerService.GetCoverContainer();
        boolean bForce = getIntent().getBooleanExtra(EXTRA_FORCE_START, false);
        boolean bPhoneOff = getIntent().getBooleanExtra(EXTRA_PHONE_OFF, false);
        boolean bPreShow = (mContainer != null) && mContainer.IsShowing();
        Intent exIntent = null;
        if(getIntent().hasExtra(EXTRA_INTENT)) {
        	exIntent = getIntent().getParcelableExtra(EXTRA_INTENT);
        }
        // The cover is kept if the container exists and it is already showing, forced, phone-off,
        // or the phone is idle with the screen off. For example, screen on, not forced and not
        // showing gives finish(); screen off, idle and not forced attaches but calls
        // onStopShowView.
        if (mContainer!=null && (bPreShow || bForce || bPhoneOff || !LockerService.isPhoneBusyNow(this) && 
                !LockerService.isScreenOn(this))){
            mContainer.resetController(this);
            //Must onAttachToController before onStartShowView
            mContainer.onAttachToController();
            if(bForce || bPhoneOff || bPreShow){
                mContainer.onStartShowView(true, exIntent);
            }else{
                mContainer.onStopShowView();
            }
        } else {
            finish();
        }
    }
    
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }
    
    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        boolean bRet = true;
        // Menu presses with a repeat count of 0 or 1 go to the container and are consumed; later
        // repeats and all other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() <= 1 && mContainer != null) {
            mContainer.onMenuKey();
        }else{
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }
    
    @Override
    public void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        if(mContainer!=null){
            // A repeated launch never forces the cover: it is shown unforced with no extra intent
            // while the screen is on, and stopped otherwise.
            if(LockerService.isScreenOn(this)){
                mContainer.onStartShowView(false,null);
            }else{
                mContainer.onStopShowView();
            }
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    @Override 
    public void onDestroy()
    {
        // The container outlives this activity, so it is told to remove its cover and the
        // reference is dropped before the receiver is unregistered.
        if(mContainer != null){
            mContainer.removeCover(15);
            mContainer = null;
        }
        UnRegisterShieldDraw();
        super.onDestroy();
    }
    
    @Override
    public void AddCover(View v) {
        // Fills the root, and any pending receiver is unregistered because a newly added cover
        // replaces the delayed close.
        mRootView.addView(v, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        UnRegisterShieldDraw();
    }

    @Override
    public void RemoveCover(View v,int nReason) {
        mRootView.removeView(v);
        // Reasons 3 and 7 blank the root to black and finish at once. Any other reason copies the
        // cover's background onto the root so the same image stays visible for the 30 ms before
        // finish().
        if(nReason == 3 || nReason == 7){
            mRootView.setBackgroundColor(0xff000000);
            finish();
        }else{
            mRootView.setBackgroundDrawable(mContainer.GetCoverView().getBackground());
            // finish after a short delay, keeping the cover's background meanwhile
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 30);
            // The flag keeps the receiver from being registered a second time when several
            // removals happen before it is cleared.
            if(!mbAddShiledDraw) {
                IntentFilter filter = new IntentFilter(ACTION_BACK_SHILED_DRAW);
                registerReceiver(mReceiver, filter);
                mbAddShiledDraw = true;
            }
        }
    }
    
    public static void broadcastShieldDraw(Context context) {
        Intent intent  = new Intent(ACTION_BACK_SHILED_DRAW);
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
    
    private void UnRegisterShieldDraw() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag guards every call.
        if(mbAddShiledDraw) {
            unregisterReceiver(mReceiver);
            mbAddShiledDraw = false;
        }
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    private void BringToBack()
    {
        try {
            moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        mContainer.onBackKey();
   }
    
    @Override
    public void OnDettached(View v) {
        mRootView.removeView(v);
        finish();
    }

    @Override
    public boolean CheckBackGroundDragged() {
        return false;
    }

    @Override
    public void SetBrightLess(boolean bLow) {
        if(bLow) {
            WindowManager.LayoutParams params =   getWindow().getAttributes();  
            // Dims to a fixed small fraction; -1 in the other branch hands brightness back to the
            // system setting.
            params.screenBrightness = 0.039215688f;  
            getWindow().setAttributes(params);
        } else {
            WindowManager.LayoutParams params =   getWindow().getAttributes();  
            params.screenBrightness = -1;
            getWindow().setAttributes(params);
        }
        
    }

    @Override
    public void AdjustBrightLess(float fValue) {
        // fValue is on a 0–255 scale: 128 becomes 128/255 ≈ 0.50. Any negative value restores the
        // system brightness.
        WindowManager.LayoutParams params =   getWindow().getAttributes();  
        if (fValue < 0) {
            params.screenBrightness = -1;
        }else
        {
            params.screenBrightness = fValue/255.0f;  
        }
        getWindow().setAttributes(params);
        
    }
    
}
