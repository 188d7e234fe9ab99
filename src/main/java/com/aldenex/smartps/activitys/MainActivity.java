/*
 * Hosts the app's four-tab home screen and drives its startup. After the agreement check and a
 * permission request, a background thread fetches and parses a remote configuration. On the UI
 * thread it then either opens the first tab and sets up payment and analytics, or switches the
 * loading bar to its failure state, whose reload runs the fetch again. Tab clicks and the create
 * button's short click are ignored until the loading bar reports finished. Indexes 0 to 3 map onto
 * fragments that are created lazily and then hidden and shown in one transaction rather than
 * replaced, and a broadcast receiver lets other components close the activity.
 */
package com.aldenex.smartps.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.customer.controllers.LoadingBar;
import com.customer.controllers.TabButton;
import com.renbera.libs.base.BaseActivity;
import com.renbera.libs.beans.Size;
import com.evlalor.info.AppInfo;
import com.umeng.commonsdk.UMConfigure;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.data.UmengConfig;
import com.aldenex.smartps.fragments.AboutFragment;
import com.aldenex.smartps.fragments.HomeFragment;
import com.aldenex.smartps.fragments.WarehouseFragment;
import com.aldenex.smartps.fragments.FavoriteTabsFragment;
import com.aldenex.smartps.javabeans.TabTitleInfo;
import com.aldenex.smartps.services.FloatingService;
import com.aldenex.smartps.ui.AgreementDialog;
import com.aldenex.smartps.ui.PsMenuHelper;
import com.xiaohouzi.smartps.R;

