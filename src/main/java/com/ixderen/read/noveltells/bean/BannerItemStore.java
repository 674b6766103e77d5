package com.ixderen.read.noveltells.bean;

import com.stx.xhb.androidx.entity.SimpleBannerInfo;

/**
 * A store banner. action: 1 opens the book whose id is content, 2 opens the in-app link in
 * content, 3 opens the web page content (when active_id &gt; 0).
 */
public class BannerItemStore extends SimpleBannerInfo {

    private String id;
    private String image;
    private int action;
    private String content;
    private int active_id;
    private String bookName;
    private String bookCover;

    @Override
    public Object getXBannerUrl() {
        return image;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public int getActive_id() {
        return active_id;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookCover() {
        return bookCover;
    }
}
