/*
 * Base fragment that inflates its layout from getLayoutId once and reuses that view each time its
 * view is re-created. It routes activity and permission results to an ActivityResultDispatcher and
 * a fragment-mode PermissionHelper. onCreate sets the activity field and the helper, so
 * createAlertDialog and showAlert depend on it having run.
 */
package com.renbera.libs.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public Handler handler = new Handler();
    public Activity activity;

    private ActivityResultDispatcher resultDispatcher = new ActivityResultDispatcher();
    private PermissionHelper permissionHelper;

    private View rootView;
    public abstract int getLayoutId();
    /**
     * Runs once per fragment instance, right after the first inflation, and not on later
     * onCreateView calls.
     */
    protected void onContentViewCreated(View containerView) {

    }

    public AlertDialog.Builder createAlertDialog(String title, String message, String btnTextOk, DialogInterface.OnClickListener onClickListenerOk, String btnTextCancel, android.content.DialogInterface.OnClickListener onClickListenerCancel){
        // Newlines are turned into <br/> so they survive HTML rendering; message must not be null.
        Spanned msg = Html.fromHtml(message.replace("\n", "<br/>"));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title).setMessage(msg)
                .setPositiveButton(btnTextOk, onClickListenerOk)
                .setCancelable(false);
        if (btnTextCancel!=null)
            builder.setNegativeButton(btnTextCancel, onClickListenerCancel);

        return builder;
    }

    public void showAlert(String title, String message) {
        // The single OK button has no listener, so tapping it only closes the dialog.
        AlertDialog.Builder alertDialog = createAlertDialog(title, message, "确定", null, null, null);
        alertDialog.show();
    }

    public Bundle getArgs() {
        // When there are no arguments, a fresh empty Bundle is returned that is not attached to
        // the fragment, so values put into it are lost.
        if (getArguments() != null)
            return getArguments();
        else
            return new Bundle();
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultDispatcher.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // A null activity makes the helper take this fragment's activity and send requests through
        // the fragment.
        permissionHelper = new PermissionHelper(null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            onContentViewCreated(rootView);
        } else {
            // The cached view may still sit in its old container, and a view can have only one
            // parent, so it is detached before being reused.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.handleRequestResult(requestCode, permissions, grantResults);
    }
}
