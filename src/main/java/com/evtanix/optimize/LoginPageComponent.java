package com.evtanix.optimize;

/** A page of the trade login frame (the experience-card login), told when pushed data changed. */
public interface LoginPageComponent extends PushUpdateListener {
}
