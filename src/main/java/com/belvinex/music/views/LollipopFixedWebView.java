package com.belvinex.music.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * {@link WebView} built on a context created with a fresh, default {@link Configuration}.
 */
public final class LollipopFixedWebView extends WebView {

    /**
     * The third argument, -1, is the defStyleAttr handed to WebView.
     */
    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(context.createConfigurationContext(new Configuration()), attrs, -1);
    }
}
