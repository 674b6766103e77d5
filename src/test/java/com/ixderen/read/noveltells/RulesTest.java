/*
 * Pins down the app's reply handling, its restart-on-code-300 path and its request signing under
 * Robolectric, with no server running. outcome builds a BaseObserver whose three hooks append to
 * one string, gives it a reply parsed by Gson, and returns what was called, so the tests compare
 * plain strings. The restart and signing tests both store a token in AppPrefs first, so the
 * dialog's confirm and the generated params can be checked against that token.
 */
package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import com.dorretra.R;
import com.ixderen.read.noveltells.activity.AboutUsActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.AppPrefs;
import ixderen.read.lib_common.net.BaseResponse;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules every request and reply of the app rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The application Robolectric creates for each test; AppPrefs and ReaderParams are handed this
     * context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** What a BaseObserver does with each reply code, as a string of the hooks it called. */
    private String outcome(String code) {
        // Each hook appends a tag and its arguments, so the result shows both which hook ran and
        // what it got; an empty string means no hook ran.
        StringBuilder calls = new StringBuilder();
        BaseObserver<BaseResponse<String>> observer = new BaseObserver<BaseResponse<String>>() {
            @Override
            protected void onSuccess(BaseResponse<String> response) {
                calls.append("success:").append(response.getData());
            }

            @Override
            protected void onSpecialResponse(Throwable t, String code, BaseResponse<String> response) {
                calls.append("special:").append(code);
            }

            @Override
            protected void onFailure(Throwable t, String code, String msg) {
                calls.append("failure:").append(code).append(':').append(msg);
            }
        };
        // The code is spliced in raw, so a caller passes a bare number such as 0 or a quoted
        // string such as "\"315\"", and both JSON forms of the code reach the observer.
        BaseResponse<String> reply = new Gson().fromJson("{\"code\":" + code + ",\"msg\":\"m\",\"data\":\"d\"}",
                new TypeToken<BaseResponse<String>>() {}.getType());
        // onNext is called directly on the test thread, so the hooks have run by the time the
        // string is read.
        observer.onNext(reply);
        return calls.toString();
    }

    @Test
    public void replyCodesMapToSuccessSpecialOrFailure() {
        // 0 and 315 count as success and hand over data "d", 331 goes to onSpecialResponse, 802
        // fails with an empty code, and another code such as 500 fails with that code and the
        // reply's msg "m".
        assertEquals("success:d", outcome("0"));
        assertEquals("success:d", outcome("\"315\""));
        assertEquals("special:331", outcome("\"331\""));
        assertEquals("failure::m", outcome("802"));
        assertEquals("failure:500:m", outcome("500"));
    }

    @Test
    public void deletedUserReplyAsksToRestartAndClearsTheStoredToken() {
        AppPrefs.putSharedString(context, "token", "token-7");
        // Code 300 still ends in onFailure, but it also raises a dialog; AboutUsActivity is set up
        // first so a foreground screen exists for it.
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        assertEquals("failure:300:m", outcome("300"));
        // The dialog appears only after the queued main-looper work runs.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_text).performClick();
        // Confirming the dialog empties the stored token, which then reads back as the empty
        // string.
        assertEquals("", AppPrefs.getSharedString(context, "token"));
    }

    @Test
    public void paramsAreSignedSortedAndSentWithTheStoredToken() throws Exception {
        AppPrefs.putSharedString(context, "token", "token-7");
        // The token stored above ends up in the JSON next to the extra book_id, the package name
        // and a sign field.
        ReaderParams params = new ReaderParams(context);
        params.putExtraParams("book_id", "12");
        JSONObject json = new JSONObject(params.generateParamsJson());
        assertEquals("token-7", json.getString("token"));
        assertEquals("12", json.getString("book_id"));
        assertEquals("com.reader", json.getString("packageName"));
        assertTrue(json.has("sign"));
        // getSortedParams orders the key=value strings by text and joins them with '&': "uid=5",
        // "appId=1", "book_id=12" becomes appId=1&book_id=12&uid=5.
        List<String> fields = new ArrayList<>(Arrays.asList("uid=5", "appId=1", "book_id=12"));
        assertEquals("appId=1&book_id=12&uid=5", params.getSortedParams(fields));
    }
}
