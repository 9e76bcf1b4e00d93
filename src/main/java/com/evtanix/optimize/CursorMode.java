package com.evtanix.optimize;

/** Cursor draws both lines, Line only the vertical one. */
public enum CursorMode { Cursor, Line }
