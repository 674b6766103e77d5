/*
 * Activity whose view and data setup hooks are empty; initContentView returns 0 and setContentView
 * only passes to the superclass.
 */
package com.ixderen.read.noveltells.activity;

public class ShelfEditActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initDatas() {

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
}
