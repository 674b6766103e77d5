package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.bean.GoodNotifyBean;

/** A message to the "mine" pages; notifyBean, when present, is the new coin balance. */
public class MineMessage {

    public String message;
    public GoodNotifyBean notifyBean;

    public MineMessage(String message) {
        this.message = message;
    }

    public MineMessage(String message, GoodNotifyBean notifyBean) {
        this.message = message;
        this.notifyBean = notifyBean;
    }
}
