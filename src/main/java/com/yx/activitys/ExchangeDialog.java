/*
 * Builds and shows the dialog where a user types an exchange code. The spinner and input dialog
 * made here go, with the product id and callback, into an ExchangeClickListener on the confirm
 * button, while the close button only dismisses. Both dialogs are closed later by the result
 * tasks, not by this class.
 */
package com.yx.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.pay.callback.ProgressListener;
import app.pay2.LayoutRes;
import app.pay2.ResourceIds;

public class ExchangeDialog {

    private static ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("验证中...");
        // Neither back nor an outside tap can close the spinner, so it stays until a result task
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    public static void showExchangeDialog(Activity activity, String productId, ProgressListener progressListener) {
        ProgressDialog progressDialog = createProgressDialog(activity);
        View dialogView = LayoutInflater.from(activity).inflate(LayoutRes.wx_input_dialog, null);
        EditText exchangeEditText = dialogView.findViewById(ResourceIds.wx_convert_editText);
        Button confirmButton = dialogView.findViewById(ResourceIds.wx_convert_button);
        Button cancelButton = dialogView.findViewById(ResourceIds.wx_convert_close);
        // Because the dialog is not cancelable, it closes only through the close button or a
        // successful exchange.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(dialogView).setCancelable(false).create();
        confirmButton.setOnClickListener(new ExchangeClickListener(exchangeEditText, activity, progressDialog,
                productId, alertDialog, progressListener));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
