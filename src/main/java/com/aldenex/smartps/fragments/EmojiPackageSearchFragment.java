/*
 * Shows emoji-package search results for the text passed in the fragment arguments under
 * "searchText". Creation only reads that argument and sets up the list and loading bar; the search
 * runs when refreshList is called, which the loading bar's reload action also does. A worker
 * thread fetches the search page unless the text contains a sensitive word, cuts out the
 * package-list section with a regex and parses it into EmojiPackageInfo items. Then, on the UI
 * thread, it either shows them under a count header or switches the loading bar to a no-data or
 * failure state.
 */
package com.aldenex.smartps.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.customer.controllers.LoadingBar;
import com.renbera.libs.base.BaseFragment;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.aldenex.smartps.adapter.DividerItemDecoration;
import com.aldenex.smartps.adapter.EmojiPackageAdapter;
import com.aldenex.smartps.data.SensitiveWordFilter;
import com.aldenex.smartps.javabeans.EmojiPackageInfo;
import com.xiaohouzi.smartps.R;
import app.util.AppUtils;
import app.util.loader.ContentLoader;

import java.util.List;

public class EmojiPackageSearchFragment extends BaseFragment {

	private String searchText;
	
	private LoadingBar loadingBar;
	private LRecyclerView recyclerView;
	
	private EmojiPackageAdapter emojiAdapter;
	private LRecyclerViewAdapter wrapperAdapter;
	private View headerView;
	
	private void showResultHeader(int resultCount) {
		// A new header view is inflated on every call, and searchEmojiPackages attaches it to the
		// fresh wrapper adapter.
		headerView = LayoutInflater.from(activity).inflate(R.layout.search_result_header, null);
		TextView successText = headerView.findViewById(R.id.search_result_header_text);
		
		// The query is HTML-encoded so markup typed by the user shows as literal text; only the
		// count is rendered in red, bold and large.
		successText.setText(Html.fromHtml("搜索【" + TextUtils.htmlEncode(searchText) + "】找到了 <font color='red'><b><big>" + resultCount + "</big></b></font> 组表情包"));
	}
	
	private void initViews(View rootView) {
		loadingBar = rootView.findViewById(R.id.emoji_package_loadingBar);
		recyclerView = rootView.findViewById(R.id.emoji_package_recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		recyclerView.setLayoutManager(linearLayoutManager);

		recyclerView.setItemAnimator(null);
		
		// 设置下拉刷新是否可见
		recyclerView.setPullRefreshEnabled(false);
		
		// add a divider
		DividerItemDecoration divider = new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL,
																		R.drawable.listview_divider);
		recyclerView.addItemDecoration(divider);
		loadingBar.setLoadNullText("没找到【" + searchText + "】相关表情包");
		loadingBar.setOnReloadListener(new LoadingBar.OnReloadListener() {
			@Override
			public void onReload(View loadingView) {
				refreshList();
			}
		});
	}

	private void initData(View view) {
		// searchText must be set before initViews, which puts it into the loading bar's no-data
		// text.
		searchText = getArgs().getString("searchText");
		
		initViews(view);
	}
	
	private void searchEmojiPackages() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String emojiUrl = "https://pic.sogou.com/pic/emo/searchList.jsp?statref=home_form&spver=0&rcer=&keyword="
										+ AppUtils.urlEncode(searchText);
				// Stays "notfound" when the query contains a sensitive word, so no request is made
				// and the empty result is shown as no data, not as a failure.
				String html = "notfound";

				// 如果包含敏感词，就不请求数据
				if (!SensitiveWordFilter.containsSensitiveWord(activity, searchText)) {
					html = ContentLoader.load(emojiUrl);
				}
				
				// Group 1 is everything between the package-list div and the hidden no-result
				// section; the item parser receives it together with the request URL.
				String groupData = AppUtils.regexGroup(html, "<div class=\"mtabcon emotionsbag\" id=\"emoGroupListDiv\">" +
																	"([\\s\\S]*?|.*?)" +
																	"<section class=\"notfound\" style=\"display: none;\" id=\"noResultDiv\">", 1);
				final List<EmojiPackageInfo> emojiPackages = EmojiPackageInfo.getEmojiPackageInfoList(emojiUrl, groupData);
				
				final String body = html;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each successful search builds new adapters, replacing any previous
						// result list.
						if (emojiPackages.size() > 0) {
							loadingBar.hide();
							emojiAdapter = new EmojiPackageAdapter(activity, emojiPackages);
							wrapperAdapter = new LRecyclerViewAdapter(emojiAdapter);

							// 如果找到了表情包，则展示
							showResultHeader(emojiPackages.size());
							// add a HeaderView
							wrapperAdapter.addHeaderView(headerView);

							recyclerView.setAdapter(wrapperAdapter);
							
							// 设置触底是否可以自动加载数据
							recyclerView.setLoadMoreEnabled(false);
						} else {
							// A body containing "notfound" means a sensitive-word skip or a page
							// with the no-result marker. Any other body with no parsed packages is
							// treated as a failed load.
							if (body.contains("notfound")) {
								loadingBar.showNoData();
							} else {
								loadingBar.onLoadFailed();
							}
						}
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
		return R.layout.fragment_emoji_package;
	}
	
	// 重新刷新数据
	public void refreshList() {
		searchEmojiPackages();
	}
	
}
