/*
 * Stand-in for the Market's (Play Store's) in-app billing interface, version 2, which the Market
 * app serves to apps that bind with the action com.android.vending.billing.MarketBillingService.BIND.
 * Shaped as its AIDL compiles (Stub, asInterface), without the parcel transport: the stand-in
 * market, MarketBillingService, lives in the app's own process.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {
	/** Runs the request named by the bundle's BILLING_REQUEST; the reply carries RESPONSE_CODE. */
	Bundle sendBillingRequest(Bundle request) throws RemoteException;

	abstract class Stub extends Binder implements IMarketBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** The service behind the binder the bind handed over; null for none. */
		public static IMarketBillingService asInterface(IBinder binder) {
			return binder == null ? null : (IMarketBillingService) binder.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
