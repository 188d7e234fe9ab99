/*
 * Shows a horizontally scrolling strip of radio-button tabs above a ViewPager, one page per entry
 * of tabInfos. Page 0 is a TopicFragment and the rest come from an ExpressionFragmentCache.
 * initContent loads tabInfos before initViews builds the tabs and adapter, because both read that
 * list. Swiping moves the indicator line and checks the matching tab; checking a tab switches the
 * page and scrolls the strip, and refreshFragment reloads a page the first time it is selected. At
 * start-up the first tab is checked after a short post, and scheduleRefresh polls until page 0
 * exists and then reloads it.
 */
package com.aldenex.smartps.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.util.ScreenUtil;

import com.renbera.libs.base.BaseFragment;
import com.aldenex.smartps.data.ExpressionFragmentCache;
import com.aldenex.smartps.javabeans.ExpressionTabInfo;
import com.xiaohouzi.smartps.R;

import java.util.ArrayList;
import java.util.List;

public class WarehouseFragment extends BaseFragment {

    private RadioGroup tabGroup;
    private View indicator;
    private ViewPager viewPager;
    private HorizontalScrollView scrollView;
    private LayoutInflater inflater;
    private TabPagerAdapter pagerAdapter;
    private List<ExpressionTabInfo> tabInfos = new ArrayList<>();
    /**
     * Tabs that fit across the screen; it sets tabWidth, and when there are more tabs than this
     * the strip scrolls relative to the third tab.
     */
    private int visibleTabs = 4;
    /**
     * Screen width divided by visibleTabs, for example 1080 / 4 = 270 px; the tabs and the
     * indicator share it.
     */
    private int tabWidth;

    /**
     * getFragment yields each position's fragment only on its first call, so this reloads a page
     * once; later calls get null and match neither branch.
     */
    private void refreshFragment(int currentItem) {
        Fragment fragment = pagerAdapter.getFragment(currentItem);
        if (fragment instanceof TopicFragment) {
            ((TopicFragment) fragment).reload();
        } else if (fragment instanceof HotExpressionFragment) {
            ((HotExpressionFragment) fragment).reload();
        }
    }

    private void initViews(View contentView) {
        RelativeLayout relativeLayout = contentView.findViewById(R.id.tab_warehouse_fragment_nav_bar);
        scrollView = contentView.findViewById(R.id.tab_warehouse_fragment_nav_hsv);
        tabGroup = contentView.findViewById(R.id.tab_warehouse_fragment_nav_radioGroup);
        indicator = contentView.findViewById(R.id.tab_warehouse_fragment_nav_line);
        viewPager = contentView.findViewById(R.id.tab_warehouse_fragment_viewPager);

        // tabWidth must be set before buildTabs, which gives every tab this width.
        tabWidth = ScreenUtil.getScreenSize(activity).width / visibleTabs;
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        layoutParams.width = tabWidth;
        indicator.setLayoutParams(layoutParams);
        //初始化Tab
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buildTabs();
        //初始化ViewPager的适配器
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        setupListeners(contentView);
    }

    private void initContent(View contentView) {
        // The tab list must exist before initViews, which builds the tabs and the adapter from it.
        tabInfos = ExpressionTabInfo.getExpressionTabInfoList();
        initViews(contentView);
    }

