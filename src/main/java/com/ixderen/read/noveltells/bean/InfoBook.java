package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

/** A book's details (/book/info). update_time is in seconds. */
public class InfoBook extends StroreBookcLable.Book {

    public String description2;
    public int chapter_count;
    public String chapter_label;
    /** 0 ongoing, 1 finished; finished is the text shown for it. */
    public int is_finished;
    public String finished;
    public String update_frequency;
    public String update_time;
    public String chapterOneTitle;
    public String chapterOneContent;
}
