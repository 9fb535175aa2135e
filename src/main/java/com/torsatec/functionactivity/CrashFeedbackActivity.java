/*
 * Shows a crash-report prompt and, if the user agrees, hands the crash log to Gmail as an outgoing
 * email. launchMe packs the log and a dump key into the launch intent. onCreate reads them back,
 * finishes at once if either is missing, and otherwise opens a dialog over a transparent window.
 * Sending tries one Gmail compose class and falls back to a second. Every dialog outcome finishes
 * the activity, after which onDestroy calls Commons.killMyself.
 */
package com.torsatec.functionactivity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.torsatec.common.Commons;
import com.torsatec.common.UrlParamBuilder;
import com.torsatec.commonactivity.GATrackedBaseActivity;
import com.torsatec.screenlock.R;
import com.torsatec.security.update.VersionUtils;
import com.torsatec.security.util.MyAlertDialog;

/**
 * App 崩溃反馈 UI
 */
public class CrashFeedbackActivity extends GATrackedBaseActivity {

	/**
	 * Extra keys shared by launchMe, which writes them, and onCreate, which reads them; if the
	 * names differed, onCreate would see empty values and finish.
	 */
	private static String CRASH_LOG_EXTRA = "CrashLogExtra";
	private static String DUMPKEY_EXTRA = "DumpKeyExtra";

	private String mCrashLog;
	private String mDumpKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Follows the orientation of the activity underneath, and the transparent background
			// set next leaves only the dialog visible.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);

			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			Intent intent = getIntent();
			if (intent == null) {
				finish();
				return;
			}

			mCrashLog = intent.getStringExtra(CRASH_LOG_EXTRA);
			mDumpKey = intent.getStringExtra(DUMPKEY_EXTRA);
			// Both values are required, because the log becomes the mail body and the key goes
			// into the subject; if either is empty, the activity ends without a prompt.
			if (TextUtils.isEmpty(mCrashLog) || TextUtils.isEmpty(mDumpKey)) {
				finish();
				return;
			}

			showFeedbackDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		Commons.killMyself();
	}

	private void showFeedbackDialog() {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setTitle(R.string.app_short_name);
		builder.setMessage(getString(R.string.crash_feedback_dialog_content));
		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setPositiveButton(R.string.btn_send, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onSendGmail();
				finish();
			}
		});
		// Back-key cancel also finishes, so every way out of the dialog ends the activity and
		// reaches onDestroy.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.showIsOutsideCancelable(false);
	}

	private void onSendGmail() {
		try {
			// The second compose class name is tried only when starting the first one returns
			// false.
			boolean b = feedbackByGmail("com.google.android.gm.ComposeActivityGmail");
			if (!b) {
				feedbackByGmail("com.android.mail.compose.ComposeActivityGmail");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean feedbackByGmail(String classname) {
		Intent mailIntent = new Intent();
		mailIntent.setAction(Intent.ACTION_SEND);
		mailIntent.setComponent(new ComponentName("com.google.android.gm", classname));
		mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.crash_feedback_gmail) });

		PackageInfo packInfo = null;
		// Stays "unknow" when the package lookup fails, so for dump key K1 the text formatted into
		// the subject is "unknow-Crash-K1".
		String apkVersion = "unknow";
		try {
			packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packInfo != null) {
			apkVersion = VersionUtils.translateDecimal(packInfo.versionCode);
		}

		String subject = String.format(getString(R.string.feedback_subject), apkVersion + "-Crash-" + mDumpKey);

		String cmlanguage = UrlParamBuilder.getCMLanguageParam(this);
		// The language tag is appended in parentheses only when present; for example, a value xx
		// adds "(xx)" to the end of the subject.
		if (!TextUtils.isEmpty(cmlanguage)) {
			cmlanguage = "(" + cmlanguage + ")";
			subject += cmlanguage;
		}

		mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		// 设置邮件内容
		mailIntent.putExtra(Intent.EXTRA_TEXT, mCrashLog);

		return Commons.startActivity(this, mailIntent);
	}

	public static boolean launchMe(Context context, String log, String dumpkey) {
		boolean start_success = false;

		try {
			Intent intent = new Intent();
			// NEW_TASK lets a non-Activity context, such as an application context, start this
			// activity; any failure is caught and reported as false.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, CrashFeedbackActivity.class);
			intent.putExtra(CRASH_LOG_EXTRA, log);
			intent.putExtra(DUMPKEY_EXTRA, dumpkey);
			context.startActivity(intent);

			start_success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return start_success;
	}

}
