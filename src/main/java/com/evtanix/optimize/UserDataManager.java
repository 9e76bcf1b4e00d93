/*
 * Lazily created singleton whose refresh reloads the login cookie through AppNetOperationManager;
 * the getter is synchronized, so concurrent first calls still create only one instance.
 */
package com.evtanix.optimize;

/**
 * Refreshes the data of the logged-in user the web pages show: loads the login cookie again,
 * and the cookie listener (the user zone page) hears when it is set.
 */
public class UserDataManager {

	private static UserDataManager instance;

	public static synchronized UserDataManager getInstance() {
		if (instance == null) {
			instance = new UserDataManager();
		}
		return instance;
	}

	public void refresh() {
		AppNetOperationManager.getInstance().loadUrlCookie();
	}
}
