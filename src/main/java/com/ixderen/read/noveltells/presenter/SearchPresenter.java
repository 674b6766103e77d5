/*
 * Presenter for the search screen. It forwards history and display actions to the SearchUI, loads
 * the search landing data and keyword results from the store API, and opens a book from either the
 * result list or the recommended list. Requests run on the IO scheduler, report on the main thread
 * and are bound through RxLife to the UI's lifecycle owner. searchDataByKeyWord records the last
 * keyword in currentKeyWord, which the recommended-book click event later reports.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.bean.OptionItem;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.SearchUI;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import ixderen.read.lib_common.net.BaseResponse;

public class SearchPresenter extends BaseScope {
    //要设置数据的地方
    private SearchUI searchUI;
    /**
     * The last keyword passed to searchDataByKeyWord, empty until the first search. It is set
     * before the request is sent, so it holds even if that request fails.
     */
    private String currentKeyWord = "";

    public SearchPresenter(SearchUI searchUIView) {
        super(searchUIView.getLifecycleOwner());
        searchUI = searchUIView;
    }

    public void showSearchUI(boolean isReference) {
        searchUI.showSearchUI(isReference);
    }

    public void closedSearch() {
        searchUI.getActivity().finish();
    }

    public String getCurrentKeyWord() {
        return currentKeyWord;
    }

    public void addKeyWordToHistory(String keyWord, boolean saveHistoryKeyWord) {
        searchUI.addKeyWordToHistory(keyWord,saveHistoryKeyWord);
    }

    public void deleteHistoryItem(String showText) {
        searchUI.deleteHistoryItem(showText);
    }

    public void deleteAllHistory() {
        searchUI.deleteAllHistory();
    }

    public void requestSearchIndex() {
        // Shows the loading dialog, which both callbacks close. The UI gets data only when the
        // response and its body are non-null.
        searchUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(searchUI.getActivity());
        String sign = params.generateParamsJson();
        StoreApiLibUtils.getInstance().requestSearchIndex(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<SerachItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<SerachItem> t) {
                        searchUI.hideLoaddingDialog();
                        if (t != null) {
                            SerachItem serachItem = t.getData();
                            if (serachItem != null) {
                                searchUI.setSearchIndexData(serachItem);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String code, String msg) {
                        searchUI.hideLoaddingDialog();
                    }
                });
    }

    public void searchDataByKeyWord(String keyWord, int page, boolean isFirstPage) {
        // Only the first page shows and hides the loading dialog; later pages load without it.
        if (isFirstPage)
            searchUI.showLoaddingDialog("");
        this.currentKeyWord = keyWord;
        ReaderParams params = new ReaderParams(searchUI.getActivity());
        params.putExtraParams("keyword", keyWord);
        // The page number is sent as text, so page 2 becomes "2".
        params.putExtraParams("page_num", "" + page);
        String sign = params.generateParamsJson();
        StoreApiLibUtils.getInstance().searchDataByKeyWord(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<OptionItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<OptionItem> t) {
                        if (isFirstPage)
                            searchUI.hideLoaddingDialog();
                        // finshReference is called on success and on failure alike, and on success
                        // it runs before any result is set.
                        searchUI.finshReference();
                        if (t != null) {
                            OptionItem optionItem = t.getData();
                            if (optionItem != null) {
                                searchUI.setSearchResult(optionItem);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String code, String msg) {
                        if (isFirstPage)
                            searchUI.hideLoaddingDialog();
                        searchUI.finshReference();
                    }
                });
    }

    public void skipToInfoOrReaderPage(int pos, boolean isSearchList) {
        ArrayList<StroreBookcLable.Book> bookList = new ArrayList<>();
        if (isSearchList) {
            ArrayList<SearchItem> items = searchUI.getSearchResultBooks();
            // A null or empty result list does nothing. Otherwise pos must be a valid index,
            // because it picks both the opened book and the reported book id.
            if (items != null && items.size() > 0) {
                for (SearchItem item : items) {
                    // SearchItem is assigned directly to StroreBookcLable.Book, so each result is
                    // passed on as a Book.
                    StroreBookcLable.Book book = item;
                    bookList.add(book);
                }
                SystemSettingUtis.getInstance().jumpToBookinfoOrRead(searchUI.getActivity(), pos, bookList);
                HashMap<String,String> bookIdMap=new HashMap<>();
                bookIdMap.put("bookId",items.get(pos).getBook_id());
                LocalDataUploadUtils.uploadLocalEvent(searchUI.getActivity(),"search_result_click",bookIdMap);
            }
        } else {
            // Here getRecBooks must return a non-null list with pos in range, because the loop and
            // bookList.get(pos) use it directly.
            for (StroreBookcLable.Book recBook : searchUI.getRecBooks()) {
                bookList.add(recBook);
            }
            SystemSettingUtis.getInstance().jumpToBookinfoOrRead(searchUI.getActivity(), pos, bookList);
            // The click event records type "book", the current keyword and the clicked book's id.
            // For example, after searching "dragon" and tapping pos 1, it sends name "dragon" and
            // the bid of the second recommended book.
            HashMap<String,String> infoMap=new HashMap<>();
            infoMap.put("type","book");
            infoMap.put("name",currentKeyWord);
            infoMap.put("bid",bookList.get(pos).book_id);
            LocalDataUploadUtils.uploadLocalEvent(searchUI.getActivity(),"search_item_click",infoMap);
        }
    }
}
