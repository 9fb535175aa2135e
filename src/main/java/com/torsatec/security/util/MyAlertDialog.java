package com.torsatec.security.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's alert dialog: a platform AlertDialog built through Builder.
 */
public class MyAlertDialog {

	public static class Builder {
		private final AlertDialog.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new AlertDialog.Builder(context);
		}

		public Builder setTitle(int titleId) {
			mBuilder.setTitle(titleId);
			return this;
		}

		public Builder setMessage(int messageId) {
			mBuilder.setMessage(messageId);
			return this;
		}

		public Builder setMessage(String message) {
			mBuilder.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			mBuilder.setPositiveButton(textId, listener);
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			mBuilder.setNegativeButton(textId, listener);
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			mBuilder.setOnCancelListener(listener);
			return this;
		}

		/** Builds and shows the dialog. */
		public Dialog show() {
			return mBuilder.show();
		}

		/** Shows the dialog; a touch outside it cancels it only when cancelable is true. */
		public Dialog showIsOutsideCancelable(boolean cancelable) {
			Dialog dialog = mBuilder.show();
			dialog.setCanceledOnTouchOutside(cancelable);
			return dialog;
		}
	}
}
