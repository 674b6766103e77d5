// Stand-in for the Facebook SDK (sign-in host service, not served offline here): the screen the SDK shows
// for login and dialogs. Not in the manifest and never started offline; callers only test whether
// the current activity is one.
package com.facebook;

import androidx.fragment.app.FragmentActivity;

public class FacebookActivity extends FragmentActivity {
}
