/*
 * Builds the home screen's row of tab buttons and a ViewPager of fragments, both driven by the
 * TabTitleInfo list read from the "tabTitleInfoList" argument. initViews works out each tab's
 * width, builds one RadioButton per title, attaches TabPagerAdapter and then wires the listeners,
 * in that order. Turning pages checks the matching button and slides the underline; checking a
 * button pages the ViewPager and scrolls the tab strip. refreshFragment and refresh load flipper
 * data into a WaterfallFragment or HotFragment the first time its position is refreshed.
 */
package com.aldenex.smartps.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.renbera.libs.base.BaseFragment;
import com.aldenex.smartps.constants.LayoutType;
import com.aldenex.smartps.data.FragmentCache;
import com.aldenex.smartps.data.WaterfallFragmentCache;
import com.aldenex.smartps.javabeans.TabTitleInfo;
import com.xiaohouzi.smartps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页fragment
 */
public class HomeFragment extends BaseFragment {
    private LayoutInflater inflater;
    private HorizontalScrollView navScrollView;
    /**
     * Starts at 4 but is lowered to the tab count when there are 1 to 3 tabs, so a short list
     * fills the screen width.
     */
    private int visibleTabCount = 4; //一屏显示的tab个数
    private int tabWidth;//tab宽度
    private RadioGroup navRadioGroup;
    private View navLine;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    private List<TabTitleInfo> tabTitles = new ArrayList<>();

