package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.SearchActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.book.activity.CategoryListActivity;
import com.ixderen.read.noveltells.book.activity.StoriesCategoryListActivity;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils;
import com.ixderen.read.noveltells.utils.DeviceIdUtil;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Navigation of the store page's sections: books, "more" lists, category lists, banners, search
 * and the task center. Each tap is also recorded as a store event. It makes no requests of its
 * own, so it needs no lifecycle scope.
 */
public class StorePresenter {
    private Activity activity;

    public StorePresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens book position of the section lable and records store_item_click with the section's
     * label, recommend_id and sale_type.
     */
    public void skipToInfoOrReaderPage(int position, StroreBookcLable lable) {
        if (lable == null || lable.list == null || position < 0 || position >= lable.list.size()) {
            return;
        }
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(activity, position, lable.list);
        Map<Object, Object> map = new HashMap<>();
        map.put("name", lable.label);
        map.put("listId", lable.recommend_id);
        map.put("type", lable.sale_type);
        LocalDataUploadUtils.uploadLocalEvent(activity, "store_item_click", HttpUtils.getGson().toJson(map));
    }

    /**
     * "More" of a section: its whole recommendation list. Style 4 sections also pass "pai" = 1.
     */
    public void skipToCategoryListPage(StroreBookcLable lable) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        intent.putExtra("recommend_id", lable.recommend_id);
        intent.putExtra("labelint", lable.label);
        if (lable.style == 4) {
            intent.putExtra("pai", 1);
        }
        activity.startActivity(intent);
        Map<Object, Object> map = new HashMap<>();
        map.put("name", lable.label);
        map.put("listId", lable.recommend_id);
        LocalDataUploadUtils.uploadLocalEvent(activity, "store_more_click", HttpUtils.getGson().toJson(map));
    }

    /**
     * Opens the category list at item's category; without an item, the list at its first
     * category.
     */
    public void skipToStoriesCategoryList(StroreBookcLable.Book item, StroreBookcLable lable) {
        Intent intent = new Intent(activity, StoriesCategoryListActivity.class);
        if (item != null) {
            intent.putExtra("cid", item.getCid());
            intent.putExtra("name", item.getTitle());
        }
        activity.startActivity(intent);
        if (lable != null) {
            Map<Object, Object> map = new HashMap<>();
            map.put("name", lable.label);
            map.put("listId", lable.recommend_id);
            map.put("type", lable.sale_type);
            LocalDataUploadUtils.uploadLocalEvent(activity, "store_item_click", HttpUtils.getGson().toJson(map));
        }
    }

    /**
     * Action 1 opens the banner's book, 2 follows the scheme in content, 3 opens the web page of
     * content when active_id is positive; other actions do nothing. The tap is recorded either way.
     */
    public void operBannerAction(BannerItemStore item) {
        switch (item.getAction()) {
            case 1:
                ArrayList<StroreBookcLable.Book> bookList = new ArrayList<>();
                StroreBookcLable.Book book = new StroreBookcLable.Book();
                book.setBook_id(item.getContent());
                book.setName(item.getBookName());
                book.setCover(item.getBookCover());
                bookList.add(book);
                SystemSettingUtis.getInstance().jumpToBookinfoOrRead(activity, 0, bookList);
                break;
            case 2:
                if (StringUtil.isNotEmpty(item.getContent())) {
                    CustomerSchemeUtils.SchemeTo(activity, Uri.parse(item.getContent()));
                }
                break;
            case 3:
                if (item.getActive_id() > 0) {
                    // content already carries a query string; time is in seconds.
                    activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("result",
                            item.getContent() + "&osType=" + Utils.getOsType()
                                    + "&sysVer=" + Utils.getSystemVersion()
                                    + "&product=" + Utils.getProduct(activity)
                                    + "&time=" + System.currentTimeMillis() / 1000
                                    + "&token=" + Utils.getToken(activity)
                                    + "&udid=" + DeviceIdUtil.getDeviceId(activity)
                                    + "&ver=" + Utils.getAppVersionName(activity)
                                    + "&device=" + Utils.getSystemModel()
                                    + "&packageName=com.ixderen.read.noveltells"
                                    + "&marketChannel=" + Utils.getChannelName(activity)
                                    + "&is_app=1&uid=" + Utils.getUID(activity)));
                }
                break;
            default:
                break;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", "banner");
        map.put("name", "Banner");
        map.put("listId", item.getId());
        map.put("bid", item.getContent());
        LocalDataUploadUtils.uploadLocalEvent(activity, "store_item_click", HttpUtils.getGson().toJson(map));
    }

    public void skipToSearchPage() {
        activity.startActivity(new Intent(activity, SearchActivity.class));
        LocalDataUploadUtils.uploadLocalEvent(activity, "search_click", "");
    }

    public void skipToTaskPage() {
        // The click event is recorded before the page opens.
        LocalDataUploadUtils.uploadLocalEvent(activity, "store_task_click", "");
        activity.startActivity(new Intent(activity, NewTaskCenterActivity.class));
    }
}
