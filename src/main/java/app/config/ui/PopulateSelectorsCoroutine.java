/*
 * Runs once the fragment's lists are loaded: it copies cfgList, backgroundList and saveLocList
 * into the eight adapters, then works out from stored preferences which entry each spinner should
 * show and selects it. The config choice is stored as a path, so the fragment's name-to-path map
 * is inverted first. A stored path that no longer exists falls back to the default widescreen
 * touch config. When all selections are set, the config container is shown and the progress bar
 * hidden; since the body changes views, it has to run on the main thread.
 */
package app.config.ui;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.blogspot.talvetro.adjustable.R;
import com.blogspot.talvetro.adjustable.generator.Core;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.documentfile.provider.DocumentFile;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import util.AppUtils;

/** Coroutine that fills the config, background and save-location selectors and restores their stored selections. */
public final class PopulateSelectorsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ArrayAdapter<String> cfgAdapter;
    /**
     * The six background adapters all receive the same backgroundList, so they offer the same
     * choices and differ only in their preference key and fallback.
     */
    public final ArrayAdapter<String> footAdapter;
    public final ArrayAdapter<String> vehAdapter;
    public final ArrayAdapter<String> arcadeAdapter;
    public final ArrayAdapter<String> schoolAdapter;
    public final ArrayAdapter<String> pokerAdapter;
    public final ArrayAdapter<String> itbAdapter;
    public final ArrayAdapter<String> saveLocAdapter;
    public final Spinner cfgSpinner;
    public final Spinner saveLocSpinner;
    public final Spinner footSpinner;
    public final Spinner vehSpinner;
    public final Spinner arcadeSpinner;
    public final Spinner schoolSpinner;
    public final Spinner pokerSpinner;
    public final Spinner itbSpinner;
    /**
     * Used only at the end, to find the container and the progress bar whose visibility is
     * switched.
     */
    public final View rootView;
    public final ConfigFragment fragment;

    /**
     * rootView comes first and continuation last; create must keep this order, since most arguments
     * share a type.
     */
    public PopulateSelectorsCoroutine(View rootView, ArrayAdapter<String> cfgAdapter,
                                      ArrayAdapter<String> footAdapter, ArrayAdapter<String> vehAdapter, ArrayAdapter<String> arcadeAdapter,
                                      ArrayAdapter<String> schoolAdapter, ArrayAdapter<String> pokerAdapter,
                                      ArrayAdapter<String> itbAdapter, ArrayAdapter<String> saveLocAdapter, Spinner cfgSpinner,
                                      Spinner saveLocSpinner, Spinner footSpinner, Spinner vehSpinner,
                                      Spinner arcadeSpinner, Spinner schoolSpinner, Spinner pokerSpinner,
                                      Spinner itbSpinner, ConfigFragment fragment,
                                      Continuation continuation) {
        // Arity 2, matching the Function2 this class implements.
        super(2, continuation);
        this.cfgAdapter = cfgAdapter;
        this.footAdapter = footAdapter;
        this.vehAdapter = vehAdapter;
        this.arcadeAdapter = arcadeAdapter;
        this.schoolAdapter = schoolAdapter;
        this.pokerAdapter = pokerAdapter;
        this.itbAdapter = itbAdapter;
        this.saveLocAdapter = saveLocAdapter;
        this.cfgSpinner = cfgSpinner;
        this.saveLocSpinner = saveLocSpinner;
        this.footSpinner = footSpinner;
        this.vehSpinner = vehSpinner;
        this.arcadeSpinner = arcadeSpinner;
        this.schoolSpinner = schoolSpinner;
        this.pokerSpinner = pokerSpinner;
        this.itbSpinner = itbSpinner;
        this.rootView = rootView;
        this.fragment = fragment;
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // invoke runs the body on the instance built here, which holds the same view and adapter
        // references as this one.
        return new PopulateSelectorsCoroutine(this.rootView, this.cfgAdapter,
            this.footAdapter, this.vehAdapter, this.arcadeAdapter,
            this.schoolAdapter, this.pokerAdapter, this.itbAdapter,
            this.saveLocAdapter, this.cfgSpinner, this.saveLocSpinner,
            this.footSpinner, this.vehSpinner, this.arcadeSpinner,
            this.schoolSpinner, this.pokerSpinner, this.itbSpinner,
            this.fragment,
            continuation);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return ((PopulateSelectorsCoroutine) create(
            p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // addAll appends to whatever the adapter already holds; RefreshConfigUiCoroutine clears
        // its adapters before adding.
        this.cfgAdapter.addAll(this.fragment.cfgList);
        this.footAdapter.addAll(this.fragment.backgroundList);
        this.vehAdapter.addAll(this.fragment.backgroundList);
        this.arcadeAdapter.addAll(this.fragment.backgroundList);
        this.schoolAdapter.addAll(this.fragment.backgroundList);
        this.pokerAdapter.addAll(this.fragment.backgroundList);
        this.itbAdapter.addAll(this.fragment.backgroundList);
        this.saveLocAdapter.addAll(this.fragment.saveLocList);
        // Serves as the fallback both when no preference is stored and when the stored file is
        // gone: the default data directory plus /TouchDefaultPhoneWidescreen.cfg.
        String defaultWidgetPath =
            Core.DIRECTORY_DEFAULT_DATA_LOCATION.concat("/TouchDefaultPhoneWidescreen.cfg");
        String prefPath =
            AppUtils.ConfigurationUI.getString("defaultWidgetFilePath",
                defaultWidgetPath);
        // Keeps later string calls from receiving null; a stored null becomes the text "null".
        String parsedPath = String.valueOf(prefPath);
        // Maps each config path back to its display name
        int capacity = AppUtils.mapCapacity(CollectionsKt.collectionSizeOrDefault(this.fragment.cfgListMap.entrySet(), 10));
        Map<String, String> pathToName = new LinkedHashMap<>(
            capacity < 16 ? 16 : capacity);
        for (Map.Entry<String, String> entry : this.fragment.cfgListMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // If two names share one path, the later entry in iteration order wins.
            pathToName.put(value, key);
        }
        String cfgName;
        // Paths starting with "content" are treated as document URIs and checked through
        // DocumentFile; anything else is treated as a plain file path. The match is case-sensitive
        // because the flag passed is false.
        if (StringsKt.startsWith(parsedPath, "content", false)) {
            Context ctx = this.fragment.requireContext();
            Uri uri = Uri.parse(parsedPath);
            // Example: a stored URI whose document no longer exists selects the name mapped to the
            // default widescreen path, not its own.
            boolean exists = DocumentFile.fromSingleUri(ctx, uri).exists();
            if (!exists) {
                cfgName = pathToName.get(defaultWidgetPath);
            } else {
                cfgName = pathToName.get(parsedPath);
            }
        } else {
            File file = new File(parsedPath);
            boolean exists = file.exists();
            if (!exists) {
                cfgName = pathToName.get(defaultWidgetPath);
            } else {
                cfgName = pathToName.get(parsedPath);
            }
        }
        // If no name was found, cfgName is null and the text "null" is looked up instead;
        // ArrayAdapter.getPosition returns -1 for an absent item.
        int cfgIndex = this.cfgAdapter.getPosition(String.valueOf(cfgName));
        this.cfgSpinner.setSelection(cfgIndex);
        // The save location is stored as its display text, so it is matched against the adapter
        // directly with no path mapping; "AppData Folder" is used when nothing is stored.
        String defaultSaveLocation = "AppData Folder";
        String savedLocation =
            String.valueOf(AppUtils.ConfigurationUI.getString("saveLocation",
                defaultSaveLocation));
        int saveLocIndex = this.saveLocAdapter.getPosition(savedLocation);
        this.saveLocSpinner.setSelection(saveLocIndex);
        // Each background spinner is resolved through ConfigFragment.resolveBackgroundPath with
        // its own key and fallback. The keys are the ones BackgroundSelectListener writes, so a
        // choice made there is what gets restored here.
        String footPath =
            ConfigFragment.resolveBackgroundPath(this.fragment,
                this.fragment.requireContext(),
                "backgroundFootPath", "::morning");
        int footIndex = this.footAdapter.getPosition(footPath);
        this.footSpinner.setSelection(footIndex);
        String vehPath =
            ConfigFragment.resolveBackgroundPath(this.fragment,
                this.fragment.requireContext(),
                "backgroundVehPath", "::evening");
        int vehIndex = this.vehAdapter.getPosition(vehPath);
        this.vehSpinner.setSelection(vehIndex);
        String arcadePath =
            ConfigFragment.resolveBackgroundPath(this.fragment,
                this.fragment.requireContext(),
                "backgroundArcadePath", "bg_arcade.jpg");
        int arcadeIndex = this.arcadeAdapter.getPosition(arcadePath);
        this.arcadeSpinner.setSelection(arcadeIndex);
        String schoolPath =
            ConfigFragment.resolveBackgroundPath(this.fragment,
                this.fragment.requireContext(),
                "backgroundSchoolPath", "bg_school.jpg");
        int schoolIndex = this.schoolAdapter.getPosition(schoolPath);
        this.schoolSpinner.setSelection(schoolIndex);
        String pokerPath =
            ConfigFragment.resolveBackgroundPath(this.fragment,
                this.fragment.requireContext(),
                "backgroundPokerPath", "bg_poker.jpg");
        int pokerIndex = this.pokerAdapter.getPosition(pokerPath);
        this.pokerSpinner.setSelection(pokerIndex);
        String itbPath =
            ConfigFragment.resolveBackgroundPath(this.fragment,
                this.fragment.requireContext(),
                "backgroundItbPath", "bg_itb.jpg");
        int itbIndex = this.itbAdapter.getPosition(itbPath);
        this.itbSpinner.setSelection(itbIndex);
        // The container is made visible only after every selection is set, so the spinners are not
        // shown before their selections are set.
        final View configContainer = this.rootView.findViewById(R.id.config_container);
        final View progressBar = this.rootView.findViewById(R.id.progress_bar);
        configContainer.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
        return Unit.INSTANCE;
    }
}
