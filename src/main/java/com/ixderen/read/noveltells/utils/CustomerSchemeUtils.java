/*
 * Routes an in-app link to a screen or action according to its host part. SchemeTo reads the host
 * and a fixed set of query parameters, then does one of several things: starts an activity, opens
 * a book through ChapterManager, shows a toast, starts a Google Play purchase, or shows a Facebook
 * share dialog. Book links that need server data go through BookInfo. BookInfo fetches the book
 * record asynchronously, then either builds a BaseBook for the reader or hands the record to the
 * detail screen. Both methods are static and keep no state of their own.
 */
package com.ixderen.read.noveltells.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.activity.FeedBackActivity;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.StoreMoreActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.InfoBookItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.RefreshWebEvent;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.pay.GooglePayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Host values that SchemeTo matches against Uri.getHost() in a string switch, so each match is
 * exact and case-sensitive.
 */
public class CustomerSchemeUtils {
    public static final String SCHEME_RECHARGE = "recharge";//打开充值页
    public static final String SCHEME_VIP = "vip";//打开vip页
    public static final String SCHEME_SETTING = "setting";//打开setting页
    public static final String SCHEME_BOOK_DETAIL = "bookdetail";//打开书籍的详情页
    public static final String SCHEME_BOOK_READ = "bookread";//打开书籍的阅读页
    public static final String SCHEME_TOAST = "toast";//展示气泡toast

    public static final String SCHEME_BOOK_LIST= "booklist";//打开某推荐id任务的推荐列表

    /**
     * Despite the constant names, "activity_recharge" starts a purchase and "activity" opens a web
     * page; SchemeTo dispatches on these string values.
     */
    public static final String SCHEME_ACTIVITY= "activity_recharge";//打开某个活动充值的网页

    public static final String SCHEME_ACTIVITY_WEB= "activity";//打开某个活动的网页

    public static final String SCHEME_TASK = "task";//打开每日赚钱4的任务中心页

    public static final String SCHEME_LAST_READ = "lastread";//打开最近一次阅读

    public static final String SCHEME_FEEDBACK = "feedback";
    public static final String SCHEME_SHARE = "share";//分享活动


    /**
     * The loading dialog is shown on whatever activity AppManager reports as current, which need
     * not be ctx. A type other than SCHEME_BOOK_READ or SCHEME_BOOK_DETAIL still sends the request
     * but does nothing with the result.
     */
    public static void BookInfo(Context ctx,String book_id,String type){

        Utils.showLoadingDialog(AppManager.getCurrentActivity());
        ReaderParams reader = new ReaderParams(ctx);
        reader.putExtraParams("book_id", book_id);
        // ReaderParams supplies the common request fields, and book_id is added as an extra before
        // everything is serialized to a JSON body.
        String jsonPre = reader.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookapp.example/book/info", jsonPre, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String arg1) {
                // On failure the dialog is hidden and nothing else happens; no message reaches the
                // user.
                Utils.hideLoadingDialog();
            }

