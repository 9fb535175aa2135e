package com.torsatec.theme.imageloader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The platform AsyncTask plus the executor ImageLoader runs its image tasks on: two threads, so two
 * images load at once while the cache tasks keep their own serial queue.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
	public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);
}