import app.analytics.Analytics;
import app.util.AppUtils;
import app.util.DebugLog;
import app.common.util.IntentUtils;
import app.util.ScreenUtil;
import app.util.SharedPrefs;
import app.util.loader.ContentLoader;
import app.permission.callback.PermissionCallback;
import app.permission.PermissionHelper;
import app.pay2.PayManager;
import app.pay.callback.MessageCallback;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the click listener for the four tab buttons only; the create button and the loading bar
 * get their own anonymous listeners.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ConstraintLayout mainLayout;

    private TabButton homeTabButton;
    private TabButton topicTabButton;
    private TabButton warehouseTabButton;
    private TabButton aboutTabButton;
    private Button createPsButton;

    /**
     * Each fragment is created the first time its tab is selected and kept for the activity's
     * life, so null means that tab has never been shown. topicFragment holds the WarehouseFragment
     * for index 1, and warehouseFragment holds the FavoriteTabsFragment for index 2.
     */
    HomeFragment homeFragment;
    WarehouseFragment topicFragment;
    FavoriteTabsFragment warehouseFragment;
    AboutFragment aboutFragment;

    private LoadingBar loadingBar;

    private FinishReceiver finishReceiver;

    // 配置中的Tab标题列表
    private List<TabTitleInfo> tabTitleList;

    private FragmentManager fragmentManager;
    /**
     * -1 means no tab is selected yet, so the same-index check never skips the first selectTab(0).
     */
    private int currentTabIndex = -1;
    /**
     * Starting at 0 puts the first back press outside the 2000 ms window, so it always shows the
     * toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 删除缓存的图片
        if (getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
            // getExternalFilesDir can return null when shared storage is unavailable, hence the
            // check before clearing the pictures directory on every destroy.
            AppUtils.clearDirectory( getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        }
        // Pairs with the registration in initViews.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses to exit. For example, a press at t=10000 ms shows the toast and
        // records that time; a press at 11500 ms is only 1500 ms later, not over 2000, so the
        // activity finishes; a press at 12500 ms would show the toast again instead. Returning
        // true consumes the key, so the default back handling never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called once from onCreate to wire views and listeners. It ends with checkAgreement, which is
     * what eventually starts the configuration load.
     */
    private void initViews() {
        setTitle("");
        StoragePaths.loadPictureQuality(this);
        setSwipeEdgeEnabled(false);

        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();
        // Only broadcasts carrying this action string reach FinishReceiver.
        filter.addAction("finishReceiver");
        registerReceiver(finishReceiver, filter);

        mainLayout = findViewById(R.id.main_layout);
        homeTabButton = findViewById(R.id.tabButton1);
        topicTabButton = findViewById(R.id.tabButton2);
        warehouseTabButton = findViewById(R.id.tabButton3);
        aboutTabButton = findViewById(R.id.tabButton4);
        Button placeholder = findViewById(R.id.placeholder_button);
        createPsButton = findViewById(R.id.create_ps);

        homeTabButton.setOnClickListener(this);
        topicTabButton.setOnClickListener(this);
        warehouseTabButton.setOnClickListener(this);
        aboutTabButton.setOnClickListener(this);

        loadingBar = findViewById(R.id.main_loadingBar);
        loadingBar.setLoadFailText("客服QQ：" + AppInfo.getAppInfo().serviceQQ);

        fragmentManager = getSupportFragmentManager();

        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(View view) {
                loadConfig();
            }
        });
        createPsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the configuration has loaded.
                if (!loadingBar.isFinished()) {
                    return;
                }
                PermissionHelper.requestWithRationale(activity, PermissionHelper.CAMERA_PERMISSIONS, new PermissionCallback() {
                    @Override
                    public void onComplete(boolean isGranted) {
                        // Runs whatever value isGranted has. The menu's parent size is the layout
                        // minus 40dp of height; for example, a 1080x1920 px layout at density 3
                        // gives 1080x1800.
                        Size parentSize = new Size(mainLayout.getWidth(),
                                mainLayout.getHeight() - ScreenUtil.dpToPx(activity, 40f));
                        PsMenuHelper.showCreateMenu(activity, v, parentSize);
                    }

                    @Override
                    public void onDeny() {
                    }
                });
            }

        });
        // The long press skips both the loading check and the permission request, and opens
        // picture creation at a fixed 256 by 256 size.
        createPsButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PsMenuHelper.openCreatePicture(activity, new Size(256, 256));
                return true;
            }
        });
        checkAgreement();
    }

    /**
     * Expects the caller to have already hidden every existing fragment in this transaction, as
     * selectTab does. On the first visit it creates the fragment and adds it to the container
     * under a tag; on later visits it shows the kept instance. The home fragment gets tabTitleList
     * as a serialized argument, so the list must already be loaded and must be Serializable. The
     * title follows the button text. An index outside 0 to 3 commits the transaction without
     * showing anything. The commit happens here, so callers must not commit again.
     */
    private void showTab(int index, FragmentTransaction transaction) {
        switch (index) {
            case 0:
                setTabState(homeTabButton, true);
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("tabTitleInfoList", (Serializable) tabTitleList);
                    homeFragment.setArguments(bundle);
                    homeFragment.refresh();
                    transaction.add(R.id.mian_content, homeFragment, "homeFragment");
                } else {
                    transaction.show(homeFragment);
                }
                setTitle(homeTabButton.getText());
                break;
            case 1:
                setTabState(topicTabButton, true);
                if (topicFragment == null) {
                    topicFragment = new WarehouseFragment();
                    transaction.add(R.id.mian_content, topicFragment, "topicFragment");
                } else {
                    transaction.show(topicFragment);
                }
                setTitle(topicTabButton.getText());
                break;
            case 2:
                setTabState(warehouseTabButton, true);
                if (warehouseFragment == null) {
                    warehouseFragment = new FavoriteTabsFragment();
                    transaction.add(R.id.mian_content, warehouseFragment, "warehouseFragment");
                } else {
                    transaction.show(warehouseFragment);
                }
                setTitle(warehouseTabButton.getText());
                break;
            case 3:
                setTabState(aboutTabButton, true);
                if (aboutFragment == null) {
                    aboutFragment = new AboutFragment();
                    transaction.add(R.id.mian_content, aboutFragment, "aboutFragment");
                } else {
                    transaction.show(aboutFragment);
                }
                // Runs for both a new and a reused fragment, so the cache size is refreshed every
                // time this tab opens.
                aboutFragment.refreshCacheSize();
                setTitle(aboutTabButton.getText());
                break;
        }
        // The first tab can be shown after the user has left during the load and the state is saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Queues a hide only for fragments that exist. The show or add that showTab later queues in
     * the same transaction decides which fragment stays visible.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (topicFragment != null) {
            transaction.hide(topicFragment);
        }
        if (warehouseFragment != null) {
            transaction.hide(warehouseFragment);
        }
        if (aboutFragment != null) {
            transaction.hide(aboutFragment);
        }
    }

    private void setTabState(TabButton tabButton, boolean selected) {
        tabButton.setIconStatus(selected);
        tabButton.setTextColorStatus(selected);
    }

    /**
     * Marks only the button for the given index as selected. Any other value leaves every button
     * as resetTabs left it.
     */
    private void updateTabIcons(int index) {
        TabButton tabButton = null;
        switch (index) {
            case 0:
                tabButton = homeTabButton;
                break;
            case 1:
                tabButton = topicTabButton;
                break;
            case 2:
                tabButton = warehouseTabButton;
                break;
            case 3:
                tabButton = aboutTabButton;
                break;
        }
        if (tabButton != null) {
            setTabState(tabButton, true);
        }
    }

    /**
     * Selecting the current tab again does nothing. Otherwise it clears all buttons, marks the
     * chosen one, then hides every fragment and shows the chosen one in a single transaction, so
     * only one fragment is visible after the commit.
     */
    private void selectTab(int index) {
        if (currentTabIndex == index) {
            return;
        }
        currentTabIndex = index;
        resetTabs();
        updateTabIcons(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        showTab(index, transaction);
    }

    /**
     * Reads the agreement flag from SharedPrefs. When the flag is unset, loading waits for the
     * dialog's click listener; when it is set, loading starts at once. The flag is not written
     * here.
     */
    private void checkAgreement() {
        if (!SharedPrefs.getBoolean(activity, "isAgreement")) {
            AgreementDialog dialog = new AgreementDialog(activity);
            dialog.showDialog();
            dialog.setListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startLoading();
                }
            });
        } else {
            startLoading();
        }
    }

    /**
     * Both the deny path and the completion path call loadConfig, so the configuration loads
     * whether or not basic permissions are granted. Only the wait for the user's answer differs.
     */
    private void startLoading() {
        PermissionHelper.requestWithRationale(activity, PermissionHelper.BASIC_PERMISSIONS,
                new PermissionCallback() {
                    @Override
                    public void onDeny() {
                        loadConfig();
                    }

                    @Override
                    public void onComplete(boolean isGranted) {
                        loadConfig();
                    }
                });
    }

    /**
     * Deselects all four buttons so that exactly one can be marked afterwards.
     */
    private void resetTabs() {
        ContextCompat.getColor(this, R.color.selecteColor);
        setTabState(homeTabButton, false);
        setTabState(topicTabButton, false);
        setTabState(warehouseTabButton, false);
        setTabState(aboutTabButton, false);
    }

    @Override
    public void onClick(View v) {
        // Tab changes are blocked until the loading bar reports finished.
        if (!loadingBar.isFinished()) {
            return;
        }
        int index = -1;
        switch (v.getId()) {
            case R.id.tabButton1:
                index = 0;
                break;
            case R.id.tabButton2:
                index = 1;
                break;
            case R.id.tabButton3:
                // The third tab needs storage permissions, and the selection happens in the
                // callback. The return skips the shared selectTab call below. On deny, the current
                // tab stays.
                PermissionHelper.requestWithRationale(activity, PermissionHelper.STORAGE_PERMISSIONS,
                        new PermissionCallback() {
                            @Override
                            public void onDeny() {
                            }

                            @Override
                            public void onComplete(boolean isGranted) {
                                selectTab(2);
                            }
                        });
                return;
            case R.id.tabButton4:
                index = 3;
                break;
        }
        if (index >= 0) {
            selectTab(index);
        }
    }

    /**
     * Does the file and network work on a new thread, one per call, so each reload starts another
     * thread. The fixed 3000 ms sleep delays every outcome. Any exception, whether from unparsable
     * JSON or a null AppInfo, ends in the catch and shows the failure state. tabTitleList is
     * assigned on the worker thread and read only inside the runnable posted to the UI thread.
     */
    private void loadConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String channel = AppUtils.getMetaDataString(activity, "UMENG_CHANNEL");
                final String conf = ContentLoader.loadLocalConfig(activity);
                String json = ContentLoader.fetchConfig(activity, conf, false);

                try {
                    AppUtils.sleep(3000L);
                    JSONObject jsonObject = new JSONObject(json);
                    String s = jsonObject.optString("conf", "");
                    if (AppInfo.setAppInfo(activity, s) == null) {
                        throw new Exception(" appInfo is Null.");
                    }
                    // Clears the content cache only when the remote updateIndex is newer. For
                    // example, stored 3 and remote 5 clears the cache and saves 5; on the next
                    // load 5 > 5 is false, so the cache is kept.
                    if (AppInfo.getAppInfo().updateIndex > SharedPrefs.getInt(activity, "updateIndex")) {
                        DebugLog.printTag("清空缓存---------->");
                        ContentLoader.getInstance().clear();
                        SharedPrefs.putInt(activity, "updateIndex", AppInfo.getAppInfo().updateIndex);
                    }
                    // The app check runs only for non-free configurations whose JSON passes
                    // isValidConfig.
                    if (!AppInfo.getAppInfo().isFree && ContentLoader.isValidConfig(json)) {
                        DebugLog.printTag("保存配置信息---------->" + conf);
                        AppInfo.isCorrectApp(activity);
                    }
                    String titleJson = jsonObject.optString("titleList", "");
                    tabTitleList = TabTitleInfo.getTabTitleInfoList(titleJson);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Success needs at least two tab titles. A list with one title takes
                            // the same failure path as a load error.
                            if (tabTitleList.size() > 1) {
                                selectTab(0);
                                loadingBar.hide();
                                PayManager.enableConvert(activity);
                                PayManager.initPlatforms(activity, "YOUR_WECHAT_APP_ID", "YOUR_ALIPAY_APP_ID",
                                        "YOUR_QQ_APP_ID", AppInfo.getAppInfo().serviceQQ, new MessageCallback() {
                                    @Override
                                    public void onMessage(String orderId) {
                                        // Reads the value stored under orderId, then removes both
                                        // the entry keyed by that value and the orderId entry.
                                        String email = SharedPrefs.getString(activity, orderId);
                                        SharedPrefs.remove(activity, email);
                                        SharedPrefs.remove(activity, orderId);
                                    }
                                });
                                initUmeng(channel);
                                Analytics.trackInitSuccess(activity, MainActivity.class.getName());
                            } else {
                                loadingBar.onLoadFailed();
                                Analytics.trackInitFailure(activity, MainActivity.class.getName());
                            }
                            // Runs after both success and the too-few-titles failure, but not when
                            // an exception reached the catch.
                            AppInfo.updateApp(activity, AppInfo.getAppInfo());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingBar.onLoadFailed();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Initializes analytics with the app key and channel read from UmengConfig.
     */
    public void initUmeng(String channel) {
        UmengConfig config = UmengConfig.getInstance(activity);
        UMConfigure.init(activity, config.appKey, config.channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        if (item.getItemId() == R.id.main_search) {
            intent = IntentUtils.createIntent(activity, SearchInputActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.main_open_floating) {
            intent = new Intent();
            intent.setClass(activity, FloatingSettingsActivity.class);
            // The overlay permission check exists only from API 23 (M); below that, the settings
            // screen always opens. On API 23 and up, the settings screen opens when overlays are
            // not allowed or the service is already running; otherwise the service starts directly
            // with a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(activity) || FloatingService.running) {
                    startActivity(intent);
                } else {
                    Intent serviceIntent = new Intent();
                    serviceIntent.setClass(activity, FloatingService.class);
                    startService(serviceIntent);
                    Toast.makeText(activity, "开启斗图模式", Toast.LENGTH_LONG).show();
                }
            } else {
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Closes the activity only when a "finishReceiver" broadcast carries the boolean extra
     * "finish" set to true. A missing extra counts as false, so the action alone does nothing.
     */
    public class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("finishReceiver")) {
                if (intent.getBooleanExtra("finish", false)) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            finish();
                        }
                    });
                }
            }
        }
    }
}
