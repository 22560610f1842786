package in.drarerio.user.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The WebView of the watch screens. It turns on JavaScript and sets a WebChromeClient, which
 * embedded HTML5 video players need in order to play.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableVideo();
    }

    private void enableVideo() {
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
    }
}
