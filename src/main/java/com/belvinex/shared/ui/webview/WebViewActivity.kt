package com.belvinex.shared.ui.webview

import android.os.Bundle
import android.webkit.*
import androidx.appcompat.app.AppCompatActivity
import app.bindings.DeferredProvider
import com.belvinex.share.databinding.BelvinexActivityWebviewBinding

@Suppress("UNCHECKED_CAST")
class WebViewActivity : AppCompatActivity() {
    val binding by lazy(DeferredProvider(this, 6) as () -> BelvinexActivityWebviewBinding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) = binding.progressIndicator.hide()
        }
        intent.getStringExtra("url")?.let { binding.webView.loadUrl(it) }
    }
}
