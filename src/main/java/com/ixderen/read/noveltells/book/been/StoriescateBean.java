package com.ixderen.read.noveltells.book.been;

import java.util.List;

/** /book/category reply: the category tabs and the first page of books of the chosen one. */
public class StoriescateBean {

    private List<CategoryListDTO> category_list;
    private StroreBookcLable book_list;

    public List<CategoryListDTO> getCategory_list() {
        return category_list;
    }

    public StroreBookcLable getBook_list() {
        return book_list;
    }

    public static class CategoryListDTO {
        private String cat;
        private String cat_name;
        private String cover;

        public String getCat() {
            return cat;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCover() {
            return cover;
        }
    }
}
