/*
 * Keeps a list of registered cover widgets and coordinates their visibility. Showing one widget
 * first hides every other registered widget that is showing, and hiding all works the same way
 * with no widget spared. Visibility is read and changed only through each widget's own isShow,
 * show and hide methods.
 */
package com.torsatec.ui.cover;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoverWidgetManager {

	private List<CoverWidgetInterface> list = new ArrayList<CoverWidgetInterface>();

	/**
	 * Null widgets are dropped, so later loops can call methods on every element without null
	 * checks. Adding the same widget twice keeps both entries.
	 */
	public void addWidget(CoverWidgetInterface widget) {
		if (widget != null) {
			list.add(widget);
		}
	}

	public void showWidget(CoverWidgetInterface widget) {
		this.showWidgetByCallback(widget, null);
	}

	/**
	 * Widget을 show 하기 전에 callback을 실행한다.
	 */
	public void showWidgetByCallback(CoverWidgetInterface widget,
			Runnable callback) {
		if (widget != null) {
			if (callback != null) {
				// The callback runs before the other widgets are hidden and before this widget is
				// shown. The widget does not have to be registered to be shown.
				callback.run();
			}
			hideOther(widget);
			widget.show();
		}
	}

	public void hideWidget(CoverWidgetInterface widget) {
		if (widget != null && widget.isShow()) {
			widget.hide();
		}
	}

	public void toggleWidget(CoverWidgetInterface widget) {
		if (widget != null) {
			if (widget.isShow()) {
				hideWidget(widget);
			} else {
				showWidget(widget);
			}
		}
	}

	public void hideAllWidget() {
		// A null self matches no element, because addWidget never stores null, so every showing
		// widget is hidden.
		hideOther(null);
	}

	private boolean hasExpected(CoverWidgetInterface widget,
			CoverWidgetInterface[] unexpecteds) {
		// The match is by reference. A null array gives false.
		if (unexpecteds != null) {
			for (int i = 0; i < unexpecteds.length; i++) {
				if (unexpecteds[i] == widget) {
					return true;
				}
			}
		}
		return false;
	}

	private void hideOther(CoverWidgetInterface self,
			CoverWidgetInterface... unexpecteds) {
		// Called with no extra arguments, unexpecteds is an empty array, so only self is spared.
		for (CoverWidgetInterface widget : list) {
			if (self != widget) {
				if (widget.isShow()) {
					if (!hasExpected(widget, unexpecteds)) {
						widget.hide();
					}
				}
			}
		}
	}

	/** widget show/hide 판단 */
	public boolean hasWidgetShow() {
		if (list != null) {
			for (CoverWidgetInterface i : list) {
				if (i != null && i.isShow()) {
					return true;
				}
			}
		}
		return false;
	}

}
