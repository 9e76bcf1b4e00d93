package com.evtanix.android.supprtthirdqs.aidl;

import android.os.IInterface;

/**
 * Binder interface of a third-party broker app's communication service; the app only keeps the
 * bound instance (AppHolder.setThirdPartyService).
 */
public interface IQSCommunicationService extends IInterface {
}
