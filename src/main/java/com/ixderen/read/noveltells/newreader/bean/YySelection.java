package com.ixderen.read.noveltells.newreader.bean;

/** Text the user selected on a reader page. */
public class YySelection {

    public String showText;
}
