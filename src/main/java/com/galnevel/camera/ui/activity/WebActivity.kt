/*
 * Shows one of two stored web pages inside the app, picked by the TitleWeb extra. The address is
 * read from SPUtils under a key with the same name as the extra value, then loaded into a WebView
 * that allows mixed content. A WebChromeClient feeds the page load progress into a progress bar.
 * The back icon simply finishes the activity.
 */
package com.galnevel.camera.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.SPUtils
import com.galnevel.camera.R

class WebActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    /**
     * Looked up on first access, which happens in onCreate after setContentView, so the view
     * already exists by then.
     */
    private val mIvBack by lazy { findViewById<ImageView>(R.id.iv_back) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // 初始化 WebView
        webView = findViewById(R.id.web_view)
        progressBar = findViewById(R.id.progressBar)

        // 允许混合内容（HTTP 和 HTTPS）
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        //获取Activity传递过来的数据
        val titleWeb = intent.getStringExtra("TitleWeb")
        // Stays empty when TitleWeb is missing or matches neither customerService nor
        // privacyService.
        var url = ""
        if (titleWeb == "customerService") {
            url = SPUtils.getInstance().getString("customerService")
        } else if (titleWeb == "privacyService") {
            url = SPUtils.getInstance().getString("privacyService")
        }
        // 设置 WebViewClient
        webView.webViewClient = WebViewClient()

        // 设置 WebChromeClient 以处理页面加载进度
        webView.webChromeClient = object : WebChromeClient() {
            // The bar is visible while progress is below 100 and is removed from the layout at
            // 100. For example, 60 shows it at 60 percent, and a finished load hides it.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // 更新进度条的进度
                progressBar.progress = newProgress
                if (newProgress < 100) {
                    progressBar.visibility = View.VISIBLE
                } else {
                    progressBar.visibility = View.GONE
                }
            }
        }
        // 加载网址
        webView.loadUrl(url)

        // 启用 JavaScript（可选）
        val webViewSettings: WebSettings = webView.settings
        webViewSettings.javaScriptEnabled = true
        // 启用缩放控件（可选）
        webViewSettings.builtInZoomControls = true

        mIvBack.setOnClickListener {
            finish()
        }
    }

}
