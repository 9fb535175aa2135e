/*
 * Builds a centred, modal progress dialog with the wallpaper_dialog style and the
 * l_dialog_progress_layout content. Callers get a configured instance from create and show it
 * themselves.
 */
package com.torsatec.ui.cover.wallpaper;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.torsatec.screenlock.R;

public class WallpaperProgressDialog extends Dialog {

    public WallpaperProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public WallpaperProgressDialog(Context context) {
        super(context);
    }

    public static WallpaperProgressDialog create(Context context) {
        WallpaperProgressDialog mProgressDialog =
                new WallpaperProgressDialog(context, R.style.wallpaper_dialog);
        mProgressDialog.setContentView(R.layout.l_dialog_progress_layout);
        mProgressDialog.getWindow().getAttributes().gravity =
                Gravity.CENTER;
        // Touches outside the dialog do not dismiss it. The back key still cancels it, because a
        // Dialog is cancelable by default.
        mProgressDialog.setCanceledOnTouchOutside(false);
        return mProgressDialog;
    }
}
