/*
 * Runs on the UI thread after a failed lookup: it shows a toast and drops the spinner, leaving the
 * input dialog open for another try.
 */
package com.yx.activitys;

import app.pay.client.ToastUtils;

class ExchangeNotFoundTask implements Runnable {
    final ExchangeTask task;

    ExchangeNotFoundTask(ExchangeTask exchangeTask) {
        this.task = exchangeTask;
    }

    @Override
    public void run() {
        ToastUtils.showShortToast(task.clickListener.activity, "兑换码不存在");
        task.clickListener.progress.dismiss();
    }
}
