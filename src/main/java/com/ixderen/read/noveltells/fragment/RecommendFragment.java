package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ixderen.read.noveltells.bean.BookEndAuthorBean;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils;
import com.ixderen.read.noveltells.utils.HttpUtils;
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
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("bean", recommendBooks);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_recommend;
    }

    /**
     * Shows the listed name at once, then asks /book/info for the first chapter.
     */
    @Override
    protected void findViews(View view) {
        int position = requireArguments().getInt("position");
        ArrayList<BookEndAuthorBean.RecommendBooks> books =
                (ArrayList<BookEndAuthorBean.RecommendBooks>) requireArguments().getSerializable("bean");
        if (books == null || position >= books.size()) {
            return;
        }
        recBookNameTe.setText(books.get(position).getName());
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", books.get(position).getBook_id());
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/book/info",
                params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        initInfo(response);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
    }

    private void initInfo(String response) {
        InfoBook book = HttpUtils.getGson().fromJson(response, InfoBookItem.class).book;
        if (!isAdded() || book == null) {
            return;
        }
        recBookNameTe.setText(book.getName());
        recBookTitle.setText(book.chapterOneTitle);
        // The paragraph gap follows the reader's line spacing, as on the book pages.
        float spaceMode = SharedPreUtils.getInstance().getFloat("linespacingmode", 2.8f);
        if (!TextUtils.isEmpty(book.chapterOneContent)) {
            UserRecommendFragment.setParagraphSpacing(activity, recBookContent, book.chapterOneContent, (int) (14f * spaceMode), 7);
        }
    }
}
