/*
 * Static helpers that pass a tooltip or accessibility content description to a support menu item
 * and return whatever MenuItem its setter returns, so further calls can chain.
 */
package app.menu.text;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemTextKt {
    @NonNull
    public static MenuItem withTooltipText(SupportMenuItem supportMenuItem, CharSequence tooltipText) {
        // No null check here: a null item throws NullPointerException.
        return supportMenuItem.setTooltipText(tooltipText);
    }

    @NonNull
    public static MenuItem withContentDescription(SupportMenuItem supportMenuItem, CharSequence contentDescription) {
        return supportMenuItem.setContentDescription(contentDescription);
    }

}
