/*
 * Holds one app shown on the cover: its package name, launch Intent and notification, plus a sort
 * priority that setPackageName derives from a fixed ranking of known packages. Static tables list
 * the message-app packages and map package-name hash codes to drawable pairs for callers to read.
 * AppModeComparator orders models by that priority, highest first, so the phone and SMS entries
 * come before the other known apps and unknown packages (priority -1) sink to the end.
 */
package com.torsatec.cover.data;

import android.content.Intent;

import com.torsatec.screenlock.R;

import java.util.Comparator;

public class LCoverAppModel {

    /**
     * 0x2000 is 8192; each known package subtracts a multiple of 10 from it, giving 8182 for the
     * phone down to 8122 for the last ranked package.
     */
    private static final int MAX_PRIORITY = 0x2000;
    public static final String QQ_PKG_NAME = "com.tencent.mobileqq";
    public static final String WEIXIN_PKG_NAME = "com.tencent.mm";
    public static final String MOMO_PKG_NAME = "com.immomo.momo";
    public static final String QQ_QZONE_PKG_NAME = "com.qzone";
    public static final String SINA_WEI_BO_PKG_NAME = "com.sina.weibo";

    public static final String PHONE_PKG_NAME = "com.android.phone";
    public static final String MSM_PKG_NAME = "com.android.mms";

    /**
     * Holds five of the seven ranked packages; the phone and SMS packages are not in this list.
     */
    public static final String[] sMsgAppPkg = {QQ_PKG_NAME, WEIXIN_PKG_NAME, MOMO_PKG_NAME,
        QQ_QZONE_PKG_NAME, SINA_WEI_BO_PKG_NAME};

    /* Each entry: package name hash, back icon, icon */
    private static int[] sAppInfos = {QQ_PKG_NAME.hashCode(),
            /* qq */
            R.drawable.lk_qq, R.drawable.lk_qq_1,
            /* weixin */
            WEIXIN_PKG_NAME.hashCode(), R.drawable.lk_wx, R.drawable.lk_wx_1,
            /* Phone */
            PHONE_PKG_NAME.hashCode(), R.drawable.l_phone_msg, R.drawable.l_phone_msg,
            /* Msg */
            MSM_PKG_NAME.hashCode(), R.drawable.l_msm_msg_back, R.drawable.l_msm_msg,
            /* momo */
            MOMO_PKG_NAME.hashCode(), R.drawable.lk_momo, R.drawable.lk_momo_1,
            /* qzone */
            QQ_QZONE_PKG_NAME.hashCode(), R.drawable.lk_qzone, R.drawable.lk_qzone_1,
            /* weibo */
            SINA_WEI_BO_PKG_NAME.hashCode(), R.drawable.lk_sina_weibo, R.drawable.lk_sina_weibo_1,};

    public static String[] getMsgAppPkgs() {
        return sMsgAppPkg;
    }

    /**
     * Returns the shared array itself, not a copy, to be read in strides of three: a hash found at
     * index i has its back icon at i+1 and its icon at i+2.
     */
    public static int[] getPkgNameAndRelatedImg() {
        return sAppInfos;
    }

    private String mPackageName;
    private Intent mIntent;
    private int mPriority;
    private LAppTypeNotify mNotify;

    public LCoverAppModel() {

    }

    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Recomputes the priority on every call and replaces any value set earlier through
     * setPriority, so setPriority must come afterwards to override the ranking.
     */
    public void setPackageName(String pkgName) {
        mPackageName = pkgName;
        mPriority = getPriorityByPkgName(pkgName);
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent mIntent) {
        this.mIntent = mIntent;
    }

    public LAppTypeNotify getNotify() {
        return mNotify;
    }

    public void setNotify(LAppTypeNotify mNotify) {
        this.mNotify = mNotify;
    }

    public void setPriority(int pri) {
        mPriority = pri;
    }

    public int getPriority() {
        return mPriority;
    }

    /**
     * Checks the known packages in rank order; a null or unlisted name matches nothing and keeps
     * -1, so it ranks below every listed package.
     */
    private int getPriorityByPkgName(String pkgName) {
        int pri = -1;
        if (PHONE_PKG_NAME.equals(pkgName)) {
            pri = MAX_PRIORITY - 10;
        } else if (MSM_PKG_NAME.equals(pkgName)) {
            pri = MAX_PRIORITY - 20;
        } else if (QQ_PKG_NAME.equals(pkgName)) {
            pri = MAX_PRIORITY - 30;
        } else if (WEIXIN_PKG_NAME.equals(pkgName)) {
            pri = MAX_PRIORITY - 40;
        } else if (SINA_WEI_BO_PKG_NAME.equals(pkgName)) {
            pri = MAX_PRIORITY - 50;
        } else if (QQ_QZONE_PKG_NAME.equals(pkgName)) {
            pri = MAX_PRIORITY - 60;
        } else if (MOMO_PKG_NAME.equals(pkgName)) {
            pri = MAX_PRIORITY - 70;
        }

        return pri;
    }

    static public class AppModeComparator implements Comparator<LCoverAppModel> {

        @Override
        public int compare(LCoverAppModel obj1, LCoverAppModel obj2) {
            // Comparing rather than subtracting keeps the sign of the result correct even for
            // extreme values passed to setPriority.
            int obj1P = obj1.getPriority();
            int obj2P = obj2.getPriority();
            // A larger priority returns -1 so it sorts first: the phone (8182) against the SMS
            // package (8172) puts the phone ahead.
            if (obj1P > obj2P) {
                return -1;
            } else if (obj1P < obj2P) {
                return 1;
            } else {
                return 0;
            }
        }

    }

}
