package com.evtanix.optimize;

/** Price unit of the landscape K-line page. */
public class KlineCurveUnit extends KlineUnit {
}
