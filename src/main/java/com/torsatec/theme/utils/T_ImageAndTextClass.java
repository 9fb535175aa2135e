/*
 * Plain holder of row view references, kept so that view lookups are done once and then reused. It
 * has no methods, and any field that the code building a row does not set stays null.
 */
package com.torsatec.theme.utils;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsatec.theme.imageloader.RecyclingImageView;
import com.torsatec.theme.view.T_MyGridView;

/**
 * 减少findviewbyid方法的使用次数
 */
public class T_ImageAndTextClass {
    public TextView timeText;
    public RecyclingImageView imageView;
    public RecyclingImageView imageView2;
    public RecyclingImageView imageView3;
    public RecyclingImageView imageView4;
    public TextView themeCount;
    public TextView titleText;
    public TextView descripeText;
    public TextView mdescripeText;
    public T_MyGridView mygirdview;
    public LinearLayout linelayoutRecommend;
    public RelativeLayout relativeLayout;
    public LinearLayout linearLayout;
    public TextView writerName;
    public TextView MakeThemeText;
    public CheckBox delCheckBox;
    public FrameLayout myframelayout;

    public TextView downCount;
    public TextView joinCount;
}
