package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AdState
import app.promo.AdDismissAction
import app.strings.StringDecoder
import app.tasks.RefreshRunnable
import com.blogspot.talvetro.adjustable.R
import d1.a0_2
import d1.d0_2
import d1.j0_2
import app.adjustable.util.c_2
import m.m_2
import m.w1_2
import x2.f_2
import x2.g_2
import x2.h_2
import y.e_2

class MainFragment : a0_2() {
    var dialog: AlertDialog? = null
    var connected: Boolean = false
    var rootView: ConstraintLayout? = null
    lateinit var timestampManager: c_2
    var webView: WebView? = null
    var webViewLoaded: Boolean = false

    override fun B() {
        val connectivityManager = J()
            .getSystemService("connectivity") as ConnectivityManager

        val isConnected = if (Build.VERSION.SDK_INT >= 23) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(
                connectivityManager.activeNetwork)
            networkCapabilities?.hasCapability(12) == true
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            networkInfo != null && networkInfo.isConnected
        }
        this.connected = isConnected

        if (!webViewLoaded) {
            val container = rootView!!.findViewById<ConstraintLayout>(R.id.panel_body)
            val linearBody = rootView!!.findViewById<LinearLayout>(R.id.linearbody)
            this.webView = rootView!!.findViewById<WebView>(R.id.webView)

            val timestampManager = this.timestampManager
            val storedTime = (timestampManager.k as SharedPreferences).getLong("start", 0L)

            // After three hours, wipe the app's data directory except the listed preference files
            if (System.currentTimeMillis() - storedTime >= 10800000L) {
                webView?.clearCache(false)
                val datadirectory = K().filesDir.parentFile
                if (datadirectory != null && datadirectory.isDirectory) {
                    val protectedFiles = setOf("Config.xml", "ConfigArcade.xml", "ConfigFoot.xml",
                        "ConfigItb.xml", "ConfigPoker.xml", "ConfigSchool.xml", "ConfigVehicle.xml",
                        "DefaultPosition.xml"
                    )
                    datadirectory.listFiles()?.forEach { it ->
                        if (it.isDirectory && "shared_prefs" == it.name)
                                it.listFiles()?.forEach { prefFile ->
                                    if (prefFile.isFile && prefFile.name !in protectedFiles) prefFile.delete()
                                }
                        else if (it.isDirectory || it.isFile) a6.e_2.J0(it)
                    }
                }
            }

            if (connected == true) {
                container.removeView(linearBody)
                if (webView == null) {
                    webView = WebView(K()).apply {
                        id = R.id.webView
                    }
                    container.addView(webView)
                }

                webView!!.webViewClient = PageClient(0, this)
                webView!!.addJavascriptInterface(WebBridge(this, j()), "JSAndroid")

                webView!!.settings.apply {
                    allowContentAccess = true
                    allowFileAccess = true
                    mixedContentMode = 2
                    cacheMode = 1
                    databaseEnabled = true
                    domStorageEnabled = true
                    javaScriptEnabled = true
                    loadWithOverviewMode = true
                    mediaPlaybackRequiresUserGesture = false
                    useWideViewPort = true
                }

                webView!!.setOnTouchListener(PointerCallback(0))

                // Desktop user agent on every other minute
                val millis = System.currentTimeMillis()
                val totalMinutes = millis / 60000
                val minutes = totalMinutes % 60
                if (minutes % 2L == 0L)
                    webView!!.settings.userAgentString =
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
                CookieManager.getInstance().apply {
                    setAcceptCookie(true)
                    setAcceptThirdPartyCookies(webView, true)
                }
                J().k().a(n(), j0_2(this))

                val topPanel = rootView!!.findViewById<ConstraintLayout>(R.id.topPanel)
                val hostActivity = J()

                if (AdState.ad == null) {
                    AdState.ad = h_2(hostActivity)
                    val adBuilder = m_2(11)
                    val adRequest = f_2(adBuilder)
                    AdState.ad!!.setAdSize(g_2.i)
                    AdState.ad!!.setAdUnitId(StringDecoder
                        .decode("=WTJFdFlYQndMWEIxBWWkwM05qZ3pOamszTVRjME9UYzFOamt4THprd05UUTBOVFkxTXpVPQ=="))
                    AdState.ad!!.b(adRequest)
                }

                if (Build.VERSION.SDK_INT >= 29) w1_2.p(AdState.ad!!)

                val adLayoutParams = RelativeLayout.LayoutParams(-2, -2)
                adLayoutParams.addRule(10)
                adLayoutParams.addRule(11)
                AdState.ad!!.layoutParams = adLayoutParams

                val adContainer = RelativeLayout(hostActivity)
                adContainer.layoutParams = e_2(-1, -1).apply {
                    t = 0
                    i = 0
                    v = 0
                }
                adContainer.addView(AdState.ad)
                topPanel.addView(adContainer)
                AdState.ad!!.setAdListener(AdDismissAction(adContainer, 0))
                webView!!.loadUrl(StringDecoder
                    .decode("=YUhSMGNITTZMeTlpYkdGclltbHVMbUpzYjBJkemNHOTBMbU52YlM5d0wyZDBZUzF6WVMxb2RXUXRaMlZ1WlhKaGRHOXlMbWgwYld3L2JUMHhKbVp5YjIxQmJtUnliMmxr"))
                webViewLoaded = true
            } else {
                container.removeView(webView)
                webViewLoaded = false
            }
        }
        K = true
    }

    override fun F(view: View) {
        view.findViewById<TextView>(R.id.toolbar)
            .setOnClickListener(ButtonClickListener(this, 0))
        rootView!!.findViewById<Button>(R.id.btn_menu_open)
            .findViewById<View>(R.id.btn_menu_open).setOnClickListener(ButtonClickListener(this, 1))
    }

    fun refreshOnUiThread() = J().runOnUiThread(RefreshRunnable(9, this))

    override fun w(inflater: LayoutInflater, container: ViewGroup?): View? {
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        val materialMenuButton = view.findViewById<Button>(R.id.btn_menu_open)

        // Resolves to the id of the first required view that is missing
        (if (materialMenuButton == null) R.id.btn_menu_open else {
            val linearLayout = view.findViewById<LinearLayout>(R.id.linearbody)
            if (linearLayout == null) R.id.linearbody else {
                val noInetText = view.findViewById<TextView>(R.id.no_inet)
                if (noInetText == null) R.id.no_inet else {
                    val panelBody = view.findViewById<ConstraintLayout>(R.id.panel_body)
                    if (panelBody == null) R.id.panel_body else {
                        val toolbar = view.findViewById<TextView>(R.id.toolbar)
                        if (toolbar == null) R.id.toolbar else {
                            val topPanel = view.findViewById<ConstraintLayout>(R.id.topPanel)
                            if (topPanel == null) R.id.topPanel else {
                                val webView = view.findViewById<WebView>(R.id.webView)
                                if (webView == null) R.id.webView else {
                                    this.rootView = view as ConstraintLayout
                                    this.timestampManager = c_2(K())
                                    val currentTime = System.currentTimeMillis()
                                    (timestampManager.l as SharedPreferences.Editor).putLong("start", currentTime)
                                    (timestampManager.l as SharedPreferences.Editor).apply()
                                    return rootView
                                }
                            }
                        }
                    }
                }
            }
        }).let {
            val missingId = view.resources.getResourceName(it)
            throw NullPointerException("Missing required view with ID: " + missingId)
        }
    }

    override fun x() {
        webView?.let { it.setOnTouchListener(null) }
        AdState.ad?.let { it.a() }

        AdState.ad = h_2(J())
        val adBuilder = m_2(11)
        val adRequest = f_2(adBuilder)
        AdState.ad!!.setAdSize(g_2.i)
        AdState.ad!!.setAdUnitId(StringDecoder
            .decode("=WTJFdFlYQndMWEIxBWWkwM05qZ3pOamszTVRjME9UYzFOamt4THprd05UUTBOVFkxTXpVPQ=="))
        AdState.ad!!.b(adRequest)
        K = true
    }

    companion object {
        const val initialCount = 0;
        fun killApp(context: Context) {
            Log.d("DEBUG", "App has Been Killed!")
            (context as d0_2).finishAndRemoveTask()
        }
    }
}
