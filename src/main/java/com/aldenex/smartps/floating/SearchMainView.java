/*
 * The floating search home window. It fills the screen, takes a keyword and opens a Sogou result
 * view for it. Its three tab buttons open the saved-expressions list, the favorites list and the
 * failure message as child views. Its window flags switch with its state: after onCreate and
 * onRestore it can take key focus, while onShow makes it non-focusable. The confirm button in its
 * title bar forwards to the callback set through setListener.
 */
package com.aldenex.smartps.floating;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.customer.controllers.EditTextWithClear;
import com.renbera.libs.beans.Size;
import com.aldenex.smartps.floating.binder.FloatingViewBinder;
import com.aldenex.smartps.floating.model.FloatingView;
import com.aldenex.smartps.floating.view.listener.ConfirmCallback;
import com.xiaohouzi.smartps.R;

import app.util.DebugLog;

public class SearchMainView extends FloatingView {

    private EditTextWithClear searchEdit;
    /**
     * Set through setListener. The title bar's confirm action calls it without a null check, so it
     * must be set before that button can be pressed.
     */
    private ConfirmCallback listener;

    public SearchMainView(Context context) {
        super(context, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, new Size(220, 200));
    }

    private void search() {
        String keyword = searchEdit.getText().toString();

        // Only an empty string is refused; a keyword of spaces passes the length check and is
        // searched as typed.
        if (keyword.length() > 0) {
            // The result view opens as a child of this window with a fixed size of 204 by 300.
            SogouSearchResultView searchView = new SogouSearchResultView(this, new Size(204, 300));

            Bundle searchResultBundle = new Bundle();
            searchResultBundle.putString("searchText", keyword);

            searchView.showSearchResults(searchResultBundle);

        } else {
            Toast.makeText(getContext(), "输入框不能为空", Toast.LENGTH_LONG).show();
        }
    }

    public void showMainView(Bundle bundle) {
        onCreate(this, bundle);
    }

    @Override
    public void onCreate(FloatingView parent, Bundle bundle) {
        // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it. The
        // flags are set before super.onCreate so that creation already sees them.
        getLayoutParams().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        super.onCreate(parent, bundle);

        initViews();
        DebugLog.printTag("-------------->onCreate");
    }

    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }

    @Override
    public void hideAndRestore(FloatingView parent) {
        super.hideAndRestore(parent);
        DebugLog.printTag("-------------->onRemove");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.floating_main_view_layout;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Adding FLAG_NOT_FOCUSABLE stops the window from taking key focus, so the keyboard cannot
        // target the search box until onRestore clears the flag.
        getLayoutParams().flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        DebugLog.printTag("-------------->onPause");
    }

    @Override
    public void onRestore() {
        super.onRestore();
        // Dropping FLAG_NOT_FOCUSABLE lets the search box take keyboard input again.
        getLayoutParams().flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        DebugLog.printTag("-------------->onResume");
    }

    public void initViews() {
        FloatingViewBinder.bindTitleBar(this, "", new ConfirmCallback() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }
        });

        searchEdit = findView(R.id.floating_view_search_edittext);
        searchEdit.setShowDeleteIcon(false);
        searchEdit.setShowSearchIcon(true);

        // The bundle is null when the view is opened without one. A preset searchText fills the
        // box and places the cursor at its end.
        if (getBundle() != null) {
            String defaultSearchText = getBundle().getString("searchText", "");

            if (defaultSearchText.length() > 0) {
                searchEdit.setText(defaultSearchText);
                searchEdit.setSelection(defaultSearchText.length());
            }
        }

        findView(R.id.floating_view_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard's send action and a hardware Enter key count. The search runs
                // once, on key release, and returning true also consumes the key-down so nothing
                // else handles it.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // IME actions arrive without a key event
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP)
                        search();
                    return true;
                }

                return false;
            }
        });

        // Each tab opens its view as a child of this one; the first two tabs use a fixed size of
        // 204 by 300.
        findView(R.id.floating_view_search_tabButton1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteSearchResultView favorView = new FavoriteSearchResultView(SearchMainView.this, new Size(204, 300));
                favorView.showFavoriteResults(null);
            }
        });

        findView(R.id.floating_view_search_tabButton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteListView favorView = new FavoriteListView(SearchMainView.this, new Size(204, 300));
                favorView.showFavoriteList(null);
            }
        });

        findView(R.id.floating_view_search_tabButton3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failure view reuses this window's size instead of a fixed one.
                FailureView failureView = new FailureView(SearchMainView.this, getSize());
                failureView.showFailureView(null);
            }
        });
    }

}