    private void setupListeners(View contentView) {
        //为viewPager添加监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                if (tabGroup != null) {
                    //判断tab size 和当前位置
                    if (tabGroup.getChildCount() > position) {
                        // Checking the tab runs the group listener, which calls setCurrentItem for
                        // the page already shown and scrolls the strip.
                        RadioButton radioButton = (RadioButton) tabGroup.getChildAt(position);
                        radioButton.performClick();
                        // Reloads the page only on its first selection, as getFragment decides.
                        refreshFragment(position);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator's width equals tabWidth, so the margin tracks tab edges; position
                // 1 with offset 0.5 and a width of 270 gives 405 px.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
                // position 与 positionOffset 相加乘以移动区域
                layoutParams.leftMargin = (int) ((position + positionOffset) * indicator.getWidth());
                //给左边距赋值
                indicator.setLayoutParams(layoutParams);
            }
        });
        //选项卡切换监听
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkPosition) {
                int currentTabPosition = tabInfos.size() <= visibleTabs ? 0 : 2;
                // checkPosition is the checked button's id, and buildTabs sets each id to its
                // index, so it also serves as the child index and the page number.
                if (tabGroup.getChildAt(checkPosition) != null) {
                    viewPager.setCurrentItem(checkPosition);

                    int checkLeft = 0;
                    // The first two tabs use 0 in place of their left edge.
                    if (checkPosition > 1) {
                        checkLeft = ((RadioButton) tabGroup.getChildAt(checkPosition)).getLeft();
                    }
                    int centerLeft = ((RadioButton) tabGroup.getChildAt(currentTabPosition)).getLeft();
                    // With more than four tabs laid side by side at i × 270 px, checking tab 3
                    // scrolls to 810 − 540 + 270 = 540, which puts tab 2 at the left edge;
                    // checking tab 1 gives 0 − 540 + 270 = −270.
                    scrollView.smoothScrollTo(checkLeft - centerLeft + tabWidth, 0);
                }
            }
        });
    }

    private void buildTabs() {
        //删除所有的 sub radio
        tabGroup.removeAllViews();
        //添加sub radio
        for (int i = 0; i < tabInfos.size(); i++) {
            final RadioButton tab = (RadioButton) inflater.inflate(
                    R.layout.nav_radiogroup_item, null);
            // Ids equal positions, which the group listener relies on.
            tab.setId(i);
            tab.setTextSize(12);
            tab.setText(tabInfos.get(i).name);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            tab.setLayoutParams(layoutParams);
            tabGroup.addView(tab);
            ///sub radio 选中字体变大
            tab.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        tab.setTextSize(13);
                    } else {
                        tab.setTextSize(12);
                    }
                }
            });
        }
        //默认选中第一个选项卡
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clicking the first tab checks it through the group listener, and scheduleRefresh
                // then waits for page 0 to be created.
                RadioButton tabFirst = (RadioButton) tabGroup.getChildAt(0);
                tabFirst.performClick();
                scheduleRefresh();
            }
        }, 10);

    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        initContent(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warehouse;
    }

    /**
     * Re-posts itself every 500 ms until pagerAdapter and its page 0 exist, then refreshes page 0.
     */
    public void scheduleRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // topicFragment is set only when getItem(0) runs, so this waits until the pager
                // has asked for page 0.
                if (pagerAdapter == null || pagerAdapter.topicFragment == null) {
                    scheduleRefresh();
                } else {
                    // Reloads topicFragment if getFragment has not yet handed out position 0.
                    refreshFragment(0);
                }
            }
        }, 500);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Positions already handed out by getFragment; each position is added at most once.
         */
        List<Integer> createdPositions = new ArrayList<>();
        /**
         * Made lazily by getItem(0) and reused after that; a non-null value marks that page 0
         * exists.
         */
        private TopicFragment topicFragment;
        /**
         * Built when the adapter is, with one less than the tab count, matching the pages after
         * page 0.
         */
        private ExpressionFragmentCache expressionFragments = new ExpressionFragmentCache(tabInfos.size() - 1);

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public Fragment getItem(final int position) {
            Fragment fragment = null;
            // Page 0 is always the single TopicFragment; other pages come from the cache by tab
            // info and position.
            if (position == 0) {
                if (topicFragment == null) {
                    topicFragment = new TopicFragment();
                }
                fragment = topicFragment;
            } else {
                ExpressionTabInfo tabInfo = tabInfos.get(position);
                fragment = expressionFragments.getExpressionFragment(tabInfo, position);
            }
            return fragment;
        }

        public Fragment getFragment(int position) {
            // The first call for a position records it and returns its fragment, and any later
            // call returns null; so selecting page 2, leaving it and selecting it again reloads it
            // only the first time.
            if (createdPositions.contains(position)) {
                return null;
            } else {
                createdPositions.add(position);
            }
            if (position == 0) {
                return topicFragment;
            } else {
                return expressionFragments.getExpressionFragment(tabInfos.get(position), position);
            }
        }

    }

}
