/*
 * Binds chapter catalog rows. Each row shows the chapter title, a lock icon when is_preview is 1,
 * and a highlight color when the row matches current_chapter_id. Child views are cached in a view
 * holder stored as the reused row's tag. Theme and night mode are read once when the adapter is
 * created. Night mode is forced off unless the current activity is ReadActivity, so only the
 * reader's catalog uses night colors.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.newreader.ReadActivity;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.AppThemesUtils;
import com.dorretra.R;

import java.util.List;

public class ChapterAdapter extends ReaderBaseAdapter<ChapterItem> {
    /**
     * Id of the chapter to highlight, compared with each row's chapter id; rows only show a new
     * value when they are bound again.
     */
    public String current_chapter_id ="";
    /**
     * Captured once at construction; theme 1 selects the color_FA7199 highlight and any other
     * value selects color_686bfb.
     */
    private int appTheme = AppThemesUtils.getInstance().getAppTheme();
    private boolean isNightMode = ReadSettingManager.getInstance().isNightMode();

    public ChapterAdapter(Context context, List<ChapterItem> data, int resId) {
        super(context,data,resId);
        // Night mode is taken from the reader settings but ignored outside ReadActivity, so the
        // lock icon and title colors there always use the day variants.
        if (!(AppManager.getCurrentActivity() instanceof ReadActivity))
            isNightMode = false;
    }

    @Override
    public View getOwnView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and look up child views only for a new row; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chapter_catalog,null,false);
            holder.title = convertView.findViewById(R.id.item_chapter_catalog_title);
            holder.vipIcon = convertView.findViewById(R.id.item_chapter_catalog_vip);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChapterItem item = mList.get(position);
        // is_preview must parse as an integer, since Integer.parseInt throws NumberFormatException
        // for null or non-numeric text. Value 1 takes the locked branch with its dimmer title
        // colors.
        if (1 == Integer.parseInt(item.getIs_preview())){
            holder.vipIcon.setVisibility(View.VISIBLE);
            holder.vipIcon.setImageResource(isNightMode ? R.mipmap.vip_lock_night : R.mipmap.vip_lock);
            if(item.getChapter_id().equals(current_chapter_id)){
                setTextColor(holder.title);
            }else {
                holder.title.setTextColor(isNightMode ? mContext.getResources().getColor(R.color.color_6F7070) :  mContext.getResources().getColor(R.color.color_A4A4A4));
            }

        }else {
            holder.vipIcon.setVisibility(View.INVISIBLE);
            ChapterItem firstBean = mList.get(0);
            // Besides an exact id match, the first row is highlighted when current_chapter_id
            // equals the first item's book id followed by "-5". For example, book id 12 gives
            // "12-5". This applies only when the first row is not locked.
            if(item.getChapter_id().equals(current_chapter_id) || ( (firstBean.getBook_id()+"-5").equals(current_chapter_id) &&  position == 0)){
                setTextColor(holder.title);
            }else {
                holder.title.setTextColor(isNightMode ? mContext.getResources().getColor(R.color.color_D4CFCF) : mContext.getResources().getColor(R.color.black));
            }
        }
        holder.title.setText(item.getChapter_title());

        return convertView;
    }


    /**
     * Highlight color for the current chapter, chosen by the theme captured at construction rather
     * than the theme at bind time.
     */
    private void setTextColor(TextView textView){
        if (appTheme == 1){
            textView.setTextColor(textView.getResources().getColor(R.color.color_FA7199));
        }else {
            textView.setTextColor(textView.getResources().getColor(R.color.color_686bfb));
        }

    }
    class ViewHolder {
        TextView title;
        ImageView vipIcon;
    }

    public String getCurrent_chapter_id() {
        return current_chapter_id;
    }

    public void setCurrent_chapter_id(String current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }
}
