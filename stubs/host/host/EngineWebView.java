package host;

import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Part of the device stand-in: the WebView engine's history, which Robolectric's WebView leaves
 * to the test. Each page that the app loads enters it; a javascript: URL does not, nor does it
 * change the page's URL.
 */
@Implements(WebView.class)
public class EngineWebView extends ShadowWebView {

    /** How many URLs the app has loaded. */
    public int loads;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        loads++;
        if (!url.startsWith("javascript:")) {
            pushEntryToHistory(url);
        }
    }

    @Implementation
    @Override
    protected String getUrl() {
        WebHistoryItem page = copyBackForwardList().getCurrentItem();
        return page == null ? null : page.getUrl();
    }
}
