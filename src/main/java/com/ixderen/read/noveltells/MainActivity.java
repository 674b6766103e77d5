/*
 * Runs the app's three-page home screen: a pager holding a book-list page, a store page and a
 * "mine" page, switched by a radio group of bottom tabs. initViews looks up views, starts the ad
 * and messaging SDKs, uploads the push token and registers for EventBus events. initDatas builds
 * the pages and wires the tabs. After a 300 ms delay it restores the tab saved in prefs under
 * intoActivity, which can also reopen the top shelf book. SetTab and the EventBus handlers change
 * tabs from elsewhere, and each onResume refetches the red-dot state shown on the "mine" tab.
 */
package com.ixderen.read.noveltells;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.noveltells.activity.BaseActivity;
import com.ixderen.read.noveltells.adapter.MyFragmentPagerAdapter;
import com.ixderen.read.noveltells.bean.ReadPointBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.eventbus.ToActivity;
import com.ixderen.read.noveltells.eventbus.ToStore;
import com.ixderen.read.noveltells.fragment.MineNewFragment;
import com.ixderen.read.noveltells.fragment.NovelFragmentNew;
import com.ixderen.read.noveltells.fragment.StoreNewFragment;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils;
import com.ixderen.read.noveltells.utils.DeeplinkManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.AppRadioButton;
import com.ixderen.read.noveltells.view.CustomScrollViewPager;
import com.dorretra.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class MainActivity extends BaseActivity {

    /**
     * Found with findViewById in initViews rather than bound, so SetTab and showReadPoin need
     * initViews to have run.
     */
    private AppRadioButton home_mine_layout;
    public Activity mContent;


    @BindView(R.id.RadioGroup)
    public RadioGroup mRadioGroup;

    /**
     * Nullable because the binding looks it up as optional, yet initDatas and IntentFragment use
     * it unchecked, so the layout must contain it.
     */
    @Nullable
    @BindView(R.id.fragment_home_container)
    public CustomScrollViewPager customScrollViewPage;

    private List<Fragment> mFragmentList;

    MyFragmentPagerAdapter pagerAdapter;


    /**
     * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
     * exits.
     */
    public long mExitTime = 0;
    /**
     * Starts at 3, outside the page indexes 0 to 2, and the code shown never changes it, so
     * IntentFragment moves the pager for every index it gets.
     */
    private int possition = 3;

    @BindView(R.id.main_menu_layout)
    public LinearLayout mNavigationView;

    @BindView(R.id.home_novel_layout)
    public AppRadioButton home_novel_layout;

    @BindView(R.id.home_discovery_layout)
    public AppRadioButton home_discovery_layout;

    /**
     * Passed into NovelFragmentNew by initDatas, so it must be found before the pages are built.
     */
    public LinearLayout shelf_book_delete_btn;

    /**
     * Taken from the "mBaseBooks" intent extra; null when the extra is absent.
     */
    List<BaseBook> baseBooks;

    StoreNewFragment storeFragment;


    /**
     * Defaults to true; the "openBook" extra can turn off reopening the top shelf book when tab 0
     * is restored.
     */
    private boolean openBook = true;

    /**
     * Jumps to the page without a smooth scroll.
     */
    private void IntentFragment(int position) {
        if (position != possition) {
            customScrollViewPage.setCurrentItem(position, false);
        }
    }

    /**
     * On API 21 and above, finishes and removes every task of the app. Below that, it closes the
     * activities that AppManager tracks, sends the user to the home screen and ends the process.
     */
    private void exitAPP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.AppTask> tasks = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getAppTasks();
            for (ActivityManager.AppTask task : tasks) {
                task.finishAndRemoveTask();
            }
        } else {
            AppManager.closeAllActivity();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            System.exit(0);
        }
    }

    /**
     * Moves the pager, then checks the matching button. Checking fires the radio listener, which
     * moves the pager again and saves the tab. For example, SetTab(2) shows page 2, checks the
     * "mine" tab and stores intoActivity = 3. An index outside 0 to 2 moves the pager but checks
     * nothing.
     */
    public void SetTab(int index) {
        IntentFragment(index);
        if (index == 0) {
            home_novel_layout.setChecked(true);
        } else if (1 == index) {
            home_discovery_layout.setChecked(true);
        } else if (2 == index) {
            home_mine_layout.setChecked(true);
        }
    }

    /**
     * 跳转到对应页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToActivity(ToActivity eventBusService) {
        // PRODUCT is handed unchanged to CustomerSchemeUtils.SchemeTo, which decides where to go.
        CustomerSchemeUtils.SchemeTo(activity, eventBusService.PRODUCT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToStore(ToStore eventBusService) {
            // Every branch checks the discovery tab, so any PRODUCT value lands on the store page,
            // index 1.
            if (eventBusService.PRODUCT == 3) {
                home_discovery_layout.setChecked(true);
            } else if (eventBusService.PRODUCT == 2) {
                home_discovery_layout.setChecked(true);
            } else {
                home_discovery_layout.setChecked(true);
            }
    }

    public View getNavigationView() {
        return mNavigationView;
    }

    @Override
    public int initContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initDatas() {
        FragmentManager fm = getSupportFragmentManager();

        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast of the serialized extra; the list goes straight to the first page.
            baseBooks = (List<BaseBook>) intent.getSerializableExtra("mBaseBooks");
            openBook = intent.getBooleanExtra("openBook", true);
        }

        // List order fixes the page indexes (0 books, 1 store, 2 mine) that SetTab, the radio
        // listener and the saved prefs values rely on.
        mFragmentList = new ArrayList<>();

        NovelFragmentNew novelFragment = new NovelFragmentNew(baseBooks, shelf_book_delete_btn);
        mFragmentList.add(novelFragment);

        storeFragment = new StoreNewFragment();
        mFragmentList.add(storeFragment);

        MineNewFragment mineFragmentNew = new MineNewFragment();
        mFragmentList.add(mineFragmentNew);

        pagerAdapter = new MyFragmentPagerAdapter(fm, mFragmentList);
        customScrollViewPage.setAdapter(pagerAdapter);

        // Posted so it runs on the UI thread after the current work. A limit of 3 keeps all three
        // pages alive when switching tabs.
        customScrollViewPage.post(new Runnable() {
            @Override
            public void run() {
                customScrollViewPage.setOffscreenPageLimit(3);
            }
        });

        // Only the "mine" tab's dot is driven later, by showReadPoin.
        home_novel_layout.setShowSmallDot(false);
        home_discovery_layout.setShowSmallDot(false);


        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                   @Override
                                                   public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                       // Saves the page index plus one (1, 2 or 3) for the
                                                       // delayed restore below to read back.
                                                       switch (checkedId) {
                                                           case R.id.home_novel_layout:
                                                               IntentFragment(0);
                                                               AppPrefs.putSharedInt(activity, ReaderConfig.intoActivity, 1);
                                                               break;
                                                           case R.id.home_discovery_layout:
                                                               IntentFragment(1);
                                                               AppPrefs.putSharedInt(activity, ReaderConfig.intoActivity, 2);
                                                               break;
                                                           case R.id.home_mine_layout:
                                                               IntentFragment(2);
                                                               AppPrefs.putSharedInt(activity, ReaderConfig.intoActivity, 3);
                                                               break;
                                                       }
                                                   }
                                               }
        );

        Handler handler = new Handler(Looper.getMainLooper());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Defaults to -1 when no tab has been saved yet.
                int int_activity = AppPrefs.getSharedInt(activity, ReaderConfig.intoActivity, -1);
                switch (int_activity) {
                    case 1:
                        SetTab(0);
                        if (openBook) {
                            // Local list shadowing the field. It holds shelf books (isAddBookSelf
                            // = "1") sorted by bookselfPosition descending, so the first entry has
                            // the highest position.
                            List<BaseBook> baseBooks = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
                            if (baseBooks != null && baseBooks.size() > 0) {
                                ChapterManager.getInstance().openBook(baseBooks.get(0));
                            }
                        }
                        break;
                    case 3:
                        SetTab(2);
                        break;
                    // Covers a saved 2 and a first launch (-1). Both show the store page by moving
                    // the pager directly, without checking its radio button or saving prefs.
                    default:
                        customScrollViewPage.setCurrentItem(1, false);
                        break;
                }

            }
        }, 300);

        // Queued 200 ms after the tab restore on the same handler, so it runs after it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeeplinkManager.getInstance().fetchDeeplink(null);
            }
        }, 500);

    }

    /**
     * Hides the dot only when task_status and feedback_status are both nonzero. For example, task
     * 1 with feedback 0 shows it, and task 2 with feedback 5 hides it.
     */
    public void initReadPoint(String response) {
        ReadPointBean readPointBean = HttpUtils.getGson().fromJson(response, ReadPointBean.class);
        int feedback_status = readPointBean.getFeedback_status();
        int task_status = readPointBean.getTask_status();

        if (task_status != 0 && feedback_status != 0) {
            showReadPoin(false);
        } else {
            showReadPoin(true);
        }
    }

    @Override
    public void initViews() {
        mContent = this;

        home_mine_layout = findViewById(R.id.home_mine_layout);

        shelf_book_delete_btn = findViewById(R.id.shelf_book_delete_btn);

        // The completion listener ignores the initialization status.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The check-in, task and purchase dialogs show these MAX ads; the reader loads them again.
        AdMaxCoreManager.getInstance().initializeSdk(this, 1, null);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed token fetch uploads nothing, and the failure listener below
                        // also does nothing.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        uploadFirebaseToken(activity, token);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });

        // Registration lets the @Subscribe methods receive events. If it throws, syncDevice is
        // skipped and the error is swallowed.
        try {
            EventBus.getDefault().register(this);
            ReaderConfig.syncDevice(activity);
        } catch (Exception e) {
        }
    }


    @Override
    protected void applyTabTheme(int position) {
        super.applyTabTheme(position);
        // Only position 1 swaps in the "fornovel" icon selectors and text colours on all three
        // tabs; other positions get just the base theme.
        if (position == 1) {
            Drawable top = getResources().getDrawable(R.drawable.selector_home_novel_fornovel);
            // setCompoundDrawables draws nothing for a drawable without bounds, so each one is
            // sized to its minimum width and height first.
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            home_novel_layout.setCompoundDrawables(null, top, null, null);
            Drawable top1 = getResources().getDrawable(R.drawable.selector_home_discovery_fornovel);
            top1.setBounds(0, 0, top1.getMinimumWidth(), top1.getMinimumHeight());
            home_discovery_layout.setCompoundDrawables(null, top1, null, null);
            Drawable top2 = getResources().getDrawable(R.drawable.selector_home_mine_fornovel);
            top2.setBounds(0, 0, top2.getMinimumWidth(), top2.getMinimumHeight());
            home_mine_layout.setCompoundDrawables(null, top2, null, null);
            ColorStateList colorStateList = getResources().getColorStateList(R.color.home_color_selector_fornovel);
            home_novel_layout.setTextColor(colorStateList);
            home_discovery_layout.setTextColor(colorStateList);
            home_mine_layout.setTextColor(colorStateList);
        }
    }


    public void mReadPoint() {
        ReaderParams reqParams = new ReaderParams(this);
        String paramsJson = reqParams.generateParamsJson();

        // Errors are ignored, leaving the dot as it was; a response updates it through
        // initReadPoint.
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookservice.example/message/user-red-point", paramsJson, false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String error) {

            }

            @Override
            public void onResponse(String response) {
                initReadPoint(response);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears two static fields so they no longer refer to objects from this activity's run.
        Utils.mDialog = null;
        OkHttpEngine.mInstance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Consumes the back key either way, so the default back behaviour never finishes this
            // activity. For example, a press at 10,000 ms shows the toast, and a press at 11,500
            // ms (gap 1500) exits. A press at 12,500 ms instead (gap 2500) only shows the toast
            // again. Any exception falls through to the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    {
                        ToastUtil.showToast(activity, LanguageUtil.getString(activity, R.string.MainActivity_exit));
                        mExitTime = System.currentTimeMillis();
                    }
                } else {
                    exitAPP();
                }
                return true;
            }
        } catch (Exception e) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the red-dot state every time the screen comes back to the front.
        mReadPoint();
    }

    public void showReadPoin(boolean isShow) {
        home_mine_layout.setShowSmallDot(isShow);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skipToMainPage(SelectedTab selectedTab) {
        // Lets other screens pick a home tab by posting a SelectedTab event.
        SetTab(selectedTab.selectedTab);
    }

    /**
     * 上报firebase token
     *
     * @param context
     * @param fb_token
     */
    public void uploadFirebaseToken(Context context, String fb_token) {
        ReaderParams reqParams = new ReaderParams(context);
        // The token goes out as the "fb_token" extra parameter; the response and any error are
        // ignored.
        reqParams.putExtraParams("fb_token", fb_token);

        String params = reqParams.generateParamsJson();
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.bookservice.example/user/fb_token", params, false, new HttpUtils.ResponseListener() {

            @Override
            public void onResponse(String json) {

            }

            @Override
            public void onErrorResponse(String error) {

            }
        });
    }
}
