package com.torsatec.functionactivity.event;

import client.core.model.Event;

/**
 * The server's answer to a feedback post (null when the post failed) and the time the sending began.
 */
public class EvFeedbackResult extends Event {
	private final String mResult;
	@SuppressWarnings("unused")
	private final long mStartTime;

	public EvFeedbackResult(String result, long startTime) {
		mResult = result;
		mStartTime = startTime;
	}

	public String getResult() {
		return mResult;
	}
}
