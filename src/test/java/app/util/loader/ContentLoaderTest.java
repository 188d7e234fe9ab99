/*
 * Runs ContentLoader and the parsers that read its answers against the server of the
 * ContentServerSupport rule. It covers config fetching and its local copy, paged template lists
 * and their cache, and image-search requests. Each test reads answers while the server runs, then
 * stops it to check what is kept. The After hook clears the static AppInfo so the tests don't
 * depend on their order.
 */
package app.util.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.aldenex.smartps.javabeans.MakeFileInfo;
import com.aldenex.smartps.javabeans.ResultInfo;
import com.aldenex.smartps.javabeans.SearchResultData;
import com.aldenex.smartps.javabeans.TabTitleInfo;
import com.evlalor.info.AppInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;
import app.util.HttpUtils;

/** The app's requests reach the content service named by CONTENT_SERVER and come back in the shapes it parses. */
@RunWith(RobolectricTestRunner.class)
public class ContentLoaderTest {

    @Rule
    public final ContentServerSupport server = new ContentServerSupport();
    /**
     * The Robolectric application context, used for requests that need no activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetConfig() throws Exception {
        // the parsed config is kept in a static field: later tests start from the defaults
        Field config = AppInfo.class.getDeclaredField("appInfo");
        // The field is private, so access is opened before it is set to null.
        config.setAccessible(true);
        config.set(null, null);
    }

    @Test
    public void theConfigParsesKeepsEveryCheckAndIsKeptForTheNextStart() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The locally kept config goes in as the fallback. With the server stopped, the same call
        // later returns it unchanged.
        String json = ContentLoader.fetchConfig(activity, ContentLoader.loadLocalConfig(activity), false);
        assertTrue(ContentLoader.isValidConfig(json));

        JSONObject config = new JSONObject(json);
        AppInfo info = AppInfo.setAppInfo(activity, config.getString("conf"));
        assertFalse(info.isFree);
        assertFalse(info.isTryout);
        assertTrue(info.sign.length() > 0 && info.signMessage.length() > 0);
        assertFalse(AppInfo.isCorrectApp(activity));
        // The art URL from the config points at the rule's server.
        assertTrue(info.artUrl.startsWith(server.getBaseUrl()));
        // the fixed "推荐" tab and the two the config names
        assertEquals(3, TabTitleInfo.getTabTitleInfoList(config.getString("titleList")).size());

        server.stop();
        // With the server stopped, the saved copy still equals the fetched config, so the next
        // start can use it.
        assertEquals(json, ContentLoader.loadLocalConfig(activity));
        assertEquals(json, ContentLoader.fetchConfig(activity, ContentLoader.loadLocalConfig(activity), false));
        assertFalse(ContentLoader.isValidConfig(""));
    }

    @Test
    public void templatePagesParseStopAtNoMoreAndStayCachedUntilCleared() throws Exception {
        ResultInfo first = MakeFileInfo.getMakeFileInfoList(ContentLoader.decodeResponse(app, ContentLoader.fetchPage(app, "hot", 1)), false, 1);
        // The page reports 4 templates in all but holds 3, so isNoMore stays false.
        assertEquals(4, first.total);
        assertEquals(3, first.makeFileInfos.size());
        assertFalse(first.isNoMore);
        assertEquals("节日贺卡", first.makeFileInfos.get(0).title);
        ResultInfo last = MakeFileInfo.getMakeFileInfoList(ContentLoader.decodeResponse(app, ContentLoader.fetchPage(app, "hot", 2)), false, 2);
        assertEquals(1, last.makeFileInfos.size());
        // 3 + 1 = 4 reaches the total, so the second page sets isNoMore.
        assertTrue(last.isNoMore);
        ResultInfo none = MakeFileInfo.getMakeFileInfoList(ContentLoader.decodeResponse(app, ContentLoader.fetchPage(app, "nothing", 1)), false, 1);
        assertTrue(none.makeFileInfos.isEmpty());
        // An empty category gives no items but does not set isNoMore.
        assertFalse(none.isNoMore);

        // a template without a price ends the page there
        JSONObject page = new JSONObject(ContentLoader.decodeResponse(app, ContentLoader.fetchPage(app, "hot", 1)));
        // Index 1 is the second entry, so only the first is kept and the third is lost as well.
        page.getJSONArray("list").getJSONObject(1).remove("price");
        assertEquals(1, MakeFileInfo.getMakeFileInfoList(page.toString(), false, 1).makeFileInfos.size());

        server.stop();
        // With the server stopped the same page still parses to 3 items, so fetchPage answers from
        // its cache. After clear the request fails, and decodeResponse gives an empty string.
        assertEquals(3, MakeFileInfo.getMakeFileInfoList(ContentLoader.decodeResponse(app, ContentLoader.fetchPage(app, "hot", 1)), false, 1).makeFileInfos.size());
        ContentLoader.getInstance().clear();
        assertEquals("", ContentLoader.decodeResponse(app, ContentLoader.fetchPage(app, "hot", 1)));
    }

    @Test
    public void requestsForTheImageSearchHostGoToTheContentService() {
        // The image search URL is sent to the content service instead of its own host. The answer
        // is a JSONP call to dataCallback.
        String body = HttpUtils.getUtf8("https://pic.sogou.com/pics/json.jsp?query=%E7%8C%AB&st=5&start=0&xml_len=60&callback=dataCallback&reqFrom=wap_result&");
        // The regex keeps the text inside dataCallback( ... ); so that the JSON can be parsed.
        SearchResultData page = SearchResultData.getSearchResultData(AppUtils.regexGroup(body, "dataCallback\\(([\\s\\S]*?|.*?)\\);", 1));
        assertEquals(2, page.totalNum);
        assertEquals("猫咪开心", page.searchResultList.get(0).title);
        assertEquals(120, page.searchResultList.get(1).width);
        // Picture URLs in the answer point at the rule's server.
        assertTrue(page.searchResultList.get(0).picUrl.startsWith(server.getBaseUrl()));
        // A request that can't connect gives an empty string, not an exception.
        assertEquals("", HttpUtils.getUtf8("http://127.0.0.1:1/unreachable"));
    }
}
