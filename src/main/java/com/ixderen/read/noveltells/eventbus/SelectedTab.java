package com.ixderen.read.noveltells.eventbus;

/** Switches the main screen to the tab at selectedTab. */
public class SelectedTab {

    public int selectedTab;

    public SelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }
}
