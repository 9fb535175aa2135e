package com.torsatec.sync.binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.torsatec.weather.LocationUpdateService;

/**
 * Binds a client to the location service, whose binder is a BinderContainer, and tells the client
 * when the binders are there.
 */
public class BinderConnector {

	public interface BinderConnCallBack {
		void ConnectorBindSuccess();
	}

	private final BinderConnCallBack mCallBack;
	private Context mContext;
	private BinderContainer mContainer;
	private boolean mBound;

	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (service instanceof BinderContainer) {
				mContainer = (BinderContainer) service;
				if (mCallBack != null) {
					mCallBack.ConnectorBindSuccess();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mContainer = null;
		}
	};

	public BinderConnector(BinderConnCallBack callBack) {
		mCallBack = callBack;
	}

	public void onCreate(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		try {
			mBound = mContext.bindService(new Intent(mContext, LocationUpdateService.class), mConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			mBound = false;
		}
	}

	/** The binder of the service the class implements, or null while not bound. */
	public IBinder GetBinder(Class<?> cls) {
		BinderContainer c = mContainer;
		return c == null ? null : c.getBinder(cls);
	}

	public void onDestroy() {
		if (mBound && mContext != null) {
			try {
				mContext.unbindService(mConnection);
			} catch (Exception e) {
			}
		}
		mBound = false;
		mContainer = null;
	}
}
