package com.evtanix.optimize;

/** Graph kinds: a price graph with cursor, or a plain line graph. */
public enum CurveType { Cursor, Line }
