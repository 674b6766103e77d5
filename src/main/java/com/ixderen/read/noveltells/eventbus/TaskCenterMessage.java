package com.ixderen.read.noveltells.eventbus;

/** A message to the task center pages. */
public class TaskCenterMessage {

    public String msg;

    public TaskCenterMessage(String msg) {
        this.msg = msg;
    }
}
