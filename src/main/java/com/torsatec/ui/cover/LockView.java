/*
 * A PagedView that syncs no pages itself. While a page is moving it puts every page on a hardware
 * layer and drops the layers when movement ends, but only when the view is hardware accelerated.
 */
package com.torsatec.ui.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LockView extends PagedView {
	Context context;
	public LockView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,  defStyle);
		this.context = context;
	}

	public LockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	public void syncPages() {

	}

	@Override
	public void syncPageItems(int page, boolean immediate) {

	}
	
	@Override
	protected void onPageBeginMoving() {
		super.onPageBeginMoving();
		if (isHardwareAccelerated()) {
			updateChildrenLayersEnabled(true);
		}
	}

	@Override
	protected void onPageEndMoving() {
		super.onPageEndMoving();
		if (isHardwareAccelerated()) {
			updateChildrenLayersEnabled(false);
		}
	}
	
	
	/**
	 * Walks pages by child count through getPageAt, switching each page's layer type.
	 */
	private  void updateChildrenLayersEnabled(boolean mChildrenLayersEnabled) {
        final int screenCount = getChildCount();
        for (int i = 0; i < screenCount; i++) {
            final View layout = getPageAt(i);
           enableHardwareLayer(layout,mChildrenLayersEnabled);
           
        }
    }
	

    
    public  void enableHardwareLayer(View mChildren,boolean hasLayer) {
        // A null paint gives the layer default compositing.
        mChildren.setLayerType(hasLayer ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

}
