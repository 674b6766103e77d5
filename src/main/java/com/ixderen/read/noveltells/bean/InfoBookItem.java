package com.ixderen.read.noveltells.bean;

/** The /book/info reply: the book and its fans. */
public class InfoBookItem {

    public InfoBook book;
    public FansBean fans;
}
