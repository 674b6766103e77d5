/*
 * A left-side drawer listing a book's chapters. The caller supplies the book, the current chapter
 * id ("0" when unknown), a display order used as the scroll position, whether to show the info
 * row, and a callback. onCreate styles and sizes the window, binds the header views, then calls
 * initDatA. initDatA fills in saved reading progress from LitePal and loads the catalog through
 * ChapterManager. Its callback fills the header and passes the chapter list to initInfo, which
 * builds the adapter, highlights the current chapter and scrolls to it. Chapter taps and info taps
 * go only to CatalogDialogInterface, so the caller decides whether to dismiss.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixderen.read.noveltells.adapter.ChapterAdapter;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.bean.BookChapterCatalog;
import com.ixderen.read.noveltells.newreader.bean.GetBookChapterListCallBack;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.InternetUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class CatalogDialog extends Dialog {
    private FragmentActivity mContext;
    /**
     * Filtered copy of the loaded chapters. List positions index into it directly because the
     * adapter is built from it.
     */
    public List<ChapterItem> mItemList;
    public ChapterAdapter mAdapter;
    public ListView mListView;
    private ImageView book_im;
    private TextView book_na,book_zhang,flag_type;
    private RelativeLayout category_head;
    /**
     * Row to scroll to. initDatA may replace it with saved progress, and initInfo resets it to 0
     * when no current chapter is known.
     */
    private int mDisplayOrder;
    /**
     * "0" marks that the current chapter is unknown, which makes initDatA look up saved progress.
     */
    private String current_chapter_id = "0";
    private CatalogDialogInterface catalogDialogInterface;
    private boolean isShowInfo = false;
    private boolean isNightMode;
    BaseBook book;


    public CatalogDialog(FragmentActivity context,BaseBook book,String chapter_id,int mDisplayOrder,boolean isShowInfo,CatalogDialogInterface catalogDialogInterface) {
        super(context, R.style.MyDialogStyleBottom);
        mContext = context;
        this.book=book;
        this.current_chapter_id=chapter_id;
        this.mDisplayOrder =mDisplayOrder;
        this.isShowInfo=isShowInfo;
        this.catalogDialogInterface=catalogDialogInterface;
    }

    /**
     * Runs from onCreate after the views are bound, because the catalog callback writes into those
     * views.
     */
    public void initDatA(){
        try {
            // Saved progress is read only when the chapter id is "0". Without a stored record, the
            // book still receives the passed-in order and id. Any exception skips this step, and
            // the chapter list is loaded anyway.
            BaseBook baseBook = LitePal.where("book_id = ?", book.getBook_id()).findFirst(BaseBook.class);
            if (current_chapter_id.equals("0")) {
                if (baseBook != null) {
                    mDisplayOrder = baseBook.getCurrent_chapter_displayOrder();
                    current_chapter_id = baseBook.getCurrent_chapter_id();
                }
                book.setCurrent_chapter_displayOrder(mDisplayOrder);
                book.setCurrent_chapter_id(current_chapter_id);
            }
        } catch (Exception e) {
        }

        ChapterManager.getInstance().loadChapterList(true, book.getBook_id(), new  GetBookChapterListCallBack() {
            @Override
            public void getBookChapterList(BookChapterCatalog catalog) {
                // A null catalog leaves the header and the list as they are.
                if (catalog == null) {
                    return;
                }

                if (!StringUtil.isEmpty(catalog.cover)){
                    GlideImageLoader.setRadiusCacheImageWithoutPlaceholder(mContext, Utils.dpToPx(1),catalog.cover, book_im);
                }
                if (!StringUtil.isEmpty(catalog.name)){
                    book_na.setText(catalog.name);
                }
                if (!StringUtil.isEmpty(catalog.chapter_count)){
                    book_zhang.setText(catalog.chapter_count+" Chapters");
                }

                // Flag type 1 shows the banner with the flag text. Type 2 shows it with a purple
                // gradient and no icon. Any other value hides the flag_type view.
                int type = catalog.flag_type;
                if(1==type){
                    findViewById(R.id.linear_ad_free).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.ad_text)).setText(catalog.flag);
                }else if (2==type){
                    findViewById(R.id.linear_ad_free).setVisibility(View.VISIBLE);
                    findViewById(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
                    findViewById(R.id.ad_icon).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.ad_text)).setText(catalog.flag);
                }else {
                    flag_type.setVisibility(View.GONE);
                }

                List<ChapterItem> chapterList = catalog.chapter_list;
                if (chapterList == null) {
                    // A missing chapter list shows the "chapter updating" toast when a network is
                    // available and the network error toast otherwise.
                    ToastUtil.showToast(mContext, InternetUtils.internet(mContext) ? R.string.chapterupdateing : R.string.net_error);
                } else {
                    initInfo(chapterList);
                }
            }
        });

    }


    public void initInfo(List<ChapterItem> list) {
        // A new list is used so that removing an entry below does not change the list passed in.
        mItemList = new ArrayList<>();
        mItemList.addAll(list);
        if (mItemList.size() > 0) {
            ChapterItem item = mItemList.get(0);
            // A leading chapter whose id is the book id plus "-5" is dropped. For book 123, a
            // first chapter with id "123-5" is removed.
            if (item.getChapter_id().equals(item.getBook_id() + "-5")) {
                mItemList.remove(0);
            }
        }

        if (!mItemList.isEmpty()) {
            mAdapter = new ChapterAdapter(mContext, mItemList, mItemList.size());
            // A known chapter id is highlighted. Otherwise the first chapter is highlighted and
            // the scroll position is reset to 0.
            if (current_chapter_id != null && !current_chapter_id.equals("0")) {
                mAdapter.setCurrent_chapter_id(current_chapter_id);
            }else{
                mAdapter.setCurrent_chapter_id(mItemList.get(0).getChapter_id());
                mDisplayOrder=0;

            }
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ChapterItem  item = mItemList.get(position);
                    catalogDialogInterface.onItemClick(CatalogDialog.this,item.getChapter_id());
                }
            });
            // The list scrolls only when the position exists. With 30 chapters and display order
            // 40, the list stays at the top.
            if (mDisplayOrder < mItemList.size()) {
                mListView.setSelection(mDisplayOrder);
            }
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        // Night styling applies only when a ReadActivity is in front.
        if(!(AppManager.getCurrentActivity() instanceof ReadActivity)){
            isNightMode=false;
        }
        setContentView(R.layout.activity_chapter_catalog);
        setCancelable(true);
        Window window = getWindow();
        // The window is pinned to the left with no padding and a transparent decor view. It is as
        // wide as its content and as tall as the screen, so it appears as a side panel.
        window.setGravity(Gravity.LEFT);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);


        LinearLayout catalog_dialog_container= findViewById(R.id.catalog_dialog_container);
        mListView = findViewById(R.id.activity_chapter_catalog_listview);
        book_im  =findViewById(R.id.book_im);
        book_na  =findViewById(R.id.book_na);
        book_zhang  =findViewById(R.id.book_zhang);
        flag_type  =findViewById(R.id.flag_type);
        category_head  =findViewById(R.id.category_head);

        LinearLayout catalogInfo=findViewById(R.id.catalog_info);
        if (isShowInfo){
            catalogInfo.setVisibility(View.VISIBLE);
        }else {
            catalogInfo.setVisibility(View.GONE);
        }


        if (isNightMode) {
            catalog_dialog_container.setBackgroundColor(getContext().getResources().getColor(R.color.color_1C1C1E));
            category_head.setBackgroundColor(getContext().getResources().getColor(R.color.color_1A1A1A));
            book_na.setTextColor(getContext().getResources().getColor(R.color.color_D4CFCF));
            book_zhang.setTextColor(getContext().getResources().getColor(R.color.color_6F7070));
        } else {
            catalog_dialog_container.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            book_na.setTextColor(getContext().getResources().getColor(R.color.color_1E1E1E));
            book_zhang.setTextColor(getContext().getResources().getColor(R.color.color_666666));
        }

        // The info row passes the book to the callback, and the dialog does not close itself.
        catalogInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                catalogDialogInterface.onInfoClick(CatalogDialog.this,book);
            }
        });


        // Loading starts here, after every view the callback writes to has been found.
        initDatA();

    }


    /**
     * Both callbacks receive the dialog, so the caller can dismiss it after handling a tap.
     */
    public interface CatalogDialogInterface {

        void onInfoClick(CatalogDialog dialog,BaseBook book);

        void onItemClick(CatalogDialog dialog,String current_chapter_id);

    }

}
