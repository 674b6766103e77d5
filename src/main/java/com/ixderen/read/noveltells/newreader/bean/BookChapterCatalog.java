package com.ixderen.read.noveltells.newreader.bean;

import com.ixderen.read.noveltells.bean.ChapterItem;

import java.util.List;

/** A book's catalog (/chapter/catalog): the book's info and its chapters in order. */
public class BookChapterCatalog {

    public String name;
    public String author;
    public String copyright;
    public String cover;
    public String flag;
    public int flag_type;
    public int is_finished;
    public int chapter_count;
    public List<ChapterItem> chapter_list;

    /** A catalog of just the given chapters (the stored ones). */
    public BookChapterCatalog(List<ChapterItem> chapter_list) {
        this.chapter_list = chapter_list;
    }

    public int getFlag_type() {
        return flag_type;
    }
}
