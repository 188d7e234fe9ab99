/*
 * Swipe-back base activity that routes activity results through an ActivityResultDispatcher and
 * permission results through a PermissionHelper. It also offers helpers for alert dialogs, a
 * custom action bar title and the home button. onCreate sets the public activity field and the
 * permission helper, so createAlertDialog and requestPermissionsWithCallback depend on it having
 * run. onActivityResult and onRequestPermissionsResult pass each system callback to those helpers
 * after the superclass has handled it.
 */
package com.renbera.libs.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.swipebacklayout.lib.SwipeBackLayout;
import com.swipebacklayout.lib.app.SwipeBackActivity;

import app.permission.callback.ActivityResultCallback;
import app.permission.callback.PermissionCallback;
import app.util.AppUtils;
import app.util.ScreenUtil;

public class BaseActivity extends SwipeBackActivity {

    public Handler handler = new Handler();
    public BaseActivity activity;

    private ActivityResultDispatcher activityResultDispatcher = new ActivityResultDispatcher();
    private PermissionHelper permissionHelper;

    /**
     * When non-null, this listener replaces the default home-button behaviour of hiding the
     * keyboard and finishing.
     */
    private View.OnClickListener navigationClickListener;

    //创建一个对话框，提供标题、消息、两个按钮
    public AlertDialog.Builder createAlertDialog(String title, String message, String btnTextOk, DialogInterface.OnClickListener onClickListenerOk, String btnTextCancel, android.content.DialogInterface.OnClickListener onClickListenerCancel){
        // Newlines become <br/> because HTML rendering would otherwise fold them into spaces;
        // message must not be null.
        Spanned msg = Html.fromHtml(message.replace("\n", "<br/>"));
        // The builder uses the activity field, which is set in onCreate. setCancelable(false)
        // stops the back key and outside taps from closing the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title).setMessage(msg)
                .setPositiveButton(btnTextOk, onClickListenerOk)
                .setCancelable(false);
        // Without cancel text the dialog has only the positive button.
        if (btnTextCancel!=null)
            builder.setNegativeButton(btnTextCancel, onClickListenerCancel);

        return builder;
    }


    /**
     * 自定义ActionBar标题View
     */
    @SuppressLint("InflateParams")
    public View inflateCustomTitle(int layoutId, boolean showHomeAsUp) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            View view = LayoutInflater.from(this).inflate(layoutId, null);
            actionBar.setCustomView(view, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            // 16: 显示自定义View, 4: 显示返回按钮
            actionBar.setDisplayOptions(showHomeAsUp ? ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP : ActionBar.DISPLAY_SHOW_CUSTOM);
            // The custom view's parent is cast to Toolbar, so this needs a Toolbar-backed action
            // bar. Zeroing the toolbar's insets lets the view span its full width.
            Toolbar parent = (Toolbar) view.getParent();
            parent.setContentInsetsAbsolute(0, 0);
            return view;
        }
        return null;
    }
    
    public void startActivityWithCallback(Intent intent, ActivityResultCallback resultCallback) {
        // A null callback starts the activity without waiting for a result.
        activityResultDispatcher.startActivityWithCallback(BaseActivity.this, intent, resultCallback);
    }

    public void setNavigationClickListener(View.OnClickListener listener) {
        // Passing null, as clearNavigationClickListener does, still enables the up button and
        // shows the action bar; only the click falls back to the default.
        this.navigationClickListener = listener;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }
    }
    
    /**
     * 允许Edge返回
     */
    public void setSwipeEdgeEnabled(boolean allow) {
        if (allow) {
            getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        } else {
            // Zero sets no edge flags, so no edge starts a swipe-back.
            getSwipeBackLayout().setEdgeTrackingEnabled(0);
        }
    }

    public void requestPermissionsWithCallback(String[] permissions, PermissionCallback callback) {
        // The helper is created in onCreate, so this cannot be used before onCreate has run.
        permissionHelper.requestPermissions(permissions, callback);
    }

    public void clearNavigationClickListener() {
        setNavigationClickListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityResultDispatcher.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // A non-null activity with a null fragment puts the helper in activity mode, so requests
        // go through this activity.
        permissionHelper = new PermissionHelper(BaseActivity.this, null);
        // The swipe-back touch edge is 35 dp wide, converted to pixels.
        getSwipeBackLayout().setEdgeSize(ScreenUtil.dpToPx(getApplicationContext(), 35f));

        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // android.R.id.home is the up button enabled by setNavigationClickListener or
                // inflateCustomTitle.
                if (navigationClickListener != null) {
                    navigationClickListener.onClick(item.getActionView());
                } else {
                    AppUtils.hideKeyboard(activity);
                    finish();
                }
                break;
        }
        // The superclass result is returned for every item, including home after it has been
        // handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.handleRequestResult(requestCode, permissions, grantResults);
    }
}
