/*
 * Looks up three required text views in a source view and assigns them to the recommend fragment's
 * fields. Unbinding clears those fields and the target, so a second unbind throws.
 */
package com.ixderen.read.noveltells.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorretra.R;

public class RecommendFragment_ViewBinding implements Unbinder {
	private RecommendFragment target;

	@UiThread
	public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
		this.target = target;

		// Each lookup throws, naming its field, when the id is missing from the source view.
		target.recBookNameTe = Utils.findRequiredViewAsType(source, R.id.rec_book_name_te, "field 'recBookNameTe'", TextView.class);
		target.recBookTitle = Utils.findRequiredViewAsType(source, R.id.rec_book_title, "field 'recBookTitle'", TextView.class);
		target.recBookContent = Utils.findRequiredViewAsType(source, R.id.rec_book_content, "field 'recBookContent'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		RecommendFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recBookNameTe = null;
		target.recBookTitle = null;
		target.recBookContent = null;
	}
}
