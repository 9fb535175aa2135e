package com.torsatec.ui.cover;

/**
 * Holds the page-change listener of a cover container: the previous and the next page each move
 * out and in, and the listener hears the start and end of each move.
 */
public class ChangePageController {

	public interface ChangePageListener {
		void prePageOutStart();

		void prePageOutEnd();

		void prePageInStart();

		void prePageInEnd();

		void nextPageOutStart();

		void nextPageOutEnd();

		void nextPageInStart();

		void nextPageInEnd();
	}

	private final CoverViewContainer mContainer;
	private ChangePageListener mListener;

	public ChangePageController(CoverViewContainer container) {
		mContainer = container;
	}

	public void setChangePageListener(ChangePageListener listener) {
		mListener = listener;
	}
}
