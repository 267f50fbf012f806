/*
 * Builds a settings screen around a shared bottom banner. onCreateView inflates the layout and
 * checks that every required view is present. onViewCreated then moves the static AdState.adView
 * into a slide-out container, hands spinners, switches and buttons to listener objects, and starts
 * a background task that fills the spinner adapters. The companion functions supply the data:
 * loadCfgList scans folders and a picked document tree for files holding a layout marker line and
 * refills cfgListMap, while the background helpers convert between stored paths and display keys
 * using Core's tables. rootView must be set before showRestoreDialog runs, and cfgListMap must be
 * assigned before scanFolder writes to it.
 */
package app.config.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.Dispatchers
import com.blogspot.talvetro.adjustable.R
import com.blogspot.talvetro.adjustable.generator.Core
import androidx.appcompat.app.AlertDialog
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.ui2.DismissListener
import app.promo.AdDisplayAction
import app.promo.SlideToggleListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import util.AppUtils
import ads.AdState
import androidx.activity.result.contract.ActivityResultContracts
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.Collections
import android.content.Intent
import android.os.Bundle
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.CoroutineStart

/**
 * The fragment holds its state in public fields, so the listener objects it creates can reach
 * these values through the fragment reference they are given.
 */
class ConfigFragment : Fragment() {

    /**
     * Assigned in onCreateView; showRestoreDialog dereferences it with !!, so that dialog can only
     * be shown after the view exists.
     */
    var rootView: ConstraintLayout? = null
    /**
     * Maps a display label (a file name, possibly ending in " - D" or " - SA") to a file path or
     * content URI string; loadCfgList replaces the whole map on every run, so labels from an
     * earlier scan do not survive.
     */
    lateinit var cfgListMap: HashMap<String, String>
    /**
     * Shares its name with the scanFolder parameter, which shadows it inside that method;
     * scanFolder writes only to the list passed to it.
     */
    lateinit var cfgList: ArrayList<String?>
    /**
     * Read by refreshBackgroundAdapter, so it must be assigned before that call, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var backgroundList: ArrayList<String?>
    lateinit var saveLocList: ArrayList<String?>
    /**
     * Holds the dialog most recently built by showRestoreDialog; each call replaces it.
     */
    @JvmField
    var dialog: AlertDialog? = null

    @JvmField
    var parentUri: Uri? = null

