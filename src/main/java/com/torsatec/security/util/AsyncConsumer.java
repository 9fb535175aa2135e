package com.torsatec.security.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A queue with one worker thread that hands each product, in order, to the callback. The thread
 * starts with the first product and ends after waiting mWaitTime ms without a new one; the next
 * product starts it again.
 */
public class AsyncConsumer<T> {

	public interface ConsumerCallback<T> {
		void consumeProduct(T product);
	}

	public static class Builder<T> {
		private int waitTime = 0;
		private ConsumerCallback<T> callback;

		public Builder<T> mWaitTime(int ms) {
			waitTime = ms;
			return this;
		}

		public Builder<T> mCallback(ConsumerCallback<T> cb) {
			callback = cb;
			return this;
		}

		public AsyncConsumer<T> build() {
			return new AsyncConsumer<T>(waitTime, callback);
		}
	}

	private final int mWaitTime;
	private final ConsumerCallback<T> mCallback;
	private final LinkedBlockingQueue<T> mQueue = new LinkedBlockingQueue<T>();
	private Thread mWorker = null;

	private AsyncConsumer(int waitTime, ConsumerCallback<T> callback) {
		mWaitTime = waitTime;
		mCallback = callback;
	}

	/** A null product is ignored. */
	public synchronized void addProduct(T product) {
		if (product == null) {
			return;
		}
		mQueue.offer(product);
		if (mWorker == null) {
			mWorker = new Thread(new Runnable() {
				@Override
				public void run() {
					consume();
				}
			}, "AsyncConsumer");
			mWorker.start();
		}
	}

	private void consume() {
		while (true) {
			T product = null;
			try {
				product = mQueue.poll(mWaitTime, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
			}
			if (product == null) {
				synchronized (this) {
					if (mQueue.isEmpty()) {
						mWorker = null;
						return;
					}
				}
				continue;
			}
			if (mCallback != null) {
				try {
					mCallback.consumeProduct(product);
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
