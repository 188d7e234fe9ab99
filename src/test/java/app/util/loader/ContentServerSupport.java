package app.util.loader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in content server on a free port and points the app's CONTENT_SERVER setting at it. */
public final class ContentServerSupport {

    public static ContentServer start() throws Exception {
        ContentServer server = ContentServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData.putString("CONTENT_SERVER", server.getBaseUrl());
        ContentLoader.init(app);
        return server;
    }
}
