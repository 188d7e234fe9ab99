/*
 * Runs on the UI thread after a positive price: it closes both dialogs, passes the price and code
 * to the listener, then marks the code as used so ExchangeTask rejects it later.
 */
package com.yx.activitys;

import app.pay.client.ToastUtils;
import app.util.SharedPrefs;

class ExchangeSuccessTask implements Runnable {
    final ExchangeTask task;
    final float price;

    ExchangeSuccessTask(ExchangeTask exchangeTask, float money) {
        this.task = exchangeTask;
        this.price = money;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(task.clickListener.activity, "兑换成功");
        task.clickListener.progress.dismiss();
        task.clickListener.alert.dismiss();
        task.clickListener.listener.onProgress(price, task.input);
        SharedPrefs.putBoolean(task.clickListener.activity, task.input, true);
    }
}
