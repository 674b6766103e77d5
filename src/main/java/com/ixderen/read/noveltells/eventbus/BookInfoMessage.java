package com.ixderen.read.noveltells.eventbus;

import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.bean.InfoBook;

/**
 * A message to the book detail and comment screens: message says what happened, the other
 * field carries its data (the book for "message_show_catalog", the deleted comment's id for
 * "message_delete_comment", the user's new comment for "message_add_comment").
 */
public class BookInfoMessage {

    public String message;
    public InfoBook infoBook;
    public String commentID;
    public CommentItemBean userComment;

    public BookInfoMessage(String message) {
        this.message = message;
    }

    public BookInfoMessage(String message, InfoBook infoBook) {
        this.message = message;
        this.infoBook = infoBook;
    }

    public BookInfoMessage(String message, String commentID) {
        this.message = message;
        this.commentID = commentID;
    }

    public BookInfoMessage(String message, CommentItemBean userComment) {
        this.message = message;
        this.userComment = userComment;
    }
}
