/*
 * Carries a show flag and the fans' avatars, all Serializable together.
 */
package com.ixderen.read.noveltells.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A book's top fans (shown when is_show is 1). */
public class FansBean implements Serializable {

    private int is_show;
    /**
     * List here is the nested avatar class below, which shadows java.util.List.
     */
    private ArrayList<List> list;

    public int getIs_show() {
        return is_show;
    }

    public ArrayList<List> getList() {
        return list;
    }

    public static class List implements Serializable {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