    /**
     * Each page's fragment comes from one of two caches chosen by the title's layout type:
     * typeDefault pages use FragmentCache, and every other type uses WaterfallFragmentCache.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Positions already handed out by instantiateFragment, so each page gets its one-time
         * refresh only once.
         */
        List<Integer> createdPositions = new ArrayList<>();
        /**
         * Both caches are sized from tabTitles when the adapter is built, so the adapter must be
         * created after initViews has read the argument list.
         */
        WaterfallFragmentCache otherFactory = new WaterfallFragmentCache(tabTitles.size());
        FragmentCache defaultFactory = new FragmentCache(tabTitles.size());

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabTitles.get(position).type == LayoutType.typeDefault ?
                    defaultFactory.get(tabTitles.get(position), position)
                    : otherFactory.getFragment(tabTitles.get(position), position);
        }

        /**
         * Returns null if this position was returned before, so that refreshFragment does nothing
         * on later selections. Example: selecting page 2, then page 0, then page 2 again gives a
         * fragment at the first selection of 2 and null at the second.
         */
        public Fragment instantiateFragment(int position) {
            if (createdPositions.contains(position)) {
                return null;
            }
            createdPositions.add(position);
            return tabTitles.get(position).type == LayoutType.typeDefault ?
                    defaultFactory.get(tabTitles.get(position), position)
                    : otherFactory.getFragment(tabTitles.get(position), position);
        }
    }

    /**
     * Only the first call for a position reaches loadFlipperData, and only when that fragment is a
     * WaterfallFragment or HotFragment; other fragment types and null are ignored.
     */
    private void refreshFragment(int position) {
        Fragment fragment = pagerAdapter.instantiateFragment(position);
        if (fragment != null && fragment instanceof WaterfallFragment) {
            ((WaterfallFragment) fragment).loadFlipperData();
        } else if (fragment != null && fragment instanceof HotFragment) {
            ((HotFragment) fragment).loadFlipperData();
        }
    }

    private void initViews(View view) {
        if (getArguments() != null) {
            tabTitles = (List) getArguments().getSerializable("tabTitleInfoList");
        }
        RelativeLayout navBar = view.findViewById(R.id.tab_home_fragment_nav_bar);
        navScrollView = view.findViewById(R.id.tab_home_fragment_nav_hsv);
        navRadioGroup = view.findViewById(R.id.tab_home_fragment_nav_radioGroup);
        navLine = view.findViewById(R.id.tab_home_fragment_nav_line);
        viewPager = view.findViewById(R.id.tab_home_fragment_viewPager);

        DisplayMetrics dm = new DisplayMetrics();//新建DisplayMetrics类
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);//把界面信息存入DisplayMetrics类
        //如果tabs不够就全展开
        if (tabTitles.size() < visibleTabCount && tabTitles.size() > 0) {
            visibleTabCount = tabTitles.size();
        }
        // Example: a 1080 px wide screen gives 1080 / 4 = 270 px per tab, or 1080 / 3 = 360 px
        // when there are only three tabs.
        tabWidth = dm.widthPixels / visibleTabCount;
        ViewGroup.LayoutParams lineParams = navLine.getLayoutParams();
        //设置导航线宽度
        lineParams.width = tabWidth;
        navLine.setLayoutParams(lineParams);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // buildTabs must run after tabWidth is set, because each button takes its width from it.
        buildTabs();

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        setupListeners(view);
    }

    private void init(final View view) {
        initViews(view);
    }

    private void setupListeners(View view) {
        /**
         * 自定义ViewPager页卡切换监听器,当页卡改变时让tab自动切换
         */
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float percent, int offset) {
                RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) navLine.getLayoutParams();
                // The underline has the same width as one tab, so it moves one tab per page.
                // Example: position 1, percent 0.5, width 270 gives a left margin of 405 px.
                lineParams.leftMargin = (int) ((position + percent) * navLine.getWidth());
                navLine.setLayoutParams(lineParams);
            }

            @Override
            public void onPageSelected(int position) {
                //手动切换到相应的tab
                if (navRadioGroup == null) return;
                // Clicking the button fires the group's checked-change listener, which scrolls the
                // tab strip to that tab.
                if (navRadioGroup.getChildCount() > position) {
                    ((RadioButton) navRadioGroup.getChildAt(position)).performClick();
                    //刷新frgament
                    refreshFragment(position);
                }
            }
        });

        /**
         * radioGroup的监听
         */
        navRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                //Scroll the checked RadioButton toward the center of the HorizontalScrollView
                //if there are more than visibleTabCount tabs
                int radioGroupVisiblePosition = 2; //right of the center
                // When every tab fits on screen, child 0 is the reference, so the scroll target
                // comes out as the checked tab's left edge plus one tab width.
                if (tabTitles.size() <= visibleTabCount)
                    radioGroupVisiblePosition = 0;

                if (navRadioGroup.getChildAt(checkedId) != null) {
                    viewPager.setCurrentItem(checkedId);
                    // Example with 270 px tabs and more tabs than fit: child 2 is at 540, and
                    // checking tab 4 (left 1080) gives 1080 - 540 + 270 = 810. Tabs 0 and 1 give
                    // -270, which smoothScrollTo clamps to the start of the strip.
                    int scrollX = (checkedId > 1 ? navRadioGroup.getChildAt(checkedId).getLeft() : 0)
                            - navRadioGroup.getChildAt(radioGroupVisiblePosition).getLeft() + tabWidth;
                    navScrollView.smoothScrollTo(scrollX, 0);
                }
            }
        });
    }

    private void buildTabs() {
        navRadioGroup.removeAllViews();
        for (int i = 0; i < tabTitles.size(); i++) {
            // The view is inflated with no parent, so the layout params set below are its only
            // sizing.
            final RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
            // Each button's id is its index, so the checkedId received by the group listener is
            // also the ViewPager page index.
            radioButton.setId(i);
            radioButton.setTextSize(12);
            radioButton.setText(tabTitles.get(i).name);
            //设置tab的宽度
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            navRadioGroup.addView(radioButton);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The checked tab's text grows from 12 to 13, and it shrinks back when another
                    // tab is checked.
                    radioButton.setTextSize(isChecked ? 13 : 12);
                }
            });
        }

        // buildTabs runs before setupListeners, so the click is posted until after the group
        // listener is attached. With no tabs there is nothing to click.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (navRadioGroup.getChildCount() > 0)
                    ((RadioButton) navRadioGroup.getChildAt(0)).performClick();
            }
        }, 10);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        init(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * 延迟刷新第一个fragment,适配器未创建时稍后重试
     */
    public void refresh() {
        // Retries every 500 ms until pagerAdapter exists, then refreshes page 0 if there is one.
        // This does nothing if page 0 was already instantiated.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(pagerAdapter == null){
                    refresh();
                }else if (pagerAdapter.getCount() > 0) {
                    refreshFragment(0);//刷新第一个
                }
            }
        }, 500);
    }
}
