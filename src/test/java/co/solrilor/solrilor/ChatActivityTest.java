/*
 * Checks that the chat screen, reached from a place's chat action, loads a page on the tawk.to
 * host. It also checks that the WebViewClient keeps links on that host inside the WebView and
 * hands any other host to an external ACTION_VIEW intent.
 */
package co.solrilor.solrilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import co.solrilor.solrilor.activities.ChatActivity;
import co.solrilor.solrilor.activities.MarkerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends AppTest {
    @Test
    public void loadsTheChatAndSendsOtherHostsToABrowser() {
        // The chat intent is taken from what MarkerActivity starts, so the test also covers the
        // extras goToChat puts on it. A null View is passed because the method is called directly,
        // not from a click.
        MarkerActivity place = Robolectric.buildActivity(MarkerActivity.class, new Intent(RuntimeEnvironment.getApplication(), MarkerActivity.class)
                .putExtra("markerCode", 1).putExtra("markerType", 2)).setup().get();
        place.goToChat(null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(place).getNextStartedActivity()).setup().get();
        WebView webView = chat.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("tawk.to", android.net.Uri.parse(shadow.getLastLoadedUrl()).getHost());
        WebViewClient client = shadow.getWebViewClient();

        // false means the WebView loads the URL itself, so no activity may be started, which the
        // null next-started activity confirms.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://tawk.to/chat/other"));
        assertNull(shadowOf(chat).getNextStartedActivity());

        // true means the client took the URL over, so it must have started a browser intent for
        // exactly that address.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/page"));
        Intent browser = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/page", browser.getDataString());
    }
}
