/*
 * Shows and edits the signed-in reader's profile: avatar, nickname, user id and a list of linked
 * sign-in accounts. Profile data comes from the user-info request through initData into initInfo,
 * which parses it into mUserInfo, fills the views and rebuilds the bind-list adapter. Edits from
 * the text dialog and the gallery picker are sent to the server, and a successful nickname,
 * birthday or email change reloads through initData(true), which also posts RefreshMine. The login
 * dialog and unbound rows of the bind list start Google or Facebook sign-in, where type 1 logs in
 * and any other type binds. Google results return through onActivityResult by request code, and
 * Facebook results only arrive if that same method feeds callbackManager. A successful login or
 * bind response stores token and uid and closes the screen, while a RefreshUserInfo event swaps
 * mUserInfo and redraws avatar and nickname.
 */
package com.ixderen.read.noveltells.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ixderen.read.noveltells.activity.adapter.BindListAdapter;
import com.ixderen.read.noveltells.bean.LocalMediaBean;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.RefreshMine;
import com.ixderen.read.noveltells.eventbus.RefreshUserInfo;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.GlideEngine;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.utils.MyToash;
import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.GridItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.dorretra.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes work out to 1077, 1078 and 1079.
     */
    private final int GALLERY = 1045 + 32;
    private final int CAMERA = 1046 + 32;
    private final int REQUEST_CROP = 1047 + 32;
    /**
     * Edit field of the most recently opened edit dialog; modifyNickname reads its text, so
     * modifyNicknameDialog must have set it before a confirm sends the request.
     */
    private EditText mEdit;
    private LinearLayout nickLayout;
    private TextView nickTxt, userId;
    private ImageView headImg;
    /**
     * Last parsed profile; initInfo replaces it on each user-info response and refresh() replaces
     * it on each RefreshUserInfo event.
     */
    private UserInfoItem mUserInfo;
    /**
     * Theme id cached by applyTheme; setAvaterData uses it to pick the default avatar, value 1
     * selecting the novel variant.
     */
    private int appTheme;
    /**
     * Filled in by the generated binding class, which assigns these fields directly, so they must
     * stay non-private.
     */
    @BindView(R.id.titlebar_back)
    LinearLayout titlebar_back;
    @BindView(R.id.titlebar_text)
    TextView titlebar_text;
    /**
     * Local path of the last image chosen in the avatar picker, preferring the compressed copy.
     */
    String selectedImagePath;

    @Override
    protected void applyTheme(int theme) {
        super.applyTheme(theme);
        // Stored before setAvaterData runs so the placeholder matches the theme; the theme 1
        // branch uses headImg and logOut, which initViews assigns.
        appTheme = theme;
        if (theme == 1) {
            setAvaterData();
            logOut.setTextColor(getColor(R.color.color_FA7199));
        }
    }

    /**
     * Turns a file: or content: image URI into a File. For file: it decodes the path, looks it up
     * in the external MediaStore images table by the DATA column and takes the DATA of the last
     * matching row. The _ID found there only builds a content URI that is printed. For content: it
     * reads the DATA column of the first row; any other scheme returns null.
     */
    public static File uriToFile(final Uri uri, final Context context) {
        File file = null;
        if ("file".equals(uri.getScheme())) {
            String pathSegment = uri.getEncodedPath();
            if (pathSegment != null) {
                pathSegment = Uri.decode(pathSegment);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Selection compares the DATA column with the decoded path, which is passed as a
                // bind argument rather than spliced into the text.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{pathSegment}, null);
                // Stays 0 when no row matches; otherwise holds the _ID of the last row the loop
                // visited.
                int index = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    pathSegment = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                }
                cur.close();
                if (index != 0) {
                    Uri idUri = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + idUri);
                }
            }
            // With no matching row, pathSegment is still the decoded URI path, so the File points
            // straight at it.
            if (pathSegment != null) {
                file = new File(pathSegment);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            String actualimagecursor = null;
            // An empty cursor leaves actualimagecursor null.
            if (cursor.moveToFirst()) {
                int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                actualimagecursor = cursor.getString(actual_image_column_index);
            }
            cursor.close();
            file = new File(actualimagecursor);
        }
        return file;
    }

    @Override
    public int initContentView() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initViews() {
        // Finds the views and routes their clicks to this activity's onClick. callbackManager is
        // created here, before any Facebook login, because loginFB registers with it and
        // onActivityResult forwards results to it.
        titlebar_text.setText("Profile");
        titlebar_back.setOnClickListener(this);
        nickTxt = (TextView) findViewById(R.id.nick_name);
        userId = (TextView) findViewById(R.id.user_id);
        headImg = (ImageView) findViewById(R.id.fragment_mine_user_info_avatar);
        nickLayout = (LinearLayout) findViewById(R.id.nick_layout);
        bandListRe = findViewById(R.id.band_list_re);
        callbackManager = CallbackManager.Factory.create();
        logOut = findViewById(R.id.tv_login);
        nickLayout.setOnClickListener(this);
        headImg.setOnClickListener(this);
        logOut.setOnClickListener(this);
    }

    /**
     * @param type 0 更改昵称 1 更改生日 2 更改邮箱
     */
    private void modifyNicknameDialog(int type) {
        // The dialog is 75% of the screen width and at least 23% of its height; on a 1080 x 2340
        // screen that gives 810 px wide and a 538 px minimum.
        final Dialog dialog = new Dialog(this, R.style.NormalDialogStyle);
        View view = View.inflate(this, R.layout.dialog_modify_nickname, null);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        TextView user_update_title = (TextView) view.findViewById(R.id.user_update_title);
        // Type 0 titles the dialog for the nickname, 1 for the birthday and any other value for
        // the email, matching the branches in modifyNickname.
        if (type == 0) {
            user_update_title.setText("Edit nickname");
        } else if (type == 1) {
            user_update_title.setText("Edit birthday");
        } else {
            user_update_title.setText("Edit email");
        }
        // mEdit is overwritten for each dialog, so the confirm handler reads the field of the
        // latest dialog shown.
        mEdit = view.findViewById(R.id.modify_nickname_edit);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        view.setMinimumHeight((int) (ScreenSizeUtils.getInstance(this).getScreenHeight() * 0.23f));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = (int) (ScreenSizeUtils.getInstance(this).getScreenWidth() * 0.75f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(layoutParams);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a type-specific message and keeps the dialog open; otherwise
                // the request is sent and the dialog closes without waiting for its response.
                if (TextUtils.isEmpty(mEdit.getText().toString())) {
                    int ID = R.string.UserInfoActivity_namenonull;
                    if (type == 1) {
                        ID = R.string.UserInfoActivity_birthdaynonull;
                    } else if (type == 2) {
                        ID = R.string.UserInfoActivity_emailnonull;
                    }
                    ToastUtil.showToast(activity, LanguageUtil.getString(activity, ID));
                    return;
                }
                modifyNickname(type);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the default avatar for the current theme; used when the profile has no avatar and when
     * theme 1 is applied.
     */
    private void setAvaterData() {

        if (appTheme == 1) {
            headImg.setImageResource(R.mipmap.icon_def_head_fornovel);
        } else {
            headImg.setImageResource(R.mipmap.icon_def_head);
        }

    }

    @Override
    public void initInfo(String result) {
        // Parses the user-info JSON, shows the avatar (or the themed default when it is empty),
        // the nickname and the uid, then builds a new bind-list adapter on every call. Any parse
        // or view failure is only printed, leaving earlier views as they were.
        try {
            mUserInfo = (UserInfoItem) HttpUtils.getGson().fromJson(result, UserInfoItem.class);
            if (StringUtil.isNotEmpty(mUserInfo.getAvatar())) {

                GlideImageLoader.setHeadImage(activity, mUserInfo.getAvatar(), headImg);
            } else {
                setAvaterData();
            }
            nickTxt.setText(mUserInfo.getNickname());
            userId.setText(mUserInfo.getUid() + "");
            List<UserInfoItem.BindListBean> bindList = mUserInfo.getBind_list();
            bindListAdapter = new BindListAdapter(bindList);
            LinearLayoutManager layoutManager = new MyContentLinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            bandListRe.setLayoutManager(layoutManager);
            GridItemDecoration girdDivider = new GridItemDecoration(activity, 1);
            girdDivider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.divider));
            // initInfo runs on every reload, so the divider is added only the first time to keep
            // decorations from stacking.
            if (bandListRe.getItemDecorationCount() == 0) bandListRe.addItemDecoration(girdDivider);
            bandListRe.setAdapter(bindListAdapter);
            bindListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Reads the adapter's current data at click time, so the row matches what the
                    // list shows.
                    List<UserInfoItem.BindListBean> bindList = bindListAdapter.getData();
                    // Only accounts that are not bound yet start the bind flow
                    if (bindList.get(position).getLabel().equals("Facebook")) {
                        if (1 != bindList.get(position).getStatus()) {
                            loginFB(2);
                        }
                    } else {
                        if (1 != bindList.get(position).getStatus()) {
                            loginGoogle(2);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Redraws avatar and nickname from mUserInfo after refresh() swaps it in; a null avatar keeps
     * the current image, whereas initInfo shows the default one.
     */
    private class UpdateData {
        public void invoke() {
            if (mUserInfo.getAvatar() != null) {
                GlideImageLoader.setHeadImage(activity, mUserInfo.getAvatar(), headImg);
            }
            nickTxt.setText(mUserInfo.getNickname());
        }
    }

    private void loadUserInfo(String result) {
        // Handles login and bind responses: parses LoginInfo, stores its token and uid in shared
        // preferences, syncs the device and finishes this activity. The local variable shadows the
        // mUserInfo field, which stays untouched, and parse failures are swallowed, so the screen
        // stays open.
        try {

            LoginInfo mUserInfo = (LoginInfo) HttpUtils.getGson().fromJson(result, LoginInfo.class);
            if (mUserInfo != null) {
                AppPrefs.putSharedString(activity, "token", mUserInfo.getUser_token());
                AppPrefs.putSharedString(activity, "uid", String.valueOf(mUserInfo.getUid()));
                ReaderConfig.syncDevice(activity);
                activity.finish();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Posts the common params to the user-info endpoint. On success it fills the screen through
     * initInfo and, when update is true, parses the result again and posts RefreshMine so other
     * screens refresh. Errors are ignored.
     */
    public void initData(boolean update) {
        ReaderParams params = new ReaderParams(this);
        String paramsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/info", paramsJson, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.d("devlog", "result=" + result);
                initInfo(result);
                if (update) {
                    UserInfoItem UserInfo = HttpUtils.getGson().fromJson(result, UserInfoItem.class);
                    EventBus.getDefault().post(new RefreshMine(UserInfo));
                }
            }

            @Override
            public void onErrorResponse(String result) {

            }
        });
    }

    @Override
    public void initDatas() {
        // First load of the screen, so no RefreshMine event is posted.
        initData(false);
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask, int type) {
        // Pulls id, display name, email and photo URL from a completed Google sign-in and forwards
        // them with type to the server request. A missing photo is sent as an empty string.
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                String nick = account.getDisplayName();
                String uid = account.getId();
                String email = account.getEmail();
                Uri photoUrl = account.getPhotoUrl();
                if (photoUrl != null) {
                    loginGoogle(uid, nick, photoUrl + "", type, email);
                } else {
                    loginGoogle(uid, nick, "", type, email);
                }

            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
        }
    }

    public void uploadImg(File imageFile) {
        // Encodes the image as a base64 data URI with a JPEG prefix and sends it as avatar to the
        // set-avatar endpoint. On success it posts RefreshMine carrying a null profile; errors are
        // ignored. The picker callback has already shown the new image locally.
        String element = "data:image/jpeg;base64," + ImageUtil.imageToBase64(imageFile);
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("avatar", element);
        Log.d("devlog", "info =" + element);
        String paramsJson = params.generateParamsJson();
        Log.d("devlog", "info222 =" + paramsJson);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/set-avatar", paramsJson, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String result) {
                UserInfoItem UserInfo = null;
                EventBus.getDefault().post(new RefreshMine(UserInfo));
            }

            @Override
            public void onErrorResponse(String result) {

            }
        });
    }

    public void modifyNickname(int type) {
        // Endpoint and parameter name follow type: 0 is nickname, 1 is birthday and anything else
        // is email, so type 2 sends the field text as email to the email endpoint. On success
        // initData(true) reloads the profile and posts RefreshMine.
        String url = null;
        if (type == 0) {
            url = "https://api.reader.example/user/set-nickname";
        } else if (type == 1) {
            url = "https://api.reader.example/user/birthday";
        } else {
            url = "https://api.reader.example/user/email";
        }

        ReaderParams params = new ReaderParams(this);
        if (type == 0) {
            params.putExtraParams("nickname", mEdit.getText().toString());
        } else if (type == 1) {
            params.putExtraParams("birthday", mEdit.getText().toString());
        } else {
            params.putExtraParams("email", mEdit.getText().toString());

        }
        String paramsJson = params.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3(url, paramsJson, true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String result) {
                initData(true);
            }

            @Override
            public void onErrorResponse(String result) {
            }
        });
    }

    /**
     * Created in initViews; loginFB registers its callback here and onActivityResult forwards
     * results to it.
     */
    public CallbackManager callbackManager;
    /**
     * RC_SIGN_IN is 1076 and RC_BIND_IN is 1075; onActivityResult maps them back to types 1 and 2.
     */
    private final int RC_SIGN_IN = 1032 + 44;
    private final int RC_BIND_IN = 1032 + 43;
    private TextView logOut;
    private RecyclerView bandListRe;
    /**
     * Recreated by each initInfo call; the item click listener reads its current data.
     */
    BindListAdapter bindListAdapter;

    /**
     * g登陆
     *
     * @param type
     */
    private void loginGoogle(int type) {
        // The request code carries type through the external sign-in screen: 1 uses RC_SIGN_IN and
        // any other value uses RC_BIND_IN, which onActivityResult turns back into a type.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        if (1 == type) {

            startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            startActivityForResult(signInIntent, RC_BIND_IN);

        }
    }

    /**
     * Sends the Google account data to the login endpoint for type 1 or the bind endpoint
     * otherwise. In both cases a success response goes through loadUserInfo, which saves
     * credentials and closes the screen, and an error shows the raw response as a toast.
     */
    private void loginGoogle(String uid, String nick, String iconUrl, int type, String email) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("gid", uid);
        params.putExtraParams("nickName", nick);
        params.putExtraParams("avatarUrl", iconUrl);
        params.putExtraParams("email", email);
        String paramsJson = params.generateParamsJson();
        String url = null;
        if (1 == type) {
            url = "https://api.reader.example/user/app-login-google";
        } else {
            url = "https://api.reader.example/user/app-bind-google";
        }
        HttpUtils.getInstance().sendRequestRequestParams3(url, paramsJson, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.i("infos", "LoginFaceBook=" + result);
                loadUserInfo(result);
            }

            @Override
            public void onErrorResponse(String result) {
                Log.i("infos", "LoginFaceBookex=" + result);
                ToastUtil.showToast(activity, result);
            }
        });
    }

    private void loginFB(int type) {
        // Starts Facebook login and registers a callback that passes user id and access token to
        // loginFaceBook with type. When no current profile is loaded yet, a one-shot
        // ProfileTracker waits for it, stops itself and then sends the request. On an
        // authorization error with an existing token it logs out of Facebook first.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile,email"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        final AccessToken mAccessToken = loginResult.getAccessToken();
                        if (Profile.getCurrentProfile() != null) {
                            String access_token = mAccessToken.getToken();
                            String uid = mAccessToken.getUserId();
                            loginFaceBook(uid, access_token, type);
                        } else {
                            ProfileTracker mProfileTracker = new ProfileTracker() {
                                @Override
                                protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                                    this.stopTracking();
                                    Profile.setCurrentProfile(newProfile);
                                    String access_token = mAccessToken.getToken();
                                    String uid = mAccessToken.getUserId();
                                    loginFaceBook(uid, access_token, type);
                                }
                            };
                            mProfileTracker.startTracking();
                        }
                    }

                    @Override
                    public void onCancel() {
                        Log.d("infos", "onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (error instanceof FacebookAuthorizationException) {
                            if (AccessToken.getCurrentAccessToken() != null) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                        Log.d("infos", "onError" + error.toString());
                    }
                });
    }

    /**
     * Mirrors the Google request: type 1 logs in, other values bind, success goes through
     * loadUserInfo and errors are shown as a toast.
     */
    final void loginFaceBook(String uid, String access_token, int type) {
        ReaderParams params = new ReaderParams(activity);

        params.putExtraParams("fbuid", uid);
        params.putExtraParams("access_token", access_token);

        String paramsJson = params.generateParamsJson();
        String url = null;
        if (1 == type) {
            url = "https://api.reader.example/user/app-login-facebook";
        } else {
            url = "https://api.reader.example/user/app-bind-facebook";
        }
        HttpUtils.getInstance().sendRequestRequestParams3(url, paramsJson, false, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String result) {
                Log.i("infos", "LoginFaceBook=" + result);
                loadUserInfo(result);
            }

            @Override
            public void onErrorResponse(String result) {
                Log.i("infos", "LoginFaceBookex=" + result);
                ToastUtil.showToast(activity, result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to callbackManager first lets the Facebook SDK take its own result before the
        // request-code checks; without it the callback registered in loginFB would not get the
        // login result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        MyToash.Log("onActivityResult", requestCode + "  " + resultCode);
        // Code 111 reloads the profile; the two Google codes map back to type 1 (login) or 2
        // (bind).
        if (requestCode == 111) {
            initDatas();

        } else if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task, 1);
        } else if (requestCode == RC_BIND_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task, 2);
        }
    }

    private void showLogin() {
        // Shows a centred login dialog whose Facebook and Google buttons start a type 1 login and
        // close it; the close button only dismisses.
        Dialog dialog = new Dialog(activity, R.style.BaseDialogStyle);
        View view = View.inflate(activity, R.layout.dialog_user_login, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        dialog.findViewById(R.id.facebook_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFB(1);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.google_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginGoogle(1);
                dialog.dismiss();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.close_dia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the views wired in initViews: the nickname row opens the edit
        // dialog with type 0, the avatar opens the picker, back finishes and the login button
        // shows the login dialog.
        switch (v.getId()) {
            case R.id.nick_layout: {
                modifyNicknameDialog(0);
                break;
            }
            case R.id.fragment_mine_user_info_avatar: {
                // The picker offers images only, allows one selection and has compression on with
                // a minimum compress size of 100.
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)
                        .isCompress(true)
                        .minimumCompressSize(100)
                        .circleDimmedLayer(true)
                        .isPreviewVideo(false)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // With maxSelectNum(1) the list holds one entry, so each pass
                                // reads result.get(0). The image is shown right away and then
                                // uploaded, with uriToFile mapping its file: URI back through
                                // MediaStore.
                                for (LocalMedia media : result) {
                                    LocalMediaBean localMediaBean = new LocalMediaBean();
                                    // Prefer the compressed path, then the real path, then the plain path
                                    if (StringUtil.isNotEmpty(result.get(0).getCompressPath()))
                                        selectedImagePath = result.get(0).getCompressPath();
                                    else if (StringUtil.isNotEmpty(result.get(0).getRealPath())) {

                                        selectedImagePath = result.get(0).getRealPath();
                                    } else {
                                        selectedImagePath = result.get(0).getPath();
                                    }
                                    localMediaBean.setImage(selectedImagePath);
                                    GlideImageLoader.setHeadImage(activity, selectedImagePath, headImg);

                                    File imageFile = uriToFile(Uri.fromFile(new File(selectedImagePath)), activity);
                                    uploadImg(imageFile);

                                }
                            }

                            @Override
                            public void onCancel() {


                            }
                        });


                break;
            }
            case R.id.titlebar_back: {
                finish();
                break;
            }
            case R.id.tv_login: {
                showLogin();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 刷新用户
     *
     * @param refresh
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshUserInfo refresh) {
        // Runs on the main thread, as the subscription asks, so views can be touched directly; the
        // event's profile replaces mUserInfo before the redraw.
        mUserInfo = refresh.UserInfo;
        new UpdateData().invoke();
    }
}
