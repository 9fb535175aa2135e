package com.torsatec.ui.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A horizontal row of full-size pages, one screen wide each: child i sits at x = i * width and
 * the view scrolls by whole pages. The lock cover puts the unlock page (pattern or number) at
 * index 0 and the cover page at index 1.
 * <p>
 * With fewer than two pages the view takes no touch at all, so a touch goes on to the cover's
 * root. With two pages a horizontal drag scrolls them; on release a drag past half the width,
 * or a fling, switches to the neighbouring page, anything shorter springs back. While
 * {@link #isLandScape} is false (the unlock page was reached by sliding the cover up) a
 * vertical pull on page 0 is handed to the container instead.
 * <p>
 * The container is told about each step: taps through resetWidget / shouldHintAnim /
 * showCoverUnlockHintAnim, page drags through setBackgroundalfa, every scroll position through
 * setBackgroundAlpha(int), pulls through setBackgroundAlpha(MotionEvent), and the end of a snap
 * through retTipsAfterScroll. The listener hears each change of the current page.
 */
public abstract class PagedView extends ViewGroup {

	public interface PageSwitchListener {
		void onPageSwitch(View newPage, int newPageIndex);
	}

	/** Duration of a page snap in ms; the container fades its backgrounds over the same time. */
	public static final long PAGE_ANIMATION_DURATION = 300;

	/**
	 * True while pages move sideways. The container clears it when the cover slides up over the
	 * unlock page and sets it again once the cover is back.
	 */
	public static boolean isLandScape = true;

	private static final int INVALID_PAGE = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;
	private static final int TOUCH_STATE_PULLING = 2;
	/** A fling faster than this (dp per second) switches the page whatever the distance. */
	private static final int FLING_THRESHOLD_VELOCITY = 500;

	protected int mCurrentPage;
	private int mNextPage = INVALID_PAGE;
	private boolean mIsPageMoving;
	private final Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	private final int mFlingThresholdVelocity;
	private final int mMaximumVelocity;
	private int mTouchState = TOUCH_STATE_REST;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	/** The ACTION_DOWN of the current touch, replayed to the container when a drag is taken over. */
	private MotionEvent mDownEvent;
	private boolean mDownDelivered;
	private boolean mDownSeenByIntercept;
	private boolean mHintAllowed;

	private CoverViewContainer mContainer;
	private PageSwitchListener mPageSwitchListener;

	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			} else if (mNextPage != INVALID_PAGE) {
				scrollTo(mScroller.getFinalX(), 0);
				int page = mNextPage;
				mNextPage = INVALID_PAGE;
				landOnPage(page);
			}
		}
	};

	public PagedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
		mFlingThresholdVelocity = (int) (FLING_THRESHOLD_VELOCITY * context.getResources().getDisplayMetrics().density);
	}

	/** Builds the pages; called once the view is inflated. */
	public abstract void syncPages();

	/** Fills page {@code page}; called when it becomes current, {@code immediate} when set without a snap. */
	public abstract void syncPageItems(int page, boolean immediate);

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		syncPages();
	}

	public void setCoverViewContainer(CoverViewContainer container) {
		mContainer = container;
	}

	public void setPageSwitchListener(PageSwitchListener listener) {
		mPageSwitchListener = listener;
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public View getPageAt(int index) {
		return getChildAt(index);
	}

	/** Moves to {@code page} at once, stopping any snap in progress. */
	public void setCurrentPage(int page) {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
			removeCallbacks(mScrollStep);
			mNextPage = INVALID_PAGE;
			onPageEndMoving();
		}
		int newPage = clampPage(page);
		scrollTo(newPage * getWidth(), 0);
		syncPageItems(newPage, true);
		switchTo(newPage);
		invalidate();
	}

	/** Scrolls to {@code page} with the usual page animation. */
	public void setPage(int page) {
		snapToPage(page, (int) PAGE_ANIMATION_DURATION);
	}

	/** Scrolls from where the pages are now to {@code page} over {@code duration} ms. */
	public void snapToPage(int page, int duration) {
		int whichPage = clampPage(page);
		mNextPage = whichPage;
		if (!mIsPageMoving) {
			onPageBeginMoving();
		}
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		int delta = whichPage * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.max(duration, 0));
		removeCallbacks(mScrollStep);
		postOnAnimation(mScrollStep);
	}

	protected void onPageBeginMoving() {
		mIsPageMoving = true;
	}

	protected void onPageEndMoving() {
		mIsPageMoving = false;
	}

	private int clampPage(int page) {
		return Math.max(0, Math.min(page, getChildCount() - 1));
	}

	private void landOnPage(int page) {
		syncPageItems(page, false);
		switchTo(page);
		onPageEndMoving();
		if (mContainer != null) {
			mContainer.retTipsAfterScroll();
		}
	}

	private void switchTo(int page) {
		boolean changed = page != mCurrentPage;
		mCurrentPage = page;
		if (changed && mPageSwitchListener != null) {
			mPageSwitchListener.onPageSwitch(getPageAt(page), page);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mContainer != null) {
			mContainer.setBackgroundAlpha(l);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int pageWidth = r - l;
		int left = getPaddingLeft();
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = i * pageWidth + left;
			child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		// A new size or a new set of pages keeps the current page in view (not while a finger
		// holds the pages).
		if (mScroller.isFinished() && mTouchState == TOUCH_STATE_REST) {
			mCurrentPage = clampPage(mCurrentPage);
			scrollTo(mCurrentPage * pageWidth, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
			acquireVelocityTracker(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			mDownSeenByIntercept = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST) {
				determineTouchState(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The touch went to a child (a button or the pattern): nothing of it is ours.
			endTouch();
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		int action = ev.getActionMasked();
		if (action != MotionEvent.ACTION_DOWN) {
			acquireVelocityTracker(ev);
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// onInterceptTouchEvent has normally seen this ACTION_DOWN already.
			if (!mDownSeenByIntercept) {
				startTouch(ev);
			}
			mDownSeenByIntercept = false;
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				deliverToContainer(ev, mCurrentPage);
			} else {
				// Nothing under the finger took the touch. It hides open widgets and guide
				// texts; a touch that closed one shows no hint.
				mHintAllowed = mContainer == null || mContainer.resetWidget();
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_REST) {
				trackHint(ev);
				determineTouchState(ev);
			}
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				float x = ev.getX();
				int delta = (int) (mLastX - x);
				mLastX -= delta;
				int max = (getChildCount() - 1) * getWidth();
				int target = Math.max(0, Math.min(getScrollX() + delta, max));
				scrollTo(target, 0);
				deliverToContainer(ev, mCurrentPage);
			} else if (mTouchState == TOUCH_STATE_PULLING) {
				deliverToContainer(ev, mCurrentPage);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				int next = pageAfterDrag(ev);
				deliverToContainer(ev, next);
				snapToPage(next, (int) PAGE_ANIMATION_DURATION);
			} else if (mTouchState == TOUCH_STATE_PULLING) {
				deliverToContainer(ev, mCurrentPage);
			} else if (mHintAllowed && mContainer != null) {
				// A tap on the pages: the cover shows which way to slide.
				mContainer.showCoverUnlockHintAnim();
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				deliverToContainer(ev, mCurrentPage);
				snapToPage(mCurrentPage, (int) PAGE_ANIMATION_DURATION);
			} else if (mTouchState == TOUCH_STATE_PULLING) {
				deliverToContainer(ev, mCurrentPage);
			}
			endTouch();
			return true;
		}
		return true;
	}

	private void startTouch(MotionEvent ev) {
		mTouchState = TOUCH_STATE_REST;
		mHintAllowed = false;
		mDownX = ev.getX();
		mDownY = ev.getY();
		mLastX = mDownX;
		if (mDownEvent != null) {
			mDownEvent.recycle();
		}
		mDownEvent = MotionEvent.obtain(ev);
		mDownDelivered = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.clear();
		}
		acquireVelocityTracker(ev);
		if (!mScroller.isFinished()) {
			// A touch during a snap catches the pages where they are.
			catchPages();
		}
	}

	private void catchPages() {
		mScroller.abortAnimation();
		removeCallbacks(mScrollStep);
		mNextPage = INVALID_PAGE;
		mTouchState = TOUCH_STATE_SCROLLING;
		mHintAllowed = false;
	}

	private void trackHint(MotionEvent ev) {
		if (mContainer != null && !mContainer.shouldHintAnim(Math.abs(ev.getX() - mDownX))) {
			mHintAllowed = false;
		}
	}

	private void determineTouchState(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		if (isLandScape) {
			if (dx > mTouchSlop && dx > dy) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mHintAllowed = false;
				mLastX = ev.getX();
				if (!mIsPageMoving) {
					onPageBeginMoving();
				}
			}
		} else if (mCurrentPage == 0 && dy > mTouchSlop && dy > dx) {
			mTouchState = TOUCH_STATE_PULLING;
			mHintAllowed = false;
		}
	}

	private int pageAfterDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		int velocityX = 0;
		if (mVelocityTracker != null) {
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			velocityX = (int) mVelocityTracker.getXVelocity();
		}
		int page = mCurrentPage;
		boolean farEnough = Math.abs(dx) > getWidth() / 2;
		boolean fling = Math.abs(velocityX) > mFlingThresholdVelocity && Math.abs(dx) > mTouchSlop
				&& Math.signum(velocityX) == Math.signum(dx);
		if (farEnough || fling) {
			// A drag to the right brings in the page on the left.
			page = dx > 0 ? mCurrentPage - 1 : mCurrentPage + 1;
		}
		return clampPage(page);
	}

	/** Hands one event of a page drag or pull to the container, after the touch's own ACTION_DOWN. */
	private void deliverToContainer(MotionEvent ev, int nextPage) {
		if (mContainer == null) {
			return;
		}
		if (!mDownDelivered && mDownEvent != null) {
			mDownDelivered = true;
			if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
				deliver(mDownEvent, mCurrentPage);
			}
		}
		deliver(ev, nextPage);
	}

	private void deliver(MotionEvent ev, int nextPage) {
		if (mTouchState == TOUCH_STATE_PULLING) {
			mContainer.setBackgroundAlpha(ev);
		} else {
			mContainer.setBackgroundalfa(ev, getChildCount(), mCurrentPage, nextPage);
		}
	}

	private void acquireVelocityTracker(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
	}

	private void endTouch() {
		mTouchState = TOUCH_STATE_REST;
		mDownDelivered = false;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}
}
