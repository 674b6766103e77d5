package com.ixderen.read.noveltells.eventbus;

/** A message about the reader or the user's balance; isCheckLogin asks to offer the login page. */
public class ReaderMessgae {

    public String message;
    public boolean isCheckLogin;

    public ReaderMessgae(String message) {
        this.message = message;
    }

    public ReaderMessgae(String message, boolean isCheckLogin) {
        this.message = message;
        this.isCheckLogin = isCheckLogin;
    }
}
