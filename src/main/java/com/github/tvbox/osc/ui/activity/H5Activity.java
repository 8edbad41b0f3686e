/*
 * Full-screen screen that shows a web page in a WebView, with the address taken from the launching
 * intent under a key decoded once at class load. onCreate first switches to immersive system UI,
 * then wires the close button, enables JavaScript, loads the URL if one was given, and finally
 * applies ActivityStyler.
 */
package com.github.tvbox.osc.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lorretec.ActivityStyler;
import com.lorretec.H5CloseClickListener;
import com.github.tvbox.osc.startup.StringDecoder;
import com.mygithub0.tvbox0.live.R;

public final class H5Activity extends FragmentActivity {
    private static final short[] encodedKeyChars = {1568, 1575, 1593};
    /**
     * Any caller starting this activity must put the URL extra under this same key.
     */
    public static final String urlExtraKey = StringDecoder.decode(encodedKeyChars, 0, 3, 1653);
    public WebView webView;
    public ImageView closeButton;

    /**
     * Passing the layout here makes super.onCreate inflate it, so the later findViewById calls can
     * find the views.
     */
    public H5Activity() {
        super(R.layout.h5_activity);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        WebSettings webSettings = null;
        super.onCreate(savedInstanceState);
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        View decorView = getWindow().getDecorView();
        // Immersive full-screen mode
        uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The flags are OR'd onto the current visibility, so bits already set stay in place.
        decorView.setSystemUiVisibility(uiOptions);
        this.closeButton = this.findViewById(R.id.h5CloseButton);
        if (closeButton != null) {
            closeButton.setOnClickListener(new H5CloseClickListener(this));
        }
        this.webView = this.findViewById(R.id.h5WebView);
        if (webView != null) {
            webSettings = webView.getSettings();
        }
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
        }
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient());
        }
        if (webView != null) {
            String url = this.getIntent().getStringExtra(urlExtraKey);
            // Without the extra, nothing is loaded and the WebView stays empty.
            if (url != null) {
                webView.loadUrl(url);
            }
        }
        ActivityStyler.apply(this, true);
    }
}
