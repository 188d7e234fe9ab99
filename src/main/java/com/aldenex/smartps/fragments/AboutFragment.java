/*
 * Builds a settings-style list screen: on creation a worker thread measures two cache directories,
 * then the UI thread fills settingsItems, sets up the ListView with a header row and the adapter,
 * and hides the loading bar. Row clicks are dispatched by the row's title string to cache
 * clearing, the picture-quality popup, an agreement dialog, sharing, market rating or other
 * screens. settingsItems is the same list the adapter reads, so changing an item's description
 * shows up after notifyDataSetChanged. refreshCacheSize depends on that first load having
 * finished, because the loading bar and adapter are assigned only during it.
 */
package com.aldenex.smartps.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.customer.controllers.LoadingBar;
import com.customer.controllers.PopupWindowHelper;
import com.customer.controllers.RectSize;
import com.renbera.libs.base.BaseFragment;
import com.renbera.libs.base.ViewUtils;
import com.evlalor.info.AppInfo;
import com.xiaohouzi.smartps.R;
import com.aldenex.smartps.activitys.AboutActivity;
import com.aldenex.smartps.activitys.FloatingSettingsActivity;
import com.aldenex.smartps.activitys.OnlineServiceActivity;
import com.aldenex.smartps.ui.AgreementDialog;
import com.aldenex.smartps.glide.MyLibraryGlideModule;
import com.aldenex.smartps.javabeans.AboutSettingsInfo;
import app.pay2.PayManager;
import app.pay.callback.OrderView;
import app.share.model.SharePlatform;
import app.util.AppUtils;
import app.core.util.FileSizeUtils;
import app.util.ScreenUtil;
import app.util.SharedPrefs;
import app.util.loader.ContentLoader;

import java.util.ArrayList;
import java.util.List;

public class AboutFragment extends BaseFragment {

	private ProgressDialog progressDialog;
	
	private LoadingBar loadingBar;
	private PopupWindowHelper pictureLevelPopup;
	private ListView listView;
	private AboutSettingsAdapter settingsAdapter;
	
	/**
	 * The same list instance is handed to the adapter, so rows appended here are what the ListView
	 * shows.
	 */
	List<AboutSettingsInfo> settingsItems = new ArrayList<>();
	/**
	 * Only ever incremented, so from the sixth header tap onward every tap opens the information
	 * dialog.
	 */
	private int versionClickCount = 0;
	
	/**
	 * Shares the store link with the app name, a fixed tagline and the launcher icon; the
	 * callbacks are empty, so the share result is not reported back.
	 */
	private void shareApp(Context context) {
		String appUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=" + activity.getPackageName();
		PayManager.getShareApi(activity).shareUrlWithThumb(appUrl, getString(com.umeng.umzid.R.string.app_name), "不会P图也能设计出漂亮的图片。",
				R.mipmap.ic_launcher, new OrderView() {
					@Override
					public void showOrder(SharePlatform platform) {
					}

					@Override
					public void hideOrder(SharePlatform platform) {
					}

					@Override
					public void showMessage(String msg) {
					}
				});
	}

