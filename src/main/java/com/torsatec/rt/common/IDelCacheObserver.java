/*
 * Binder interface with a single one-way callback that delivers a list of strings. The Stub side
 * receives transactions and forwards them to onRemoveCompleted. asInterface hands callers either
 * the local object or a Proxy that packs the list into a parcel. Both sides must agree on the
 * descriptor string and on transaction code 1.
 */
package com.torsatec.rt.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDelCacheObserver extends IInterface {
	abstract class Stub extends Binder implements IDelCacheObserver {
		private static final String DESCRIPTOR = "com.torsatec.rt.common.IDelCacheObserver";
		static final int TRANSACTION_onRemoveCompleted = 1;

		public Stub() {
			// Registering the descriptor lets queryLocalInterface find this object when caller and
			// stub share a process, so asInterface returns it directly instead of wrapping it in a
			// Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IDelCacheObserver asInterface(final IBinder obj) {
			if (obj == null)
				return null;

			final IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
			if (iIn != null && iIn instanceof IDelCacheObserver)
				return (IDelCacheObserver) iIn;

			return new IDelCacheObserver.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(final int code, final Parcel data,
				final Parcel reply, final int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_onRemoveCompleted: {
				// Rejects parcels whose interface token differs from DESCRIPTOR; the Proxy writes
				// that token before the list, so both must be read in the same order.
				data.enforceInterface(DESCRIPTOR);

				final List<String> _arg0 = data.createStringArrayList();
				this.onRemoveCompleted(_arg0);

				return true;
			}

			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IDelCacheObserver {
			private IBinder mRemote;

			Proxy(final IBinder remote) {
				this.mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void onRemoveCompleted(final List<String> strings)
					throws RemoteException {
				final Parcel _data = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStringList(strings);

					// One-way with a null reply: the call returns without waiting for the remote
					// side, which is why onTransact writes nothing back for this code.
					this.mRemote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
				} finally {
					_data.recycle();
				}
			}
		}
	}

	void onRemoveCompleted(final List<String> strings) throws RemoteException;
}
