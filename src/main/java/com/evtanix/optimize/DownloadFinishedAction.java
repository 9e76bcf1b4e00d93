/*
 * Runnable action that, when run, asks the single UpdateManager instance to show its prompt to
 * install the downloaded update.
 */
package com.evtanix.optimize;

/**
 * Sent when the update file is complete: the user is asked to install it.
 */
public class DownloadFinishedAction extends ActionRequest implements Runnable {

	public DownloadFinishedAction(int actionType) {
		super(actionType, -1);
	}

	@Override
	public void run() {
		UpdateManager.getInstance().showInstallPrompt();
	}
}
