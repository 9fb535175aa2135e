package com.torsatec.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatec.screenlock.R;
import com.torsatec.util.forguide.GuideUtil;

import java.util.List;

/**
 * Guide for phones without a usable notification service: the lock screen keeps running only if
 * the installed cleaner apps leave it alone. It lists each cleaner app (tapping one opens it, to put
 * the lock screen on its white list) and, last, this app's system details screen.
 */
public class GuideSettingListActivity extends Activity {

	public static void startGuideSettingListActivity(Context context) {
		Intent intent = new Intent(context, GuideSettingListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_guide_list_activity);
		findViewById(R.id.btn_back_main).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ViewGroup list = (ViewGroup) findViewById(R.id.listview);
		PackageManager pm = getPackageManager();
		List<String> apps = GuideUtil.getInstalledCleanApps(this);
		for (String pkg : apps) {
			try {
				ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
				addItem(list, pm.getApplicationLabel(ai), pm.getApplicationIcon(ai), pm.getLaunchIntentForPackage(pkg));
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		addItem(list, getString(R.string.guid_setting_item_title), getApplicationInfo().loadIcon(pm),
				GuideUtil.appDetails(getPackageName()));
	}

	private void addItem(ViewGroup list, CharSequence title, android.graphics.drawable.Drawable icon,
			final Intent intent) {
		View item = getLayoutInflater().inflate(R.layout.l_guid_list_item, list, false);
		((TextView) item.findViewById(R.id.l_guide_list_tv_title1)).setText(title);
		((ImageView) item.findViewById(R.id.l_guide_list_iv1)).setImageDrawable(icon);
		item.findViewById(R.id.l_guide_list_rt_title1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (intent != null) {
					GuideUtil.start(GuideSettingListActivity.this, intent);
				}
			}
		});
		list.addView(item);
	}
}
