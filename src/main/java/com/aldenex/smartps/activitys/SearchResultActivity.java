/*
 * Shows results for the query passed in the "searchText" extra as two swipeable tabs, image
 * results and emoji packages, under a radio-button tab bar with a sliding underline. initViews
 * reads the query, builds the tab bar, attaches SearchResultPagerAdapter to the ViewPager and
 * wires the back button and the floating-window switch. Paging and tab clicks drive each other:
 * selecting a page clicks its radio button, and checking a button sets the pager item and scrolls
 * the bar. notifyTabSelected refreshes a tab's fragment only on the first time the adapter's
 * getFragment is asked for that position, and refreshFirstTabWhenReady makes that call for tab 0.
 */
package com.aldenex.smartps.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.Switch;

import com.customer.controllers.SyncHorizontalScrollView;
import com.renbera.libs.base.BaseFragment;
import com.aldenex.smartps.base.BaseOpenFloatingActivity;
import com.aldenex.smartps.fragments.EmojiPackageSearchFragment;
import com.aldenex.smartps.fragments.SearchResultFragment;
import com.aldenex.smartps.services.FloatingService;
import com.xiaohouzi.smartps.R;

import app.analytics.Analytics;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseOpenFloatingActivity {

    private View navLine;
    /**
     * Width in pixels of the underline and of every tab button (110 dp), so underline offsets in
     * onPageScrolled line up with the tab edges.
     */
    private int navLineWidth;
    private RelativeLayout navBar;
    private SyncHorizontalScrollView navScrollView;
    private RadioGroup navRadioGroup;
    private ViewPager viewPager;
    private SearchResultPagerAdapter pagerAdapter;

    private LayoutInflater inflater;
    private String searchText;
    private ImageButton backButton;
    private Switch floatingSwitch;

    /**
     * Tab index used as the reference point when scrolling the tab bar; with only two titles it is
     * out of range, so index 0 is used instead.
     */
    private int anchorTabIndex = 2;
    public String[] tabTitles = new String[]{"图片表情", "表情包"};

    private void initViews(View mainView) {
        // getStringExtra gives null when the extra is absent; the value is passed unchanged to
        // both fragments.
        searchText = getIntent().getStringExtra("searchText");
        FragmentManager fragmentManager = getSupportFragmentManager();
        backButton = mainView.findViewById(R.id.search_result_backButton);
        floatingSwitch = mainView.findViewById(R.id.floating_settings_switch);
        navBar = mainView.findViewById(R.id.search_result_nav_bar);
        navScrollView = mainView.findViewById(R.id.search_result_nav_hsv);
        navRadioGroup = mainView.findViewById(R.id.search_result_nav_radioGroup);
        navLine = mainView.findViewById(R.id.search_result_nav_line);
        viewPager = mainView.findViewById(R.id.search_result_viewPager);

        //导航栏初始化
        navLineWidth = ScreenUtil.dpToPx(activity, 110.0F);
        ViewGroup.LayoutParams lp = navLine.getLayoutParams();
        lp.width = navLineWidth;
        navLine.setLayoutParams(lp);
        navScrollView.setup(navBar, null, null, activity);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Needs inflater and navLineWidth, which are both set just above.
        initNavTabs();

        //页面滑动初始化
        pagerAdapter = new SearchResultPagerAdapter(fragmentManager, searchText);
        viewPager.setAdapter(pagerAdapter);
        initPager(mainView);

        //返回按钮初始化
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //浮窗按钮初始化
        floatingSwitch.setChecked(FloatingService.running);
        // The switch is first set from FloatingService.running before the listener is attached, so
        // that initial setChecked does not call toggleFloatingWindow.
        floatingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                toggleFloatingWindow(isChecked);
            }
        });
    }

    private void initPager(View mainView) {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Skips positions that have no matching tab. performClick checks the radio button,
                // which fires the group listener below and scrolls the tab bar.
                if (navRadioGroup != null && navRadioGroup.getChildCount() > position) {
                    ((RadioButton) navRadioGroup.getChildAt(position)).performClick();
                    notifyTabSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navLine.getLayoutParams();
                // Places the underline at the fractional page position times its own width, e.g.
                // halfway from page 0 to page 1 with a 330 px line gives leftMargin 165.
                lp.leftMargin = (int) ((position + positionOffset) * navLine.getWidth());
                navLine.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        navRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SuppressLint("ResourceType")
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Uses anchorTabIndex only when there are more tabs than that index, otherwise 0;
                // with two titles the result is 0.
                int anchorIndex = tabTitles.length > anchorTabIndex ? anchorTabIndex : 0;
                // checkedId equals the tab index because initNavTabs sets each button's id to i.
                // The null check skips ids with no child, such as -1 when the group is cleared.
                if (navRadioGroup.getChildAt(checkedId) != null) {
                    viewPager.setCurrentItem(checkedId);
                    // Only tabs after index 1 use their own left edge. Otherwise scrollX is
                    // navLineWidth minus the anchor tab's left, e.g. 330 - 0 = 330 when the first
                    // tab starts at 0.
                    int scrollX = (checkedId > 1 ? navRadioGroup.getChildAt(checkedId).getLeft() : 0) - navRadioGroup.getChildAt(anchorIndex).getLeft() + navLineWidth;
                    navScrollView.smoothScrollTo(scrollX, 0);
                }
            }
        });
    }

    private void notifyTabSelected(int position) {

        //更新指定tab数据
        Fragment fragment = pagerAdapter.getFragment(position);
        // getFragment returns null after its first call for a position, so each tab is refreshed
        // from here at most once. Fragments of other types are ignored.
        if(fragment instanceof SearchResultFragment){
            ((SearchResultFragment) fragment).showResults();
        }else if(fragment instanceof EmojiPackageSearchFragment){
            ((EmojiPackageSearchFragment) fragment).refreshList();
        }
    }

    private void init() {

        clearNavigationClickListener();

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Passing the window's decor view lets initViews find views anywhere in the content
        // layout.
        initViews(activity.getWindow().getDecorView());
    }

    private void initNavTabs() {

        // Clearing first keeps child indices equal to tab indices.
        navRadioGroup.removeAllViews();

        for (int i = 0; i < tabTitles.length; i++) {
            final RadioButton radioButton = (RadioButton) inflater
                    .inflate(R.layout.nav_radiogroup_search_result_item, null);
            // The id is the tab index, and both the group listener and onPageSelected rely on
            // that.
            radioButton.setId(i);
            radioButton.setTextSize(16);
            radioButton.setText(tabTitles[i]);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(
                    navLineWidth, // width === bottom line's width
                    ViewGroup.LayoutParams.MATCH_PARENT)
            );
            navRadioGroup.addView(radioButton);

            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The checked tab grows from 16 to 18 sp; this listener fires on both checking
                    // and unchecking.
                    radioButton.setTextSize(isChecked ? 18 : 16);
                }
            });
        }

        // Delayed 10 ms so it runs in a later message, after the current setup. Clicking tab 0
        // selects page 0, and polling then starts for its fragment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((RadioButton) navRadioGroup.getChildAt(0)).performClick();

                refreshFirstTabWhenReady();
            }
        }, 10);
    }

    @Override
    public Switch getFloatingSwitch() {
        return floatingSwitch;
    }

    /**
     * 等待适配器创建后刷新第一个标签页
     */
    public void refreshFirstTabWhenReady() {
        // Retries every 500 ms, with no limit, until the pager has built tab 0's fragment, then
        // refreshes tab 0 once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // imageFragment is set only once the pager first calls getItem(0).
                if (pagerAdapter == null || pagerAdapter.imageFragment == null) {
                    refreshFirstTabWhenReady();
                } else {
                    notifyTabSelected(0);
                }
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        init();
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

    public class SearchResultPagerAdapter extends FragmentPagerAdapter {

        /**
         * Positions that getFragment has already handled; once a position is in this list,
         * getFragment returns null for it.
         */
        List<Integer> createdTabs = new ArrayList<Integer>();
        private String searchText;
        private SearchResultFragment imageFragment;
        private EmojiPackageSearchFragment emoticonPackFragment;

        public SearchResultPagerAdapter(FragmentManager fm, String searchText) {
            super(fm);
            this.searchText = searchText;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // Each fragment is created once and cached, so later getItem calls for the
                    // same position return the same instance with its searchText argument.
                    if (imageFragment == null) {
                        imageFragment = new SearchResultFragment();
                        Bundle b0 = new Bundle();
                        b0.putString("searchText", searchText);
                        imageFragment.setArguments(b0);
                    }
                    fragment = imageFragment;
                    break;
                case 1:
                    if (emoticonPackFragment == null) {
                        emoticonPackFragment = new EmojiPackageSearchFragment();
                        Bundle b1 = new Bundle();
                        b1.putString("searchText", searchText);
                        emoticonPackFragment.setArguments(b1);
                    }
                    fragment = emoticonPackFragment;
                    break;
            }
            return fragment;
        }

        public Fragment getFragment(int position) {

            // The first call for a position records it and returns the cached fragment, which can
            // still be null if getItem has not built it yet. The position stays recorded either
            // way, and every later call returns null.
            if(createdTabs.contains(position)){
                return null;
            }else{
                createdTabs.add(position);
            }

            switch (position) {
                case 0:
                    return imageFragment;
                case 1:
                    return emoticonPackFragment;
            }
            return null;
        }

    }
}
