/*
 * Builds a dialog drawn inside an existing window: the constructor inflates l_dialog_locker, adds
 * it hidden and full size to a RelativeLayout root, and sends every click to onClick. show, hide
 * and cancle toggle that layout's visibility and call the matching DialogListener method. Content
 * is either a caller's view, which replaces the default one, or the default view; the setText
 * methods affect only a TextView. A button click runs the caller's listener, and then the negative
 * button cancels while the others hide.
 */
package com.torsatec.ui.cover;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsatec.screenlock.R;

public class CoverDialog implements View.OnClickListener {
	public interface DialogListener{
		void onShow();
		void onDismiss();
		void onCancel();
	}

	private DialogListener mDialogListener;
	private View.OnClickListener mNegativeButtonListener;
	private Button mNegativeButton;
	private View.OnClickListener mPositiveButtonListener;
	private Button mPositiveButton;
	private View.OnClickListener mNeutralButtonListener;
	private Button mNeutralButton;
	private RelativeLayout mRootLayout;
	private View mContentView;
	private Context mContext;
	private boolean mOutsideCancelable = false;
	/**
	 * Changed only by show, hide and cancle, so it tracks this class's own visibility changes.
	 */
	private boolean mIsDialogShown = false;
	public CoverDialog(Context context, View root) throws RuntimeException {
		this(context, null, root);
	}

	public CoverDialog(Context context, View contentview, View root) throws RuntimeException {
		mContext = context;
		// Any other root type throws RuntimeException and nothing is added.
		if(root instanceof RelativeLayout) {
			mRootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.l_dialog_locker, null);
			if(contentview != null) {
				// The caller's view is added beside the default content view, which is hidden
				// rather than removed.
				mContentView = contentview;
				((ViewGroup)mRootLayout.findViewById(R.id.dialog_content_view_layout)).addView(contentview);
				((ViewGroup)mRootLayout.findViewById(R.id.dialog_content_view_layout))
					.findViewById(R.id.dialog_content_view).setVisibility(View.GONE);
			} else {
				mContentView = ((ViewGroup)mRootLayout.findViewById(R.id.dialog_content_view_layout))
					.findViewById(R.id.dialog_content_view);
			}
			mRootLayout.setVisibility(View.GONE);
			mRootLayout.setOnClickListener(this);
			// A tap on the main panel falls to the default case and does nothing, so it is
			// consumed before the root can treat it as an outside tap.
			mRootLayout.findViewById(R.id.main).setOnClickListener(this);
			if(mNegativeButton == null) {
				mNegativeButton = (Button) mRootLayout.findViewById(R.id.dialog_negative_btn);
				mNegativeButton.setOnClickListener(this);
			}
			if(mNeutralButton == null) {
				mNeutralButton = (Button) mRootLayout.findViewById(R.id.dialog_neutral_btn);
				mNeutralButton.setOnClickListener(this);
			}
			if(mPositiveButton == null) {
				mPositiveButton = (Button) mRootLayout.findViewById(R.id.dialog_positive_btn);
				mPositiveButton.setOnClickListener(this);
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// -1 is RelativeLayout.TRUE, which turns the rule on.
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			((RelativeLayout) root).addView(mRootLayout, layoutParams);
		} else {
			throw new RuntimeException("root is not a RelativeLayout");
		}
	}

	public void setBackgroundResource(int resid) {
		mRootLayout.findViewById(R.id.main).setBackgroundResource(resid);
	}

	public void setOutsideCancelable(boolean enable) {
		mOutsideCancelable = enable;
	}

	public void show() {
		// Runs only when hidden, so a second show neither notifies nor restarts the 350 ms
		// fade-in.
		if(mRootLayout != null && mRootLayout.getVisibility() != View.VISIBLE) {
			if(mDialogListener != null) {
				mDialogListener.onShow();
			}
			AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(350);
			mRootLayout.startAnimation(animation);
			mRootLayout.setVisibility(View.VISIBLE);
			mIsDialogShown = true;
		}
	}

	public void cancle() {
		// Same as hide except that onCancel is called instead of onDismiss; neither one animates.
		if(mRootLayout != null && mRootLayout.getVisibility() == View.VISIBLE) {
			if(mDialogListener != null) {
				mDialogListener.onCancel();
			}
			mRootLayout.setVisibility(View.GONE);
			mIsDialogShown = false;
		}
	}

	public boolean isDialogShown() {
		return mIsDialogShown;
	}

	public void hide() {
		if(mRootLayout != null && mRootLayout.getVisibility() == View.VISIBLE) {
			if(mDialogListener != null) {
				mDialogListener.onDismiss();
			}
			mRootLayout.setVisibility(View.GONE);
			mIsDialogShown = false;
		}
	}

	public void setText(Spanned span) {
		if(mContentView instanceof TextView) {
			((TextView)mContentView).setText(span);
		}
	}

	public void setText(int textId) {
		if(mContentView instanceof TextView) {
			((TextView)mContentView).setText(mContext.getString(textId));
		}
	}

	public void setText(String text) {
		if(mContentView instanceof TextView) {
			((TextView)mContentView).setText(text);
		}
	}

	public CoverDialog setNegativeButton(int textId,
			View.OnClickListener listener) {
		// Calling this shows the button row and the button, and it returns the dialog so calls can
		// be chained.
		mRootLayout.findViewById(R.id.dialog_btn_layout).setVisibility(View.VISIBLE);
		mNegativeButtonListener = listener;
		mNegativeButton.setText(mContext.getString(textId));
		mNegativeButton.setVisibility(View.VISIBLE);
		return this;
	}

	public CoverDialog setPositiveButton(int textId,
			View.OnClickListener listener) {
		mRootLayout.findViewById(R.id.dialog_btn_layout).setVisibility(View.VISIBLE);
		mPositiveButtonListener = listener;
		mPositiveButton.setText(mContext.getString(textId));
		mPositiveButton.setVisibility(View.VISIBLE);
		return this;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.dialog_root_layout:
			// A tap on the dimmed area closes the dialog only after setOutsideCancelable(true).
			if(mOutsideCancelable) {
				cancle();
			}
			break;
		case R.id.dialog_negative_btn:
			performClick(v, mNegativeButtonListener, true);
			break;
		case R.id.dialog_positive_btn:
			performClick(v, mPositiveButtonListener, false);
			break;
		case R.id.dialog_neutral_btn:
			performClick(v, mNeutralButtonListener, false);
			break;
		default:
			break;
		}
	}

	private void performClick(View v, View.OnClickListener clickListener, boolean cancle) {
		// The caller's listener runs while the dialog is still visible. Afterwards cancle=true
		// calls onCancel, otherwise onDismiss.
		if(clickListener != null) {
			clickListener.onClick(v);
		}
		if(cancle) {
			cancle();
		} else {
			hide();
		}
	}

	public void setOnDialogListener(DialogListener l) {
		mDialogListener = l;
	}
}
