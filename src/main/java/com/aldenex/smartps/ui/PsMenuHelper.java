/*
 * Opens the app's creation screens from a drop-down menu anchored to the navigation bar.
 * showCreateMenu wires four entries: a sticker flow that takes an image from CreateOptionActivity
 * into PsEditActivity, a new-picture flow through openCreatePicture, a puzzle screen, and a doodle
 * on a blank 500x500 white picture. Two more buttons play tutorial videos through openVideo. Both
 * the new-picture and doodle paths end in openDoodle, which packs the image path, alpha and size
 * into DoodleParams.
 */
package com.aldenex.smartps.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.media.BitmapOps;
import app.permission.callback.ActivityResultCallback;
import app.util.AppUtils;
import app.common.util.IntentUtils;
import app.util.ScreenUtil;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

import com.customer.controllers.PopupController;
import com.customer.controllers.RectSize;
import com.customer.controllers.TabButton;
import com.renbera.libs.base.BaseActivity;
import com.renbera.libs.beans.Size;
import com.evlalor.activitys.CreateOptionActivity;
import com.aldenex.smartps.activitys.PsEditActivity;
import com.aldenex.smartps.activitys.VideoPlayerActivity;
import com.aldenex.smartps.data.StoragePaths;
import com.xiaohouzi.smartps.R;
import com.xiaopo.flying.photolayout.PlaygroundActivity;

public class PsMenuHelper
{
    /**
     * size must be non-null because its width and height are read directly. The doodle screen is
     * started by DoodleActivity.startActivity with these parameters.
     */
    public static void openDoodle(final Activity activity, String filePath, float alpha, Size size, String saveFileName, boolean isDefaultSetting)
    {
        DoodleParams params = new DoodleParams();
        params.mImagePath = filePath;
        params.mImageAlpha = alpha;
        // Output is written into DOODLE_DIR as a directory, under saveFileName, at quality 80.
        params.mSavePath = StoragePaths.DOODLE_DIR;
        params.mSavePathIsDir = true;
        params.mQuality = 80;
        params.mWidth = size.width;
        params.mHeight = size.height;
        params.mSaveName = saveFileName;
        params.mIsDefaultSetting = isDefaultSetting;
        DoodleActivity.startActivity(activity, params);
    }

