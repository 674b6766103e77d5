/*
 * Shows a book's comment strip: a horizontal, snapping list of comments with a "view all" link, or
 * only a "send comment" prompt when there are none. bindData and addUserComment create the
 * BookCommentAdapter on first use and then add to it, and both pick which of the two states is
 * visible. The presenter must be set before the first bindData or addUserComment call, because it
 * is handed to the adapter only when the adapter is created. Clicks on the two text views go
 * through onViewClick3 to the presenter. Clicks are dropped until a non-empty book id has been
 * bound.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.BookCommentAdapter;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.presenter.CommentPresenter;
import com.ixderen.read.noveltells.view.MySnapHelper;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class BookCommentView extends BaseViewGroup {

    private TextView textViewMore, textViewSend;
    private RecyclerView recyclerView;
    private BookCommentAdapter adapter;
    private CommentPresenter presenter;
    private String book_id;
    private int appTheme;
    private View view;

    public BookCommentView(@NonNull Context context) {
        this(context, null);
    }

    public BookCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only theme 3 recolours the send prompt; every other theme keeps the colour from the layout.
     */
    private void setAppTheme() {
        if (appTheme == 3) {
            textViewSend.setTextColor(getResources().getColor(R.color.color_b348fe));
        }
    }

    /**
     * Comment state: hides the send prompt and shows the list, the "view all" link and the
     * view_dis view together.
     */
    private void showCommentView() {
        textViewSend.setVisibility(View.GONE);
        textViewMore.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Empty state: the exact inverse of showCommentView, so exactly one of the two groups is
     * visible.
     */
    private void showSendCommentView() {
        textViewSend.setVisibility(View.VISIBLE);
        textViewMore.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
    }

    /**
     * Reads straight from the adapter, which exists only after bindData with hasComment true or
     * after addUserComment.
     */
    public int getItemCount() {
        return adapter.getItemCount();
    }

    public void setPresenter(CommentPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * An empty or null bookId returns before anything is stored or shown, so the view keeps its
     * previous state. If hasComment is false, comments is ignored and the send prompt is shown
     * even when an adapter already holds items.
     */
    public void bindData(String bookId, boolean hasComment, List<CommentItemBean> comments) {
        if (TextUtils.isEmpty(bookId))
            return;

        this.book_id = bookId;
        if (hasComment) {
            if (adapter != null) {
                // Reuses the existing adapter so the RecyclerView keeps the same adapter instance
                // across rebinds.
                adapter.addItems(comments, true);
            } else {
                adapter = new BookCommentAdapter(comments, presenter);
                recyclerView.setAdapter(adapter);
            }
            showCommentView();
        } else {
            showSendCommentView();
        }
    }

    /**
     * Adds a comment the user has just posted. It creates a one-item adapter if none exists yet,
     * so a first comment can appear even when bindData found none.
     */
    public void addUserComment(CommentItemBean userComment) {
        if (adapter != null) {
            adapter.addItem(userComment, false);
        } else {
            List<CommentItemBean> comments = new ArrayList<>();
            comments.add(userComment);
            adapter = new BookCommentAdapter(comments, presenter);
            recyclerView.setAdapter(adapter);
        }

        // The state is chosen from the adapter's count after the insert. For example, 0 existing
        // plus 1 new gives 1, so the list is shown.
        if (adapter.getItemCount() > 0)
            showCommentView();
        else
            showSendCommentView();

        // This must run after the show call above, because showCommentView always makes the "view
        // all" link visible. The link stays only when the adapter reports server comments, so a
        // list holding only the user's own comment hides it.
        if (adapter.contailServerComment()) {
            textViewMore.setVisibility(View.VISIBLE);
        } else {
            textViewMore.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes and like updates are silently ignored until an adapter exists.
     */
    public void deleteComment(String comment_id) {
        if (adapter != null)
            adapter.deleteComment(comment_id);
    }

    public void updateLikeStatus(String comment_id) {
        if (adapter != null)
            adapter.updateLikeStatus(comment_id);
    }

    /**
     * Stores the theme for setAppTheme, which bindViews calls. Every theme uses the same layout.
     */
    @Override
    protected int resolveLayoutRes(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_book_comment_heynovel;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews(View view) {
        textViewMore = (TextView) view.findViewById(R.id.textview_viewall);
        textViewSend = (TextView) view.findViewById(R.id.textview_comment);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        this.view = (View) view.findViewById(R.id.view_dis);
        // Comments scroll horizontally in a single row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        new MySnapHelper(2).attachToRecyclerView(recyclerView);
        setAppTheme();
    }

    @Override
    protected void initListeners() {
        textViewSend.setOnClickListener(this);
        textViewMore.setOnClickListener(this);
    }

    /**
     * Both actions need a presenter and a bound book id. The book id is only checked here. It is
     * passed on for "view all", but the send action passes fixed arguments instead.
     */
    @Override
    protected void onViewClick3(View clicki) {
        int id = clicki.getId();
        if (id == R.id.textview_viewall) {
            // 查看所有
            if (presenter != null && !TextUtils.isEmpty(book_id)) {
                presenter.skipToCommentListPage(book_id);
            }
        } else if (id == R.id.textview_comment) {
            // 发送评论
            if (presenter != null && !TextUtils.isEmpty(book_id)) {
                presenter.sendComment("0", "0", "");
            }
        }
    }

}
