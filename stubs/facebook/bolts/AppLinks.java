// Stand-in for the Facebook SDK's Bolts app links, a host service offline here (sign-in, sharing,
// app events and app links need Facebook's servers and an app id): reads the target URL of an
// inbound app link from the intent, as the real API does.
package bolts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class AppLinks {

    private AppLinks() {
    }

    /** The al_applink_data extra's target_url, or null when the intent carries no app link. */
    public static Uri getTargetUrlFromInboundIntent(Context context, Intent intent) {
        Bundle appLinkData = intent.getBundleExtra("al_applink_data");
        if (appLinkData != null) {
            String target = appLinkData.getString("target_url");
            if (target != null) {
                return Uri.parse(target);
            }
        }
        return null;
    }
}