    /**
     * 显示功能菜单
     */
    public static void showCreateMenu(final BaseActivity activity, View mainNavigationBar, final Size pageSize)
    {
        final PopupController popupController = new PopupController();
        RectSize popupSize = new RectSize(activity, 300, 305);
        View dropDownView = popupController.createPopupView(activity, R.layout.create_ps_layout, mainNavigationBar, popupSize);

        // The x offset is minus half the width difference between the popup and the bar, so a
        // 900-wide popup over a 300-wide bar gives -300. The y offset is -4 dp converted to
        // pixels.
        popupController.showDropDown(-((popupSize.getWidth() - mainNavigationBar.getWidth()) / 2), -ScreenUtil.dpToPx(activity, 4));

        RelativeLayout stickerEntry = dropDownView.findViewById(R.id.ps_menu_layout1);
        RelativeLayout newPictureEntry = dropDownView.findViewById(R.id.ps_menu_layout2);
        RelativeLayout puzzleEntry = dropDownView.findViewById(R.id.ps_menu_layout3);
        RelativeLayout doodleEntry = dropDownView.findViewById(R.id.ps_menu_layout4);
        // Both views are cast to TabButton, so the layout must declare them as TabButtons or the
        // cast throws.
        LinearLayout puzzleTutorialButton = (TabButton) dropDownView.findViewById(R.id.ps_menu_settings3);
        LinearLayout emojiTutorialButton = (TabButton) dropDownView.findViewById(R.id.ps_menu_settings4);

        //贴图
        stickerEntry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupController.dismiss();
                Intent intent = IntentUtils.createIntent(activity, CreateOptionActivity.class);
                intent.putExtra("title", "新建贴图");
                Bundle bundle = new Bundle();
                bundle.putSerializable("size", pageSize);
                intent.putExtras(bundle);
                // startActivityWithCallback delivers the chosen image to onResult. Cancelling does
                // nothing.
                activity.startActivityWithCallback(intent, new ActivityResultCallback()
                {
                    @Override
                    public void onResult(Intent data)
                    {
                        // Forwards the chosen image URI and its alpha, which defaults to 1.0, to
                        // PsEditActivity.
                        Intent intent = new Intent();
                        intent.setData(data.getData());
                        intent.putExtra("alpha", data.getFloatExtra("alpha", 1.0f));
                        intent.setClass(activity, PsEditActivity.class);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onCancel()
                    {
                    }
                });
            }
        });

        //新建P图
        newPictureEntry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupController.dismiss();
                Size screenSize=ScreenUtil.getScreenSize(activity);
                screenSize.height-=ScreenUtil.dpToPx(activity,0);
                PsMenuHelper.openCreatePicture(activity, screenSize);
            }
        });

        //拼图
        puzzleEntry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupController.dismiss();
                Intent intent = new Intent();
                intent.setClass(activity, PlaygroundActivity.class);
                activity.startActivity(intent);
            }
        });

        //涂鸦
        doodleEntry.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupController.dismiss();
                // Creating and saving the blank bitmap runs on a worker thread. openDoodle is
                // called back on the UI thread once the file has been written.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A random 8-character suffix gives each doodle its own file in the app's
                        // external pictures folder.
                        String name=activity.getExternalFilesDir(
                                Environment.DIRECTORY_PICTURES)+"/picture_"+ AppUtils.randomString(8)+".jpg";
                        Size size=new Size(500,500);
                        BitmapOps.saveBitmap(BitmapOps.createBitmap(Color.WHITE,size.width,size.height),name);
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The blank file opens at full alpha with default settings on,
                                // using 500x500 as the doodle size.
                                PsMenuHelper.openDoodle(activity, name, 1, size,"表情创作",true);
                            }
                        });
                    }
                }).start();
            }
        });

        puzzleTutorialButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PsMenuHelper.openVideo(activity, "拼图设计的神奇玩法", "video/puzzle-magical.mp4");
            }
        });

        emojiTutorialButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                PsMenuHelper.openVideo(activity, "表情创作教程", "video/make-face.mp4");
            }
        });
    }


    /**
     * Passes the screen size and isEnabled=true to CreateOptionActivity. Its result must carry a
     * data URI, an optional alpha and a Size, which go to openDoodle with default settings off.
     */
    public static void openCreatePicture(final BaseActivity activity, Size screenSize)
    {
        Intent intent = IntentUtils.createIntent(activity, CreateOptionActivity.class);
        intent.putExtra("title", "新建P图");
        Bundle bundle = new Bundle();
        bundle.putSerializable("size", screenSize);
        intent.putExtra("isEnabled", true);
        intent.putExtras(bundle);
        activity.startActivityWithCallback(intent, new ActivityResultCallback()
        {
            @Override
            public void onResult(Intent data)
            {
                float alpha = data.getFloatExtra("alpha", 1.0f);
                Uri uri = data.getData();
                Size size = (Size) data.getSerializableExtra("size");
                // uri.getPath() is passed as a file path, so the returned URI must point at a
                // file, and data, uri and size must all be non-null.
                openDoodle(activity, uri.getPath(), alpha, size,"P图大师Pro",false);
            }

            @Override
            public void onCancel()
            {

            }
        });
    }

    /**
     * Passes title and url as extras to VideoPlayerActivity. The callers here pass relative paths
     * as url.
     */
    private static void openVideo(Activity activity, String title, String url)
    {
        Intent intent = new Intent();
        intent.setClass(activity, VideoPlayerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
