package com.ixderen.read.noveltells.bean;

/** A web payment reply: the page to pay on. */
public class PayUrlBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
