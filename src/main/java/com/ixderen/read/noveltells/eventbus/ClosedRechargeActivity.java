package com.ixderen.read.noveltells.eventbus;

/** Closes the recharge screen. */
public class ClosedRechargeActivity {
}
