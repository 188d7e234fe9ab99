/*
 * Checks OnlineServiceActivity's QQ button. Without com.tencent.mobileqq installed it toasts and
 * stays open. After a PackageInfo with that name is installed through the package-manager shadow,
 * the same tap starts an mqqwpa chat URI carrying AppInfo's serviceQQ number, and the activity
 * finishes.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.evlalor.info.AppInfo;
import com.xiaohouzi.smartps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineServiceActivityTest {

    @Test
    public void tappingQqOpensTheServiceChatOnlyWhenQqIsInstalled() {
        OnlineServiceActivity activity = Robolectric.setupActivity(OnlineServiceActivity.class);
        activity.findViewById(R.id.qq_talk_image).performClick();
        assertEquals("未安装手机QQ", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Only the package name is set, which is all the installed check looks at here.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        activity.findViewById(R.id.qq_talk_image).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + AppInfo.getAppInfo().serviceQQ,
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
