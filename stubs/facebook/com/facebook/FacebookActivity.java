// Stand-in for the Facebook SDK, a host service offline here (sign-in, sharing, app events and app
// links need Facebook's servers and an app id): the screen the SDK shows for login and dialogs. Not
// in the manifest and never started offline; callers only test whether the current activity is one.
package com.facebook;

import androidx.fragment.app.FragmentActivity;

public class FacebookActivity extends FragmentActivity {
}