	// 删除缓存
	private void showClearCacheDialog(final AboutSettingsInfo settingsInfo) {
		// The cache row's description is "缓存大小：" plus the formatted size, so this matches when
		// that size reads 0KB.
		if (settingsInfo.description.contains("：0KB")) {
			Toast.makeText(activity, "无缓存", Toast.LENGTH_LONG).show();
			return;
		}
		
		AlertDialog.Builder builder = createAlertDialog(settingsInfo.description,
				"清理缓存后需要联网重新获取数据，是否清理？\n\n"
						+ "清理全部：全部缓存和图片都会被清空。\n\n"
						+ "清理数据：仅清空缓存文件，图片不会被清理。",
		"清理全部", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// Kept in a field so the UI-thread runnable below can dismiss it after the worker
				// finishes.
				progressDialog = ProgressDialog.show(activity, "清理缓存", "正在清理...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Both caches are cleared off the UI thread; the 1.5 s sleep keeps the
						// progress dialog up for at least that long.
						ContentLoader.getInstance().clear();
						AppUtils.clearDirectory(MyLibraryGlideModule.getCacheDirectory(activity));
						AppUtils.sleep(1500);
						
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								Toast.makeText(activity, "清理完成", Toast.LENGTH_LONG).show();
								// Re-measures both directories so the cache row shows the size
								// after clearing.
								refreshCacheSize();
							}
						});
					}
				}).start();
			}
		}, "取消", null);
		
		// Clears only the content cache, synchronously on the UI thread, and leaves the image
		// cache directory untouched.
		builder.setNeutralButton("清理数据", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				ContentLoader.getInstance().clear();
				Toast.makeText(activity, "清理完成", Toast.LENGTH_LONG).show();
				refreshCacheSize();
			}
		});
		
		builder.show();
	}

	/**
	 * level is "sd" or "hd". It is saved under "pictureLevel", which addSettingsItems reads only
	 * while building the list, so it takes effect after a restart.
	 */
	private void setPictureLevel(final String level) {
		createAlertDialog("提示", "重启软件后生效", "重启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int i) {
						// Written only if the user confirms the restart; cancelling leaves the old
						// level.
						SharedPrefs.putString(activity, "pictureLevel", level);
						
						final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "正在执行重启...");
						// After 2.5 s the progress dialog is closed, the activity finishes and the
						// app is relaunched by package name.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								// 退出软件并重启
								activity.finish();
								AppUtils.restartApp(activity, activity.getPackageName());
							}
						}, 2500);
					}
				}, "取消", null)
				.show();
		// The popup closes right away, whichever dialog button the user picks later.
		pictureLevelPopup.dismiss();
	}
	
	private void initViews(View rootView) {
		loadingBar = rootView.findViewById(R.id.about_loadingBar);
		listView = rootView.findViewById(R.id.about_listview);

		// listView header item
		View headerView = LayoutInflater.from(activity).inflate(R.layout.about_item, null);
		// The header takes list position 0, so adapter indices are list positions minus one.
		listView.addHeaderView(headerView);
		
		settingsAdapter = new AboutSettingsAdapter(getActivity(), settingsItems);
		listView.setAdapter(settingsAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Context context = getContext();
				if (context == null)
					return;

				// Position 0 is the header row.
				if (position == 0) {
					versionClickCount++;
					// 达到一定次数，弹出控制台
					if (versionClickCount > 5) {
						String msg = AppInfo.getAppInfo().toString();
						// Loader debug info is prepended only in debuggable builds.
						if (AppUtils.isDebuggable(activity))
							msg = ContentLoader.getDebugInfo(activity) + "\n" + msg;
						
						createAlertDialog("information", msg, "查看更多",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int i) {
											// Reads the channel from the manifest meta-data and
											// shows it with the app configuration.
											String channel = AppUtils.getMetaDataString(activity, "UMENG_CHANNEL");
											showAlert(channel, AppInfo.getConf());
										}
									}, "取消", null)
								.show();
					}
					return;
				}
				
				// Shifts past the header; for example, position 1 gives index 0, the version row.
				AboutSettingsInfo settingsInfo = settingsAdapter.getInfoAt(position - 1);
				String title = settingsInfo.title;
				// The version title may end in "-VIP", so it is matched with contains. Tapping it
				// does nothing.
				if (title.contains("软件版本"))
					return;
				
				// The title is "图片质量-高清" or "图片质量-超清", so only the shared prefix is matched.
				if (title.contains("图片质量")) {
					showPictureLevelPopup(view);
					return;
				}
				
				Intent intent = null;
				// The remaining titles must match exactly. Any other title leaves intent null, so
				// the click does nothing.
				switch (title) {
					case "清理缓存":
						showClearCacheDialog(settingsInfo);
						return;
					case "用户协议":
						AgreementDialog dialog = new AgreementDialog(activity);
						dialog.showDialog();
						dialog.showSingleButton();
						return;
					case "分享应用":
						shareApp(context);
						return;
					case "市场评分":
						AppUtils.openAppInMarket(getContext());
						return;
					case "联系客服":
						intent = new Intent(context, OnlineServiceActivity.class);
						intent.putExtra("origin_about", true);
						break;
					case "关于我们":
						intent = new Intent(context, AboutActivity.class);
						break;

					// This screen is started on the context directly and returns, so it skips the
					// shared startActivity at the end.
					case "悬浮斗图":
						intent = new Intent();
						intent.setClass(context, FloatingSettingsActivity.class);
						context.startActivity(intent);
						return;
				}
				
				if (intent != null)
					startActivity(intent);
			}
		});
	}
	
	/**
	 * Appends nine rows in display order without clearing the list first.
	 */
	private void addSettingsItems(String cacheSize) {
		String versionName = AppUtils.getVersionName(activity, activity.getPackageName());
		// For example, version name 1.2 with version code 12 gives "v1.2  build versionCode 12".
		String desc = "v" + versionName + "  build versionCode " + AppUtils.getVersionCode(activity,
				activity.getPackageName());
		
		String vip = "";
		if (SharedPrefs.getBoolean(activity, "all_key"))
			vip = "-VIP";
		
		settingsItems.add(new AboutSettingsInfo("软件版本" + vip, desc, R.drawable.about_version));

		String pictureLevel = SharedPrefs.getString(activity, "pictureLevel");
		String pictureTitle = "图片质量-高清";
		// Any stored value other than "hd", including "sd", gives the 高清 label.
		if (pictureLevel.equals("hd"))
			pictureTitle = "图片质量-超清";
		
		settingsItems.add(new AboutSettingsInfo(pictureTitle, "设置生成图片的清晰度", R.drawable.about_hd));
		settingsItems.add(new AboutSettingsInfo("悬浮斗图", "开启悬浮窗斗图，助您斗图必胜", R.drawable.about_floating));
		settingsItems.add(new AboutSettingsInfo("用户协议", "软件使用协议，技术支持说明", R.drawable.about_agreement));
		settingsItems.add(new AboutSettingsInfo("分享应用", "把软件分享给您的好朋友", R.drawable.about_share));
		settingsItems.add(new AboutSettingsInfo("市场评分", "去市场给我们五星好评", R.drawable.about_score));
		settingsItems.add(new AboutSettingsInfo("联系客服", "有困难找客服，帮您解决问题", R.drawable.about_feedback));
		// showClearCacheDialog checks this description format, and refreshCacheSize rewrites it.
		settingsItems.add(new AboutSettingsInfo("清理缓存", "缓存大小：" + cacheSize, R.drawable.about_clear_cache));
		settingsItems.add(new AboutSettingsInfo("关于我们", "关于《AI Design Engine》设计引擎", R.drawable.about_info));
	}
	
	private void initData(View rootView) {
		loadData();
	}

	/**
	 	 显示图片清晰度
	 */
	private void showPictureLevelPopup(View relativeView) {
		// Created once and reused. createPopup is called again on each show.
		if (pictureLevelPopup == null) {
			pictureLevelPopup = new PopupWindowHelper();
		}
		
		// The popup is 20 dp narrower than the row and 180 dp tall. At density 3 on a 1080 px row
		// it is 1020 px wide, and the x offset (1080 - 1020) / 2 = 30 centres it.
		RectSize size = new RectSize(relativeView.getWidth() - ScreenUtil.dpToPx(activity, 20.0F),
											ScreenUtil.dpToPx(activity, 180.0F));
		View popupView = pictureLevelPopup.createPopup(activity, R.layout.picture_level, relativeView, size);
		pictureLevelPopup.showAsDropDown((relativeView.getWidth() - size.width) / 2, 0);
		
		Button sdButton = popupView.findViewById(R.id.picture_level_sd);
		Button hdButton = popupView.findViewById(R.id.picture_level_hd);
		
		sdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setPictureLevel("sd");
			}
		});
		hdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setPictureLevel("hd");
			}
		});
	}

	// 计算缓存大小
	private String calculateCacheSize() {
		// Sums the sizes of the content-loader and image cache directories. With the 500 ms sleep
		// this blocks, so both callers run it on worker threads.
		long contentCacheSize = FileSizeUtils.getFileSize(ContentLoader.getInstance().getCacheDir());
		long imageCacheSize = FileSizeUtils.getFileSize(MyLibraryGlideModule.getCacheDirectory(activity));
		AppUtils.sleep(500);

		return FileSizeUtils.formatSize(contentCacheSize + imageCacheSize);
	}
	
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String cacheSize = calculateCacheSize();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Items are added before initViews so the adapter starts with the full
						// list. loadingBar is assigned inside initViews, so hide must come after
						// it.
						addSettingsItems(cacheSize);
						initViews(getRootView());
						loadingBar.hide();
					}
				});
			}
		}).start();
	}

	@Override
	protected void onContentViewCreated(View rootView) {
		super.onContentViewCreated(rootView);
		initData(rootView);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_about;
	}
	
	public void refreshCacheSize() {
		// Returns when the first load has not yet assigned or finished the loading bar, because
		// the adapter may not exist yet.
		if (loadingBar == null || !loadingBar.isFinished())
			return;

		final AboutSettingsInfo settingsInfo = settingsAdapter.findByTitle("清理缓存");
		// A placeholder description is shown while the worker thread measures the caches.
		settingsInfo.description = AppUtils.formatDate("计算缓存...");
		settingsAdapter.notifyDataSetChanged();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 重新计算缓存大小
				String cacheSize = calculateCacheSize();
				// The description is set on the worker thread, and the list is redrawn on the UI
				// thread afterwards.
				settingsInfo.description = "缓存大小：" + cacheSize;
				
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						settingsAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}
	
	/**
	 * Displays the AboutSettingsInfo list as icon, title and description rows. The click handler
	 * reads rows through getInfoAt rather than getItem.
	 */
	public class AboutSettingsAdapter extends BaseAdapter {
		List<AboutSettingsInfo> items;
		Context context;
		
		public AboutSettingsAdapter(Context context, List<AboutSettingsInfo> items) {
			this.context = context;
			this.items = items;
		}
		
		public AboutSettingsInfo getInfoAt(int position) {
			return items.get(position);
		}

		// 寻找指定标题的项
		public AboutSettingsInfo findByTitle(String title) {
			for (AboutSettingsInfo settingsInfo : items) {
				if (settingsInfo.title.equals(title)) {
					return settingsInfo;
				}
			}
			return null;
		}
		
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; only a missing one is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.listview_about_item, null);
			}
			
			AboutSettingsInfo settingsInfo = items.get(position);

			ImageView settingIcon = ViewUtils.findCachedView(convertView, R.id.about_item_icon);
			TextView settingTitle = ViewUtils.findCachedView(convertView, R.id.about_item_title);
			TextView settingDescription = ViewUtils.findCachedView(convertView, R.id.about_item_description);

			settingIcon.setImageResource(settingsInfo.icon);
			settingTitle.setText(settingsInfo.title);
			settingDescription.setText(settingsInfo.description);

			return convertView;
		}
	}

}
