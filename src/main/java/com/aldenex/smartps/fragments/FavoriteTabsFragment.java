/*
 * Hosts the four favourite lists behind a tab bar and keeps the bar and the pager in step.
 * onContentViewCreated leads to initViews, which sizes the tabs from the screen width, builds one
 * radio button per title, installs WarehousePagerAdapter and wires the listeners. Checking a
 * button moves the pager and scrolls the bar; selecting a page clicks its button and slides the
 * underline. Each page reloads only on its first selection, through getFragmentOnce, while page 0
 * is reloaded by scheduleRefresh, which polls until the pager has built it.
 */
package com.aldenex.smartps.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.xiaohouzi.smartps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Four-tab page: a radio-button bar with a sliding underline above a ViewPager, one favorites page
 * per tab.
 */
public class FavoriteTabsFragment extends BaseFragment {

    private RadioGroup navRadioGroup;
    private HorizontalScrollView navScrollView;
    private View navLine;
    private ViewPager viewPager;

    private WarehousePagerAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Width of one tab in px, used for the buttons, the underline and the bar's scroll target.
     */
    private int tabWidth;
    /**
     * The screen width is split into tabCount equal tabs, e.g. 1080 px / 4 = 270 px per tab. With
     * four titles, every tab fits on screen.
     */
    private int tabCount = 4;
    /**
     * Index i is at once the button id, the pager position and the getItem branch, so the order of
     * titles sets all three.
     */
    public String[] titles = new String[]{"收藏图片", "收藏设计", "收藏表情", "收藏表情包"};


    /**
     * Keeps at most one instance of each page fragment, created on first request and reused
     * afterwards.
     */
    public class WarehousePagerAdapter extends FragmentPagerAdapter {

        /**
         * Null until getItem first asks for that position.
         */
        private StorageFragment storageFragment;
        private FavoriteFragment favoriteFragment;
        private FavoriteExpressionFragment expressionFragment;
        private FavoriteEmojiFragment emojiFragment;
        /**
         * Positions already handed out by getFragmentOnce; each one is added at most once.
         */
        List<Integer> shownPositions = new ArrayList<>();

        public WarehousePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page per title, so positions run from 0 to 3.
            return titles.length;
        }

        /**
         * Positions 0 to 3 map to fixed fragment types; any other position returns null.
         */
        @Override
        public Fragment getItem(int pos) {
            BaseFragment fragment = null;
            // Each branch builds its fragment once and caches it in the field that getFragmentOnce
            // and scheduleRefresh read.
            if (pos == 0) {
                if (storageFragment == null) {
                    storageFragment = new StorageFragment();
                }
                fragment = storageFragment;
            } else if (pos == 1) {
                if (favoriteFragment == null) {
                    favoriteFragment = new FavoriteFragment();
                }
                fragment = favoriteFragment;
            } else if (pos == 2) {
                if (expressionFragment == null) {
                    expressionFragment = new FavoriteExpressionFragment();
                }
                fragment = expressionFragment;
            } else if (pos == 3) {
                if (emojiFragment == null) {
                    emojiFragment = new FavoriteEmojiFragment();
                }
                fragment = emojiFragment;
            }

            return fragment;
        }


