/*
 * Dialog styled with R.style.MXDialog. Its dialog1 call sets a layout, wires the OK and close
 * buttons to dismiss, and records itself in the static mxDialog so getInstance returns the last
 * one prepared. The fields are public so callers fill the title, content and buttons directly.
 * windowDeploy separately sets the animation, the background and a position offset from the
 * centre.
 */
package com.torsatec.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsatec.screenlock.R;

public class MXDialog extends Dialog {
	public ListView contentListView;
	public ImageView contentImg;
	public TextView titleTV;
	public TextView contentTV;
	public TextView userCountTV;
	public Button cancelBtn;
	public Button okBtn;
	public Button jinshan_btn_left;
	public Button jinshan_btn_right;
	public static MXDialog mxDialog = null;

	public MXDialog(Context context) {
		super(context, R.style.MXDialog);
	}

	/**
	 * Returns null until some instance has run dialog1, and after that the most recent such
	 * instance.
	 */
	public static MXDialog getInstance() {
		return mxDialog;
	}

	/**
	 * Standard dialog
	 * 
	 * @param LayoutId
	 * @return this dialog
	 */
	public MXDialog dialog1(int LayoutId) {
		// The layout must contain dialog_title, dialog_content, new_sure_btn and close_dialog. A
		// missing button id yields null, and the setOnClickListener call below then throws.
		setContentView(LayoutId);
		titleTV = (TextView) findViewById(R.id.dialog_title);
		contentTV = (TextView) findViewById(R.id.dialog_content);
		okBtn = (Button) findViewById(R.id.new_sure_btn);
		cancelBtn = (Button) findViewById(R.id.close_dialog);

		setCancelable(true);

		okBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (MXDialog.this.isShowing()) {
					dismiss();
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (MXDialog.this.isShowing()) {
					dismiss();
				}
			}
		});

		mxDialog = this;
		return mxDialog;
	}

	/**
	 * set dialog window
	 * 
	 * @param x
	 * @param y
	 */
	public void windowDeploy(int x, int y) {
		Window window = getWindow();
		window.setWindowAnimations(R.style.dialogWindowAnim);
		window.setBackgroundDrawableResource(R.color.vifrification);
		WindowManager.LayoutParams params = window
				.getAttributes();
		params.x = x;
		params.y = y;
		// Centred, so x and y act as offsets from the centre.
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
}
