package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The /book/special reply: books recommended after a book ends (or to a new user), the ended
 * book's state and fans, and more books of its author.
 */
public class BookEndAuthorBean implements Serializable {

    private ArrayList<RecommendBooks> recommend_books;
    private List<AuthorBooks> author_books;
    /** 0 ongoing, 1 finished. */
    private int is_finished;
    private String update_frequency;
    private FansBean fans;

    /**
     * The recommended books. Every RecommendBooks is a StroreBookcLable.Book, so callers may take
     * the list as either element type (they only read it).
     */
    @SuppressWarnings("unchecked")
    public <T extends StroreBookcLable.Book> ArrayList<T> getRecommend_books() {
        return (ArrayList<T>) recommend_books;
    }

    public boolean isContailRecommend() {
        return recommend_books != null && !recommend_books.isEmpty();
    }

    public List<AuthorBooks> getAuthor_books() {
        return author_books;
    }

    public int getIs_finished() {
        return is_finished;
    }

    public String getUpdate_frequency() {
        return update_frequency;
    }

    public FansBean getFans() {
        return fans;
    }

    public static class RecommendBooks extends StroreBookcLable.Book {
    }

    public static class AuthorBooks extends StroreBookcLable.Book {
    }
}
