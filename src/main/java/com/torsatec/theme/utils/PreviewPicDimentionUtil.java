/*
 * Computes the pixel widths asked of the server for lock theme cover tiles and detail previews,
 * from the window size and layout dimensions. The eager singleton computes them once, when the
 * class is first used. The static getters only read those values, so they stay fixed for the life
 * of the process.
 */
package com.torsatec.theme.utils;

import android.content.Context;

import com.torsatec.screenlock.R;
import com.torsatec.security.MoSecurityApplication;
import com.torsatec.security.util.PhoneModelUtils;
import com.torsatec.util.DimenUtils;

/**
 * 各种图片以宽定尺寸优先，高度自适应
 */
public class PreviewPicDimentionUtil {
    private static PreviewPicDimentionUtil sInstance = new PreviewPicDimentionUtil();

    private Context mContext = null;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    private int mCoverviewWidth = 0;

    private int mPreviewHeight = 0;
    private int mPreviewWidth = 0;

    private PreviewPicDimentionUtil() {
        mContext = MoSecurityApplication.getAppInstance();
        mScreenWidth = DimenUtils.getWindowWidth();
        mScreenHeight = DimenUtils.getWindowHeight();

        // Two tiles per row share the width less 20 pixels, so a width of 1080 gives 530.
        mCoverviewWidth = (mScreenWidth - 20) / 2;

        int titleHei = mContext.getResources().getDimensionPixelSize(
                        R.dimen.l_theme_title_height);
        int themeDownloadHei = mContext.getResources().getDimensionPixelSize(
                        R.dimen.l_theme_download_layout_height);

        int statusHeight = DimenUtils.getStatusBarHeight2();
        // 魅族机型下载按钮下方留70dp空白，其他机型留30dp
        if (PhoneModelUtils.isMeizu34()) {
            // Preview height is what remains of the window after the title bar, the download bar,
            // the bottom gap and the status bar.
            mPreviewHeight = mScreenHeight - titleHei - themeDownloadHei
                    - DimenUtils.dp2px(mContext, 70.0F) - statusHeight;
        } else {
            mPreviewHeight = mScreenHeight - titleHei - themeDownloadHei
                    - DimenUtils.dp2px(mContext, 30.0F) - statusHeight;
        }

        // Width is height / 1.75 rounded to nearest: 1500 gives 857.14 + 0.5, truncated to 857.
        mPreviewWidth = (int) (mPreviewHeight / 1.75 + 0.5);
    }

    public static int getLockThemeCoverViewWidth() {
        return sInstance.mCoverviewWidth;
    }

    public static int getLockThemeDetailPreviewWidth() {
        return sInstance.mPreviewWidth;
    }
}
