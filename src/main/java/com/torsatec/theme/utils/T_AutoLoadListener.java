/*
 * A scroll listener that resumes image loading when a fling ends. When the list stops or flings
 * with its last item visible, it asks the callback to load nextPageThemeUrl. The caller owns the
 * paging state: it sets isLoading while a page is fetched, which suppresses further callbacks, and
 * it updates the next URL after each page.
 */
package com.torsatec.theme.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsatec.screenlock.R;
import com.torsatec.theme.imageloader.ImageLoader;
import com.torsatec.util.Elog;

/**
 * Listview的滚动加载类
 */
public class T_AutoLoadListener implements AbsListView.OnScrollListener {
    private T_AutoLoadCallBack mCallback;
    private Context mcontext;

    private LinearLayout loadNextLayout = null;

    /**
     * These are compared with the current last visible position and the bottom child's screen y,
     * and a load fires only when both differ. Both return to 0 whenever the list settles away from
     * the bottom.
     */
    private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;

    private String nextPageThemeUrl = null;

    private boolean isLoading = false;

    private TextView mMonthText, mDayText;

    /**
     * 用于加载网络图片的异步线程类
     */
    private ImageLoader mImageloader;

    /**
     * @param context 上下文
     * @param callback 需要回调的方法
     * @param loadingLayout 底部加载布局
     */
    public T_AutoLoadListener(Context context, T_AutoLoadCallBack callback, LinearLayout loadingLayout,
                    ImageLoader imageloader) {
        this.mcontext = context;
        this.mCallback = callback;
        this.loadNextLayout = loadingLayout;

        mImageloader = imageloader;
    }

    public String getNextPageThemeUrl() {
        return nextPageThemeUrl;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * The listener never changes this flag itself. The caller must set it true when a fetch starts
     * and false when it ends, or no further page is requested.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setNextPageThemeUrl(String nextPageThemeUrl) {
        this.nextPageThemeUrl = nextPageThemeUrl;
    }

    public void setDateText(TextView monthTxt, TextView dayTxt) {
        mMonthText = monthTxt;
        mDayText = dayTxt;
    }

    /**
     * 控制底部加载视图出现的取消隐藏的方法
     * 
     * @param isVisible
     */
    public void loadingViewVisible(boolean isVisible) {
        if (loadNextLayout != null) {
            if (!isVisible)
                loadNextLayout.setVisibility(View.GONE);
            else
                loadNextLayout.setVisibility(View.VISIBLE);
        }
    }

    Handler myMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Loading is decided only on scroll state changes, never on each scroll step.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Elog.i("kevint", "T_AutoLoadListener===" + "scroll scrollState===" + scrollState);
        // Idle and touch scrolling resume image work and a fling leaves it as it is; this listener
        // never pauses it.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (mImageloader != null)
                mImageloader.setPauseWork(false);
        }

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                Elog.e("kevint", "T_AutoLoadListener===" + "scroll to bottom===");
                // If reading the location throws, location stays {0, 0} and y is 0.
                View v = view.getChildAt(view.getChildCount() - 1);
                int[] location = new int[2];
                try {
                    v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
                } catch (Exception e) {
                }
                int y = location[1];
                if (view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != y) {
                    // 获取下一页数据
                    if (!isLoading) {
                        mCallback.execute(
                                        mcontext.getString(R.string.t_market_shop_givetheme_loading_dip),
                                        nextPageThemeUrl, loadNextLayout);
                    }
                    return;
                }
            }

            getLastVisiblePosition = 0;
            lastVisiblePositionY = 0;
        }
    }

}
