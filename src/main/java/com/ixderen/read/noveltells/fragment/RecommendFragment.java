/*
 * Shows one recommended book's name, chapter title and preview text by reusing BookEndFragment:
 * its arguments bundle carries the book, and its showPreview fills the three text views.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.book.fragment.BookEndFragment;
import com.dorretra.R;

import java.util.ArrayList;

/**
 * One page of the new-user recommendations: the book's name and the preview of its first chapter.
 */
public class RecommendFragment extends BaseButterKnifeFragment {
    @BindView(R.id.rec_book_name_te)
    TextView recBookNameTe;
    @BindView(R.id.rec_book_title)
    TextView recBookTitle;
    @BindView(R.id.rec_book_content)
    TextView recBookContent;

    public static RecommendFragment getiniturl(int position, ArrayList<BookEndAuthorBean.RecommendBooks> recommendBooks) {
        RecommendFragment fragment = new RecommendFragment();
        // Uses BookEndFragment's argument shape, because showPreview reads the arguments back in
        // that shape.
        fragment.setArguments(BookEndFragment.arguments(position, recommendBooks));
        return fragment;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void findViews(View view) {
        // The three views are already bound when findViews runs, so they can be filled at once.
        BookEndFragment.showPreview(this, recBookNameTe, recBookTitle, recBookContent);
    }
}
