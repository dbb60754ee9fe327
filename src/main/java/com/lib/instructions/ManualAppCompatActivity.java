/*
 * Shows one page of the online manual inside a WebView built in code, with a thin progress bar
 * above it. start launches the activity for a result and passes the page and server choice as
 * extras. onCreate reads these extras back and turns them into a URL through manual_url. The
 * WebView's history is saved and restored across recreation, and back steps through that history
 * before the activity closes.
 */
package com.lib.instructions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

/**
 * The online user manual in a WebView: <base>/manual/?page=<page>&lang=<language>, where base is
 * http://<server> for a hosting user's own server, else the default platform.
 */
public class ManualAppCompatActivity extends AppCompatActivity {
    private static final String DEFAULT_BASE = "https://gps-platform.example";
    private static final String EXTRA_PAGE = "manual_page";
    private static final String EXTRA_HOSTING = "is_hosting";
    private static final String EXTRA_SERVER = "server";
    /** The request code the manual is opened with; its caller acts on the result when it closes. */
    public static final int REQUEST_MANUAL = 5000;

    private WebView webView;

    /**
     * The extras set here are the ones onCreate reads back. The caller's onActivityResult then
     * sees REQUEST_MANUAL when the manual closes.
     */
    public static void start(Activity activity, int page, boolean is_hosting, String server) {
        Intent intent = new Intent(activity, ManualAppCompatActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        intent.putExtra(EXTRA_HOSTING, is_hosting);
        intent.putExtra(EXTRA_SERVER, server);
        activity.startActivityForResult(intent, REQUEST_MANUAL);
    }

    static String manual_url(int page, boolean is_hosting, String server) {
        String base = is_hosting && server != null && !server.equals("") ? "http://" + server : DEFAULT_BASE;
        return base + "/manual/?page=" + page + "&lang=" + Locale.getDefault().getLanguage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        root.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        // A height of 0 with weight 1 makes the WebView fill all the space left below the progress
        // bar.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps tapped links inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar is shown while a page loads and hidden once the progress reaches 100.
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });

        // After recreation the saved history and current page come back instead of the first page
        // being reloaded. Without extras, the page is 0 and the URL uses DEFAULT_BASE.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            Intent intent = getIntent();
            webView.loadUrl(manual_url(intent.getIntExtra(EXTRA_PAGE, 0), intent.getBooleanExtra(EXTRA_HOSTING, false),
                    intent.getStringExtra(EXTRA_SERVER)));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back walks through the pages visited in the manual first and closes the activity only
        // when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