    /**
     * Registered in a property initializer because registerForActivityResult must be called before
     * the fragment is created; results go to ConfigResultCallback with selector 0.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ConfigResultCallback(this, 0))

    /**
     * Registered the same way as permissionLauncher, with selector 1 passed to the shared callback
     * class.
     */
    val folderPickLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ConfigResultCallback(this, 1))

    /**
     * Sets up the views in a fixed order: first the banner hierarchy (which needs AdState.adView),
     * then adapters, spinners, switches, and finally the background fill that depends on all of
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val backButton: TextView = view.findViewById(R.id.display_settings_back)
        backButton.setOnClickListener(
            DrawerOpenListener()
        )

        val activity = requireActivity()
        // The adView!! uses below rely on initBottomBanner having set AdState.adView.
        if (AdState.adView == null) {
            AdState.initBottomBanner(activity)
        }
        // The cast throws ClassCastException unless app_ver sits in a LinearLayout; these params
        // go to both banner listeners. app_ver and config_container are looked up through the
        // activity, while onCreateView checks that this layout contains them.
        val appVersion = activity.findViewById<TextView>(R.id.app_ver)
        val appVersionParams = appVersion.layoutParams as LinearLayout.LayoutParams
        val configLayout = activity.findViewById<ConstraintLayout>(R.id.config_container)

        // Nesting built below: bnrContainer (RelativeLayout) holds bnrLayout, pinned to the
        // bottom, which holds fixedSlide and slideContainer; slideContainer holds bnrSeparator
        // above the banner.
        val bnrLayout = ConstraintLayout(activity)
        // Generated ids are needed because ConstraintLayout constraints refer to sibling views by
        // id, as topToBottom = fixedSlide.id does.
        val fixedSlide = LinearLayout(activity).apply {
            id = View.generateViewId()
        }
        val slideContainer = ConstraintLayout(activity).apply {
            id = View.generateViewId()
        }
        val bnrSeparator = LinearLayout(activity).apply {
            id = View.generateViewId()
        }
        val black = ContextCompat.getColor(activity, R.color.black)
        bnrSeparator.setBackgroundColor(
            black
        )

        val bnrContainer = RelativeLayout(activity).apply {
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        }
        bnrLayout.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        fixedSlide.layoutParams =
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
            }
        fixedSlide.setBackgroundResource(R.drawable.vector_down)
        // INVISIBLE keeps the handle's measured size, so slideContainer, which is constrained
        // below it, keeps its position. A GONE view would collapse in ConstraintLayout.
        fixedSlide.visibility = View.INVISIBLE
        slideContainer.layoutParams =
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                topToBottom = fixedSlide.id
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        // A 10 px full-width strip.
        bnrSeparator.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 10).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            // The separator and the banner constrain to each other's ids, chaining them vertically
            // between the top and bottom of slideContainer.
            bottomToTop = AdState.adView!!.id
        }
        // Replaces any layout params the banner had before, so it fits its new ConstraintLayout
        // parent.
        AdState.adView!!.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            topToBottom = bnrSeparator.id
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
        AdState.adView!!.setBackgroundColor(
            black
        )
        // Views are added only after all their constraints exist, starting from the innermost
        // layout and ending with config_container.
        bnrLayout.addView(fixedSlide)
        slideContainer.addView(bnrSeparator)
        // addView throws IllegalStateException if the banner still has a parent, so the banner
        // reused at the top must not be attached anywhere else.
        slideContainer.addView(AdState.adView)
        bnrLayout.addView(slideContainer)
        bnrContainer.addView(bnrLayout)
        configLayout.addView(bnrContainer)
        // Set the click listener on the slide handle
        fixedSlide.setOnClickListener(
            SlideToggleListener(Ref.BooleanRef(), bnrLayout, fixedSlide, appVersionParams, appVersion, activity)
        )
        // The ad listener receives the same container, handle and version views as the slide
        // listener, so both act on one set of views.
        AdState.adView!!.setAdListener(AdDisplayAction(bnrContainer, activity, fixedSlide, appVersionParams, appVersion))

        // init adapters
        val cfgAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_layout)
        // Each adapter uses spinner_layout for the closed spinner and spinner_layout_item for its
        // dropdown rows; saveLocAdapter gets its dropdown resource further down.
        cfgAdapter.setDropDownViewResource(R.layout.spinner_layout_item)
        val posFootAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_layout)
        posFootAdapter.setDropDownViewResource(R.layout.spinner_layout_item)
        val posVehAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_layout)
        posVehAdapter.setDropDownViewResource(R.layout.spinner_layout_item)
        val posArcadeAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_layout)
        posArcadeAdapter.setDropDownViewResource(R.layout.spinner_layout_item)
        val posSchoolAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_layout)
        posSchoolAdapter.setDropDownViewResource(R.layout.spinner_layout_item)
        val posPokerAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_layout)
        posPokerAdapter.setDropDownViewResource(R.layout.spinner_layout_item)
        val posItbAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_layout)
        posItbAdapter.setDropDownViewResource(R.layout.spinner_layout_item)
        val saveLocAdapter = ArrayAdapter<String>(requireContext(), R.layout.spinner_layout)

        // Exactly six names, matching the six leading entries that loadCfgList keeps out of its
        // second sort; ConfigSelectListener receives them along with the delete button.
        val defaultCfgNames = arrayOf(
            "360Default960x720.cfg",
            "360Default1280x720.cfg",
            "TouchDefaultPhone3x2.cfg",
            "TouchDefaultPhoneWidescreen.cfg",
            "TouchDefaultTablet4x3.cfg",
            "TouchDefaultTabletWidescreen.cfg"
        )

        // init spinners
        val cfgSpinner = view.findViewById<Spinner>(R.id.dropdown_file_pos)
        cfgSpinner.adapter = cfgAdapter
        val deleteButton = view.findViewById<AppCompatButton>(R.id.btn_delete)
        // Starts disabled; the selection listener is given this button, so it decides when
        // deletion becomes available.
        deleteButton.isEnabled = false
        cfgSpinner.onItemSelectedListener = ConfigSelectListener(this, deleteButton, defaultCfgNames)
        // The click action gets the spinner and its adapter so it can act on the current
        // selection; 0 selects its behaviour.
        deleteButton.setOnClickListener(ButtonClickAction(cfgSpinner, this, cfgAdapter, 0))

        val saveLocButton = view.findViewById<AppCompatButton>(R.id.btn_explore)
        // The integer picks the action of StoragePermissionClickListener; showRestoreDialog uses 3
        // and 4 with the same class.
        saveLocButton.setOnClickListener(StoragePermissionClickListener(this, 0))

        val saveLocSpinner = view.findViewById<Spinner>(R.id.save_loc_selector)
        val saveLocLabel = view.findViewById<TextView>(R.id.save_loc)
        saveLocAdapter.setDropDownViewResource(R.layout.spinner_layout_item)
        saveLocSpinner.adapter = saveLocAdapter
        saveLocSpinner.onItemSelectedListener = SaveLocationSelectListener(2, this)
        // Below API 24 the folder button is hidden, so the spinner is re-anchored under the config
        // spinner and stretched to the parent end with margin_end, filling the space the button
        // leaves.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            saveLocButton.visibility = View.GONE
            val layoutParams = saveLocSpinner.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMarginEnd(
                requireContext().resources.getDimensionPixelSize(
                    R.dimen.margin_end
                )
            )
            layoutParams.startToStart = R.id.dropdown_file_pos
            layoutParams.topToBottom = R.id.dropdown_file_pos
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            saveLocSpinner.layoutParams = layoutParams
        } else {
            // Core.dataLoaded is read only once here, so a later change does not enable the button
            // by itself.
            saveLocButton.isEnabled = Core.dataLoaded
        }

        val posFootSpinner = view.findViewById<Spinner>(R.id.dropdown_bg_foot)
        posFootSpinner.adapter = posFootAdapter
        // The indices do not follow screen order: poker uses 0, itb 1, foot 2, vehicle 3, arcade 4
        // and school 5.
        posFootSpinner.onItemSelectedListener = BackgroundSelectListener(2)
        val posVehSpinner = view.findViewById<Spinner>(R.id.dropdown_bg_veh)
        posVehSpinner.adapter = posVehAdapter
        posVehSpinner.onItemSelectedListener = BackgroundSelectListener(3)
        val posArcadeSpinner = view.findViewById<Spinner>(R.id.dropdown_bg_arcade)
        posArcadeSpinner.adapter = posArcadeAdapter
        posArcadeSpinner.onItemSelectedListener = BackgroundSelectListener(4)
        val posSchoolSpinner = view.findViewById<Spinner>(R.id.dropdown_bg_school)
        posSchoolSpinner.adapter = posSchoolAdapter
        posSchoolSpinner.onItemSelectedListener = BackgroundSelectListener(5)
        val posPokerSpinner = view.findViewById<Spinner>(R.id.dropdown_bg_poker)
        posPokerSpinner.adapter = posPokerAdapter
        posPokerSpinner.onItemSelectedListener = BackgroundSelectListener(0)
        val posItbSpinner = view.findViewById<Spinner>(R.id.dropdown_bg_itb)
        posItbSpinner.adapter = posItbAdapter
        posItbSpinner.onItemSelectedListener = BackgroundSelectListener(1)

        //init toggles
        val useBound = view.findViewById<SwitchCompat>(R.id.use_bound)
        // Missing keys read as false; setting isChecked before attaching the listener keeps this
        // initial value from triggering it.
        useBound.isChecked = AppUtils.ConfigurationUI.getBoolean("useBound", false)
        useBound.setOnCheckedChangeListener(PrefSwitchListener(0))

        val showBound = view.findViewById<SwitchCompat>(R.id.show_bound)
        showBound.isChecked = AppUtils.ConfigurationUI.getBoolean("showBound", false)
        showBound.setOnCheckedChangeListener(PrefSwitchListener(1))

        val useCutout = view.findViewById<SwitchCompat>(R.id.use_cutout)
        // Below API 28 the cutout switch is hidden and gets no listener, so its preference cannot
        // change from this screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            useCutout.isEnabled = false
            useCutout.visibility = View.GONE
        } else {
            useCutout.isChecked = AppUtils.ConfigurationUI.getBoolean("useNotch", false)
            useCutout.setOnCheckedChangeListener(CheckChangeListener(0, this))
        }

        val useSaveLocation = view.findViewById<SwitchCompat>(R.id.use_custom_path)
        useSaveLocation.isChecked = AppUtils.ConfigurationUI.getBoolean("saveCustom", false)

        // The listener receives every adapter and the config spinner, so switching the save
        // location can refill all of their lists.
        useSaveLocation.setOnCheckedChangeListener(
            SaveLocationCheckListener(
                this,
                useSaveLocation,
                saveLocAdapter,
                cfgAdapter,
                cfgSpinner,
                posFootAdapter,
                posVehAdapter,
                posArcadeAdapter,
                posSchoolAdapter,
                posItbAdapter,
                posPokerAdapter,
                saveLocLabel,
                saveLocSpinner
            )
        )

        // Matches the enabled state to the switch once at startup; later changes are handled by
        // the listener above, which holds both views.
        saveLocLabel.isEnabled = useSaveLocation.isChecked
        saveLocSpinner.isEnabled = useSaveLocation.isChecked

        // fill the spinners in the background once the view is ready
        viewLifecycleOwner.lifecycleScope.launch(
            Dispatchers.IO,
            CoroutineStart.DEFAULT,
            SpinnerInitTask(
                view,
                cfgAdapter,
                posFootAdapter,
                posVehAdapter,
                posArcadeAdapter,
                posSchoolAdapter,
                posPokerAdapter,
                posItbAdapter,
                saveLocAdapter,
                cfgSpinner,
                saveLocSpinner,
                posFootSpinner,
                posVehSpinner,
                posArcadeSpinner,
                posSchoolSpinner,
                posPokerSpinner,
                posItbSpinner,
                this,
                null
            ),
        )
    }

    /**
     * Adds one label per file in directory (top level only) whose text has a line containing both
     * PositionAndScale and WIDGET_POSITION, and records label to path in cfgListMap. cfgListMap
     * must be assigned first. A null listFiles result, from a missing or unreadable directory,
     * adds nothing.
     */
    fun scanFolder(
        directory: File,
        cfgList: ArrayList<String>
    ) {
        directory.listFiles()?.forEach { file ->
            // Attempt to open the file
            try {
                // Opening a subdirectory or an unreadable file throws here, and the outer catch
                // skips it.
                val bufferedReader = BufferedReader(FileReader(file))
                // Successfully opened the file
                try {
                    var line: String?
                    while (bufferedReader.readLine().also { line = it } != null) {
                        if (line!!.contains("PositionAndScale") && line!!.contains("WIDGET_POSITION")) {
                            // The label suffix depends on the folder, case-insensitively, with
                            // download checked first. Example: file a.cfg in
                            // /storage/emulated/0/Download gives key "a.cfg - D". Two files with
                            // the same label both appear in the list, but the map keeps only the
                            // later path.
                            val displayLabel =
                                if (directory.path.contains("download", true)) {
                                    cfgListMap[file.name + " - D"] = file.path
                                    file.name + " - D"
                                }
                                else if (directory.path.contains("rockstargames", true)) {
                                    cfgListMap[file.name + " - SA"] = file.path
                                    file.name + " - SA"
                                }
                                else {
                                    cfgListMap[file.name] = file.path
                                    file.name
                                }
                            cfgList.add(displayLabel)
                            // Stops at the first matching line, so a file with several marker
                            // lines is still listed once.
                            break
                        }
                    }
                } catch (_: IOException) { } finally {
                    // Closed in finally, so an IOException during reading still releases the file
                    // before the next entry is read.
                    bufferedReader.close()
                }
            } catch (_: Exception) {
                // Skip files that cannot be read
            }
        }
    }

    /**
     * manualSelect only changes the message; both strings are format templates filled with
     * app_name. With setCancelable(false), the Yes and No buttons are the only ways to close the
     * dialog.
     */
    fun showRestoreDialog(manualSelect: Boolean) {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(
            R.layout.dialog_restore,
            rootView!!.findViewById<ViewGroup>(R.id.layoutDialogContainer)
        )
        // Create the AlertDialog
        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme)
        builder.setView(dialogView)

        // Set the title and message dynamically
        val dialogTitle = dialogView.findViewById<View>(R.id.textTitle) as TextView
        dialogTitle.setText(R.string.dialog_info_title)

        val dialogMessage = dialogView.findViewById<TextView>(R.id.textMessage)
        dialogMessage.text = if (manualSelect)
            getString(R.string.choose_folder_ask_again).format(getString(R.string.app_name))
        else getString(R.string.choose_folder_ask).format(getString(R.string.app_name))

        // Set up the Yes button
        val positiveButton = dialogView.findViewById<Button>(R.id.buttonYes)
        positiveButton.setText(R.string.btn_pick)

        // Selectors 3 and 4 give the two buttons different actions from the same listener class.
        positiveButton.setOnClickListener(
            StoragePermissionClickListener(this, 3)
        )
        // Set up the No button
        val negativeButton = dialogView.findViewById<Button>(R.id.buttonNo)
        negativeButton.setText(R.string.btn_cancel)

        negativeButton.setOnClickListener(
            StoragePermissionClickListener(this, 4)
        )

        // Prevent dismissing the dialog by tapping outside or pressing the back button
        builder.setCancelable(false)
        // Show the dialog
        dialog = builder.create()
        if (dialog!!.window != null) {
            // A transparent window background means only the inflated layout is drawn, without the
            // default dialog frame.
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog!!.setOnDismissListener(DismissListener(6))
        dialog!!.show()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_config, group, false)
        // every view the layout has to contain
        val requiredIds = intArrayOf(
            R.id.app_ver,
            R.id.bg_arcade,
            R.id.bg_foot,
            R.id.bg_itb,
            R.id.bg_parent,
            R.id.bg_poker,
            R.id.bg_school,
            R.id.bg_veh,
            R.id.btn_delete,
            R.id.btn_explore,
            R.id.config_body,
            R.id.config_body_linear,
            R.id.config_container,
            R.id.default_pos,
            R.id.display_settings_back,
            R.id.dropdown_bg_arcade,
            R.id.dropdown_bg_foot,
            R.id.dropdown_bg_itb,
            R.id.dropdown_bg_poker,
            R.id.dropdown_bg_school,
            R.id.dropdown_bg_veh,
            R.id.dropdown_file_pos,
            R.id.group_bg,
            R.id.group_cfg,
            R.id.progress_bar,
            R.id.save_loc,
            R.id.save_loc_selector,
            R.id.show_bound,
            R.id.use_bound,
            R.id.use_custom_path,
            R.id.use_cutout
        )
        // Fails fast with the resource name of the first missing id instead of failing later in onViewCreated.
        for (id in requiredIds) {
            if (ViewBindings.findChildViewById<View>(view, id) == null) {
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        rootView = root
        return root
    }

    /**
     * A view can have only one parent, and onViewCreated adds AdState.adView to this layout.
     * Destroying it and creating a new one lets the next onViewCreated add one without a parent.
     */
    override fun onDestroyView() {
        // Releases the banner before the reference is dropped, so the old instance is not left
        // attached to this view.
        AdState.adView?.destroy()
        AdState.adView = null
        // A finishing or recreated activity gets no new banner, which the static field would keep alive.
        if (!requireActivity().isFinishing && !requireActivity().isChangingConfigurations) AdState.initBottomBanner(requireActivity())
        super.onDestroyView()
    }

    companion object {

        /**
         * Collects the config files of the default path, the download folder,
         * the GTA SA folder and the picked document tree,
         * and records their paths in cfgListMap.
         */
        @JvmStatic
        fun loadCfgList(fragment: ConfigFragment): ArrayList<String> {
            // Reads Core.pathList. A path starting with content scans the generatedCFG document in
            // AppUtils.pickedFolder, labelling each match " - D" and mapping it to the URI string.
            // Other paths are scanned only if they match a configNames key; unmatched paths are
            // skipped. A null path entry throws NullPointerException.
            fragment.cfgListMap = HashMap()
            val cfgList = ArrayList<String>()
            for (path in Core.pathList()) {
                if (path!!.startsWith(prefix = "content")) {
                    val generatedDir = AppUtils.pickedFolder.findFile("generatedCFG")
                    val files = generatedDir?.listFiles()
                    if (files != null) {
                        for (document in files) {
                            try {
                                // requireContext needs the fragment to be attached, and only
                                // IOException is caught here. A document whose stream opens as
                                // null is skipped.
                                val stream = fragment.requireContext().contentResolver.openInputStream(document.uri) ?: continue
                                // Both use blocks close the reader and stream even if reading
                                // throws.
                                stream.use { input ->
                                    input.bufferedReader().use { reader ->
                                        var line: String?
                                        while (reader.readLine().also { line = it } != null) {
                                            if (line!!.contains("PositionAndScale") && line!!.contains(
                                                    "WIDGET_POSITION"
                                                )
                                            ) {
                                                fragment.cfgListMap[document.name + " - D"] = document.uri.toString()
                                                cfgList.add(document.name + " - D")
                                                break
                                            }
                                        }
                                    }
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    val directory = File(path)
                    if (directory.exists() && directory.isDirectory) {
                        val directoryPath = directory.path
                        when {
                            // For the default location, only its data and generatedCFG subfolders
                            // are scanned; other files and folders directly under it are ignored.
                            directoryPath == findKeyByValue("default") -> {
                                directory.listFiles()?.forEach { subDirectory ->
                                    if (subDirectory.name.equals("data", true)
                                        || subDirectory.name.equals("generatedCFG", true)
                                    ) {
                                        fragment.scanFolder(subDirectory, cfgList)
                                    }
                                }
                            }

                            directoryPath == findKeyByValue("Download Folder")
                                    || directoryPath == findKeyByValue("GTA SA Folder") -> fragment.scanFolder(
                                directory,
                                cfgList
                            )
                        }
                    }
                }
            }
            // sort everything after the first six entries
            // (the bundled defaults, put first by name whatever order the folders were listed in)
            cfgList.sortWith(compareBy({ !fragment.cfgListMap[it]!!.startsWith(Core.DIRECTORY_DEFAULT_DATA_LOCATION + "/") }, { it }))
            // minOf keeps the bounds valid: with three entries this is subList(3, 3), which is
            // empty. Sorting the sublist reorders the backing list in place. With exactly six
            // default-location entries, the tail is already ordered, so nothing moves.
            val sortedPart = cfgList.subList(minOf(6, cfgList.size), cfgList.size)
            if (sortedPart.size > 1) Collections.sort(sortedPart)
            return cfgList
        }

        @JvmStatic
        fun listNonDefaultNames(fragment: ConfigFragment): ArrayList<String> {
            val names: MutableList<String> = ArrayList()
            for (path in Core.pathList()) {
                val name = Core.configNames()[path].toString()
                if (!name.contains("default", ignoreCase = true)) names.add(name)
            }
            // The cast succeeds because names was created as an ArrayList.
            return names as ArrayList<String>
        }

        /**
         * Returns the display key for a background slot. It uses the stored value if that URI or
         * file still exists, or if it starts with "::". Otherwise it uses the slot's built-in
         * default. Example: prefKey backgroundVehPath with a deleted file returns the key mapped
         * to "::evening".
         */
        @JvmStatic
        fun resolveBackgroundPath(
            fragment: ConfigFragment,
            context: Context,
            prefKey: String,
            defaultName: String
        ): String {
            // Inverts backgroundPaths so a stored path can be turned back into its display key.
            // Both lookups below use namesByPath, so a path with no entry returns the text "null".
            val namesByPath = LinkedHashMap<String?, String?>().apply {
                // If two keys share one path, the later key overwrites the earlier one in this
                // inverted map.
                for ((key, value) in Core.backgroundPaths()) put(value, key)
            }
            if (defaultName != "") {
                val savedValue = AppUtils.ConfigurationUI.getString(prefKey, defaultName).toString()
                if (savedValue.startsWith(prefix = "content")) {
                    // The stored content URI is checked for existence through DocumentFile using
                    // the caller's context.
                    if (DocumentFile.fromSingleUri(context, Uri.parse(savedValue))!!.exists()) return namesByPath[savedValue].toString()
                } else {
                    val savedFile = File(savedValue)
                    if (savedFile.exists() || savedValue.startsWith("::")) return namesByPath[savedValue].toString()
                }
            }
            // Any prefKey not listed here, like the foot slot, falls back to the "::morning"
            // key.
            val bgName = when (prefKey) {
                "backgroundArcadePath" -> Core.backgroundPaths()["bg_arcade.jpg"]
                "backgroundSchoolPath" -> Core.backgroundPaths()["bg_school.jpg"]
                "backgroundItbPath" -> Core.backgroundPaths()["bg_itb.jpg"]
                "backgroundPokerPath" -> Core.backgroundPaths()["bg_poker.jpg"]
                "backgroundFootPath" -> "::morning"
                "backgroundVehPath" -> "::evening"
                else -> "::morning"
            }
            return namesByPath[bgName].toString()
        }

        @JvmStatic
        fun refreshBackgroundAdapter(fragment: ConfigFragment, adapter: ArrayAdapter<String>) {
            // Clears and refills the adapter from backgroundList, so it must run on the main
            // thread. ArrayAdapter notifies by default on clear and addAll, so
            // notifyDataSetChanged signals the change once more.
            adapter.apply {
                clear()
                addAll(fragment.backgroundList)
                notifyDataSetChanged()
            }
        }

        @JvmStatic
        fun findKeyByValue(value: String): String {
            val map = LinkedHashMap<String, String>()
            for ((configKey, configValue) in Core.configNames()) map[configValue] = configKey
            return map[value].toString()
        }
    }
}
