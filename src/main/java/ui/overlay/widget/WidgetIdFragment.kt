/*
 * Shows the widget ID overlay behind a loading spinner, with a banner ad panel placed above it.
 * onCreateView checks four required children, sizes the overlay, forwards touches on the container
 * to it and runs WidgetPositionUpdater. When the updater finishes, the spinner is swapped for the
 * container. onViewCreated then builds the ad panel in code around the banner held in AdState and
 * adds it to the container. The banner is shared static state: this fragment creates it when
 * absent, and onDestroyView destroys it and prepares the next one.
 */
package ui.overlay.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import ads.AdState
import com.blogspot.talvetro.adjustable.R
import com.blogspot.talvetro.adjustable.ui.widgetInfo.WidgetIdOverlay
import app.config.ui.ButtonClickAction
import app.promo.AdListenerImpl
import util.AppUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

class WidgetIdFragment : Fragment() {

    /**
     * Set in onCreateView; the container's touch listener forwards every event to it.
     */
    lateinit var widgetIdOverlay: WidgetIdOverlay

    lateinit var widgetContainer: View

    /**
     * Runs on each start, which on first display comes after onViewCreated has built and attached
     * the banner.
     */
    override fun onStart() {
        super.onStart()
        AppUtils.loadAds(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The label text is a fixed literal and does not come from the overlay.
        view.findViewById<TextView>(R.id.misc_text).text =
            "ID: 0\nLINKED ID: 14, 73\nPOSITION ID: WIDGET_POSITION_ENTER_CAR"
        val activity = requireActivity()

        // The onDestroyView of an earlier view may already have left a replacement banner, so one
        // is created here only when AdState holds none.
        if (AdState.horizontalAdView == null) {
            AdState.initHorizontalBanner(activity)
        }

        // Hierarchy: relativeAd > layoutAd > (adContainer > adView, bar) + upBtnWidget.
        val relativeAd = RelativeLayout(activity)
        relativeAd.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        val layoutAd = ConstraintLayout(activity).apply {
            this.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
        }

        val upBtnWidget = LinearLayout(activity).apply {
            // Views that constraints point at need real IDs, hence generated ones for the button,
            // the ad container and the bar.
            this.id = View.generateViewId()
        }

        val adContainer = ConstraintLayout(activity).apply {
            this.id = View.generateViewId()
        }

        val bar = LinearLayout(activity).apply {
            this.id = View.generateViewId()
        }

        upBtnWidget.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // The button sits right under the ad container and starts invisible; AdListenerImpl
            // also receives it.
            topToBottom = adContainer.id
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        upBtnWidget.setBackgroundResource(R.drawable.vector_h_up)
        upBtnWidget.visibility = View.INVISIBLE

        adContainer.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        }

        // The bar is a 10 pixel strip, since layout param sizes are in pixels, placed under the
        // banner.
        bar.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            10
        ).apply {
            // Banner and bar constrain each other, the banner's bottom to the bar's top and the
            // bar's top to the banner's bottom, forming a vertical chain inside adContainer; the
            // !! relies on the banner created above or left by the last onDestroyView.
            topToBottom = AdState.horizontalAdView!!.id
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

        val blackColor = ContextCompat.getColor(activity, R.color.black)
        bar.setBackgroundColor(blackColor)

        AdState.horizontalAdView!!.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToTop = bar.id
        }
        // Banner and bar share the black colour, so they read as one block.
        AdState.horizontalAdView!!.setBackgroundColor(blackColor)

        adContainer.addView(AdState.horizontalAdView!!)
        adContainer.addView(bar)

        layoutAd.addView(adContainer)
        layoutAd.addView(upBtnWidget)
        relativeAd.addView(layoutAd)

        // The panel goes into container_widget, found through the activity; if that lookup finds
        // nothing, the panel is built but never attached.
        val containerWidget = activity.findViewById<ConstraintLayout>(R.id.container_widget)
        containerWidget?.addView(relativeAd)

        // Toggles the ad panel between shown and collapsed: it slides up, leaving only the button
        // showing, and the banner pauses while it is away.
        upBtnWidget.setOnClickListener(ButtonClickAction(Ref.BooleanRef(), layoutAd, upBtnWidget, 1))

        // Assigning a new listener replaces the one an earlier view may have set on the shared
        // banner.
        AdState.horizontalAdView!!.adListener = AdListenerImpl(
            relativeAd,
            activity,
            upBtnWidget
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_widget_id, container, false)

        // Every required child view must be present in the inflated layout
        var missingId = R.id.container_widget
        // Children are checked in the order container_widget, misc_text, progress_bar,
        // surfaceWidgetID, and missingId keeps the first absent one, for example progress_bar when
        // both it and surfaceWidgetID are missing.
        if (ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.container_widget) != null) {
            val root = rootView as ConstraintLayout
            if (ViewBindings.findChildViewById<TextView>(rootView, R.id.misc_text) != null) {
                if (ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.progress_bar) != null) {
                    if (ViewBindings.findChildViewById<WidgetIdOverlay>(rootView, R.id.surfaceWidgetID) != null) {
                        widgetIdOverlay = root.findViewById(R.id.surfaceWidgetID)
                        val params = widgetIdOverlay.layoutParams as ConstraintLayout.LayoutParams
                        // The overlay is as wide as AppUtils.screenWidth and starts with the
                        // morning background.
                        params.width = AppUtils.screenWidth
                        widgetIdOverlay.layoutParams = params
                        val background = ContextCompat.getDrawable(container!!.context, R.drawable.bg_morning)
                        widgetIdOverlay.setBackground(background)
                        widgetContainer = root.findViewById(R.id.container_widget)
                        // Touches on the container go to the overlay, and the overlay's return
                        // value tells the container whether the event was consumed.
                        widgetContainer.setOnTouchListener { _, event -> widgetIdOverlay.onTouchEvent(event) }

                        val containerView = widgetContainer
                        val overlay = widgetIdOverlay
                        // The spinner is hidden and the container shown only after the updater
                        // completes. The work is cancelled with the view.
                        viewLifecycleOwner.lifecycleScope.launch {
                            (WidgetPositionUpdater(overlay, root, containerView, null) as suspend CoroutineScope.() -> Unit).invoke(this)
                            // Runs only if the updater returns normally; if it is cancelled or
                            // throws, the spinner stays and the container keeps its earlier
                            // visibility.
                            root.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                            containerView.visibility = View.VISIBLE
                        }
                        return root
                    }
                    missingId = R.id.surfaceWidgetID
                } else {
                    missingId = R.id.progress_bar
                }
            } else {
                missingId = R.id.misc_text
            }
        }
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Destroys the shared ad view before dropping it, then at once creates a replacement for the
     * next view while the activity stays.
     */
    override fun onDestroyView() {
        AdState.horizontalAdView?.destroy()
        AdState.horizontalAdView = null
        // The retry flag is cleared together with the view, so the banner built next starts with
        // it unset.
        AdState.horizontalAdRetried = false
        // A finishing or recreated activity gets no new banner, which the static field would keep alive.
        if (!requireActivity().isFinishing && !requireActivity().isChangingConfigurations) AdState.initHorizontalBanner(requireActivity())
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
