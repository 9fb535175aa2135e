/*
 * Hosts the feedback screen: a ViewPager with a single FeedbackFragment tab, driven by a tab
 * strip. onCreate sets a title-less window, inflates the layout and builds the pager. onResume
 * registers the activity with Core as a "ui" listener, and each UI-thread event is passed on to
 * the fragment. When the fragment reports success through FeedBackCallBack, the activity finishes,
 * two seconds later if it was opened with EXTRA_FROM_COVER. On destroy, that same extra triggers a
 * delayed LockerService restart.
 */
package com.torsatec.functionactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import client.core.Core;
import client.core.model.Event;

import com.torsatec.functionfragment.BaseFragment;
import com.torsatec.functionfragment.FeedbackFragment;
import com.torsatec.screenlock.R;
import com.torsatec.ui.cover.LockerService;
import com.torsatec.ui.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FeedBackActivity extends BaseFragmentActivity implements FeedbackFragment.FeedBackCallBack{

    /**
     * Boolean extra marking a launch from the lock screen; it is read in onDestroy and
     * onFeedSuccess but is not set by the launch helpers in this class.
     */
    public static final String EXTRA_FROM_COVER = "extra_from_cover";

    private ViewPager mPager;


    private PagerSlidingTabStrip mTab;
    private FeedbackFragment mFragFeedback;
    private boolean mIsForAppFrequence = false;

    /**
     * Backing list for MyPagerAdapter; the adapter reads it on every call, so pager position i is
     * entry i here.
     */
    private ArrayList<Fragment> mTabList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this call has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "Neww_Settings_Feedback");
        setContentView(R.layout.l_activity_feedback);

        handleIntent();
        initView();
    }

    private void handleIntent() {
    }

    private void initView() {

        // The fragment is kept in mFragFeedback as well as in the list so that onEventInUiThread
        // can forward events to it directly.
        mFragFeedback = FeedbackFragment.newInstance();
        mTabList.add(mFragFeedback);

        mTab = (PagerSlidingTabStrip) findViewById(R.id.pst_indicator);
        mPager = (ViewPager) findViewById(R.id.vPager);
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapter);

        // The strip builds its tabs from the pager's adapter, so the adapter must be set on the
        // pager first.
        mTab.setViewPager(mPager);
        mTab.setShouldExpand(true);
        mTab.setUnderlineHeight(0);
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    public static Intent getLaunchIntent(Context con) {
        Intent intent = new Intent();
        intent.setClass(con, FeedBackActivity.class);
        return intent;
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mTabList.get(position);
        }

        @Override
        public int getCount() {
            return mTabList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed, so its fragments are
            // rebuilt whenever the adapter reports a data change.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Each tab must be a BaseFragment whose getTitle returns a string resource id; any
            // other fragment type fails this cast.
            return getString(((BaseFragment) mTabList.get(position)).getTitle());
        }
    }

    /**
     * 点击事件分发
     *
     * @param v
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back_main:
                hideInput();
                super.finish();
                break;

        }
    }

    /**
     * 收起输入法
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active and a focused view still has
        // a window token to hide it from.
        boolean isOpen = imm.isActive();
        if (isOpen) {
            View curfocus = this.getCurrentFocus();
            if (curfocus != null) {
                IBinder binder = curfocus.getWindowToken();
                if (binder != null) {
                    imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Core.I().addListener("ui", FeedBackActivity.this);
    }

    @Override
    protected void onEventInUiThread(Event event) {
        super.onEventInUiThread(event);
        // 将消息发送给fragment处理
        if (mFragFeedback != null) {
            mFragFeedback.onEventInUiThread(event);
        }
    }


    public static void launchActivityForFeedbackAppFrequence(Context context, String pkg) {
        Intent intent = new Intent();
        // NEW_TASK lets callers without an Activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 判断是否是锁屏拉起的
        if(getIntent().getBooleanExtra(EXTRA_FROM_COVER,false)){
            // Restarts the lock service 100 ms after this screen goes away, but only for launches
            // from the lock screen.
            LockerService.startServiceForceDelayed(getApplicationContext(),100L);
        }
    }


    @Override
    public void onFeedSuccess() {
        // 判断是否是锁屏拉起的
        if(getIntent().getBooleanExtra(EXTRA_FROM_COVER,false)){
            // After a lock-screen launch, the screen stays up for two seconds after a successful
            // send and then finishes; otherwise it closes at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },2000L);
        }else{
            finish();
        }
    }
}
