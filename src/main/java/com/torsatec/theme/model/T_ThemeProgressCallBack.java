/*
 * Callback that receives download size figures for a theme item.
 */
package com.torsatec.theme.model;

public interface T_ThemeProgressCallBack {
    public void setCallBack(long downSize, long curSize, boolean des,
            T_ThemeItemInfo moxiuitem);
}
