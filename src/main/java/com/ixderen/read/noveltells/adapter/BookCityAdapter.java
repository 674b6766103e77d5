/*
 * Binds each bookstore section of a RecyclerView to one of seven layouts, chosen by the section's
 * style value, and builds a fresh inner adapter and layout manager for the section's books on
 * every bind. A title row with an optional sale countdown sits above the content. The countdown's
 * CountDownTimer and the style 7 scroll listener are kept as view tags, so the next bind or a
 * recycle can cancel or remove them before new ones are attached. In styles 1 to 6, taps on books
 * go through SystemSettingUtis, and taps on the right-hand title view open a category list; both
 * upload an analytics event whose JSON comes from the section's label, recommend id and, for item
 * taps, sale type. setData adds extra books to the vertical adapter of the style 1 section that
 * was bound most recently.
 */
package com.ixderen.read.noveltells.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.book.activity.CategoryListActivity;
import com.ixderen.read.noveltells.book.activity.StoriesCategoryListActivity;
import com.ixderen.read.noveltells.book.adapter.BookHengxiangRecyclerViewAdapter;
import com.ixderen.read.noveltells.book.adapter.BookHorizontaStories;
import com.ixderen.read.noveltells.book.adapter.BookHorizontalRollRecyclerViewAdapter;
import com.ixderen.read.noveltells.book.adapter.BookHorizontalRollRecyclerViewAdapter2;
import com.ixderen.read.noveltells.book.adapter.BookHorizontalRollRecyclerViewAdapter6;
import com.ixderen.read.noveltells.book.adapter.BookHorizontalViewAdapter;
import com.ixderen.read.noveltells.book.adapter.BookVertcalRollRecyclerViewAdapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.MySnapHelper;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookCityAdapter extends BaseRyAdapter<StroreBookcLable> {

    /**
     * Used to start activities, load resources and colours, and upload analytics events from the
     * click listeners.
     */
    Context context;

    /**
     * Holds the list most recently passed to setData.
     */
    List<StroreBookcLable.Book> books;

    /**
     * Reassigned on every style 1 bind, so it always points at the adapter of the last style 1 row
     * bound, and setData writes to that one.
     */
    BookVertcalRollRecyclerViewAdapter verticalAdapter;
    public BookCityAdapter(Context context, List<StroreBookcLable> list) {
        super(R.layout.item_book_city_title, list);
        this.context = context;

    }
    /**
     * timeStampSpan is in seconds and is turned into milliseconds below. The timer ticks once a
     * second, writes hours, minutes and seconds into the given TextViews, and hides the countdown
     * row when it ends.
     */
    @SuppressLint("SetTextI18n")
    private void getCountDownTime(long timeStampSpan,LinearLayout ll,TextView hour,TextView minuteS,TextView secondS) {
        CountDownTimer eventCou = new CountDownTimer(timeStampSpan * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into days, hours within the day, minutes and
                // seconds. For 90061 seconds (90,061,000 ms) this gives day2hour 1, hour2minute 1,
                // minute 1 and s 1, so max_hour is 1*24+1 = 25.
                final long day2hour = millisUntilFinished / (1000 * 60 * 60 * 24);
                long eday2hour = millisUntilFinished - (day2hour * (1000 * 60 * 60 * 24));
                long hour2minute = eday2hour / (1000 * 60 * 60);
                long minute2s = eday2hour - hour2minute * (1000 * 60 * 60);
                long minute = minute2s / (1000 * 60);
                long s2ms = minute2s - minute * (1000 * 60);
                long s = s2ms / 1000;
                final long max_hour = day2hour * 24 + hour2minute;

                // Days are folded into the hour count, so 25 shows as "25". Below ten hours
                // day2hour must be 0, so concatenating it pads the hour, and 5 hours shows as
                // "05". Minutes and seconds are not padded: 7 shows as "7".
                if(max_hour>=10){
                    hour.setText(max_hour+"");
                }else{
                    hour.setText(day2hour+""+hour2minute);
                }
                minuteS.setText(minute + "");
                secondS.setText(s + "");



            }

            @Override
            public void onFinish() {
                // When the time runs out, the whole countdown row disappears rather than showing
                // zeros.
                ll.setVisibility(View.GONE);
            }
        };
        eventCou.start();
        // The timer is kept on the row itself so that bindItem and onViewRecycled can find and
        // cancel it. Without the tag, an old timer would keep writing into TextViews that now
        // belong to another section.
        ll.setTag(R.id.countdown_ll, eventCou);

    }


    //数据设置处理
    public void setData(List<StroreBookcLable.Book> books_s){
        // The list is kept even when null, but only a non-null list is appended. This relies on a
        // style 1 row having been bound first, because only that bind assigns verticalAdapter.
        this.books = books_s;
        if(books!=null){
            verticalAdapter.addData(books);
        }
    }
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled row is bound again before it shows, and that starts its countdown anew.
        LinearLayout ll = holder.getView(R.id.countdown_ll);
        // Only a CountDownTimer tag is cancelled; rows whose section had no sale never set one.
        if (ll.getTag(R.id.countdown_ll) instanceof CountDownTimer) {
            ((CountDownTimer) ll.getTag(R.id.countdown_ll)).cancel();
        }
    }

    //更新数据 ，切换不同的item展示。
    @Override
    protected void bindItem(BaseViewHolder helper, StroreBookcLable item, int position) {

        // Resolves every view the styles use up front, because one row layout holds all variants
        // and each branch only toggles which parts are visible.
        helper.setText(R.id.fragment_store_gridview3_text, item.label);
        TextView rightview = helper.getView(R.id.fragment_store_gridview3_right);
        LinearLayout ll = helper.getView(R.id.countdown_ll);
        // Stops the countdown left by this view's previous binding before a new one may start. Two
        // timers writing into the same hour, minute and second views would overwrite each other.
        if (ll.getTag(R.id.countdown_ll) instanceof CountDownTimer) {
            ((CountDownTimer) ll.getTag(R.id.countdown_ll)).cancel();
        }
        TextView hour = helper.getView(R.id.hour_subtitle);
        TextView minuteS = helper.getView(R.id.minute_subtitle);
        TextView secondS = helper.getView(R.id.second_subtitle);
        // Sale types 1 and 2 currently get the same countdown. Any other value hides the row,
        // which also clears a countdown left visible by an earlier binding.
        if(item.getSale_type()==1){
            ll.setVisibility(View.VISIBLE);
            getCountDownTime(item.getExpire_time(),ll,hour,minuteS,secondS);
        }else if(item.getSale_type()==2){
            ll.setVisibility(View.VISIBLE);
            getCountDownTime(item.getExpire_time(),ll,hour,minuteS,secondS);
        }else{
            ll.setVisibility(View.GONE);
        }


        RelativeLayout relativeLayout = helper.getView(R.id.head_re);
        ImageView head_book_ima = helper.getView(R.id.head_book_ima);
        TextView head_book_name = helper.getView(R.id.head_book_name);
        TextView head_book_ogawa = helper.getView(R.id.head_book_ogawa);
        TextView head_book_content = helper.getView(R.id.head_book_content);
        TextView head_book_hot = helper.getView(R.id.head_book_hot);

        TextView head_book_flag_type = helper.getView(R.id.flag_type);

        RecyclerView HorizontalListView = helper.getView(R.id.fragment_store_HorizontalListView);
        RecyclerView ListView = helper.getView(R.id.fragment_store_ListView);
        RelativeLayout rl_indicator = helper.getView(R.id.rl_indicator);
        View main_line = helper.getView(R.id.main_line);

        ImageView image_mark = helper.getView(R.id.image_mark);
        // Theme 1 swaps the divider icon, hot icon, hot text colour and indicator image. There is
        // no else branch, so other themes keep whatever the layout or a previous binding set.
        if(AppThemesUtils.getInstance().getAppTheme()==1){
            image_mark.setImageResource(R.mipmap.zhixian_fornovel);
            Drawable dra = context.getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws with the drawable's own bounds, so bounds must be set
            // first or the icon has zero size.
            dra.setBounds(0,0,dra.getMinimumWidth(),dra.getMinimumHeight());
            head_book_hot.setCompoundDrawables(dra,null,null,null);
            head_book_hot.setTextColor(context.getColor(R.color.color_FA7199));
            main_line.setBackgroundResource(R.mipmap.indicator_img_fornovel);

        }
        // The horizontal list is reused by styles 2 to 7, but only style 7 adds a scroll listener,
        // which it stores in this tag. Removing it here keeps listeners from piling up across
        // rebinds and stops an old indicator listener from running for a non-indicator section.
        if (HorizontalListView.getTag(R.id.rl_indicator) instanceof RecyclerView.OnScrollListener) {
            HorizontalListView.removeOnScrollListener((RecyclerView.OnScrollListener) HorizontalListView.getTag(R.id.rl_indicator));
        }
        int layoutsty = item.style;
        // Style 1 shows the books as a vertical list, and the vertical adapter is also kept in a
        // field so setData can append to it later.
        if (layoutsty == 1) {
            ListView.setVisibility(View.VISIBLE);
            HorizontalListView.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
            rl_indicator.setVisibility(View.GONE);
            verticalAdapter = new BookVertcalRollRecyclerViewAdapter(item.list);
            MyContentLinearLayoutManager myContentLinearLayoutManager = new MyContentLinearLayoutManager(context);
            myContentLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            ListView.setLayoutManager(myContentLinearLayoutManager);
            ListView.setAdapter(verticalAdapter);
            verticalAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Passes the tapped position together with the whole section list, so the
                    // target screen can pick the book by index.
                    SystemSettingUtis.getInstance().jumpToBookinfoOrRead(context,position,item.list);
                    Map<Object, Object> map = new HashMap<>();
                    // The event JSON carries the section label, recommend id and sale type; the
                    // "more" events below leave out the type.
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    map.put("type", item.sale_type);
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_item_click",HttpUtils.getGson().toJson(map));
                }
            });
            rightview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the full category list for this section, keyed by recommend_id and
                    // titled by the label.
                    Intent intent = new Intent(context, CategoryListActivity.class);
                    intent.putExtra("recommend_id", item.recommend_id);
                    intent.putExtra("labelint", item.label);
                    context.startActivity(intent);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_more_click", HttpUtils.getGson().toJson(map));
                }
            });

        } else if (layoutsty == 2) {// 横向RecyclerView  不换行
            // Style 2 shows one horizontal row of books using the second roll adapter.
            HorizontalListView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            ListView.setVisibility(View.GONE);
            rl_indicator.setVisibility(View.GONE);
            BaseQuickAdapter myRollRecyclerViewAdapter = new BookHorizontalRollRecyclerViewAdapter2(item.list);
            MyContentLinearLayoutManager myContentLinearLayoutManager = new MyContentLinearLayoutManager(context);
            myContentLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            // Item decorations stay on the RecyclerView across binds. Adding one only when none
            // exists keeps the 10dp spacing from stacking up each time the row is rebound.
            if (HorizontalListView.getItemDecorationCount() == 0) {
                HorizontalListView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context,10)));
            }
            HorizontalListView.setLayoutManager(myContentLinearLayoutManager);
            HorizontalListView.setAdapter(myRollRecyclerViewAdapter);
            myRollRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    SystemSettingUtis.getInstance().jumpToBookinfoOrRead(context,position,item.list);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    map.put("type", item.sale_type);
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_item_click",HttpUtils.getGson().toJson(map));
                }
            });
            rightview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CategoryListActivity.class);
                    intent.putExtra("recommend_id", item.recommend_id);
                    intent.putExtra("labelint", item.label);
                    context.startActivity(intent);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_more_click", HttpUtils.getGson().toJson(map));

                }
            });

        } else if (layoutsty == 3) {// 横向RecyclerView 带头部图文形式
            // Style 3 shows the first book in a large header card and the remaining books in a
            // horizontal row under it.
            HorizontalListView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            ListView.setVisibility(View.GONE);
            rl_indicator.setVisibility(View.GONE);
            List<StroreBookcLable.Book> departmentList =new ArrayList<>();

            StroreBookcLable.Book book_lable0 = null;
            // Splits the list: index 0 becomes the header book and indexes 1 onward fill the row,
            // so a 5-book section gives a 4-item row. The header needs at least one book in
            // item.list.
            for(int i=0;i<item.list.size();i++){
                if(i==0){
                    book_lable0= item.list.get(i);
                }else{
                    departmentList.add(item.list.get(i));
                }
            }
            GlideImageLoader.setRadiusCacheImage(getAdapterContext(),4, book_lable0.getCover(),head_book_ima);
            head_book_name.setText(book_lable0.getName());

            head_book_ogawa.setText(book_lable0.getAuthor());
            head_book_content.setText(book_lable0.getDescription());
            head_book_hot.setText(book_lable0.getHot_num());
            head_book_flag_type.setText(book_lable0.getFlag());


            // Resets the badge views to their defaults first, because a recycled row may carry the
            // visibility or background set for another book's flag type.
            int flag_typ = book_lable0.flag_type;
            View adFree = helper.getView(R.id.linear_ad_free);
            head_book_flag_type.setVisibility(View.VISIBLE);
            adFree.setVisibility(View.GONE);
            helper.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            if (1 == flag_typ) {
                helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
                // Flag type 1 puts back the original background that type 2 saved in this tag, so
                // a row first bound as type 2 does not keep the purple gradient.
                if (adFree.getTag(R.id.linear_ad_free) instanceof Drawable) {
                    adFree.setBackground((Drawable) adFree.getTag(R.id.linear_ad_free));
                }
                helper.setText(R.id.ad_text, book_lable0.getFlag());
            } else if (2 == flag_typ) {
                helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
                // Saves the layout's own background only once, before the first gradient replaces
                // it. Saving on later type 2 binds would store the gradient instead.
                if (adFree.getTag(R.id.linear_ad_free) == null) {
                    adFree.setTag(R.id.linear_ad_free, adFree.getBackground());
                }
                helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
                helper.getView(R.id.ad_icon).setVisibility(View.GONE);
                helper.setText(R.id.ad_text, book_lable0.getFlag());
            } else {
                // Any other flag type hides the flag text entirely; the ad-free badge stays hidden
                // from the reset above.
                helper.getView(R.id.flag_type).setVisibility(View.GONE);
            }
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header card is always the first book, so it uses index 0 of the full
                    // list.
                    SystemSettingUtis.getInstance().jumpToBookinfoOrRead(context,0,item.list);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    map.put("type", item.sale_type);
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_item_click",HttpUtils.getGson().toJson(map));

                }
            });
            // The row adapter gets departmentList, not item.list, so its positions are one behind
            // the full list.
            BaseQuickAdapter myRollRecyclerViewAdapter = new BookHorizontalRollRecyclerViewAdapter(departmentList);
            MyContentLinearLayoutManager myContentLinearLayoutManager = new MyContentLinearLayoutManager(context);
            myContentLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            if (HorizontalListView.getItemDecorationCount() == 0) {
                HorizontalListView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context,10)));
            }
            HorizontalListView.setLayoutManager(myContentLinearLayoutManager);
            HorizontalListView.setAdapter(myRollRecyclerViewAdapter);

            rightview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CategoryListActivity.class);
                    intent.putExtra("recommend_id", item.recommend_id);
                    intent.putExtra("labelint", item.label);
                    context.startActivity(intent);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_more_click", HttpUtils.getGson().toJson(map));
                }
            });

            myRollRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    int positions = position;
                    // Adds one to map a row position back into item.list: row position 2 in a
                    // 5-book section opens index 3. A position whose next index would fall past
                    // the end is pulled back to size-2, so it opens the last book, index 4.
                    if(positions+1 >= item.list.size()){
                        positions = item.list.size()-2;
                    }

                    SystemSettingUtis.getInstance().jumpToBookinfoOrRead(context,positions+1,item.list);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    map.put("type", item.sale_type);
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_item_click",HttpUtils.getGson().toJson(map));
                }
            });

        } else if (layoutsty == 4) {// 横向网格RecyclerView
            // Style 4 lays the books out as a grid that scrolls sideways, three rows high.
            relativeLayout.setVisibility(View.GONE);
            ListView.setVisibility(View.GONE);
            rl_indicator.setVisibility(View.GONE);
            HorizontalListView.setVisibility(View.VISIBLE);

            BaseQuickAdapter bookteseAdapter = new BookHengxiangRecyclerViewAdapter(item.list);
            HorizontalListView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false));
            HorizontalListView.setAdapter(bookteseAdapter);
            HorizontalListView.setHorizontalScrollBarEnabled(true);
            MySnapHelper mySnapHelper = new MySnapHelper(2);
            // SnapHelper.attachToRecyclerView throws if the RecyclerView already has an
            // OnFlingListener, so the helper is only attached the first time; later binds keep the
            // helper already attached.
            if (HorizontalListView.getOnFlingListener() == null) {
                mySnapHelper.attachToRecyclerView(HorizontalListView);
            }
            bookteseAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    SystemSettingUtis.getInstance().jumpToBookinfoOrRead(context,position,item.list);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    map.put("type", item.sale_type);
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_item_click",HttpUtils.getGson().toJson(map));
                }
            });

            rightview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CategoryListActivity.class);
                    intent.putExtra("recommend_id", item.recommend_id);
                    intent.putExtra("labelint", item.label);
                    // Only style 4 adds the "pai" extra set to 1 when opening the category list.
                    intent.putExtra("pai",1);
                    context.startActivity(intent);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_more_click", HttpUtils.getGson().toJson(map));

                }
            });


        } else if (layoutsty == 5) {// 横向RecyclerView  不换行
            // Style 5 is a single horizontal row like style 2, but uses BookHorizontalViewAdapter
            // for its items.
            rl_indicator.setVisibility(View.GONE);
            ListView.setVisibility(View.GONE);
            HorizontalListView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            BaseQuickAdapter myRollRecyclerViewAdapter = new BookHorizontalViewAdapter(item.list);
            MyContentLinearLayoutManager myContentLinearLayoutManager = new MyContentLinearLayoutManager(context);

            if (HorizontalListView.getItemDecorationCount() == 0) {
                HorizontalListView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context,10)));
            }

            myContentLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            HorizontalListView.setLayoutManager(myContentLinearLayoutManager);
            HorizontalListView.setAdapter(myRollRecyclerViewAdapter);
            myRollRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    SystemSettingUtis.getInstance().jumpToBookinfoOrRead(context,position,item.list);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    map.put("type", item.sale_type);
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_item_click",HttpUtils.getGson().toJson(map));
                }
            });
            rightview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CategoryListActivity.class);
                    intent.putExtra("recommend_id", item.recommend_id);
                    intent.putExtra("labelint", item.label);
                    context.startActivity(intent);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_more_click", HttpUtils.getGson().toJson(map));
                }
            });


        } else if (layoutsty == 6) {
            // Style 6 shows a vertical grid of three columns in the horizontal list view.
            rl_indicator.setVisibility(View.GONE);
            ListView.setVisibility(View.GONE);
            HorizontalListView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            BaseQuickAdapter myRollRecyclerViewAdapter = new BookHorizontalRollRecyclerViewAdapter6(item.list);
            HorizontalListView.setLayoutManager(new GridLayoutManager(context,3));
            HorizontalListView.setAdapter(myRollRecyclerViewAdapter);

            rightview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CategoryListActivity.class);
                    intent.putExtra("recommend_id", item.recommend_id);
                    intent.putExtra("labelint", item.label);
                    context.startActivity(intent);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_more_click", HttpUtils.getGson().toJson(map));
                }
            });

            myRollRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    SystemSettingUtis.getInstance().jumpToBookinfoOrRead(context,position,item.list);
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    map.put("type", item.sale_type);
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_item_click",HttpUtils.getGson().toJson(map));
                }
            });

            //故事
        } else if (layoutsty == 7) {
            // Style 7 lists story categories in a horizontal row, with an indicator bar under it
            // that follows the scroll position.
            ListView.setVisibility(View.GONE);
            HorizontalListView.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.GONE);
            rl_indicator.setVisibility(View.VISIBLE);
            BookHorizontaStories BookHorizontaIn = new BookHorizontaStories(item.list);
            MyContentLinearLayoutManager myContentLinearLayoutManager = new MyContentLinearLayoutManager(context);
            myContentLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            HorizontalListView.setLayoutManager(myContentLinearLayoutManager);
            HorizontalListView.setAdapter(BookHorizontaIn);
            // The listener slides main_line across rl_indicator in proportion to how far the row
            // has scrolled. With a scroll range of 3000, a visible extent of 1000 and an offset of
            // 1000, the row is halfway through its 2000 scrollable pixels. With rl_indicator 100
            // wide and main_line 40, the line moves 60 * 0.5 = 30.
            RecyclerView.OnScrollListener indicatorListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    //可滚动的总的范围，此处并不等于recyclerview的实际长度
                    int scrollRange = HorizontalListView.computeHorizontalScrollRange();
                    // Clamps a negative range so the scrollable size below cannot be computed from
                    // a negative value.
                    if (scrollRange <= 0) {
                        scrollRange = 0;
                    }
                    //已经水平滚动的距离
                    int scrollOffset = HorizontalListView.computeHorizontalScrollOffset();
                    //由RecyclerView内容的宽度-容器的宽度计算出可滚动的大小
                    int progressHeight = scrollRange - HorizontalListView.computeHorizontalScrollExtent();

                    //指示线的最大可移动距离
                    int indicatorLineLength = rl_indicator.getWidth() - main_line.getWidth();
                    // When the content fits inside the view there is nothing to scroll, and the
                    // line stays at 0 instead of dividing by zero.
                    float stride = progressHeight <= 0 ? 0 :
                            (float) (indicatorLineLength * (scrollOffset * 1.0 / progressHeight));
                    main_line.setTranslationX(stride);

                }
            };
            // Stored so the next bind of this view can remove exactly this listener before another
            // is attached.
            HorizontalListView.setTag(R.id.rl_indicator, indicatorListener);
            HorizontalListView.addOnScrollListener(indicatorListener);
            rightview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The right-hand view here opens the story category screen without extras,
                    // unlike the other styles, which pass the recommend id and label.
                    context.startActivity(new Intent(context, StoriesCategoryListActivity.class));
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_more_click", HttpUtils.getGson().toJson(map));
                }
            });
            BookHorizontaIn.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Reads the tapped story's cid and title from the adapter's own data, rather
                    // than routing through SystemSettingUtis like the other styles do.
                    List<StroreBookcLable.Book> list = BookHorizontaIn.getData();
                    context.startActivity(new Intent(context, StoriesCategoryListActivity.class)
                    .putExtra("cid",list.get(position).getCid())
                    .putExtra("name",list.get(position).getTitle()));
                    Map<Object, Object> map = new HashMap<>();
                    map.put("name", item.label);//场景名称
                    map.put("listId", item.recommend_id);//场景id
                    map.put("type", item.sale_type);
                    LocalDataUploadUtils.uploadLocalEvent(context, "store_item_click",HttpUtils.getGson().toJson(map));

                }
            });
        }
    }
}
