/*
 * Keeps a floating search view on screen while the service runs. The first start command opens a
 * SearchMainView with the caller's search text. Confirming in that view broadcasts a close notice,
 * shows a toast and stops the service, and onDestroy then closes every cached floating view and
 * clears the running flag.
 */
package com.aldenex.smartps.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.aldenex.smartps.data.FileUtils;
import com.aldenex.smartps.floating.SearchMainView;
import com.aldenex.smartps.floating.model.FloatingView;
import com.aldenex.smartps.floating.model.FloatViewCache;
import com.aldenex.smartps.floating.view.listener.ConfirmCallback;
import com.aldenex.smartps.javabeans.FloatViewInfo;

public class FloatingService extends Service {
	public static boolean running;
	private Context context;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The static running flag and the startId == 1 check keep later start commands from
		// opening another view, so they only reach the super call.
		if (!running && startId == 1) {
			running = true;
			final SearchMainView view = new SearchMainView(this);
			String text = intent.getStringExtra("searchText");
			Bundle b = new Bundle();
			b.putString("searchText", text);
			view.show(b);
			view.setListener(new ConfirmCallback() {
				@Override
				public void onConfirm() {
					FileUtils.sendFilePathBroadcast(context, "FloatingServiceClose", "");
					Toast.makeText(context, "退出斗图模式", Toast.LENGTH_LONG).show();
					FloatingService.this.stopSelf();
				}
			});
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		throw null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The loop counts down from the last cached entry and skips null entries.
		for (int i = FloatViewCache.getCache().size() - 1; i >= 0; i--) {
			FloatViewInfo info = FloatViewCache.getCache().get(i);
			if (info != null) {
				FloatingView view = info.baseFloatingView;
				view.close(view);
			}
		}
		running = false;
	}
	
}
