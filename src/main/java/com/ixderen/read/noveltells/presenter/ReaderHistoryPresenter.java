/*
 * Drives the reading history list: it loads entries by page and forwards single and select-all
 * selection to the view. It also deletes chosen records on the server and reopens a book from an
 * entry. ReaderHistoryUI keeps the list and its selection; this class builds the requests and
 * hands the results back. To open a book it prefers the copy stored in the local LitePal database
 * and builds one from the history entry only when none is stored. Requests run on the io
 * scheduler, return on the main thread and stop with the view's lifecycle owner.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.ReaderHistoryUI;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;

import org.litepal.LitePal;

public class ReaderHistoryPresenter extends BaseScope {
    private ReaderHistoryUI historyUI;

    public ReaderHistoryPresenter(ReaderHistoryUI historyUI) {
        super(historyUI.getLifecycleOwner());
        this.historyUI = historyUI;
    }

    public void setItemSelectStatus(ReadHistory.ReadHistoryBook item) {
        historyUI.setItemSelectStatus(item);
    }

    public void deleteAllAuthors(List<ReadHistory.ReadHistoryBook> allAuthors) {
        // The ids joined here are each entry's log id and are sent as "log_id": entries with log
        // ids 12 and 15 give ",12,15" and then "12,15". An empty list would make substring(1)
        // throw, so callers must pass at least one entry.
        StringBuilder ids = new StringBuilder();
        for (ReadHistory.ReadHistoryBook followSingleBean : allAuthors) {
            ids.append("," + followSingleBean.getLog_id());
        }
        String author_ids = ids.toString().substring(1);
        synDeleteDataToServer(author_ids, allAuthors);
    }


    public void selectedAllItems(boolean isSelectedAll) {
        historyUI.setAllItemSelectStatus(isSelectedAll);
    }


    public void requestReaderHistoryData(int page, boolean isShowLoad) {
        if (isShowLoad) {
            historyUI.showLoaddingDialog("");
        }
        ReaderParams params = new ReaderParams(historyUI.getActivity());
        // The page number is sent as text under "page_num".
        params.putExtraParams("page_num", page + "");
        String paramsJson = params.generateParamsJson();
        MineApiLibUtils.getInstance().requestReaderHistoryData(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(ReaderHistoryPresenter.this))
                .subscribe(new BaseObserver<BaseResponse<ReadHistory>>() {
                    @Override
                    protected void onSuccess(BaseResponse<ReadHistory> readingHistorySimpleDataResult) {
                        if (isShowLoad) {
                            historyUI.hideLoaddingDialog();
                        }
                        // The refresh indicator ends on every outcome, while the dialog is hidden
                        // only if this call showed it.
                        historyUI.finshRefersh();
                        if (readingHistorySimpleDataResult != null) {
                            ReadHistory readHistory = readingHistorySimpleDataResult.getData();
                            if (readHistory != null) {
                                historyUI.setReaderHistoryData(readHistory);
                            }
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String error) {
                        if (isShowLoad) {
                            historyUI.hideLoaddingDialog();
                        }
                        historyUI.finshRefersh();
                    }
                });
    }


    private void synDeleteDataToServer(String author_ids, List<ReadHistory.ReadHistoryBook> unSelectLists) {
        ReaderParams params = new ReaderParams(historyUI.getActivity());
        params.putExtraParams("log_id", author_ids);
        String paramsJson = params.generateParamsJson();

        MineApiLibUtils.getInstance().synDeleteRecordDataToServer(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(ReaderHistoryPresenter.this))
                .subscribe(new BaseObserver<BaseResponse<List<Object>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<Object>> stringBaseResponse) {
                        historyUI.hideLoaddingDialog();
                        // The list that was sent comes back to the view as the deleted entries; a
                        // failure keeps them and shows a fixed toast.
                        historyUI.deleteSuccess(unSelectLists);
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String error) {
                        historyUI.hideLoaddingDialog();
                        historyUI.showToastMsg("Delete failed, please try again later");
                    }
                });
    }

    public void skipToInfoOrReaderPage(ReadHistory.ReadHistoryBook value) {
        // Looks up the first locally stored book with this id. Its saved fields are kept, and only
        // the current chapter and the two flags are overwritten from the history entry before
        // ChapterManager opens it.
        BaseBook book = LitePal.where("book_id = ?", value.getBook_id()).findFirst(BaseBook.class);
        if (book != null) {
            book.setCurrent_chapter_id(value.chapter_id);
            book.setFlag(value.getFlag());
            book.setFlag_type(value.getFlag_type());
            ChapterManager.getInstance().openBook(book);
        } else {
            // With no stored copy, a book is built in memory from the entry's id, name, cover,
            // description, chapter and flags, and ChapterManager opens that book.
            book = new BaseBook();
            book.setBook_id(value.getBook_id());
            book.setName(value.getName());
            book.setCover(value.getCover());
            book.setCurrent_chapter_id(value.chapter_id);
            book.setDescription(value.getDescription());
            book.setCurrent_chapter_id(value.chapter_id);
            book.setFlag(value.getFlag());
            book.setFlag_type(value.getFlag_type());
            ChapterManager.getInstance().openBook(book);
        }
    }
}
