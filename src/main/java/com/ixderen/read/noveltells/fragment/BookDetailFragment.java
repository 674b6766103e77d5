/*
 * Shows one book as a page of a pager. getiniturl packs the pager's book list and this page's
 * position into the arguments, and initData hands them to BookDetailPresenter. Two presenters
 * drive the page, with this fragment as the UI of both: BookDetailPresenter reports the book
 * through BookDetailUI callbacks such as setBookInfo, and CommentPresenter reports the comment
 * list and comment edits through CommentUI. The author, catalogue, fans and comment views are
 * looked up in initLoaddingDialog, and initData expects them to be set already when it wires the
 * presenters into them.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.bean.CommentListBean;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.BookDetailPresenter;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.presenter.ui.BookDetailUI;
import com.ixderen.read.noveltells.presenter.ui.CommentUI;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.bookinfo.BookCommentView;
import com.ixderen.read.noveltells.view.bookinfo.BookInfoCatalogueView;
import com.ixderen.read.noveltells.view.bookinfo.BookInfoFansView;
import com.ixderen.read.noveltells.view.bookinfo.BookInfoSynopsisView;
import com.dorretra.R;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseFragment;

/**
 * One book's page in BookInfoActivity's pager: author (a tap opens the author's page), synopsis,
 * catalogue entry, fans and the first page of the book's comments.
 */
public class BookDetailFragment extends BaseFragment implements BookDetailUI, CommentUI {
    /**
     * Author avatar and name; the tap target is the whole author row, not these two views.
     */
    private ImageView authorHead;
    private TextView authorName;
    private BookInfoSynopsisView synopsisView;
    private BookInfoCatalogueView catalogueView;
    private BookInfoFansView fansView;
    private BookCommentView commentView;
    /**
     * Holds the book read from the arguments; getCurrentBookID reads through it for both UIs.
     */
    private BookDetailPresenter presenter;
    private CommentPresenter commentPresenter;

    /**
     * The page shows the book at position in bookList; bookId (the pager's current book) is not
     * needed for that.
     */
    public static BookDetailFragment getiniturl(int position, ArrayList<StroreBookcLable.Book> bookList, String bookId) {
        BookDetailFragment fragment = new BookDetailFragment();
        Bundle bundle = new Bundle();
        // The whole list is stored, not just one book, and position picks the page's book; for
        // example, position 2 of a five-book list is the third book. ArrayList is Serializable, so
        // the bundle can keep it.
        bundle.putInt("position", position);
        bundle.putSerializable("bean", bookList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int resolveLayoutRes(int themeFlag) {
        return R.layout.fragment_book_detail;
    }

    @Override
    protected void initLoaddingDialog(View rootView) {
        // Base setup runs first, then the page's own views are looked up under rootView.
        super.initLoaddingDialog(rootView);
        authorHead = rootView.findViewById(R.id.book_detail_author_head);
        authorName = rootView.findViewById(R.id.book_detail_author_name);
        // The listener is this fragment; onViewClick2 tells the author row apart by its id.
        rootView.findViewById(R.id.book_detail_author).setOnClickListener(this);
        synopsisView = rootView.findViewById(R.id.book_detail_synopsis);
        catalogueView = rootView.findViewById(R.id.book_detail_catalogue);
        fansView = rootView.findViewById(R.id.book_detail_fans);
        commentView = rootView.findViewById(R.id.book_detail_comment);
    }

    @Override
    protected void initData() {
        presenter = new BookDetailPresenter(this);
        commentPresenter = new CommentPresenter(this);
        // Each sub-view gets its presenter before any data arrives, so taps inside those views can
        // already call it.
        catalogueView.setPresenter(presenter);
        fansView.setPresenter(presenter);
        commentView.setPresenter(commentPresenter);
        // Runs before the comment request, so the book from the arguments is already in presenter
        // by the time anything calls getCurrentBookID.
        presenter.operArguments(getArguments());
        // Comments are asked for once here; the strip has no refresh of its own, which is why
        // finshRefersh is empty.
        commentPresenter.requestCommentListData("0", 1);
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onViewClick2(View view) {
        // The author row is the only click this page handles; any other id is ignored.
        if (view.getId() == R.id.book_detail_author) {
            presenter.skipToAuthorPage();
        }
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void setBookInfo(InfoBookItem infoBookItem) {
        // A book the server no longer has comes without book_id (as CustomerSchemeUtils reads it).
        if (infoBookItem.book != null && StringUtil.isEmpty(infoBookItem.book.getBook_id())) {
            // In this case nothing of the book is bound and only the toast shows; fans below are
            // still bound if they came.
            ToastUtil.showToast(getContext(), "The novel is not exsited or has been removed.");
        } else if (infoBookItem.book != null) {
            authorName.setText(infoBookItem.book.author);
            // Without an avatar URL, the head keeps whatever the layout gives it.
            if (StringUtil.isNotEmpty(infoBookItem.book.author_avatar)) {
                GlideImageLoader.setHeadImage(getContext(), infoBookItem.book.author_avatar, authorHead);
            }
            synopsisView.bindData(infoBookItem.book);
            catalogueView.bindData(infoBookItem.book);
        }
        // Checked apart from book, so fans show even when book is null or has no id.
        if (infoBookItem.fans != null) {
            fansView.bindData(infoBookItem.fans);
        }
    }

    @Override
    public String getCurrentBookID() {
        return presenter.getCurrentBookID();
    }

    /**
     * Comments here belong to the whole book, not to a chapter.
     */
    @Override
    public String getCurrentChapterID() {
        return "";
    }

    @Override
    public void setCommentList(CommentListBean commentListBean) {
        // With no user list in the reply, false and null go through (isContainUList() false gives
        // bindData(id, false, null)), so getU_list() is only read when it is there.
        commentView.bindData(getCurrentBookID(), commentListBean.isContainUList(),
                commentListBean.isContainUList() ? commentListBean.getU_list().getList() : null);
    }

    /**
     * The comment strip has no pull-to-refresh to end.
     */
    @Override
    public void finshRefersh() {
    }

    @Override
    public void deleteComment(String commentId) {
        // Both comment edits only change the strip's rows, which commentView finds by comment id.
        commentView.deleteComment(commentId);
    }

    @Override
    public void updateLikeStatus(String commentId) {
        commentView.updateLikeStatus(commentId);
    }

    /**
     * Public, so the host can put a comment the user just wrote straight into the strip.
     */
    public void addUserComment(CommentItemBean userComment) {
        commentView.addUserComment(userComment);
    }
}
