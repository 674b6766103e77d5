package com.ixderen.read.noveltells.eventbus;

/**
 * A message from a tab fragment to its host: fragment names the sender, message the action,
 * count or state its value (selected books to delete, red point shown).
 */
public class FragmentMessage {

    public String fragment;
    public String message;
    public int count;
    public boolean state;

    public FragmentMessage(String fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    public FragmentMessage(String fragment, String message, int count) {
        this(fragment, message);
        this.count = count;
    }

    public FragmentMessage(String fragment, String message, boolean state) {
        this(fragment, message);
        this.state = state;
    }
}
