/*
 * createIntent stores the url under EXTRA_URL, and onCreate reads it back from the starting intent
 * and loads it into a WebView that fills the screen.
 */
package web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.android.calendar.common.BaseActivity

/** The in-app web page: shows the page of the url it is started with (createIntent). */
class WebPageLauncher : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun createIntent(context: Context, url: String): Intent =
            Intent(context, WebPageLauncher::class.java).putExtra(EXTRA_URL, url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        // Setting a plain WebViewClient keeps followed links inside this WebView instead of
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // Without the extra, nothing is loaded and the view stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { webView.loadUrl(it) }
    }
}
