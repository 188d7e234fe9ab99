/*
 * Shows a full-screen picker that fetches its tab titles off the UI thread, then builds a row of
 * radio-button tabs, a sliding underline and a ViewPager with one MaterialFragment per title.
 * setup binds the views and starts the title load. A non-empty result runs setupPager, which sizes
 * the tabs, builds them, attaches the adapter and only then wires the listeners. An empty result
 * puts the loading bar into its failed state, whose reload repeats the load. Tabs and pages stay
 * in step through each other's listeners, keyed by the tab index used as the view id, and a chosen
 * file comes back through returnFile as the activity result.
 */
package com.evlalor.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.analytics.Analytics;
import app.resource.AnimIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import android.support.v4.util.SparseArrayCompat;

import com.customer.controllers.LoadingBar;
import com.customer.controllers.SyncHorizontalScrollView;
import com.renbera.libs.base.BaseActivity;
import com.evlalor.info.MaterialInfo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DiyMakerActivity extends BaseActivity {
    private ConstraintLayout mainLayout;
    private ImageButton closeButton;
    private LoadingBar loadingBar;
    private RelativeLayout navBar;
    private SyncHorizontalScrollView navScrollView;
    private RadioGroup navRadioGroup;
    private View navLine;
    private ViewPager viewPager;

    /**
     * Pixel width of one tab and of the underline, set in setupPager from the layout's minimum
     * width.
     */
    private int tabWidth;
    /**
     * Number of tabs that fit across the screen. It is lowered to the title count when there are
     * fewer titles, which also makes the scroll offset in setupListeners zero.
     */
    private int tabsVisible = 5;
    private LayoutInflater inflater;
    private List<String> titles = new ArrayList<>();
    private DiyMakerPagerAdapter pagerAdapter;

    private void setup() {
        setTitle("");
        setSwipeEdgeEnabled(false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        bindViews();
        loadTitles();
    }

    private void bindViews() {
        mainLayout = findViewById(ViewIds.diy_maker_main_layout);
        closeButton = findViewById(ViewIds.diy_maker_close);
        loadingBar = findViewById(ViewIds.diy_maker_loadingBar);
        navBar = findViewById(ViewIds.diy_maker_nav_bar);
        navScrollView = findViewById(ViewIds.diy_maker_nav_hsv);
        navRadioGroup = findViewById(ViewIds.diy_maker_nav_radioGroup);
        navLine = findViewById(ViewIds.diy_maker_nav_line);
        viewPager = findViewById(ViewIds.diy_maker_viewPager);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
            @Override
            public void onReload(final View v) {
                // Reload re-runs the whole background fetch, and on success setupPager runs again.
                loadTitles();
            }
        });
    }

    private void populateTabs() {
        navRadioGroup.removeAllViews();
        for (int i = 0; i < titles.size(); ++i) {
            final RadioButton radioButton = (RadioButton) inflater.inflate(LayoutIds.nav_title_item, null);
            // The id equals the tab's index, so the checked id reported by the RadioGroup serves
            // as both child index and page index in setupListeners.
            radioButton.setId(i);
            radioButton.setTextSize(14);
            radioButton.setText(titles.get(i));
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            navRadioGroup.addView(radioButton);

            //设置单选的变化监听时，字会变大
            radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The checked tab's text grows to 16 and falls back to 14 when another tab
                    // takes the check.
                    radioButton.setTextSize(isChecked ? 16 : 14);
                }
            });
        }

        //默认选中第0个
        handler.postDelayed(new Runnable() {
            public void run() {
                // The first selection is posted rather than clicked inline. The click goes through
                // the group listener, which setupListeners attaches only after this method
                // returns, so an inline click would not move the pager.
                navRadioGroup.getChildAt(0).performClick();
            }
        }, 10);
    }

    private void loadTitles() {
        new Thread(new Runnable() {
            public void run() {
                // The blocking fetch runs on a worker thread and its list replaces titles. Only
                // the UI-thread callback then chooses between building the pages and showing the
                // failure state.
                titles = MaterialInfo.getMaterialTitleBar(activity);
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (titles.size() > 0) {
                            loadingBar.hide();
                            setupPager();
                        } else {
                            loadingBar.onLoadFailed();
                        }
                    }
                });
            }
        }).start();
    }

    private void setupListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navLine.getLayoutParams();
                // The underline follows the swipe: its margin is (page + fraction) times its
                // width. For example, page 2 halfway to page 3 with a 100px line gives 250px.
                lp.leftMargin = (int) ((position + positionOffset) * navLine.getWidth());
                navLine.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                if (navRadioGroup != null && navRadioGroup.getChildCount() > position) {
                    // Clicking the matching tab checks it, which fires the group listener below.
                    // The count check stops a page index beyond the built tabs from reaching a
                    // missing child.
                    navRadioGroup.getChildAt(position).performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        navRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // With more titles than fit, scrolling is measured against the third tab (index
                // 2); otherwise it is measured against the first.
                final int off = titles.size() <= tabsVisible ? 0 : 2;
                if (navRadioGroup.getChildAt(checkedId) != null) {
                    viewPager.setCurrentItem(checkedId);
                    // The scroll target is the checked tab's left edge (0 for the first two tabs),
                    // minus the reference tab's left edge, plus one tab width. With tabs side by
                    // side at width w, 8 titles, 5 visible and tab 4 checked, this gives 4w - 2w +
                    // w = 3w; checking tab 0 gives -w.
                    navScrollView.smoothScrollTo(
                            (checkedId > 1 ? navRadioGroup.getChildAt(checkedId).getLeft() : 0)
                                    - navRadioGroup.getChildAt(off).getLeft() + tabWidth, 0);
                }
            }
        });
    }

    private void setupPager() {
        // Caps the visible tabs so a short title list fills the width; for example, 3 titles make
        // each tab a third of the width. This relies on titles being non-empty, which loadTitles
        // ensures before calling here, since tabsVisible is the divisor below.
        if (titles.size() < tabsVisible) {
            tabsVisible = titles.size();
        }
        //tips：下列代码都是计算titles的尺寸，务必保证titles初始化完成
        final int minWidth = mainLayout.getMinWidth();
        tabWidth = minWidth / tabsVisible;

        ViewGroup.LayoutParams params = navLine.getLayoutParams();
        params.width = tabWidth;
        navLine.setLayoutParams(params);

        navScrollView.setup(navBar, null, null, activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        populateTabs();

        // The count only sizes the fragment cache up front, while getCount reads titles live.
        pagerAdapter = new DiyMakerPagerAdapter(getSupportFragmentManager(), titles.size());
        viewPager.setAdapter(pagerAdapter);

        // Listeners are attached last, after the tabs and adapter exist, since both callbacks
        // index into them.
        setupListeners();
    }

    public void returnFile(String filepath) {
        // The path is wrapped as a file URI and returned as the result data with RESULT_OK, so the
        // caller reads it from the intent's data.
        final Uri file = Uri.fromFile(new File(filepath));

        final Intent intent = new Intent();
        intent.setData(file);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, whether by button or by returnFile, leaves with the bottom push animation
        // and no enter animation.
        overridePendingTransition(0, AnimIds.activity_push_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_diy_maker);
        setup();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    /**
     * Fragments are held only weakly per position. A cleared reference yields null, and getItem() then
     * builds a fresh fragment with the same title argument.
     */
    public class DiyMakerPagerAdapter extends FragmentPagerAdapter {
        private SparseArrayCompat<WeakReference<MaterialFragment>> fragmentCache;

        public DiyMakerPagerAdapter(final FragmentManager fm, final int viewCount) {
            super(fm);
            fragmentCache = new SparseArrayCompat<>(viewCount);
        }

        private MaterialFragment getCachedFragment(final int position) {
            if (fragmentCache.get(position) != null) {
                // An entry that is present can still yield null once its fragment has been
                // collected.
                return fragmentCache.get(position).get();
            }
            return null;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(final int position) {
            MaterialFragment fragment = getCachedFragment(position);
            if (fragment == null) {
                fragment = new MaterialFragment();
                final Bundle bundle = new Bundle();
                // MaterialFragment reads this "title" key in setupViews to pick its category tree.
                bundle.putString("title", titles.get(position));
                fragment.setArguments(bundle);
                // Replaces any entry whose fragment was already cleared.
                fragmentCache.put(position, new WeakReference<>(fragment));
            }
            return fragment;
        }
    }
}
