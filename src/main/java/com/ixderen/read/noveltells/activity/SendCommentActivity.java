/*
 * Shows a comment input sheet that posts either a new book comment or a reply to an existing one.
 * initData copies the book, chapter and parent ids and the replied-to nickname from the launching
 * intent. The pid decides, through isReplyComment, whether the hint names the replied user and
 * which event is broadcast. Pressing send trims the text and checks it is non-empty and that the
 * network is up. It then posts a JSON body built by ReaderParams on an IO thread and handles the
 * result on the main thread. A response carrying data broadcasts a locally built CommentItemBean
 * over the event bus, and every outcome of the request ends by hiding the keyboard and finishing
 * the activity.
 */
package com.ixderen.read.noveltells.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.ixderen.read.noveltells.bean.CommentItemBean;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.BookInfoMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.utils.QMUIStatusBarHelper;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.SoftHideKeyBoardUtil;
import com.rxjava.rxlife.RxLife;
import com.dorretra.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class SendCommentActivity extends BaseActivity {
    private ImageView imageView, imageViewSend;
    private EditText editText;
    /**
     * These are copied from the intent in initData, and any of them is null when its extra is
     * absent; pid and ppid are posted as they stand, while chapterID is skipped when empty.
     */
    private String nickname, bookID, chapterID, pid, ppid;
    /**
     * Comes from the show_loadding extra with a default of true, and decides whether the loading
     * dialog is shown before the request and hidden in both callbacks.
     */
    private boolean isShowLoadding;
    private int appTheme;

    @Override
    protected int resolveLayoutRes(int appThemeType) {
        // Records the theme and picks a layout: 0 and 1 share one layout, 3 and 4 each have their
        // own, and any other value, such as 2, falls back to the default layout.
        appTheme = appThemeType;
        QMUIStatusBarHelper.translucent(getActivity());
        if (appTheme == 1 || appTheme == 0) {
            return R.layout.activity_send_comment_fornovel;
        } else if (appTheme == 3) {
            return R.layout.activity_send_comment_bounovel;
        } else if (appTheme == 4) {
            return R.layout.activity_send_comment_readfun;
        }
        return R.layout.activity_send_comment;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            bookID = getIntent().getStringExtra("book_id");
            chapterID = getIntent().getStringExtra("chapter_id");
            pid = getIntent().getStringExtra("pid");
            ppid = getIntent().getStringExtra("ppid");
            nickname = intent.getStringExtra("nickname");
            isShowLoadding = intent.getBooleanExtra("show_loadding", true);
            // The reply hint is only set for replies; editText is assigned only in initView, so
            // this relies on initView having run first.
            if (isReplyComment()) {
                editText.setHint("Reply " + nickname);
            }
        } else {
            // Without an intent there are no ids to post, so the page closes at once.
            closedPage();
        }
    }


    @Override
    protected void initView() {
        SoftHideKeyBoardUtil.assistActivity(this);
        imageView = findViewById(R.id.image_closed);
        editText = findViewById(R.id.edittext_correct);
        imageViewSend = findViewById(R.id.imageview_send);
        // Disabling long click, together with the action-mode callback set in onPostInit, keeps
        // the text selection and copy/paste menu from opening.
        editText.setLongClickable(false);
        editText.requestFocus();
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        findViewById(R.id.layout_root).setOnClickListener(this);
        // layout_click gets a listener but has no branch in onViewClick, so taps on it are
        // consumed there instead of reaching layout_root, which closes the page.
        findViewById(R.id.layout_click).setOnClickListener(this);
        imageView.setOnClickListener(this);
        imageViewSend.setOnClickListener(this);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Returning false here aborts creation of the selection action mode, so no
                // selection menu is shown.
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the keyboard only if it isn't already up, and defers the call by 400 ms through
        // the EditText's message queue instead of calling it directly.
        if (!KeyboardUtils.isSoftInputVisible(this)) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showSoftInput();
                }
            }, 400);
        }
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_root || id == R.id.image_closed) {
            closedPage();
        } else if (id == R.id.imageview_send) {
            // Text made only of whitespace trims to empty, so it gets the prompt toast and no
            // request is sent.
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToastMsg(getString(R.string.str_comment_prompt));
                return;
            }
            sendCommentContent(content);
        }
    }

    @Override
    protected boolean isStatusBarLightAllowed() {
        return false;
    }

    @Override
    protected boolean isNavBarHidden() {
        return false;
    }

    private void closedPage() {
        if (KeyboardUtils.isSoftInputVisible(getActivity())) {
            KeyboardUtils.hideSoftInput(getWindow());
        }
        finish();
    }

    /**
     * 是否是回复评论
     */
    private boolean isReplyComment() {
        // A null, empty or "0" pid means a top-level comment; for example pid "57" gives true and
        // pid "0" gives false.
        return !TextUtils.isEmpty(pid) && !TextUtils.equals("0", pid);
    }

    /**
     * 发送评论内容
     */
    private void sendCommentContent(String content) {
        if (!NetworkUtils.isConnected()) {
            showToastMsg("No network available now. Please check your network.");
            return;
        }
        ReaderParams readerParams = new ReaderParams(this);
        readerParams.putExtraParams("book_id", bookID);
        // chapter_id is only added when present, while pid and ppid are added even when null or
        // "0".
        if (!TextUtils.isEmpty(chapterID)) readerParams.putExtraParams("chapter_id", chapterID);
        readerParams.putExtraParams("content", content);
        readerParams.putExtraParams("pid", pid);
        readerParams.putExtraParams("ppid", ppid);
        String postBody = readerParams.generateParamsJson();
        if (isShowLoadding) showLoaddingDialog("");
        // RxLife.as(this) ties the subscription to this activity's lifecycle, so the callbacks are
        // dropped once it is destroyed.
        StoreApiLibUtils.getInstance().sendCommentContent(postBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<CommentItemBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<CommentItemBean> baseResponse) {
                        if (isShowLoadding) hideLoaddingDialog();
                        if (baseResponse != null) {
                            CommentItemBean itemBean = baseResponse.getData();
                            // The returned item is only checked for null. The broadcast item below
                            // is built locally from the sent text and the app's stored uid,
                            // nickname and avatar, not from the response.
                            if (itemBean != null) {
                                showToastMsg(getString(R.string.str_correct_success));
                                if (!isReplyComment()) {
                                    CommentItemBean commentItemBean = new CommentItemBean();
                                    commentItemBean.id = "-10";
                                    commentItemBean.uid = Utils.getUID(getActivity());
                                    commentItemBean.nickname = ReaderApplication.nikeName;
                                    commentItemBean.avatar = ReaderApplication.avater;
                                    commentItemBean.content = content;
                                    // Converts to whole seconds since the epoch; for example
                                    // 1700000000123 ms becomes 1700000000.
                                    commentItemBean.time = System.currentTimeMillis() / 1000;
                                    commentItemBean.isSendComment = true;
                                    EventBusUtils.getInstanse().postEvent(new BookInfoMessage("message_add_comment", commentItemBean));
                                } else {
                                    // Replies also carry pid, ppid and the replied-to nickname,
                                    // and go out under a separate event key from top-level
                                    // comments.
                                    CommentItemBean commentItemBean = new CommentItemBean();
                                    commentItemBean.id = "-10";
                                    commentItemBean.pid = pid;
                                    commentItemBean.ppid = ppid;
                                    commentItemBean.uid = Utils.getUID(getActivity());
                                    commentItemBean.nickname = ReaderApplication.nikeName;
                                    commentItemBean.avatar = ReaderApplication.avater;
                                    commentItemBean.content = content;
                                    commentItemBean.time = System.currentTimeMillis() / 1000;
                                    commentItemBean.isSendComment = true;
                                    commentItemBean.reply_nickname = nickname;
                                    EventBusUtils.getInstanse().postEvent(new BookInfoMessage("message_add_reply_comment", commentItemBean));
                                }

                                // Every path through onSuccess and onError ends in closedPage, so
                                // the sheet never stays open after a response.
                                closedPage();
                            } else {
                                showToastMsg(getString(R.string.str_correct_failed));
                                closedPage();
                            }
                        } else {
                            showToastMsg(getString(R.string.str_correct_failed));
                            closedPage();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, String errorMsg, String field) {
                        if (isShowLoadding) hideLoaddingDialog();
                        showToastMsg(getString(R.string.str_correct_failed));
                        closedPage();
                    }
                });
    }

    @Override
    protected void onThemeApplied(int themeType) {
        super.onThemeApplied(themeType);
        // The theme is read again from AppThemesUtils instead of being taken from the themeType
        // argument; themes other than 0, 3 and 4 keep the send icon from the layout.
        int appThemeType = AppThemesUtils.getInstance().getAppTheme();
        if (appThemeType == 0) {
            // setTextCursorDrawable exists only from API 29, so older devices keep the default
            // cursor.
            if (Build.VERSION.SDK_INT >= 29) {
                editText.setTextCursorDrawable(R.drawable.color_cursor_noveltells);
            }
            imageViewSend.setImageResource(R.mipmap.image_comment_send_noveltells);
        } else if (appThemeType == 3) {
            imageViewSend.setImageResource(R.mipmap.image_comment_send_bounovel);
        } else if (appThemeType == 4) {
            imageViewSend.setImageResource(R.mipmap.image_comment_send_readfun);
        }

    }


}
