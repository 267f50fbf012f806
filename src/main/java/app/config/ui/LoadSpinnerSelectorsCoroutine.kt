/*
 * Runs three loads at once in the caller's scope, stores their lists on the fragment, then fills
 * the selector spinners on the main thread. The three fragment fields are set before the
 * main-thread step starts, so anything that step reads from them is already updated.
 */
package app.config.ui

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.loadSpinnerSelectorsCoroutine(fragment: ConfigFragment, saveLocationAdapter: ArrayAdapter<String>, defaultPosAdapter: ArrayAdapter<String>, bgFootAdapter: ArrayAdapter<String>, bgVehAdapter: ArrayAdapter<String>, bgArcadeAdapter: ArrayAdapter<String>, bgSchoolAdapter: ArrayAdapter<String>, bgItbAdapter: ArrayAdapter<String>, bgPokerAdapter: ArrayAdapter<String>, saveLocationSpinner: Spinner, defaultPosSpinner: Spinner, bgFootSpinner: Spinner, bgVehSpinner: Spinner, bgArcadeSpinner: Spinner, bgSchoolSpinner: Spinner, bgItbSpinner: Spinner, bgPokerSpinner: Spinner, rootView: View) {
        // Each block is cast to a suspend lambda and started with async in this scope. awaitAll
        // waits for all three and rethrows the first failure, so no field below is assigned if any
        // load fails.
        val results = awaitAll(
            async(block = LoadBackgroundPathsCoroutine(fragment, null) as suspend CoroutineScope.() -> Any?),
            async(block = LoadLocationNamesCoroutine(fragment, null) as suspend CoroutineScope.() -> Any?),
            async(block = ReadDefaultDataCoroutine(fragment, null) as suspend CoroutineScope.() -> Any?)
        )
        // Only the ArrayList class is checked here; the String? element type is erased, so wrong
        // elements would surface later, where they are read.
        fragment.saveLocList = results[0] as ArrayList<String?>
        fragment.cfgList = results[1] as ArrayList<String?>
        fragment.backgroundList = results[2] as ArrayList<String?>
        // Android lets only the UI thread change adapters and spinners, and the next step is
        // handed all of them.
        withContext(Dispatchers.Main) {
            (PopulateSelectorsCoroutine(rootView, defaultPosAdapter, bgFootAdapter, bgVehAdapter, bgArcadeAdapter, bgSchoolAdapter, bgPokerAdapter, bgItbAdapter, saveLocationAdapter, defaultPosSpinner, saveLocationSpinner, bgFootSpinner, bgVehSpinner, bgArcadeSpinner, bgSchoolSpinner, bgPokerSpinner, bgItbSpinner, fragment, null) as suspend CoroutineScope.() -> Any?)(this)
        }
}
