/*
 * Packs the eight adapters, eight spinners, root view and page into one object that is itself a
 * suspend function of a CoroutineScope, so it can be handed to a coroutine builder as its block.
 * When the coroutine runs, invoke forwards everything to the loadSpinnerSelectorsCoroutine
 * extension on that scope.
 */
package app.config.ui

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Fills the config page's selectors in the background: the page's loadSpinnerSelectorsCoroutine,
 * run as the block of a coroutine. The continuation is the one the caller passes (null);
 * the coroutine that runs this block has its own.
 */
class SpinnerInitTask(
    private val rootView: View,
    private val cfgAdapter: ArrayAdapter<String>,
    private val footAdapter: ArrayAdapter<String>,
    private val vehAdapter: ArrayAdapter<String>,
    private val arcadeAdapter: ArrayAdapter<String>,
    private val schoolAdapter: ArrayAdapter<String>,
    private val pokerAdapter: ArrayAdapter<String>,
    private val itbAdapter: ArrayAdapter<String>,
    private val saveLocAdapter: ArrayAdapter<String>,
    private val cfgSpinner: Spinner,
    private val saveLocSpinner: Spinner,
    private val footSpinner: Spinner,
    private val vehSpinner: Spinner,
    private val arcadeSpinner: Spinner,
    private val schoolSpinner: Spinner,
    private val pokerSpinner: Spinner,
    private val itbSpinner: Spinner,
    private val fragment: ConfigFragment,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {

    /**
     * The extension takes its arguments in a different order from this constructor: save location
     * comes first, and the track-bet adapter and spinner come before the poker ones. A new
     * selector must therefore be added at matching positions in both lists.
     */
    override suspend fun invoke(scope: CoroutineScope) = scope.loadSpinnerSelectorsCoroutine(
        fragment, saveLocAdapter, cfgAdapter, footAdapter, vehAdapter, arcadeAdapter, schoolAdapter,
        itbAdapter, pokerAdapter, saveLocSpinner, cfgSpinner, footSpinner, vehSpinner, arcadeSpinner,
        schoolSpinner, itbSpinner, pokerSpinner, rootView
    )
}
