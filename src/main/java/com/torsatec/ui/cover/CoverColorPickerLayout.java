/*
 * Provides a panel where the user picks a lock theme color from a grid and a transparency level
 * from a seek bar; both are saved through ServiceConfigManager and reported through Callback.
 * onFinishInflate wires the children once. onClick reloads the saved values, asks Callback.isBusy,
 * then animates the color panel in, and hide or hiddenMore animate it out. A single
 * mObjectAnimator is shared, so each new show or hide cancels the one running. All visibility
 * changes go through setMoreWeatherVisibility, which calls the VisiblityChangeListener only on a
 * real change. Which grid cell is checked lives in the adapter's isSelected map, keyed by
 * position.
 */
package com.torsatec.ui.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torsatec.configmanager.ServiceConfigManager;
import com.torsatec.screenlock.R;

public class CoverColorPickerLayout extends RelativeLayout implements
        AdapterView.OnItemClickListener, CoverWidgetInterface {
    
    public interface VisiblityChangeListener {
        public void onChangeMoreWeatherView(int visiblity);
    }
    
    public interface Callback {
        /**
         * calls on item was clicked
         */
        public void onClicked();

        /**
         * calls before the request begins
         * 
         * @return true for busy
         */
        public boolean isBusy(Object o);

        /**
         * calls on success
         */
        public void onSuccess();
        public void onAlpa(int alpa);
    }
    
    private final static long ALPHA_ANIMATION_DURATION = 450;
    
    /**
     * this callback will tell you the more container of the color picker changes
     * visibility
     */
    private VisiblityChangeListener mListener;
    /**
     * Its isSelected map, keyed by grid position, decides which cell draws the check mark.
     */
    private LockerColorPickerAdapter colorPickerAdapter;
    private GridView color_change_gv;
    private View colorpickerLayout;
    private TextView tv;
    /**
     * Grid position of the last picked color; -1 until a cell is clicked, and reset skips its
     * check while it is -1.
     */
    private int selectid = -1;
    public Callback mCallback;
    /**
     * Current alpha, kept at 10 or above in each place that writes it.
     */
    int provalue ;
    private SeekBar mHandle;
    /**
     * Last alpha sent to onAlpa during a drag; it starts at 0.
     */
    int lastvalue;
    
    public CoverColorPickerLayout(Context context) {
        super(context);
    }

    public CoverColorPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverColorPickerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }
    
    private void findViews() {
        // Each lookup is null-guarded, so repeated calls keep the first references and do not
        // recreate the adapter.
        if (colorPickerAdapter == null) {
            colorPickerAdapter = new LockerColorPickerAdapter(getContext(), 0);
        }
        if (color_change_gv == null) {
            color_change_gv = (GridView) findViewById(R.id.l_gridViewColors);
        }
        if (colorpickerLayout == null) {
            colorpickerLayout = findViewById(R.id.more_color_layout);
        }
        if (tv == null) {
            tv = (TextView) findViewById(R.id.l_vlocker_clear_dialog_title);
        }
        if (colorpickerLayout != null) {
            // prevent on touch event below container layout
            colorpickerLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        if(mHandle == null){
            mHandle = (SeekBar)findViewById(R.id.color_brightness_seekbar);
        }
        // The stored alpha is clamped up to 10 before the seek bar is set; a stored 4 shows as 10.
        mHandle.setMax(255);
        provalue = ServiceConfigManager.getInstanse(getContext()).getLockerThemeColorAlpa();
        if(provalue<10) provalue = 10;
        mHandle.setProgress(provalue);
        mHandle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the final value is saved and reported even if the drag throttle
                // skipped it.
                provalue = seekBar.getProgress();
                if(provalue<10) provalue = 10;
                ServiceConfigManager.getInstanse(getContext()).setLockerThemeColorAlpa(provalue);
                if(mCallback != null) {
                    mCallback.onAlpa(provalue);
                }
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                provalue = progress;
                // Drags report only when the value moves more than 3 from the last report. With
                // lastvalue at 100, 102 is skipped and 104 is sent, making lastvalue 104. Dragging
                // below 10 reports 10.
                if(provalue<10) provalue = 10;
                if(Math.abs(lastvalue-provalue)>3){
                    if(mCallback != null) {
                        mCallback.onAlpa(provalue);
                    }
                    lastvalue = provalue;
                }
            }
        });
        color_change_gv.setAdapter(colorPickerAdapter);
        color_change_gv.setOnItemClickListener(this);
    }

    public void reflesh(){
        if(colorpickerLayout!=null){
            Drawable d = getContext().getResources().getDrawable(R.drawable.l_lockercolorpickbg);
            // A dye color other than -1 tints the background and switches the title to white;
            // otherwise the plain drawable is used with grey text.
            int color = ColorUtils.getDyeColor(getContext(), "lockthemecolor");
            if(color != -1){
                d = ColorUtils.getDyeDrawable(getContext(),d, "lockthemecolor");
                tv.setTextColor(0xffffffff);
                colorpickerLayout.setBackgroundDrawable(d);
            }else{
                tv.setTextColor(0xff555555);
                colorpickerLayout.setBackgroundDrawable(d);
            }
        }
    }
    
    public void setVisiblityChangeListener(VisiblityChangeListener l) {
        mListener = l;
    }

    public void setMoreWeatherVisibility(int visibility) {
        // Acting only on a change means repeated calls with the same value neither touch the view
        // nor call the listener again.
        if (colorpickerLayout != null && colorpickerLayout.getVisibility() != visibility) {
            colorpickerLayout.setVisibility(visibility);
            if (mListener != null) {
                mListener.onChangeMoreWeatherView(visibility);
            }
        }
    }
    
    public void reset() {
        try{
            ServiceConfigManager scm = ServiceConfigManager.getInstanse(getContext());
            // Reloads the saved alpha so an unsaved drag from a previous opening is discarded.
            provalue = scm.getLockerThemeColorAlpa();
            if(provalue<10) provalue = 10;
            if(mHandle!=null) mHandle.setProgress(provalue);
            if(colorPickerAdapter != null && selectid != -1){
                int color = ColorUtils.getDyeColor(getContext(), "lockthemecolor");
                // The check mark on the last pick is cleared when the saved theme color no longer
                // matches that cell's color. Any exception stops reset silently, leaving the later
                // steps undone.
                if(color != colorPickerAdapter.getColor(selectid)){
                    colorPickerAdapter.getIsSelected().put(selectid, false);
                    colorPickerAdapter.notifyDataSetChanged();
                }
            }
        }catch(Exception e){
            
        }
    }
    
    public void hiddenMore() {
        hiderAnimaticon(colorpickerLayout);
    }
    
    public void onClick(View v) {
        // reset runs first so the panel opens showing the saved values. With no callback set, the
        // panel always opens.
        reset();
        if (mCallback == null || !mCallback.isBusy(this)) {
            if (mCallback != null){
                mCallback.onClicked();
            }
            showAnimaticon(colorpickerLayout);
        }
    }
    
    public void hiderAnimaticon(final View view) {
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX", 1, 0.8f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleY", 1, 0.8f);
        // Cancelling the running animator fires its end listener, so a show still in progress
        // completes its clean-up first.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holder1, holder2, holder3);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Scale and alpha go back to 1 after the view is hidden, because show() only sets
                // VISIBLE and would otherwise leave the panel transparent.
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                setMoreWeatherVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
        mObjectAnimator.setDuration(ALPHA_ANIMATION_DURATION);
        mObjectAnimator.setInterpolator(new DecelerateInterpolator(2f));
        mObjectAnimator.start();
    }
    
    /**
     * Grows from 0.6 while fading in. The visibility change and listener call happen at the start of
     * the animation.
     */
    public void showAnimaticon(final View view) {
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX", .6f, 1f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleY", .6f, 1f);

        // Cancelling a running hide fires its end listener, which sets GONE; the start listener
        // below then makes the panel visible again.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, holder1, holder2, holder3);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setMoreWeatherVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                // This repeats the start's VISIBLE and does nothing unless the panel was hidden
                // during the animation.
                setMoreWeatherVisibility(View.VISIBLE);

            }
        });
        mObjectAnimator.setDuration(ALPHA_ANIMATION_DURATION);
        mObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mObjectAnimator.start();
    }
    
    public void setCallback(Callback cb) {
        this.mCallback = cb;
    }
    
    private ObjectAnimator mObjectAnimator = null;
    
    @Override
    public void show() {
        setMoreWeatherVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        hiddenMore();
    }

    @Override
    public boolean isShow() {
        return isExpanded();
    }
    
    public boolean isExpanded() {
        return colorpickerLayout != null && colorpickerLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        addSingle(view, position);
    }
    
    private void addSingle(View view, int position) {
        addColorSelected(view, position);
        // Marks the clicked cell, then clears every other cell, so only one color stays checked.
        selectid = position;
        int size = colorPickerAdapter.getCount();
        for (int i = 0; i < size; i++) {
            if (i != position)
                addSelectedCancel(view, i);
        }
        // The color is saved only when a callback is set, and onSuccess runs after the save.
        if(mCallback != null){
            ServiceConfigManager.getInstanse(getContext()).setLockerThemeColor(colorPickerAdapter.getColor(position));
            mCallback.onSuccess();
        }
    }
    
    private void addColorSelected(View view, int position) {
        LockerColorPickerAdapter.ViewHolder holder = (LockerColorPickerAdapter.ViewHolder) view.getTag();
        // The cell is marked only when its check mark is not already shown, but the grid is
        // refreshed either way.
        if (!holder.color_selected_iv.isShown())
        {
            colorPickerAdapter.getIsSelected().put(position, true);
        }
        colorPickerAdapter.notifyDataSetChanged();
    }
    
    private void addSelectedCancel(View view, int position) {
        // The view argument is ignored; only the position's entry in the map changes.
        colorPickerAdapter.getIsSelected().put(position, false);
        colorPickerAdapter.notifyDataSetChanged();
    }
    
}