            @Override
            public void onResponse(String arg0) {
                Utils.hideLoadingDialog();
                // A reply with no book object is ignored silently. A book object whose id is empty
                // is treated as removed and reported with a toast.
                InfoBookItem infoBook = HttpUtils.getGson().fromJson(arg0, InfoBookItem.class);
                if(infoBook != null&&infoBook.book!=null){
                    if(TextUtils.isEmpty(infoBook.book.getBook_id())){
                        ToastUtil.showToast(ctx, "The novel is not exsited or has been removed.");
                    }else{
                        if(type.equals(SCHEME_BOOK_READ)){
                            // Builds a BaseBook only from the server fields and opens it directly.
                            // Both the total and the recent chapter are set to chapter_count, and
                            // the id is fixed at 0. This path runs only after the local lookup in
                            // SchemeTo found no stored book.
                            BaseBook book = new BaseBook();
                            book.setBook_id(infoBook.book.getBook_id());
                            book.setName(infoBook.book.name);
                            book.setCover(infoBook.book.cover);
                            book.setAuthor(infoBook.book.author);
                            book.setDescription(infoBook.book.description);
                            book.setTotal_Chapter(infoBook.book.chapter_count);
                            book.setRecentChapter(infoBook.book.chapter_count);
                            book.setId(0L);
                            book.setUid(Utils.getUID(ctx));
                            ChapterManager.getInstance().openBook(book);
                        }else if(type.equals(SCHEME_BOOK_DETAIL)){
                            // BookInfoActivity takes a list plus a position, so a one-element list
                            // at position 0 makes it show just this book.
                            ArrayList<StroreBookcLable.Book> list =new ArrayList<StroreBookcLable.Book>();
                            list.add(infoBook.book);
                            Intent intent = new Intent(ctx,BookInfoActivity.class);
                            intent.putExtra("position",0);
                            intent.putExtra("bean", list);
                            ctx.startActivity(intent);
                        }
                    }
                }

            }
        });
    }
    /**
     * Returns without action on a null URI or an empty host. All query parameters are read up
     * front, and each is null when absent; each case uses only the ones it needs. Example: host
     * "bookread" with id=42 opens the stored book 42 if one exists, otherwise it fetches the book
     * first. An unknown host falls through the switch and does nothing.
     */
    public static void SchemeTo(Context context, Uri uri){
        if(uri ==null) return;
        String host = uri.getHost();
        String id = uri.getQueryParameter("id");
        String google_id = uri.getQueryParameter("google_id");
        String goods_id = uri.getQueryParameter("goods_id");
        String price = uri.getQueryParameter("price");
        String toast_content = uri.getQueryParameter("content");
        String active_id = uri.getQueryParameter("active_id");
        String refresh_webview = uri.getQueryParameter("reload");
        if (TextUtils.isEmpty(host)) {
            return;
        }
        switch (host){
            case  SCHEME_RECHARGE://到价位充值页
                context.startActivity(new Intent(context, TopUpActivity.class));
                break;
            // The page URL carries the encoded id plus device, app and session details, and a Unix
            // time in seconds made by integer division of milliseconds. For example, 12,345 ms
            // becomes 12. WebViewActivity receives the URL under the "result" extra.
            case  SCHEME_ACTIVITY_WEB://
                //打开某个活动的网页
                context.startActivity(new Intent(context, WebViewActivity.class).putExtra("result",
                        "https://api.bookapp.example/site-web/active-info?active_id=" + Uri.encode(id) +
                                "&osType=" + com.ixderen.read.noveltells.utils.Utils.getOsType() +
                                "&sysVer=" + com.ixderen.read.noveltells.utils.Utils.getSystemVersion() +
                                "&product=" + com.ixderen.read.noveltells.utils.Utils.getProduct(context) +
                                "&time=" + System.currentTimeMillis() / 1000 +
                                "&token=" + com.ixderen.read.noveltells.utils.Utils.getToken(context) +
                                "&udid=" + DeviceIdUtil.getDeviceId(context)+
                                "&ver=" + com.ixderen.read.noveltells.utils.Utils.getAppVersionName(context) +
                                "&device=" + com.ixderen.read.noveltells.utils.Utils.getSystemModel() +
                                "&packageName=" + context.getPackageName() +
                                "&marketChannel=" + com.ixderen.read.noveltells.utils.Utils.getChannelName(context)+
                                "&is_app=1&uid="+com.ixderen.read.noveltells.utils.Utils.getUID(context)
                ));
                break;
            case  SCHEME_TASK://打开每日赚钱4的任务中心页
                //每日赚钱四的任务中心页
                context.startActivity(new Intent(context, NewTaskCenterActivity.class));
                break;
            case  SCHEME_LAST_READ://打开最近一次阅读的书
                    //打开类型为最近一次阅读
                    List<BaseBook> bookList = LitePal.where("isAddBookSelf = ?", "1").find(BaseBook.class);
                    Collections.sort(bookList);
                    //阅读最近一次阅读的书籍
                    if(bookList.size()>0) {
                        BaseBook book = bookList.get(0);
                        //跳转阅读
                        ChapterManager.getInstance().openBook(book);
                    }
                break;
            // The "setting" and "vip" hosts are matched but end the switch without any action.
            case  SCHEME_SETTING:
                break;
            case  SCHEME_BOOK_DETAIL://去书籍的详情页，需要传这本书的信息
                // The detail screen is always reached through BookInfo, so it always uses the
                // server record. A missing or empty id is ignored.
                if(StringUtil.isNotEmpty(id)){
                   BookInfo(context,id,SCHEME_BOOK_DETAIL);
                }
                break;
            case  SCHEME_BOOK_READ://去阅读页，需要传递这本书的id，先在本地查看书籍是否在列表，有的话打开阅读，不在的要先请求书籍信息接口，再打开
                if(StringUtil.isNotEmpty(id)){
                    // findFirst returns null when no stored row has this book_id, and only then is
                    // the book fetched from the server.
                    BaseBook  book = LitePal.where("book_id = ?", id).findFirst(BaseBook.class);
                    if(book != null) {
                        //跳转阅读
                        ChapterManager.getInstance().openBook(book);
                    } else {
                        BookInfo(context,id,SCHEME_BOOK_READ);
                    }

                }

                break;
            case  SCHEME_TOAST://展示气泡
                    // Hides any loading dialog still showing, then shows the content text. Only
                    // reload=1 also posts a RefreshWebEvent on the default EventBus to whatever
                    // subscribers are registered.
                    Utils.hideLoadingDialog();
                    ToastUtil.showToast(context,toast_content);
                    if("1".equals(refresh_webview)){
                        EventBus.getDefault().post(new RefreshWebEvent());
                    }
                break;
            case  SCHEME_BOOK_LIST://去某个书单的列表页
                // The ""+id concatenation turns an absent id into the text "null" rather than a
                // null extra.
                context.startActivity(new Intent(context, StoreMoreActivity.class).putExtra("recommend_id",""+id));
                break;
            case  SCHEME_VIP:

                break;
            case SCHEME_ACTIVITY:
                // The recharge dialog is shown before the purchase starts with the google_id,
                // goods_id and price from the link. The cast requires context to be an Activity.
                Utils.showRechargeDialog(context);
                GooglePayUtil.getInstance().start((Activity) context,google_id,goods_id,price);
                break;
            case SCHEME_FEEDBACK:
                context.startActivity(new Intent(context, FeedBackActivity.class));
                break;
            case SCHEME_SHARE:
                //收到scheme
                Utils.hideLoadingDialog();
                // The shared link is the activity page for the encoded active_id with is_app=0.
                // That differs from the in-app page opened for the "activity" host, which uses
                // is_app=1.
                ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(
                        Uri.parse("https://api.bookapp.example/site-web/active-info?active_id="+Uri.encode(active_id)+"&product="+com.ixderen.read.noveltells.utils.Utils.getProduct(context)+"&is_app=0")).build();
                CallbackManager callbackManager = CallbackManager.Factory.create();
                ShareDialog shareDialog = new ShareDialog((Activity) context);
                // All three callbacks are empty, so the outcome of a share is not acted on.
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(@NonNull FacebookException error) {

                    }

                });
                shareDialog.show(content);
                break;
        }
    }

}
