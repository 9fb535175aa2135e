/*
 * Builds and caches launch Intents by package name in one shared instance, created eagerly when
 * the class loads. The call-log key gets a dial Intent, and other names get the package manager's
 * launch Intent, both flagged to start in a new task.
 */
package com.torsatec.cover.data;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.ArrayMap;

import com.torsatec.security.MoSecurityApplication;

public class LaunchIntentManager {

    private static LaunchIntentManager mIns = new LaunchIntentManager();

    public synchronized static LaunchIntentManager getIns() {
        if (mIns == null) {
            mIns = new LaunchIntentManager();
        }
        return mIns;
    }

    /**
     * Init reads the application context from MoSecurityApplication, so that instance must exist
     * before this class is first used; field initializers run before this body, so Init's values
     * are not reset to null.
     */
    LaunchIntentManager() {
        Init();
    }

    private void Init() {
        mContext = MoSecurityApplication.getInstance().getApplicationContext();
        mPm = mContext.getPackageManager();
        mAm = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private PackageManager mPm = null;
    private ActivityManager mAm = null;
    private Context mContext = null;

    private ArrayMap<String, Intent> mIntentCache = new ArrayMap<String, Intent>();

    public Intent getLaunchIntent(String packageName) {
        Intent amma = null;
        // Cached Intents come back as the same instances, so a caller that changes one changes
        // what later calls return for that package.
        if (mIntentCache.containsKey(packageName)) {
            amma = mIntentCache.get(packageName);
        } else {
            try {
                if (packageName.equals(CoverAppModel.APP_CALLLOG)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    amma = intent;
                } else {
                    // A package with no launch activity leaves intent null, so addFlags throws
                    // into the catch, which returns null without caching; such names are looked up
                    // again on every call.
                    Intent intent = mPm.getLaunchIntentForPackage(packageName);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    amma = intent;
                }

                mIntentCache.put(packageName, amma);
            } catch (Exception ex) {
                amma = null;
            }
        }
        return amma;
    }

}
