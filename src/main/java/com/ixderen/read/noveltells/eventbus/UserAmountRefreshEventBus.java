package com.ixderen.read.noveltells.eventbus;

/** The user's coin balance changed. */
public class UserAmountRefreshEventBus {
}
