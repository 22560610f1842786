/*
 * Full-screen activity that shows the terms page in a WebView under a toolbar with a back arrow. A
 * private WebViewClient keeps every followed link inside the same WebView and drives the progress
 * bar: shown at 0 when a page starts, hidden at 100 when it finishes.
 */
package in.drarerio.user.home.view;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.drarerio.user.R;

public class TermsAndConditions extends ActionBarActivity{

    Typeface typeface;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.webView1) WebView webView;
    @BindView(R.id.pb) ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_doctors_terms_and_conditions);
        // Binding must follow setContentView, because the toolbar, WebView and progress bar are
        // looked up in that layout.
        ButterKnife.bind(this);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/ProximaNova-Reg.otf");
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_blue);

        TextView toolbarTitle = (TextView) ButterKnife.findById(mToolbar,R.id.toolbar_title);
        toolbarTitle.setTypeface(typeface);
        toolbarTitle.setText("Terms & Conditions");

        webView.setWebViewClient(new TermsWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://drarerio.in/terms");

        // The bar is hidden here, but loading is asynchronous, so onPageStarted runs later and
        // shows it again until the page finishes.
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled: it sets the push-down transition, finishes the activity
        // and returns true. Every other item goes to the superclass.
        switch (item.getItemId()) {

            case android.R.id.home:
                overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private class TermsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loading the URL in this WebView and returning true keeps every navigation inside the
            // activity instead of handing it to another app.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }

    }
}
