/*
 * Base screen for a template editor that adds a title bar with the template's title, a favorite
 * toggle and a customer-service button. On create, the subclass supplies the template info, and a
 * favorite file path under the favorites folder is derived from it. The favorite state is simply
 * whether that file exists. Toggling writes the info as JSON to that path or deletes the file,
 * then broadcasts the path with an add or remove action.
 */
package com.aldenex.smartps.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.customer.controllers.TabButton;
import com.renbera.libs.base.BaseActivity;
import com.evlalor.info.AppInfo;
import com.aldenex.smartps.activitys.OnlineServiceActivity;
import com.aldenex.smartps.data.JsonUtils;
import com.aldenex.smartps.data.StoragePaths;
import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.xiaohouzi.smartps.R;

import app.util.AppUtils;
import app.util.SharedPrefs;

import java.io.File;

public abstract class BaseMakeActivity extends BaseActivity {
    private MakeFileInfo makeInfo;
    private TabButton favoriteButton;
    private String filePath = "";

    public abstract MakeFileInfo getMakeInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once and cached here; it must be non-null, because its fields are used to build the
        // path on the next line.
        makeInfo = getMakeInfo();
        // Favorite file is named after the template's identifying fields
        filePath = StoragePaths.FAVORITE_DIR + AppUtils.urlEncode(makeInfo.title + "$" + makeInfo.sample
                + "$" + makeInfo.size.toSize() + "$" + makeInfo.limitFree);
        // Must run after filePath is assigned, because the title bar builds its File from that
        // path.
        initTitleBar();
    }

    private void initTitleBar() {
        View titleView = inflateCustomTitle(R.layout.title_layout, true);
        TextView titleText = titleView.findViewById(R.id.titleText);
        favoriteButton = titleView.findViewById(R.id.favoriteBtn);
        TabButton customerService = titleView.findViewById(R.id.customer_service);
        titleText.setText(makeInfo.title);
        // One File object is shared by the click listener and every state refresh, and its
        // existence is checked again on each use.
        final File file = new File(filePath);
        updateFavoriteState(file);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (favoriteButton.isSelected()) {
                    file.delete();
                    sendFavoriteBroadcast("Favorite_REMOVE");
                } else {
                    // Saving is refused only when the app is not free, the template is limited
                    // (limitFree true), and neither the global all_key flag nor the flag stored
                    // under this template's id is set. For example, with all_key true the write
                    // goes ahead. Returning here skips the refresh, so the button stays unchanged.
                    if (!AppInfo.getAppInfo().isFree && makeInfo.limitFree
                            && !SharedPrefs.getBoolean(activity, "all_key")
                            && !SharedPrefs.getBoolean(activity, makeInfo.id)) {
                        createAlertDialog("提示", "无权限收藏【" + makeInfo.title + "】模版", "确定", null, null, null).show();
                        return;
                    }
                    JsonUtils.writeJson(makeInfo, filePath);
                    sendFavoriteBroadcast("Favorite_Add");
                }
                // Runs after either branch, so the icon and text colour follow whether the file
                // now exists.
                updateFavoriteState(file);
            }
        });
        customerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OnlineServiceActivity.class);
                intent.putExtra("origin_about", true);
                startActivity(intent);
            }
        });
    }

    private void updateFavoriteState(File file) {
        favoriteButton.setIconStatus(file.exists());
        favoriteButton.setTextColorStatus(file.exists());
    }

    private void sendFavoriteBroadcast(String action) {
        Intent intent = new Intent();
        intent.putExtra("filePath", filePath);
        intent.setAction(action);
        sendBroadcast(intent);
    }
}
