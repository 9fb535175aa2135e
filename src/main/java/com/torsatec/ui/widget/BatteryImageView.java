/*
 * Shows a battery icon tinted with a stored colour: the IDS[0] drawable while charging and IDS[1]
 * otherwise. It hides itself at construction when the config's status-bar flag is 0. refresh(int,
 * boolean) records the charging flag and a level bucket so that refresh() can repaint the same
 * state later.
 */
package com.torsatec.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;

/**
 * 电池图标View，根据是否充电切换图片并着色。
 */
public class BatteryImageView extends ImageView {

    /**
     * 圖片數組
     */
    public static final int[] IDS = {R.drawable.l_e_00_11, R.drawable.l_e_00_00};

    private boolean mIsVisible = false;
    private boolean mIsChanging = false;
    private ServiceConfigManager mConfigManager;
    private int mOldMeter;
    private int mCurrentColor = 0xFFFFFFFF;

    public BatteryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init reads the config manager, so it is skipped in edit mode.
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
        mConfigManager = ServiceConfigManager.getInstanse(mContext);
        int temp = mConfigManager.getLockerShowStatusBar();
        if (temp == 0) {
            setVisibility(View.GONE);
            mIsVisible = false;
        } else {
            setVisibility(View.VISIBLE);
            mIsVisible = true;
        }
    }

    /**
     * 获取设置电池电量数值
     * 
     * @param batterMeter 实际获取的电池电量数值
     * @param isCharging 是否为充电状态
     */
    public void refresh(int batterMeter, boolean isCharging) {

        if (batterMeter > 100) { // 容错
            batterMeter = 100;
        } else if (batterMeter < 0) {
            batterMeter = 0;
        }

        if (isCharging) {
            mIsChanging = true;
            setImageDrawable(mContext.getResources().getDrawable(IDS[0]));
            setColorFilter(mCurrentColor);
            mOldMeter = 0;
        } else {

            mIsChanging = false;
            // Buckets the level in steps of five, and integer division truncates toward zero. For
            // example, 57 gives 56 / 5 = 11, and both 0 and 1 give 0.
            int currentMeter = ((batterMeter - 1) / 5);
            mOldMeter = currentMeter;
            setImageDrawable(mContext.getResources().getDrawable(IDS[1]));
            setColorFilter(mCurrentColor);
        }
    }

    public void resetColor(int color) {

        // The colour is stored so that every later refresh reapplies the same tint.
        mCurrentColor = color;
        setColorFilter(mCurrentColor);
    }

    public void refresh() {
        // Rebuilds a level from the stored bucket: bucket 11 gives 56, which maps back to 11, so
        // repeated calls keep the same state. While charging, the bucket is 0, so the level passed
        // is 0.
        refresh(mOldMeter == 0 ? 0 : mOldMeter * 5 + 1, mIsChanging);
    }
}
