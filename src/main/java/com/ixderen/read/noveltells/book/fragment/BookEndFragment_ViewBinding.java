/*
 * Looks up four required views under the fragment's root view and stores them in BookEndFragment's
 * fields. unbind nulls them again and may run only once.
 */
package com.ixderen.read.noveltells.book.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretra.R;

public class BookEndFragment_ViewBinding implements Unbinder {
    private BookEndFragment target;

    /**
     * source must be the inflated root that holds all four ids. A missing id, or a view of another
     * type, makes the lookup throw IllegalStateException.
     */
    @UiThread
    public BookEndFragment_ViewBinding(BookEndFragment target, View source) {
        this.target = target;

        target.bookNameTe = Utils.findRequiredViewAsType(source, R.id.book_name_te, "field 'bookNameTe'", TextView.class);
        target.ll_layout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'll_layout'", LinearLayout.class);
        target.chapterOneTitle = Utils.findRequiredViewAsType(source, R.id.chapterOneTitle, "field 'chapterOneTitle'", TextView.class);
        target.activity_chapter_content = Utils.findRequiredViewAsType(source, R.id.activity_chapter_content, "field 'activity_chapter_content'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookEndFragment target = this.target;
        // A null target means unbind has already run, so the repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bookNameTe = null;
        target.ll_layout = null;
        target.chapterOneTitle = null;
        target.activity_chapter_content = null;
    }
}
