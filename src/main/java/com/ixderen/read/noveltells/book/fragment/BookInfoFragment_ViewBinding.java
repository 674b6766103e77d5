/*
 * Binds twenty-six views of BookInfoFragment's layout to its fields by id, under a root view that
 * the caller passes in, and releases them in unbind. No click listeners are set here, so unbinding
 * only clears the fragment's fields, and after it any code reading those fields gets null.
 * ll_layout, chapterOneTitle and activity_chapter_content are bound from the same ids and field
 * names as in BookEndFragment's binding.
 */
package com.ixderen.read.noveltells.book.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretra.R;

public class BookInfoFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets it to null to mark the bindings as
     * cleared.
     */
    private BookInfoFragment target;

    @UiThread
    public BookInfoFragment_ViewBinding(BookInfoFragment target, View source) {
        this.target = target;

        target.bookNameTe = Utils.findRequiredViewAsType(source, R.id.book_name_te, "field 'bookNameTe'", TextView.class);
        target.bookOgawaTe = Utils.findRequiredViewAsType(source, R.id.book_ogawa_te, "field 'bookOgawaTe'", TextView.class);
        target.bookOgawaLin = Utils.findRequiredViewAsType(source, R.id.book_ogawa_lin, "field 'bookOgawaLin'", LinearLayout.class);
        target.bookHotTe = Utils.findRequiredViewAsType(source, R.id.book_hot_te, "field 'bookHotTe'", TextView.class);
        target.dynamicContent = Utils.findRequiredViewAsType(source, R.id.dynamic_content, "field 'dynamicContent'", TextView.class);
        target.lastChapter = Utils.findRequiredViewAsType(source, R.id.last_chapter, "field 'lastChapter'", TextView.class);
        target.isFinished = Utils.findRequiredViewAsType(source, R.id.is_finished, "field 'isFinished'", TextView.class);
        target.updateFrequency = Utils.findRequiredViewAsType(source, R.id.update_frequency, "field 'updateFrequency'", TextView.class);
        target.updateTime = Utils.findRequiredViewAsType(source, R.id.update_time, "field 'updateTime'", TextView.class);
        target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
        target.chapterOneTitle = Utils.findRequiredViewAsType(source, R.id.chapterOneTitle, "field 'chapterOneTitle'", TextView.class);
        target.activity_chapter_content = Utils.findRequiredViewAsType(source, R.id.activity_chapter_content, "field 'activity_chapter_content'", TextView.class);
        // llExpand and last_chapter_ll are checked against LinearLayout, so changing either to
        // another view group in the layout breaks binding here.
        target.llExpand = Utils.findRequiredViewAsType(source, R.id.ll_expand, "field 'llExpand'", LinearLayout.class);
        target.last_chapter_ll = Utils.findRequiredViewAsType(source, R.id.last_chapter_ll, "field 'last_chapter_ll'", LinearLayout.class);
        target.bookinfoAuthorHead = Utils.findRequiredViewAsType(source, R.id.bookinfo_author_head, "field 'bookinfoAuthorHead'", ImageView.class);
        target.toFansList = Utils.findRequiredViewAsType(source, R.id.to_fans_list, "field 'toFansList'", RelativeLayout.class);
        target.toGifts = Utils.findRequiredViewAsType(source, R.id.to_gifts, "field 'toGifts'", TextView.class);
        // showFansView is looked up with findRequiredView and no class, so it is stored as a plain
        // View and only its presence is checked.
        target.showFansView = Utils.findRequiredView(source, R.id.show_fans_view, "field 'showFansView'");
        target.showFansLin = Utils.findRequiredViewAsType(source, R.id.show_fans_lin, "field 'showFansLin'", LinearLayout.class);
        // The three fan head images use three separate required ids, one per slot, so a layout
        // with fewer slots fails binding here.
        target.bookinfoFansHead1 = Utils.findRequiredViewAsType(source, R.id.bookinfo_fans_head1, "field 'bookinfoFansHead1'", ImageView.class);
        target.bookinfoFansHead2 = Utils.findRequiredViewAsType(source, R.id.bookinfo_fans_head2, "field 'bookinfoFansHead2'", ImageView.class);
        target.bookinfoFansHead3 = Utils.findRequiredViewAsType(source, R.id.bookinfo_fans_head3, "field 'bookinfoFansHead3'", ImageView.class);
        target.imageViewFans = Utils.findRequiredViewAsType(source, R.id.imageview_fans, "field 'imageViewFans'", ImageView.class);
        target.imageViewSynopsis = Utils.findRequiredViewAsType(source, R.id.imageview_synopsis, "field 'imageViewSynopsis'", ImageView.class);
        target.imageViewChapter = Utils.findRequiredViewAsType(source, R.id.imageview_chapter, "field 'imageViewChapter'", ImageView.class);
        target.imageViewPreview = Utils.findRequiredViewAsType(source, R.id.imageview_preview, "field 'imageViewPreview'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so that this.target can be cleared before the fields are nulled. A
        // second call then sees null and throws.
        BookInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the twenty-six fields bound above is nulled here in the same order, so the
        // fragment holds no reference to these views after unbind.
        target.bookNameTe = null;
        target.bookOgawaTe = null;
        target.bookOgawaLin = null;
        target.bookHotTe = null;
        target.dynamicContent = null;
        target.lastChapter = null;
        target.isFinished = null;
        target.updateFrequency = null;
        target.updateTime = null;
        target.ll_layout = null;
        target.chapterOneTitle = null;
        target.activity_chapter_content = null;
        target.llExpand = null;
        target.last_chapter_ll = null;
        target.bookinfoAuthorHead = null;
        target.toFansList = null;
        target.toGifts = null;
        target.showFansView = null;
        target.showFansLin = null;
        target.bookinfoFansHead1 = null;
        target.bookinfoFansHead2 = null;
        target.bookinfoFansHead3 = null;
        target.imageViewFans = null;
        target.imageViewSynopsis = null;
        target.imageViewChapter = null;
        target.imageViewPreview = null;
    }
}
