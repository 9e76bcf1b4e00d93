package com.evtanix.optimize;

/**
 * The XiNan login state listener under the name the experience-card login uses: account, password,
 * login type (2 experience card).
 */
public interface LoginStateChangedListener extends LoginStateListener {
}
