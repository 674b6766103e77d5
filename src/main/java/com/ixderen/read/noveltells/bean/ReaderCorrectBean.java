package com.ixderen.read.noveltells.bean;

import java.io.Serializable;
import java.util.List;

/** What the text-error report page gets: the selected text, the error kinds, the book and chapter. */
public class ReaderCorrectBean implements Serializable {

    public String text;
    public List<BookFinishTipBean.RecoverTag> tags;
    public String book_id;
    public String chapterName;

    public ReaderCorrectBean(String text, List<BookFinishTipBean.RecoverTag> tags, String book_id, String chapterName) {
        this.text = text;
        this.tags = tags;
        this.book_id = book_id;
        this.chapterName = chapterName;
    }
}
