/*
 * Shows an update prompt with a caller-supplied layout, exposing its buttons and texts as public
 * fields for the caller to fill in and wire up after showDialog.
 */
package com.torsatec.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torsatec.screenlock.R;

public class VlockerUpdateDialog extends Dialog {
	private Context context;
	private int which = 0;
	private Window window = null;
	public Button sureBtn;
	public TextView titleText;
	public TextView contentText,contentTextD;
	public Button closeBtn;
	
	public VlockerUpdateDialog(Context context) {
		super(context);
		this.context = context;
		this.which = which;
	}
	
	public VlockerUpdateDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	/**
	 * @param layoutResID
	 *            : 对话框布局
	 */
	public void showDialog(int layoutResID, int x, int y) {
		// The public fields stay null until this runs, and the layout must contain the looked-up
		// ids; the dialog ignores back, so closing has to come from code such as a button handler.
		setContentView(layoutResID);
		sureBtn = (Button) findViewById(R.id.new_sure_btn);
		titleText = (TextView) findViewById(R.id.dialog_title);
		contentText = (TextView) findViewById(R.id.dialog_content);
		closeBtn = (Button) findViewById(R.id.close_dialog);
		setCancelable(false);
		show();
	}
}
