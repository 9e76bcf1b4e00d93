/*
 * An ActionRequest built with -1 as its second argument; run tells the UpdateManager singleton
 * that the download was cancelled.
 */
package com.evtanix.optimize;

/**
 * Sent when the user cancels the update download: the partly written file is removed.
 */
public class CancelDownloadAction extends ActionRequest implements Runnable {

	public CancelDownloadAction(int actionType) {
		super(actionType, -1);
	}

	@Override
	public void run() {
		UpdateManager.getInstance().onDownloadCancelled();
	}
}
