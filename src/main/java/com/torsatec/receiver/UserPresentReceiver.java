/*
 * On each broadcast delivered to this receiver, reads the locker-enabled setting from the shared
 * config manager and starts the locker service only when that setting is on.
 */
package com.torsatec.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.ui.cover.LockerService;

/**
 * User解鎖時發送的廣播，解鎖螢幕
 * 
 */
public class UserPresentReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
      //鎖屏功能啟用時啟動鎖屏服務
      boolean bEnable = ServiceConfigManager.
              getInstanse(context).getLockerEnable();
      if(bEnable==true ) {
              LockerService.startService(context);
      }
  }

}
