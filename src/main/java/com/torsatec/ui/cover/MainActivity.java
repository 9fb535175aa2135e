/*
 * Launch activity that opens the guide settings screen when
 * PhoneModelUtils.isWindowAlterCloseByMIUIV5 reports true. Otherwise it enables the locker in
 * ServiceConfigManager, force-starts LockerService and closes at once. On each resume,
 * checkShowMIUIDialog checks whether the guide was started and whether the check now passes; if
 * both hold, the activity starts the service and finishes.
 */
package com.torsatec.ui.cover;

import android.content.ComponentName;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import com.torsatec.commonactivity.GATrackedBaseActivity;
import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.settings.GuideSettingActivity;

public class MainActivity  extends GATrackedBaseActivity {
	private static final int NOT_CLICK_START = 0;
	private static final int SHOW_DIALOG = 1;
	private static final int START_COVER = 2;
	private boolean mbEnableFloatingWindow;

	boolean CheckNotifiServiceValid() {
		// The setting holds flattened component names separated by colons. Entries that fail to
		// parse are skipped, and any entry from this app's package counts as enabled.
		String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
		if (flat != null && !"".equals(flat)) {
			final String[] names = flat.split(":");
			for (int i = 0; i < names.length; i++) {
				final ComponentName cn = ComponentName.unflattenFromString(names[i]);
				if (cn != null) {
					if (cn.getPackageName().equals(this.getPackageName())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before any content is set, which requestWindowFeature requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ServiceConfigManager config = ServiceConfigManager.getInstanse(this);

		boolean bCanshow = false;
		if (PhoneModelUtils.isWindowAlterCloseByMIUIV5(this)){
			bCanshow = true;
		}

		if (bCanshow){
			GuideSettingActivity.startGuideSettingActivity(this, START_COVER);
		}
		else {
			config.setLockerEnable(true);
			LockerService.startServiceForce(MainActivity.this);
			finish();
		}
	}


	@Override
    protected void onResume() {
		super.onResume();

		int ret = checkShowMIUIDialog();
		// SHOW_DIALOG and NOT_CLICK_START leave the activity open; only START_COVER starts the
		// service here.
		if (START_COVER == ret) {
			LockerService.startServiceForce(MainActivity.this);
			finish();
		}

		if (mbEnableFloatingWindow){
			finish();
		}
	}

    private int checkShowMIUIDialog() {
        if (!ServiceConfigManager.getInstanse(this).getLockerClickGuideStart()) {
            return NOT_CLICK_START;
        } else {
            if (PhoneModelUtils.isWindowAlterCloseByMIUIV5(this)) {
                return SHOW_DIALOG;
            } else {
                return START_COVER;
            }
        }
    }
	

}
