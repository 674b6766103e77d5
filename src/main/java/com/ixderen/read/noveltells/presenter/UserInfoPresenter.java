/*
 * Drives the user profile screen for a UserInfoUI: it starts Facebook and Google sign-in and sends
 * the credentials to the server. Login type 1 logs in and any other value binds the account. It
 * also renames the user, uploads a picked avatar and reloads the profile. Each server call is
 * built as JSON from ReaderParams, subscribed on the io scheduler, observed on the main thread and
 * bound to the UI's lifecycle through RxLife. Most actions show the UI's loading dialog and their
 * callbacks hide it again. A successful login stores the token and uid in AppPrefs, syncs the
 * device and closes the screen.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.huntmobi.web2app.hm;
import com.huntmobi.web2app.utils.OutNetCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.ixderen.read.noveltells.activity.AccountDeleteActivity;
import com.ixderen.read.noveltells.bean.LocalMediaBean;
import com.ixderen.read.noveltells.bean.LoginInfo;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.UserInfoUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.GlideEngine;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

/**
 * As a BaseScope built on the UI's lifecycle owner, this object is what RxLife.as(this) uses to
 * end pending requests together with that lifecycle.
 */
public class UserInfoPresenter extends BaseScope {
    /**
     * Package-private so FacebookLoginCallback and ProfileInfoCallback can reach the UI through
     * the presenter.
     */
    UserInfoUI userInfoUI;

    public UserInfoPresenter(UserInfoUI userInfoUI) {
        super(userInfoUI.getLifecycleOwner());
        this.userInfoUI = userInfoUI;
    }

    /**
     * Called by FacebookLoginCallback after a Facebook success. The Facebook user id goes out as
     * fbuid with the access token, to the login endpoint when logintype is 1 and to the bind
     * endpoint otherwise; bindAccount passes 2, so its calls bind.
     */
    final void loginFaceBook(String fidd, String token, int logintype) {
        ReaderParams readerParams = new ReaderParams(userInfoUI.getActivity());
        readerParams.putExtraParams("fbuid", fidd);
        readerParams.putExtraParams("access_token", token);
        String json = readerParams.generateParamsJson();
        String module = null;
        if (logintype == 1) {
            module = "/user/app-login-facebook";
        } else {
            module = "/user/app-bind-facebook";
        }
        MineApiLibUtils.getInstance().loginOrBindFBAccount(module, json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(UserInfoPresenter.this))
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>() {
                    @Override
                    protected void onSuccess(BaseResponse<LoginInfo> loginInfoBaseResponse) {
                        userInfoUI.hideLoaddingDialog();
                        // A response with no data leaves preferences untouched and the screen
                        // open, with only the dialog hidden.
                        if (null != loginInfoBaseResponse) {
                            try {
                                UserInfoItem info = loginInfoBaseResponse.getData();
                                if (null != info) {
                                    // Both pop_login_info_page flags are reset to false before the
                                    // new token and uid are saved, then the device is synced and
                                    // the screen is closed.
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_charge_line", false);
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_task_line", false);
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "token", info.getUser_token());
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "uid", String.valueOf(info.getUid()));
                                    ReaderConfig.syncDevice(userInfoUI.getActivity());
                                    userInfoUI.showToastMsg("Sign in successfully");
                                    userInfoUI.finishSelf();
                                }

                            } catch (Exception e) {

                            }
                        }
                    }

                    // Responses that BaseObserver routes here carry an error code; if data is
                    // present, its nickname and old nickname go to bindOperData together with that
                    // code.
                    @Override
                    protected void onSpecialResponse(Throwable e, String errorCode, BaseResponse<LoginInfo> value) {
                        super.onSpecialResponse(e, errorCode, value);
                        userInfoUI.hideLoaddingDialog();
                        if (null != value) {
                            UserInfoItem info = value.getData();
                            if (null != info)
                                userInfoUI.bindOperData(errorCode, info.getNickname(), info.getOld_nickname());
                        }
                    }

