/*
 * Shows the user's bookshelf as a three-column grid with an edit mode for selecting and deleting
 * books. ShelfPresenter loads the shelf in initData and calls back through ShelfUI to fill the
 * adapter, switch between the grid and the empty view, and enter or leave edit mode. Other screens
 * exchange event-bus messages with it. Incoming ShelfMessage events add a book. Outgoing
 * FragmentMessage events report whether the delete bar should show and how many books are
 * selected. Bookmarks are fetched again on each resume and whenever the fragment becomes visible.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;
import com.ixderen.read.noveltells.eventbus.FragmentMessage;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.eventbus.ShelfMessage;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.presenter.ui.ShelfUI;
import com.ixderen.read.noveltells.view.common.LayoutEmptyView;
import com.ixderen.read.noveltells.view.shelf.ShelfAdapter;
import com.ixderen.read.noveltells.view.shelf.ShelfTitleView;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.eventbus.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShelfFragment extends BaseFragment implements ShelfUI {


    private ShelfTitleView titleView;
    private RecyclerView recyclerView;
    /**
     * Created lazily by the first referenceShelf call; until then it is null, which the getters
     * and edit-mode methods check.
     */
    private ShelfAdapter adapter;
    private ShelfPresenter presenter;
    private LayoutEmptyView emptyView;




    @Override
    protected int resolveLayoutRes(int appTheme) {
        // Theme 3 reuses the heynovel layout but, unlike theme 2, keeps applyThemes.
        int resId = R.layout.fragment_shelf;
        if (appTheme == 2){
            applyThemes = false;
            resId = R.layout.fragment_shelf_heynovel;
        }else  if (appTheme == 3){
            resId = R.layout.fragment_shelf_heynovel;
        }else if (appTheme == 4){
            resId = R.layout.fragment_shelf_readfun;
        }
        return resId;
    }

    @Override
    protected void onBounovelReady() {
        super.onBounovelReady();
        // In fullscreen mode the title view switches to check mode and hides its operation view.
        if (titleView!=null){
            titleView.setCheckMode(fullscreenEnabled);
            titleView.hideOperView();
        }
    }

    @Override
    protected void onThemeApplied(int appTheme) {
        super.onThemeApplied(appTheme);
        titleView.setAppThemes(appTheme);
    }

    @Override
    protected void initLoaddingDialog(View view) {
        super.initLoaddingDialog(view);
        titleView = view.findViewById(R.id.shelf_title);
        // The title view is found and given its status-bar margin before the rest of the layout is
        // bound.
        setTitleStyle();
        recyclerView = view.findViewById(R.id.recyclerview);
        // Books are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        emptyView = view.findViewById(R.id.shelf_empty_view);
    }

    @Override
    protected void initData() {
         presenter = new ShelfPresenter(this);
        titleView.setPresenter(presenter);
        Bundle bundle = getArguments();
        if (bundle!=null){
            // The arguments reach the presenter before initShelfData, so they can take effect on
            // the first load.
            presenter.getArgumentsFromActivity(bundle);
        }
        presenter.initShelfData();
        // Unregistered again in onDestroy.
        EventBusUtils.getInstanse().registerClass(this);
    }

    @Override
    protected void onViewClick2(View v) {

    }

    @Override
    protected void onViewReady() {
        emptyView.setAction(new LayoutEmptyView.ClickAction() {
            @Override
            public void onViewClick(View view) {
                // The empty-view action posts a SelectedTab event with index 1 for whatever
                // handles tab switching.
                EventBus.getDefault().post(new SelectedTab(1));
            }
        });
    }

    @Override
    public List<BaseBook> getAllBooKData() {
        if (adapter!=null)
            return adapter.getAllBooKData();
        // Callers get null, not an empty list, while no shelf data has arrived.
        return null;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }


    @Override
    public void referenceShelf(List<BaseBook> list , boolean isRefant) {
        // The first result builds the adapter with the list. Later results go to addItems,
        // together with the isRefant flag.
        if (adapter==null){
            adapter = new ShelfAdapter(list , presenter);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.addItems(list , isRefant);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfMsg(ShelfMessage message){
        if (message==null)
            return;
        if (!TextUtils.isEmpty(message.message)){
            if (message.message.equals("shelf_message_add_shelf")){
                BaseBook baseBook = message.baseBook;
                if (baseBook==null)
                    return;
                presenter.addBookToShelf(baseBook);
                // Scrolls to the top only when the shelf holds more than 10 items. For example, 11
                // items scroll to position 0, and 10 items leave the position unchanged.
                if (adapter.getItemCount()>10){
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void setSelectItem(BaseBook baseBook) {
        if (adapter!=null){
             adapter.setSelectItem(baseBook);
             // The selection count is posted after each toggle. For example, two selected books
             // post 2, so the delete bar can show it.
             List<BaseBook> list = adapter.getSelectedItems();
             if (list!=null){
                 int count = list.size();
                 EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf" , "fragment_message_shelf_reference_delete" , count));
             }
        }
    }

    @Override
    public void deleteBooksSuccess() {
        // An emptied shelf shows the empty view, which also calls hideEditView(false). Otherwise
        // edit mode ends with hideEditView(true). In both cases the delete bar is hidden.
        if (adapter.getItemCount()==0){
            showEmptyView();
        }else{
            titleView.hideEditView(true);
            adapter.setShelfEditMode(false);
        }
        EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf" , "fragment_message_shelf_hide_delete"));
    }

    @Override
    public void showEmptyView() {
        if (titleView != null) {
            titleView.hideEditView(false);
        }
        if (recyclerView.getVisibility()!=View.GONE){
            recyclerView.setVisibility(View.GONE);
        }
        if (emptyView.getVisibility()!=View.VISIBLE){
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if (emptyView.getVisibility()!=View.GONE){
            emptyView.setVisibility(View.GONE);
        }
        if (recyclerView.getVisibility()!=View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setShelfEditMode(boolean isDelete , int from) {
        // Only from value 2 shows the edit view in the title. Any other value only changes the
        // adapter mode and the delete-bar event.
        if (from == 2){
            if (titleView!=null){
                titleView.showEditView();
            }
        }
        if (adapter!=null)
            adapter.setShelfEditMode(isDelete);

        // The delete-bar event follows isDelete even when no adapter exists yet.
        if (isDelete){
            EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf" , "fragment_message_shelf_show_delete"));
        }else{
            EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf" , "fragment_message_shelf_hide_delete"));
        }
    }

    @Override
    public void isShowEditView() {
        if (adapter!=null){
            List<BaseBook> list = adapter.getAllBooKData();
            // The edit view is offered only when the shelf holds at least one book.
            if (list!=null&&list.size()>0){
                 titleView.hideEditView(true);
            }
        }
    }

    @Override
    public void referenceShelfMarks(ArrayList<BookMarkBean> list) {
        if (adapter!=null){
            adapter.referenceShelfMarks(list);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bookmarks are fetched on every resume. The presenter check covers a resume that comes
        // before initData.
        if (presenter!=null)
            presenter.getBookShelfMark();
    }

    @Override
    public void deleteSelectedItems() {
        if (adapter!=null)
            adapter.deleteSelectedItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.getInstanse().unRegisterClass(this);
    }

    /**
     * 可见时 刷新书签
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (presenter != null){
                presenter.getBookShelfMark();
            }
        }
    }

    public ShelfPresenter getShelfPresenter(){
        return presenter;
    }


    private void setTitleStyle() {
        // Pushes the title view down by the status bar height so it does not sit under the status
        // bar.
        BarUtils.addMarginTopEqualStatusBarHeight(titleView);
    }
}
