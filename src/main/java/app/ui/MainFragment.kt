/*
 * Shows a web page in a WebView together with a banner ad held in the static AdState.ad.
 * onCreateView inflates the layout, checks that every required view exists, sets rootView and
 * timestampManager, and stores a start time. onResume depends on both fields. When online and not
 * yet loaded, it wipes stored data once the start time is three hours old, configures the WebView
 * and cookies, attaches the shared banner and loads the page. When offline it removes the WebView.
 * onDestroy destroys the banner and, unless the activity is finishing or changing configuration,
 * preloads a new one for the next instance.
 */
package app.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import ads.AdState
import app.promo.AdDismissAction
import decoding.StringDecoder
import app.tasks.RefreshRunnable
import app.ui2.DrawerBackCallback
import com.blogspot.talvetro.adjustable.R
import app.adjustable.util.TimestampManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class MainFragment : Fragment() {
    @JvmField
    var dialog: AlertDialog? = null
    var connected: Boolean = false
    var rootView: ConstraintLayout? = null
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timestampManager: TimestampManager
    var webView: WebView? = null
    /**
     * Set only after the whole online setup finishes and reset when offline, so each resume
     * retries until one load succeeds.
     */
    var webViewLoaded: Boolean = false

    override fun onResume() {
        val connectivityManager = requireActivity()
            .getSystemService("connectivity") as ConnectivityManager

        // On API 23 and up, a missing active network gives null capabilities and counts as
        // offline; older versions fall back to NetworkInfo.
        val isConnected = if (Build.VERSION.SDK_INT >= 23) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(
                connectivityManager.activeNetwork)
            networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            networkInfo != null && networkInfo.isConnected
        }
        this.connected = isConnected

        if (!webViewLoaded) {
            val container = rootView!!.findViewById<ConstraintLayout>(R.id.panel_body)
            val linearBody = rootView!!.findViewById<LinearLayout>(R.id.linearbody)
            this.webView = rootView!!.findViewById<WebView>(R.id.webView)

            // A start time that was never written reads as 0, which makes the age huge and
            // triggers the wipe.
            val storedTime = timestampManager.prefs.getLong("start", 0L)

            // After three hours, wipe the app's data directory except the listed preference files
            if (System.currentTimeMillis() - storedTime >= 10800000L) {
                webView?.clearCache(false)
                // The parent of filesDir is the app's data directory.
                val dataDirectory = requireContext().filesDir.parentFile
                if (dataDirectory != null && dataDirectory.isDirectory) {
                    val protectedFiles = setOf("Config.xml", "ConfigArcade.xml", "ConfigFoot.xml",
                        "ConfigItb.xml", "ConfigPoker.xml", "ConfigSchool.xml", "ConfigVehicle.xml",
                        "DefaultPosition.xml"
                    )
                    // Inside shared_prefs only the files not in the list are deleted; every other
                    // entry of the data directory is deleted recursively.
                    dataDirectory.listFiles()?.forEach { it ->
                        if (it.isDirectory && "shared_prefs" == it.name)
                                it.listFiles()?.forEach { prefFile ->
                                    if (prefFile.isFile && prefFile.name !in protectedFiles) prefFile.delete()
                                }
                        else if (it.isDirectory || it.isFile) it.deleteRecursively()
                    }
                }
            }

            if (connected == true) {
                container.removeView(linearBody)
                // A replacement WebView gets the same id, so later lookups by R.id.webView still
                // find it.
                if (webView == null) {
                    webView = WebView(requireContext()).apply {
                        id = R.id.webView
                    }
                    container.addView(webView)
                }

                webView!!.webViewClient = PageClient(0, this)
                // Page JavaScript reaches WebBridge through the global name JSAndroid.
                webView!!.addJavascriptInterface(WebBridge(this, context), "JSAndroid")

                webView!!.settings.apply {
                    allowContentAccess = true
                    allowFileAccess = true
                    mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                    // Cached copies are used even when stale, and the network is used only on a
                    // cache miss.
                    cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    databaseEnabled = true
                    domStorageEnabled = true
                    javaScriptEnabled = true
                    loadWithOverviewMode = true
                    mediaPlaybackRequiresUserGesture = false
                    useWideViewPort = true
                }

                webView!!.setOnTouchListener(CoreTouchListener(0))

                // Desktop user agent on every other minute
                val millis = System.currentTimeMillis()
                val totalMinutes = millis / 60000
                val minutes = totalMinutes % 60
                if (minutes % 2L == 0L)
                    webView!!.settings.userAgentString =
                        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
                CookieManager.getInstance().apply {
                    setAcceptCookie(true)
                    // Third-party cookie acceptance is set per WebView, so this needs the
                    // instance.
                    setAcceptThirdPartyCookies(webView, true)
                }
                // Tied to viewLifecycleOwner, the callback is removed when this view is destroyed.
                requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, DrawerBackCallback(true))

                val topPanel = rootView!!.findViewById<ConstraintLayout>(R.id.topPanel)
                val hostActivity = requireActivity()

                // AdState.ad is shared across fragment instances, so a banner preloaded by
                // onDestroy is reused here instead of being created again.
                if (AdState.ad == null) {
                    AdState.ad = AdView(hostActivity)
                    val adRequest = AdRequest.Builder().build()
                    AdState.ad!!.setAdSize(AdSize.BANNER)
                    AdState.ad!!.setAdUnitId(StringDecoder
                        .decode("=WTJFdFlYQndMWEIxBWWkwM05qZ3pOamszTVRjME9UYzFOamt4THprd05UUTBOVFkxTXpVPQ=="))
                    AdState.ad!!.loadAd(adRequest)
                }

                val adLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // These rules pin the banner to the top right corner of its RelativeLayout.
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                adLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                AdState.ad!!.layoutParams = adLayoutParams

                val adContainer = RelativeLayout(hostActivity)
                adContainer.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
                adContainer.addView(AdState.ad)
                topPanel.addView(adContainer)
                AdState.ad!!.setAdListener(AdDismissAction(adContainer, 0))
                webView!!.loadUrl(StringDecoder
                    .decode("=YUhSMGNITTZMeTlpYkdGclltbHVMbUpzYjBJkemNHOTBMbU52YlM5d0wyZDBZUzF6WVMxb2RXUXRaMlZ1WlhKaGRHOXlMbWgwYld3L2JUMHhKbVp5YjIxQmJtUnliMmxr"))
                // Marked only after every step above succeeded, so an exception earlier leaves the
                // next resume to retry.
                webViewLoaded = true
            } else {
                // When offline the WebView is removed and linearbody stays in place.
                container.removeView(webView)
                webViewLoaded = false
            }
        }
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.toolbar)
            .setOnClickListener(ButtonClickListener(this, 0))
        // findViewById on the button matches the button itself, so the listener goes on
        // btn_menu_open. rootView must already be set by onCreateView.
        rootView!!.findViewById<Button>(R.id.btn_menu_open)
            .findViewById<View>(R.id.btn_menu_open).setOnClickListener(ButtonClickListener(this, 1))
    }

    /**
     * runOnUiThread lets callers on other threads trigger RefreshRunnable on the main thread.
     */
    fun openDrawerOnUiThread() = requireActivity().runOnUiThread(RefreshRunnable(9, this))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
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
                                    // The cast requires the layout's root to be a
                                    // ConstraintLayout.
                                    this.rootView = view as ConstraintLayout
                                    this.timestampManager = TimestampManager(requireContext())
                                    val currentTime = System.currentTimeMillis()
                                    // The start time is rewritten every time the view is created.
                                    timestampManager.editor.putLong("start", currentTime)
                                    timestampManager.editor.apply()
                                    return rootView
                                }
                            }
                        }
                    }
                }
            }
        }).let {
            // getResourceName gives the full name, such as package:id/toolbar, for the error
            // message.
            val missingId = view.resources.getResourceName(it)
            throw NullPointerException("Missing required view with ID: " + missingId)
        }
    }

    override fun onDestroy() {
        webView?.let { it.setOnTouchListener(null) }
        // The banner is destroyed and cleared on every destroy, so no instance keeps a banner that
        // belongs to a dead fragment.
        AdState.ad?.destroy()
        AdState.ad = null
        // A finishing or recreated activity gets no new banner, which the static field would keep alive.
        if (requireActivity().isFinishing || requireActivity().isChangingConfigurations) return super.onDestroy()

        // Preloading here means the next onResume finds AdState.ad already set and skips creating
        // one.
        AdState.ad = AdView(requireActivity())
        val adRequest = AdRequest.Builder().build()
        AdState.ad!!.setAdSize(AdSize.BANNER)
        AdState.ad!!.setAdUnitId(StringDecoder
            .decode("=WTJFdFlYQndMWEIxBWWkwM05qZ3pOamszTVRjME9UYzFOamt4THprd05UUTBOVFkxTXpVPQ=="))
        AdState.ad!!.loadAd(adRequest)
        super.onDestroy()
    }

    companion object {
        const val initialCount = 0;
        @JvmStatic
        fun killApp(context: Context) {
            Log.d("DEBUG", "App has Been Killed!")
            (context as FragmentActivity).finishAndRemoveTask()
        }
    }
}