                    // Ordinary failures hide the dialog and show the server's message as a toast.
                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        userInfoUI.hideLoaddingDialog();
                        userInfoUI.showToastMsg(msg);
                    }
                });

    }

    /**
     * 文件上传
     */
    private void uploadImg(File file) {
        // The avatar is sent inline: the file is base64-encoded and prefixed as a JPEG data URI,
        // so bytes encoding to text X are sent as "data:image/jpeg;base64,X" in the avatar field.
        userInfoUI.showLoaddingDialog("");
        String imageToBase64 = ImageUtil.imageToBase64(file);
        String fina ="data:image/jpeg;base64,"+imageToBase64;
        ReaderParams  readerParams = new ReaderParams(userInfoUI.getActivityContext());
        readerParams.putExtraParams("avatar",fina);
        Log.d("UploadDebug","info ="+fina);
        String json = readerParams.generateParamsJson();
        Log.d("UploadDebug","info222 ="+json);
        MineApiLibUtils.getInstance().uploadImg(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(UserInfoPresenter.this))
                .subscribe(new BaseObserver<BaseResponse<List<String>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<String>> listBaseResponse) {
                        userInfoUI.hideLoaddingDialog();
                        // Success posts the same mine_message_reference_userinfo event that
                        // requestUserInfoFromServer posts on a refresh; a failure only hides the
                        // dialog, and the photo selectPicFromPhoto already showed stays in place.
                        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        userInfoUI.hideLoaddingDialog();
                    }
                });
    }

    /**
     * Resolves a Uri to a File. For a file Uri, the decoded path is looked up in the MediaStore
     * images table by its DATA column. Each matching row overwrites the path and id, so the last
     * row wins. For a content Uri, the DATA column of the first row is used. Any other scheme, or
     * a file Uri without a path, gives null.
     */
    private File uriToFile(Uri uri, Context context) {
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // The selection is "(DATA=?)" with the decoded path as its argument, so the path
                // is bound as a value and not spliced into the query.
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=").append("?").append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA}, buff.toString(), new String[]{path}, null);
                int index = 0;
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    path = cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                    cur.moveToNext();
                }
                cur.close();
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();

            return new File(path);
        }
        return null;
    }

    /**
     * An item whose action is bindFacebook starts a Facebook bind, and any other non-empty action
     * starts a Google bind. Either runs only when the item's status is not 1, and an empty action
     * does nothing. Type 2 routes the later server call to the bind endpoint.
     */
    public void bindAccount(UserInfoItem.BindListBean bindListBean) {
        String action = bindListBean.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (TextUtils.equals(action, "bindFacebook")) {
                if (1 != bindListBean.getStatus()) {
                    loginFB(2);
                }
            } else if (1 != bindListBean.getStatus()) {
                loginGoogle(2);
            }
        }
    }

    /**
     * getResult throws ApiException when sign-in failed; that path logs the status code and hides
     * the dialog. A returned account goes to the private loginGoogle with its photo Url as text,
     * or an empty string when it has none.
     */
    public void handleSignInResult(Task<GoogleSignInAccount> completedTask, int logintype) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String personName = "";
            String personId = "";
            String email = "";
            Uri personPhoto = null;
            if (null == account) {
                return;
            } else {
                personName = account.getDisplayName();
                personId = account.getId();
                personPhoto = account.getPhotoUrl();
                email = account.getEmail();
            }
            if (personPhoto != null) {
                loginGoogle(personId, personName, personPhoto + "", logintype, email);
            } else {
                loginGoogle(personId, personName, "", logintype, email);
            }
            // Only a non-empty email goes on to hm.UserDataUpdate, and the server call above has
            // already been started by then.
            if (TextUtils.isEmpty(email))
                return;
            // Any exception from hm.UserDataUpdate is caught here, so it cannot escape the method;
            // the outer handler only catches ApiException.
            try {
                hm.UserDataUpdate(email, "", "", new OutNetCallback() {
                    @Override
                    public void UpdateW2aDataEvent(String s) {

                    }

                    @Override
                    public void callbackDealwith(Object o) {

                    }
                });
            } catch (Exception net) {
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("TAG", "signInResult:failed code=" + e.getStatusCode());
            userInfoUI.hideLoaddingDialog();
        }
    }

    /**
     * Starts Facebook login with read permissions and registers a FacebookLoginCallback holding
     * the login type on the UI's CallbackManager. Facebook SDK results arrive only after the
     * activity forwards its activity result to that manager.
     */
    public void loginFB(int logintype) {
        userInfoUI.showLoaddingDialog("");
        LoginManager.getInstance().logInWithReadPermissions(userInfoUI.getActivity(), Arrays.asList("public_profile,email"));
        LoginManager.getInstance().registerCallback(userInfoUI.getCallbackManager(),new FacebookLoginCallback(UserInfoPresenter.this,logintype));

    }

    /**
     * Requests the id, email and profile, then starts the Google sign-in activity. The request
     * code carries the login type through the activity result: type 1 uses 1076 and every other
     * value 1075. The result then has to reach handleSignInResult with the matching type.
     */
    public void loginGoogle(int loginType) {
        userInfoUI.showLoaddingDialog("");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestEmail()
                .requestProfile()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(userInfoUI.getActivity(), gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        if (1 == loginType) {
            userInfoUI.getActivity().startActivityForResult(signInIntent, 1076);
        } else {
            userInfoUI.getActivity().startActivityForResult(signInIntent, 1075);
        }
    }

    /**
     * Posts the Google id, display name, photo Url and email to the Google login endpoint for type
     * 1 or the bind endpoint otherwise. The response handling matches loginFaceBook: store the
     * token and uid and close on success, pass nickname data to bindOperData on a special
     * response, toast the message on failure.
     */
    private void loginGoogle(String gid, String nickname, String portrait, int logintype, String email) {
        ReaderParams readerParams = new ReaderParams(userInfoUI.getActivity());
        readerParams.putExtraParams("gid", gid);
        readerParams.putExtraParams("nickName", nickname);
        readerParams.putExtraParams("avatarUrl", portrait);
        // A null or empty email is sent as an empty string, so the field is always present in the
        // JSON.
        readerParams.putExtraParams("email", TextUtils.isEmpty(email) ? "" : email);
        String json = readerParams.generateParamsJson();
        String module = null;
        if (logintype == 1) {
            module = "/user/app-login-google";
        } else {
            module = "/user/app-bind-google";
        }
        MineApiLibUtils.getInstance().loginOrBindGoogleAccount(module, json).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(UserInfoPresenter.this))
                .subscribe(new BaseObserver<BaseResponse<LoginInfo>>() {
                    @Override
                    protected void onSuccess(BaseResponse<LoginInfo> loginInfoBaseResponse) {
                        userInfoUI.hideLoaddingDialog();
                        if (null != loginInfoBaseResponse) {
                            try {
                                UserInfoItem infoItem = loginInfoBaseResponse.getData();
                                if (null != infoItem) {
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_charge_line", false);
                                    AppPrefs.putSharedBoolean(userInfoUI.getActivity(), "pop_login_info_page_task_line", false);
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "token", infoItem.getUser_token());
                                    AppPrefs.putSharedString(userInfoUI.getActivity(), "uid", String.valueOf(infoItem.getUid()));
                                    ReaderConfig.syncDevice(userInfoUI.getActivity());
                                    userInfoUI.showToastMsg("Sign in successfully");
                                    userInfoUI.finishSelf();
                                }

                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    protected void onSpecialResponse(Throwable e, String errorCode, BaseResponse<LoginInfo> value) {
                        super.onSpecialResponse(e, errorCode, value);
                        userInfoUI.hideLoaddingDialog();
                        if (null != value) {
                            UserInfoItem info = value.getData();
                            if (null != info)
                                userInfoUI.bindOperData(errorCode, info.getNickname(), info.getOld_nickname());
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        userInfoUI.hideLoaddingDialog();
                        userInfoUI.showToastMsg(msg);
                    }
                });
    }

    /**
     * 修改昵称
     */
    public void modifyNickName(String nickname) {
        // The dialog is not hidden on success, because requestUserInfoFromServer takes it over and
        // hides it once the profile is reloaded.
        userInfoUI.showLoaddingDialog("");
        ReaderParams readerParams = new ReaderParams(userInfoUI.getActivity());
        readerParams.putExtraParams("nickname", nickname);
        String json = readerParams.generateParamsJson();
        MineApiLibUtils.getInstance().modifyNickName(json).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(UserInfoPresenter.this))
                .subscribe(new BaseObserver<BaseResponse<List<String>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<String>> listBaseResponse) {
                        // Passing true also posts the refresh event after the new profile is
                        // applied, so the changed nickname is announced beyond this screen.
                        requestUserInfoFromServer(true);
                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        userInfoUI.hideLoaddingDialog();
                    }
                });
    }


    /**
     * Fetches the current user's profile with only the base ReaderParams and hands it to
     * setUserInfo when data is present. With reference true it then posts
     * mine_message_reference_userinfo; with false only this UI is updated.
     */
    public void requestUserInfoFromServer(boolean reference) {
        userInfoUI.showLoaddingDialog("");
        String json = new ReaderParams(userInfoUI.getActivityContext()).generateParamsJson();
        MineApiLibUtils.getInstance().requestUserInfoFromServer(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(UserInfoPresenter.this))
                .subscribe(new BaseObserver<BaseResponse<UserInfoItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<UserInfoItem> listBaseResponse) {
                        if (null != listBaseResponse) {
                            UserInfoItem item = listBaseResponse.getData();
                            if (null != item)
                                userInfoUI.setUserInfo(item);
                        }
                        if (reference) {
                            EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
                        }
                        // Hiding is delayed through delayHideLoaddingDialog(150) on success only;
                        // a failure hides the dialog at once and leaves the shown info as it was.
                        userInfoUI.delayHideLoaddingDialog(150);


                    }

                    @Override
                    protected void handleFailure(Throwable e, String errorCode, String msg) {
                        userInfoUI.hideLoaddingDialog();
                    }
                });
    }

    /**
     * Opens the gallery for one image, compressed with a minimum compress size of 100. The picked
     * image is shown at once through setUserPhoto and then uploaded, so the new photo appears
     * before the server has confirmed it.
     */
    public void selectPicFromPhoto() {
        PictureSelector.create(userInfoUI.getActivity())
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
                        for (LocalMedia media : result) {
                            LocalMediaBean mediaBean = new LocalMediaBean();
                            String path = "";
                            List<LocalMedia> data = result;
                            // Candidates are taken in order, each only when non-empty: compressed
                            // path, then real path, then the plain path. With no compressed path
                            // but a real path, for example, the real path is used.
                            if (StringUtil.isNotEmpty((data).get(0).getCompressPath())) {
                                path = data.get(0).getCompressPath();
                            } else if (StringUtil.isNotEmpty((data).get(0).getRealPath())) {
                                path = data.get(0).getRealPath();
                            } else {
                                path = data.get(0).getPath();
                            }
                            mediaBean.setImage(path);
                            userInfoUI.setUserPhoto(path);

                            // The path is wrapped as a file Uri, so uriToFile takes its MediaStore
                            // branch and the File it returns is what gets uploaded.
                            uploadImg(uriToFile(Uri.fromFile(new File(path)), userInfoUI.getActivity()));
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * 跳转到注销帐号页
     */
    public void skipToAccountDeletePage() {
        // Without an activity there is nothing to start the account deletion screen from, so the
        // call is ignored.
        Activity activity = userInfoUI.getActivity();
        if (null == activity)
            return;

        Intent intent = new Intent();
        intent.setClass(activity, AccountDeleteActivity.class);
        activity.startActivity(intent);
    }
}
