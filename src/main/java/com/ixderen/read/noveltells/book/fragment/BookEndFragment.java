/*
 * Shows a preview page for one book on the end-of-book recommendation pager. The fragment carries
 * its position and the whole recommendation list in its arguments. When its views are found,
 * showPreview fills the book name from that list, then asks /book/info for the first chapter and
 * fills the title and text when the reply arrives. showPreview is static and takes the fragment
 * and views as parameters, so any fragment holding the same arguments can use it.
 */
package com.ixderen.read.noveltells.book.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.fragment.BaseButterKnifeFragment;
import com.ixderen.read.noveltells.fragment.UserRecommendFragment;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.dorretra.R;

import java.util.ArrayList;

/**
 * One book recommended at the end of a book: its name and the preview of its first chapter.
 */
public class BookEndFragment extends BaseButterKnifeFragment {
    @BindView(R.id.book_name_te)
    TextView bookNameTe;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.chapterOneTitle)
    TextView chapterOneTitle;
    @BindView(R.id.activity_chapter_content)
    TextView activity_chapter_content;

    /**
     * Use this instead of the constructor, so the data lives in the arguments and survives the
     * system recreating the fragment.
     */
    public static BookEndFragment getiniturl(int position, ArrayList<BookEndAuthorBean.RecommendBooks> recommendBooks) {
        BookEndFragment fragment = new BookEndFragment();
        fragment.setArguments(arguments(position, recommendBooks));
        return fragment;
    }

    /** The arguments of a preview page: the position in the recommendation list and the list. */
    public static Bundle arguments(int position, ArrayList<BookEndAuthorBean.RecommendBooks> recommendBooks) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("bean", recommendBooks);
        return bundle;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_book_end;
    }

    @Override
    protected void findViews(View view) {
        // Passes this fragment's bound views, so the fragment's arguments must already be set, as
        // getiniturl does.
        showPreview(this, bookNameTe, chapterOneTitle, activity_chapter_content);
    }

    /**
     * Shows the listed book's name at once, then asks /book/info for its first chapter and shows
     * its title and text (the paragraph gap follows the reader's line spacing, as on the book pages).
     */
    public static void showPreview(Fragment fragment, TextView name, TextView title, TextView content) {
        // requireArguments throws IllegalStateException if the fragment has no arguments.
        int position = fragment.requireArguments().getInt("position");
        ArrayList<BookEndAuthorBean.RecommendBooks> books =
                (ArrayList<BookEndAuthorBean.RecommendBooks>) fragment.requireArguments().getSerializable("bean");
        // A missing list or a position past its end leaves the views as laid out and sends no
        // request.
        if (books == null || position >= books.size()) {
            return;
        }
        // Set before the request, so the page shows a name while the chapter loads.
        name.setText(books.get(position).getName());
        ReaderParams params = new ReaderParams(fragment.requireActivity());
        params.putExtraParams("book_id", books.get(position).getBook_id());
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/book/info",
                params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // The reply is parsed before the attachment check and may yield a null
                        // book.
                        InfoBook book = HttpUtils.getGson().fromJson(response, InfoBookItem.class).book;
                        // The reply can arrive after the fragment is detached, when
                        // requireActivity would throw, so stop then.
                        if (!fragment.isAdded() || book == null) {
                            return;
                        }
                        // Replaces the list's name with the name the server returned.
                        name.setText(book.getName());
                        title.setText(book.chapterOneTitle);
                        // 2.8 is used when the user has never chosen a line spacing.
                        float spaceMode = SharedPreUtils.getInstance().getFloat("linespacingmode", 2.8f);
                        if (!TextUtils.isEmpty(book.chapterOneContent)) {
                            // The gap is 14 times the spacing mode, truncated: the default 2.8
                            // gives 39.2, so 39. Empty chapter text leaves the content view
                            // unchanged.
                            UserRecommendFragment.setParagraphSpacing(fragment.requireActivity(), content,
                                    book.chapterOneContent, (int) (14f * spaceMode), 7);
                        }
                    }

                    // Errors are ignored, so the page keeps the list's name and the title and text
                    // as laid out.
                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
    }
}
