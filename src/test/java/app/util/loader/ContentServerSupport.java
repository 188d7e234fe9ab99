/*
 * Starts a content server on a port chosen at start, writes its base URL into the app's
 * CONTENT_SERVER manifest metadata through Robolectric's mutable package info, and initialises
 * ContentLoader afterwards. As a JUnit rule it starts before each test and stops after it. A test
 * may call stop() and then start() again in between to take the server away and bring it back.
 */
package app.util.loader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import contentserver.ContentServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** The stand-in content server on a free port, with the app's CONTENT_SERVER setting pointed at it; as a rule, for each test. */
public final class ContentServerSupport extends ExternalResource {
    private ContentServer server;

    /** Starts it (again). */
    public ContentServer start() throws Exception {
        // Port 0 lets the server pick a port, so a restart can land on a different one. The
        // metadata and the loader are therefore rewritten on every start, not once.
        server = ContentServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData.putString("CONTENT_SERVER", server.getBaseUrl());
        // Runs after the metadata write, so the loader is set up only once the new URL is in
        // place.
        ContentLoader.init(app);
        return server;
    }

    public ContentServer get() {
        return server;
    }

    public String getBaseUrl() {
        return server.getBaseUrl();
    }

    public void stop() {
        server.stop();
    }

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }
}
