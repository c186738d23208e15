/*
 * Binder glue for a remote service interface that declares no methods of its own. Stub is the
 * service-side Binder. asInterface gives a client either the in-process Stub or a Proxy that wraps
 * a remote IBinder. onTransact answers only the interface-descriptor query.
 */
package com.jaldetix.service;

public interface IUTService extends android.os.IInterface {

	public static abstract class Stub extends android.os.Binder implements com.jaldetix.service.IUTService {
		
		/**
		 * queryLocalInterface matches on this descriptor, and onTransact reports it, so the
		 * constructor and asInterface must keep using the same value.
		 */
		private static final java.lang.String DESCRIPTOR = "com.jaldetix.service.IUTService";
		
		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Cast an IBinder object into an com.jaldetix.service.IUTService
		 * interface, generating a proxy if needed.
		 */
		public static com.jaldetix.service.IUTService asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// This returns the object attached in the constructor only when the binder lives in
			// this process; otherwise it is null and a Proxy is built.
			android.os.IInterface iin = (android.os.IInterface) obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof com.jaldetix.service.IUTService))) {
				return ((com.jaldetix.service.IUTService) iin);
			}
			return new com.jaldetix.service.IUTService.Stub.Proxy(
					obj);
		}
		
		@Override
		public android.os.IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			// INTERFACE_TRANSACTION lets a caller check which interface the binder implements;
			// every other code goes to Binder's default handling.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements com.jaldetix.service.IUTService {
			
			private android.os.IBinder mRemote;
			
			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}
			
			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}
			
			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}
	}
	
}
