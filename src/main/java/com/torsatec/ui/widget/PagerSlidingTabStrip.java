/*
 * setViewPager puts a private PageListener on the pager and builds one TextView per page inside
 * mTabs. PageListener writes the scrolled page and its fraction into mCurrent and mOffset, then
 * invalidates. onDraw reads those two fields to place the indicator between the current and the
 * next tab. Each page event is then forwarded to the listener set on this strip; that listener is
 * read at every event, so it may be set before or after the pager.
 */
package com.torsatec.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs above a ViewPager: one tab per page titled with the adapter's page title. Tapping a
 * tab shows its page; the current page's tab is underlined by an indicator, and a thin line runs
 * under the whole strip. Page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * The colours are ARGB: the indicator and the text are opaque, and the underline is black with
	 * a low alpha, so it only tints what lies behind it.
	 */
	private static final int INDICATOR_COLOR = 0xff34a2a2;
	private static final int UNDERLINE_COLOR = 0x1a000000;
	private static final int TEXT_COLOR = 0xff333333;

	private final LinearLayout mTabs;
	private final Paint mPaint = new Paint();
	private ViewPager mPager;
	private ViewPager.OnPageChangeListener mDelegate;
	private boolean mShouldExpand = false;
	/**
	 * mCurrent is the page on the left of the current scroll, and mOffset is how far (0 to 1) the
	 * pager has moved toward the next page.
	 */
	private int mCurrent = 0;
	private float mOffset = 0f;
	private int mIndicatorHeight;
	private int mUnderlineHeight;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill-viewport stretches mTabs to at least the strip's width, which the expanded mode
		// needs so that its weighted tabs have width to share.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		mTabs.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		// Both heights are converted from dp and the cast truncates: at density 2.0 the indicator
		// is 6 px and the underline 2 px, while at density 0.75 the underline comes out as 0 px.
		mIndicatorHeight = (int) (3 * density);
		mUnderlineHeight = (int) (1 * density);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		// This replaces any listener already set on the pager. Code that wants page events should
		// use this strip's setOnPageChangeListener, which PageListener forwards to.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/** With true the tabs share the strip's width equally. */
	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
		notifyDataSetChanged();
	}

	/**
	 * The height is taken in pixels, unlike the dp-based default set in the constructor.
	 */
	public void setUnderlineHeight(int height) {
		mUnderlineHeight = height;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mDelegate = listener;
	}

	/**
	 * Removes every tab and rebuilds the row from the adapter's count and titles; with no pager or
	 * no adapter the strip stays empty. Only setViewPager and setShouldExpand call it, so later
	 * changes to the adapter's pages are not shown until one of those runs again.
	 */
	private void notifyDataSetChanged() {
		mTabs.removeAllViews();
		if (mPager == null || mPager.getAdapter() == null) {
			return;
		}
		int count = mPager.getAdapter().getCount();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			// The loop index is copied into a final local so that each click listener keeps its
			// own page number.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(mPager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextColor(TEXT_COLOR);
			tab.setPadding(pad, 0, pad, 0);
			tab.setFocusable(true);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// A width of 0 with weight 1 splits the row equally among the tabs. Otherwise each tab
			// is as wide as its title plus 12 dp of padding on each side.
			LinearLayout.LayoutParams lp = mShouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			mTabs.addView(tab, lp);
		}
		mCurrent = mPager.getCurrentItem();
		mOffset = 0f;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		mPaint.setColor(UNDERLINE_COLOR);
		// The underline spans the width of mTabs, which can be wider than this view when the tabs
		// scroll.
		canvas.drawRect(0, height - mUnderlineHeight, mTabs.getWidth(), height, mPaint);
		if (mTabs.getChildCount() == 0) {
			return;
		}
		View tab = mTabs.getChildAt(mCurrent);
		float left = tab.getLeft();
		float right = tab.getRight();
		// Example: at offset 0.25 between tab 0 (spanning 0–100) and tab 1 (spanning 100–260), the
		// indicator runs from 25 to 140. The last tab has no next tab, so the indicator stays on
		// it.
		if (mOffset > 0f && mCurrent < mTabs.getChildCount() - 1) {
			View next = mTabs.getChildAt(mCurrent + 1);
			left = mOffset * next.getLeft() + (1f - mOffset) * left;
			right = mOffset * next.getRight() + (1f - mOffset) * right;
		}
		mPaint.setColor(INDICATOR_COLOR);
		canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			mCurrent = position;
			mOffset = positionOffset;
			invalidate();
			if (mDelegate != null) {
				mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (mDelegate != null) {
				mDelegate.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// The offset is reset so that the indicator snaps onto the selected tab until the next
			// scroll event arrives.
			mCurrent = position;
			mOffset = 0f;
			invalidate();
			if (mDelegate != null) {
				mDelegate.onPageSelected(position);
			}
		}
	}
}
