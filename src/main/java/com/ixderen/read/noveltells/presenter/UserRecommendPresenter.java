/*
 * Serves two kinds of view: the recommendation page, which opens a chosen book in the reader, and
 * a single book's page, which loads that book's details. The public constructor that is called
 * decides which view is kept. Only the one taking a single book's view also sets fragmentUI, and
 * requestBookInfo does nothing without it. Both paths share baseUI for the activity, and requests
 * are tied to the view's lifecycle owner through the scope. skipToReaderPage looks for a saved
 * copy in the local database, falls back to one built from the recommendation, and then records a
 * read event.
 */
package com.ixderen.read.noveltells.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.UserRecommendFragmentUI;
import com.ixderen.read.noveltells.presenter.ui.UserRecommendUI;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.presenter.BaseUI;

import org.litepal.LitePal;

/**
 * Presenter for the new-user recommendations: the page holding the covers opens the chosen book,
 * and each book's page fetches that book's first chapter preview.
 */
public class UserRecommendPresenter extends BaseScope {
    /**
     * Holds the view either constructor received; this class uses it only to get the activity.
     */
    private BaseUI baseUI;
    /** Set when built for one book's page. */
    private UserRecommendFragmentUI fragmentUI;

    public UserRecommendPresenter(UserRecommendUI recommendUI) {
        this(recommendUI.getLifecycleOwner(), recommendUI);
    }

    public UserRecommendPresenter(UserRecommendFragmentUI fragmentUI) {
        this(fragmentUI.getLifecycleOwner(), fragmentUI);
        // This is set after the chained call because the private constructor only knows the view
        // as a BaseUI.
        this.fragmentUI = fragmentUI;
    }

    private UserRecommendPresenter(LifecycleOwner owner, BaseUI baseUI) {
        super(owner);
        this.baseUI = baseUI;
    }

    /**
     * Fetches book bookId and hands it to the book's page; nothing happens without one.
     */
    public void requestBookInfo(String bookId) {
        // A presenter built for the recommendation page has no fragmentUI, so the call returns
        // here without sending a request.
        if (fragmentUI == null) {
            return;
        }
        ReaderParams params = new ReaderParams(baseUI.getActivity());
        params.putExtraParams("book_id", bookId);
        String json = params.generateParamsJson();
        ShelfApiLibUtils.getInstance().requestBookInfoFromServer(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<InfoBookItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<InfoBookItem> response) {
                        InfoBookItem data = response.getData();
                        // A reply that holds no book is dropped, so the page only receives data
                        // that has one.
                        if (data != null && data.book != null) {
                            fragmentUI.setBookInfoData(data);
                        }
                    }

                    // Failures are ignored, and the page keeps whatever it already showed.
                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                    }
                });
    }

    /**
     * Opens the book in the reader: the stored copy when the book is known on this device, else
     * one built from the recommendation (not stored here).
     */
    public void skipToReaderPage(StroreBookcLable.Book book) {
        // LitePal returns the first stored row whose book_id matches, or null when none is saved.
        BaseBook baseBook = LitePal.where("book_id = ?", book.getBook_id()).findFirst(BaseBook.class);
        if (baseBook == null) {
            // The fallback copies the id, author, name, cover and both flag fields from the
            // recommendation; every other field keeps BaseBook's default.
            baseBook = new BaseBook();
            baseBook.setBook_id(book.getBook_id());
            baseBook.setAuthor(book.getAuthor());
            baseBook.setName(book.getName());
            baseBook.setCover(book.getCover());
            baseBook.setFlag_type(book.getFlag_type());
            baseBook.setFlag(book.getFlag());
        }
        // The read event below is recorded after openBook returns, whichever copy was opened.
        ChapterManager.getInstance().openBook(baseBook);
        Map<String, String> map = new HashMap<>();
        // The event payload is a JSON object that holds only the book id.
        map.put("id", book.getBook_id());
        LocalDataUploadUtils.uploadLocalEvent(baseUI.getActivity(), "new_user_book_read", HttpUtils.getGson().toJson(map));
    }
}
