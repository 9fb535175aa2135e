package com.torsatec.ui.cover;

/**
 * A panel on the cover that opens and closes (toolbox, weather details, colour picker).
 * CoverWidgetManager keeps at most one of them open.
 */
public interface CoverWidgetInterface {

	void show();

	void hide();

	boolean isShow();
}
