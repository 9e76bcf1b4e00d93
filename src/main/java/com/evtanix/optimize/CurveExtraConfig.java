package com.evtanix.optimize;

/** Extra display settings of a result. */
public class CurveExtraConfig {
}