        /**
         * Hands out each position's fragment only on the first call; later calls return null. The
         * position is recorded even when getItem has not built that fragment yet, so callers ask
         * only once it exists.
         */
        public Fragment getFragmentOnce(int pos) {
            if (shownPositions.contains(pos)) {
                return null;
            }
            shownPositions.add(pos);

            if (pos == 0) {
                return storageFragment;
            } else if (pos == 1) {
                return favoriteFragment;
            } else if (pos == 2) {
                return expressionFragment;
            } else if (pos == 3) {
                return emojiFragment;
            }
            return null;
        }
    }


    /**
     * Each page is reloaded at most once. A null from getFragmentOnce matches no instanceof
     * branch, so nothing happens.
     */
    private void refreshFragment(int index) {
        Fragment fragment = adapter.getFragmentOnce(index);
        if (fragment instanceof StorageFragment) {
            ((StorageFragment) fragment).reload();
        } else if (fragment instanceof FavoriteFragment) {
            ((FavoriteFragment) fragment).reload();
        } else if (fragment instanceof FavoriteExpressionFragment) {
            ((FavoriteExpressionFragment) fragment).reload();
        } else if (fragment instanceof FavoriteEmojiFragment) {
            ((FavoriteEmojiFragment) fragment).reload();
        }
    }

    private void initViews(View parentView) {

        RelativeLayout navBar = parentView.findViewById(R.id.tab_warehouse_fragment_nav_bar);
        navScrollView = parentView.findViewById(R.id.tab_warehouse_fragment_nav_hsv);
        navRadioGroup = parentView.findViewById(R.id.tab_warehouse_fragment_nav_radioGroup);
        navLine = parentView.findViewById(R.id.tab_warehouse_fragment_nav_line);
        viewPager = parentView.findViewById(R.id.tab_warehouse_fragment_viewPager);

        // tabWidth must be set before buildNavItems, because every button and the underline are
        // sized from it.
        tabWidth = ScreenUtil.getScreenSize(activity).width / tabCount;
        // The underline is exactly one tab wide, so it covers one button.
        ViewGroup.LayoutParams para = navLine.getLayoutParams();
        para.width = tabWidth;
        navLine.setLayoutParams(para);
        // Kept in a field so that buildNavItems can inflate the buttons.
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        buildNavItems();

        // Uses the child fragment manager because the pages live inside this fragment.
        adapter = new WarehousePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Called after viewPager and navRadioGroup are assigned, because both listeners are
        // attached to them.
        setUpListeners(parentView);
    }


    private void setUpViews(View parentView) {

        initViews(parentView);
    }


    @SuppressLint("ResourceType")
    private void setUpListeners(View parentView) {
        // Drives the underline from swipes and the bar from page changes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The cast requires navLine's parent to be a RelativeLayout, whose leftMargin
                // positions the line.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) navLine.getLayoutParams();
                // Underline offset is (page + fraction) × line width, e.g. (1 + 0.5) × 270 = 405
                // px.
                lp.leftMargin = (int) ((position + positionOffset) * navLine.getWidth());
                navLine.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // The index is checked against the button count before the cast. Clicking the
                // button keeps the bar in step with swipes.
                if (navRadioGroup != null && navRadioGroup.getChildCount() > position) {
                    ((RadioButton) navRadioGroup.getChildAt(position)).performClick();
                    // Only the first selection of a page reloads it; later selections find the
                    // position already recorded and do nothing.
                    refreshFragment(position);
                }
            }
        });

        // checkedId is -1 when the group is cleared. getChildAt returns null for it and for any id
        // past the last button, so the guard below skips both.
        navRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // referenceTab is 0 while all titles fit into tabCount tabs, otherwise 2. It picks
                // the button whose left edge is the scroll reference.
                int referenceTab = titles.length <= tabCount ? 0 : 2;
                // checkedId doubles as a child index, which holds only because buildNavItems gives
                // each button its index as id.
                if (navRadioGroup.getChildAt(checkedId) != null) {
                    // This fires onPageSelected, which clicks the same button again. A RadioButton
                    // that is already checked stays checked, so the two listeners stop there.
                    viewPager.setCurrentItem(checkedId);
                    // Target x for tab 2 with 270 px tabs and referenceTab 0: 540 − 0 + 270 = 810.
                    // Tabs 0 and 1 give 0 − 0 + 270 = 270.
                    navScrollView.smoothScrollTo(
                            (checkedId > 1 ? ((RadioButton) navRadioGroup.getChildAt(checkedId)).getLeft() : 0)
                                    - ((RadioButton) navRadioGroup.getChildAt(referenceTab)).getLeft() + tabWidth, 0);
                }
            }
        });
    }

    /**
     * 动态初始化导航条
     */
    private void buildNavItems() {
        // Clears old buttons so a rebuild does not duplicate tabs.
        navRadioGroup.removeAllViews();
        // One button per title; tabWidth is already set by this point.
        for (int i = 0; i < titles.length; i++) {
            // The button is inflated without a parent, so its layout params are set below.
            final RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item, null);
            // The id equals the index, because both listeners treat ids as positions.
            radioButton.setId(i);
            // Text is 12 sp when unchecked and 13 sp when checked, switched by the listener below.
            radioButton.setTextSize(12);
            radioButton.setText(titles[i]);
            ViewGroup.LayoutParams para;
            // Each button is tabWidth wide and as tall as the bar: four 270 px buttons span a 1080
            // px screen.
            para = new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.FILL_PARENT);
            radioButton.setLayoutParams(para);
            // Buttons are added in index order, so child index, id and position coincide.
            navRadioGroup.addView(radioButton);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    radioButton.setTextSize((isChecked) ? 13 : 12);
                }
            });
        }
        // Posted 10 ms later so the buttons are attached before the first one is clicked to select
        // tab 0.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((RadioButton) navRadioGroup.getChildAt(0)).performClick();
                // Page 0 is already current, so this click causes no onPageSelected and thus no
                // refreshFragment(0); scheduleRefresh supplies that reload.
                scheduleRefresh();
            }
        }, 10);
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        setUpViews(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_warehouse;
    }


    /**
     * Retries every 500 ms for as long as adapter or its page 0 is null, then reloads page 0 once.
     */
    public void scheduleRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // storageFragment is filled by getItem(0) when the pager builds page 0; until
                // then, another attempt is posted.
                if (adapter == null || adapter.storageFragment == null) {
                    scheduleRefresh();
                } else {
                    // Goes through getFragmentOnce, so if a selection has already reloaded page 0,
                    // this does nothing.
                    refreshFragment(0);
                }
            }
        }, 500);
    }


}
