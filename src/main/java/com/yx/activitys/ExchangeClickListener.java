/*
 * Handles the confirm tap of the exchange-code dialog: it reads the typed code, shows the spinner
 * and hands the lookup to an ExchangeTask on a new thread. ExchangeTask and the two result tasks
 * read its package-private fields directly, so these fields carry the dialogs, activity, product
 * id and callback across threads.
 */
package com.yx.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import app.pay.callback.ProgressListener;
import app.pay.client.ToastUtils;

final class ExchangeClickListener implements View.OnClickListener {
    final EditText text;
    final Activity activity;
    final ProgressDialog progress;
    final String productId;
    final AlertDialog alert;
    final ProgressListener listener;

    ExchangeClickListener(EditText editText, Activity activity, ProgressDialog progressDialog, String productId,
                          AlertDialog alertDialog, ProgressListener progressListener) {
        this.text = editText;
        this.activity = activity;
        this.progress = progressDialog;
        this.productId = productId;
        this.alert = alertDialog;
        this.listener = progressListener;
    }

    @Override
    public void onClick(View v) {
        String exchangeCode = text.getText().toString();
        // An empty code only shows a toast, starts no thread and leaves the dialog open.
        if (exchangeCode.length() == 0) {
            ToastUtils.showShortToast(activity, "兑换码不能为空");
            return;
        }
        progress.show();
        new Thread(new ExchangeTask(this, exchangeCode)).start();
    }
}
