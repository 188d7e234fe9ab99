/*
 * Search entry screen: the user types a query, taps a history tag or taps a hot-word tag, and
 * every one of these paths ends in doSearch. doSearch records the query and opens
 * SearchResultActivity with it under the "searchText" extra. onCreate inflates the layout, and
 * initViews then wires the search bar, the hot words and the history. History is kept both in
 * HistoryStore and in historyFlowLayout, and each change is applied to both so the tags match
 * storage. Hot words are read from an asset on a background thread, and each refresh shows
 * AppUtils.randomSample(hotWords, 15) on the UI thread.
 */
package com.aldenex.smartps.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.customer.controllers.EditTextWithClear;
import com.customer.controllers.FlowLayout;
import com.renbera.libs.base.BaseActivity;
import com.aldenex.smartps.data.HistoryStore;
import com.xiaohouzi.smartps.R;

import app.analytics.Analytics;
import app.util.AppUtils;

import java.util.Arrays;
import java.util.List;

public class SearchInputActivity extends BaseActivity {

    private EditTextWithClear searchText;
    private TextView searchButton;
    private ImageButton backButton;
    ConstraintLayout historyLayout;
    private TextView clearHistoryButton;
    FlowLayout historyFlowLayout;
    private TextView swapButton;
    FlowLayout hotFlowLayout;
    /**
     * Full hot-word list. The loader thread in initHotWords writes it once, and refreshHotWords
     * reads it; it stays null until that thread has run.
     */
    List<String> hotWords;

    private void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initSearchBar();
        initHotWords();
        initHistory();
    }

    private void initSearchBar() {
        searchText = findViewById(R.id.search_text);
        searchButton = findViewById(R.id.search_button);
        backButton = findViewById(R.id.backButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppUtils.hideKeyboard(activity);

                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });

        searchText.setShowSearchIcon(true);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Reacts to the keyboard's Send action, or to an Enter key event, which only
                // arrives with a non-null event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An Enter press delivers both ACTION_DOWN and ACTION_UP. Searching only on
                    // ACTION_UP, or when there is no key event as with Send, runs doSearch once
                    // per press.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {

                        doSearch();
                    }
                    // Returning true consumes both the down and the up event, so the editor does
                    // not act on them itself.
                    return true;
                }

                // Any other action goes to the editor's default handling.
                return false;
            }
        });
    }

    private void initHistory() {

        historyLayout = findViewById(R.id.history_layout);
        clearHistoryButton = findViewById(R.id.clear_history_button);
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createAlertDialog("提示", "您确定要清空历史数据？", "清空",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Storage is cleared first, then the tags are emptied and the
                                // whole history section is hidden; doSearch makes the section
                                // visible again on the next search.
                                HistoryStore.clearHistory(activity);

                                historyFlowLayout.clearTags();
                                historyLayout.setVisibility(ConstraintLayout.GONE);
                            }
                        }, "取消", null).show();
            }
        });

        // Assigned after the clear button's listener is created; that listener reads the field
        // only when clicked, and by then it is set.
        historyFlowLayout = findViewById(R.id.history_flowLayout);

        //读取搜索历史
        List<String> history = HistoryStore.getHistory(activity);
        // An empty history hides the section rather than showing an empty tag area.
        if (history.size() > 0) {
            historyFlowLayout.setListData(history);
        } else {
            historyLayout.setVisibility(ConstraintLayout.GONE);
        }

        historyFlowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(String searchKey) {

                //设置搜索框文本，重新进行搜索
                searchText.setText(searchKey);
                // Puts the cursor after the inserted text, e.g. at position 5 for a 5-character
                // key.
                searchText.setSelection(searchKey.length());
                doSearch();
            }
        });
        historyFlowLayout.setOnTagLongClickListener(new FlowLayout.OnTagLongClickListener() {
            @Override
            public void onTagLongClick(final String tag) {

                // tag is final so the dialog's listener can use it; confirming removes the tag
                // from the layout first, then the stored entry.
                createAlertDialog("提示", "您确定要删除【" + tag + "】？", "删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                //从界面删除
                                historyFlowLayout.removeTag(tag);

                                //从存储中删除
                                HistoryStore.removeHistory(activity, tag);
                            }
                        }, "取消", null).show();
            }
        });
    }

    private void initHotWords() {

        swapButton = findViewById(R.id.swap_button);
        hotFlowLayout = findViewById(R.id.hot_flowLayout);
        hotFlowLayout.setColorful(true);
        // Reads the asset off the main thread. refreshHotWords then posts the tag update back to
        // the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                hotWords = loadHotWords();
                refreshHotWords();
            }
        }).start();

        hotFlowLayout.setOnTagClickListener(new FlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(String searchKey) {
                //设置搜索框文本，重新进行搜索
                searchText.setText(searchKey);
                searchText.setSelection(searchKey.length());
                doSearch();
            }
        });
        // Each tap draws a new random sample from the same hotWords list; nothing is reloaded from
        // the asset.
        swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshHotWords();
            }
        });
    }

    private void doSearch() {

        String searchKey = searchText.getText().toString();
        // Only an empty string is rejected; a key made of spaces passes and is searched as it is.
        if (searchKey.length() > 0) {

            //隐藏键盘
            AppUtils.hideKeyboard(activity);

            // Makes the section visible, removes any existing tag for this key and re-adds it at
            // index 0. A repeated search therefore moves to the front instead of appearing twice,
            // e.g. searching "cat" with tags [dog, cat] gives [cat, dog].
            historyLayout.setVisibility(ConstraintLayout.VISIBLE);

            //从界面删除
            historyFlowLayout.removeTag(searchKey);

            //添加到数据存储
            HistoryStore.addHistory(activity,searchKey);

            //添加到界面
            historyFlowLayout.addTag(searchKey,0);

            //界面跳转到搜索结果
            Intent intent = new Intent();
            // SearchResultActivity reads the key from the "searchText" extra in its initViews.
            intent.setClass(activity, SearchResultActivity.class);
            intent.putExtra("searchText",searchKey);
            activity.startActivity(intent);

        } else {
            // Empty input only shows a long toast; nothing is stored and no screen is opened.
            Toast.makeText(activity, "输入框不能为空", Toast.LENGTH_LONG).show();
        }
    }

    private void refreshHotWords() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because the first call comes from the loader thread.
                hotFlowLayout.setListData(AppUtils.randomSample(hotWords, 15));
            }
        });
    }

    //读取热门搜索词
    public List<String> loadHotWords() {
        // The asset "hk.db" is read as one string and split on commas, one hot word per piece;
        // Arrays.asList returns a fixed-size list.
        return Arrays.asList(AppUtils.readAsset(activity, "hk.db").split(","));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_input);

        initViews();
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
}
