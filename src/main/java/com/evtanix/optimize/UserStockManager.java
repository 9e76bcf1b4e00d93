/*
 * Singleton map from a stock key to its StockState, created on first lookup so callers never get
 * null; markRead sets that state to 1. pause and resume only flip a flag that others read through
 * isPaused, and resume also keeps the context it is given.
 */
package com.evtanix.optimize;

import android.content.Context;

import java.util.HashMap;

/**
 * 自选股资讯的已读状态, 以股票键记录; 网页界面在后台时暂停
 */
public class UserStockManager {
	private static final UserStockManager INSTANCE = new UserStockManager();
	private final HashMap<String, StockState> states = new HashMap<String, StockState>();
	private boolean paused;
	private Context context;

	public static UserStockManager getInstance() {
		return INSTANCE;
	}

	public synchronized StockState getStock(String key) {
		StockState state = states.get(key);
		if (state == null) {
			state = new StockState();
			states.put(key, state);
		}
		return state;
	}

	public synchronized void markRead(String key) {
		// Goes through getStock, so marking a key that was never seen creates its entry already
		// read.
		getStock(key).readState = 1;
	}

	public void pause() {
		paused = true;
	}

	public void resume(Context context) {
		this.context = context;
		paused = false;
	}

	public boolean isPaused() {
		return paused;
	}

	/** readState: 0 未读, 1 已读 */
	public static class StockState {
		int readState;

		public int getReadState() {
			return readState;
		}
	}
}
