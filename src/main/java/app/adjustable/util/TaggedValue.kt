/*
 * Wraps one object, held in data, behind many callback interfaces, and each method casts data to
 * the type it needs. Depending on the method, that type is a Context, ContentInfo,
 * CoordinatorLayout, OverlayTracker, ExportArgs, EventTracker, FontInfo entry or a mutable map.
 * Calling a method on an instance built around another object fails with ClassCastException, so
 * the constructor used decides which methods are usable. Nothing is shared between methods except
 * data and kind, both fixed at construction; within this class kind is read only by toString. The
 * largest path is the menu callback: it writes the config export, then shows an interstitial or
 * updates AssetRegistry, and it also builds the restore and toggle dialogs.
 */
package app.adjustable.util

import com.google.android.gms.ads.AdFormat
import com.google.android.gms.ads.AdRequest
import adsconfig.AdConfig
import ads.AdState
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.provider.DocumentsContract
import android.text.TextUtils
import android.view.ContentInfo
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.blogspot.talvetro.adjustable.R
import com.blogspot.talvetro.adjustable.generator.Core
import com.google.android.gms.internal.ads.df
import com.google.android.gms.internal.ads.fw0
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.internal.ads.if_
import com.google.android.gms.internal.ads.ix0
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.ads.query.QueryInfoGenerationCallback
import com.google.android.gms.common.api.internal.RemoteCall
import android.os.IInterface
import android.os.IBinder
import androidx.appcompat.view.menu.MenuBuilder
import util.AppUtils
import app.ui2.CoreClickListener
import app.ui2.DismissListener
import androidx.emoji2.viewsintegration.EmojiTextViewHelper
import exports.ExportArgs
import androidx.core.provider.FontsContractCompat
import com.google.android.gms.common.internal.BaseGmsClient
import androidx.core.view.inputmethod.InputContentInfoCompat
import overlays.OverlayTracker
import com.google.android.gms.common.util.PlatformVersion
import app.promo.AdLoadTask
import app.promo.WidgetUtils
import registry.AssetRegistry
import com.google.android.gms.common.wrappers.InstantApps
import com.google.android.gms.tasks.TaskCompletionSource
import app.ui.ToggleClickListener
import tracking.EventTracker
import typeface.FontStyleExtractor
import viewcompat.ContentPayload
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import widget.ItemStateListener
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import kotlin.math.roundToInt

/**
 * The primary constructor accepts any pairing of kind and data, so the caller has to keep them
 * consistent with the methods that will later be called on the instance.
 */
open class TaggedValue(@JvmField val kind: Int, @JvmField val data: Any?) :
    ItemStateListener,
    OnApplyWindowInsetsListener,
    FontStyleExtractor,
    ContentPayload,
    fw0,
    RemoteCall<Any, TaskCompletionSource<Void?>>,
    MenuBuilder.Callback {

    /**
     * Starts with an empty HashMap as data, which is the shape putValues casts to; later putValues
     * calls fill this same map in place.
     */
    constructor(kind: Int) : this(kind, HashMap<Any?, Any?>())

    /**
     * Kind 6 holds the content data, which InputContentInfoCompat keeps in the platform's form
     * from API 25.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) : this(
        6,
        InputContentInfoCompat(contentUri, description, linkUri)
    )

    /**
     * Kind 5 wraps a platform ContentInfo; getContentInfo, getFlags, getClip and getSource read
     * from it, and toString prints it inside ContentInfoCompat{...}.
     */
    constructor(contentInfo: ContentInfo) : this(5, contentInfo)

    /**
     * Kind 8 holds an EmojiTextViewHelper for the view; a null view throws NullPointerException
     * here, before any helper is created.
     */
    constructor(textView: TextView?) : this(
        8,
        EmojiTextViewHelper(textView ?: throw NullPointerException("textView cannot be null"))
    )

    /**
     * Sends data as a single request to the service binder of client and completes result with
     * null as soon as transact returns. Because the call is one-way, completion means the parcel
     * was handed to the binder, not that the service processed it.
     */
    final override fun accept(client: Any, result: TaskCompletionSource<Void?>) {
        val request: Parcelable? = data as Parcelable?
        val serviceClient = client as BaseGmsClient<*>

        // client must be a BaseGmsClient whose service implements IInterface; any other object
        // fails the cast before a parcel is obtained.
        val binder = (serviceClient.getService() as IInterface).asBinder()
        val parcel = Parcel.obtain()
        // The interface token goes first so the receiving stub can check the descriptor before it
        // reads the payload.
        parcel.writeInterfaceToken(binder.interfaceDescriptor)
        // A leading int tells the receiver whether a parcelable follows: 0 for none, or 1 followed
        // by the fields written by writeToParcel with flags 0.
        if (request == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }
        try {
            // One-way transaction, no reply is read
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            // Recycling in finally returns the pooled parcel even when transact throws; in that
            // case the exception propagates and result is never set.
            parcel.recycle()
        }

        result.setResult(null)
    }

    /**
     * Delegates to the PackageManager of the Context held in data; an unknown package raises
     * NameNotFoundException to the caller.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo(packageName: String, flags: Int): PackageInfo {
        val context = data as Context
        return context.packageManager.getPackageInfo(packageName, flags)
    }

    /**
     * Meant to run while an incoming binder call is being handled. Outside one,
     * Binder.getCallingUid returns the process's own uid, which takes the local branch. For a
     * remote caller on O or later, the caller's uid is mapped to a package name and checked. A uid
     * with no name, or an older platform, gives false.
     */
    fun isCallerInstantApp(): Boolean {
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            // This is a local call, check whether this app is an instant app.
            val context = data as Context
            return InstantApps.isInstantApp(context)
        }
        // Pre-O apps don't support instant apps.
        if (PlatformVersion.isAtLeastO()) {
            val context = data as Context
            val packageName = context.packageManager.getNameForUid(Binder.getCallingUid())
            if (packageName != null) {
                return context.packageManager.isInstantApp(packageName)
            }
        }
        return false
    }

    // Primitive arrays are stored as boxed arrays
    fun putValues(map: HashMap<String, Any?>) {
        // Copies every entry of map into the map held in data, overwriting keys already there;
        // null values are stored as null. Types are matched on the exact runtime class. For
        // example, an IntArray [1, 2] is stored as Array<Int> [1, 2], while a Short or a List
        // throws IllegalArgumentException naming the key. Entries before the bad one are already
        // written, so a failure leaves a partial update.
        @Suppress("UNCHECKED_CAST")
        val values = data as MutableMap<String, Any?>
        for ((key, value) in map) {
            if (value == null) {
                values.put(key, null)
                continue
            }

            val valueType = value.javaClass
            if (
                valueType == Boolean::class.javaObjectType ||
                valueType == Byte::class.javaObjectType ||
                valueType == Int::class.javaObjectType ||
                valueType == Long::class.javaObjectType ||
                valueType == Float::class.javaObjectType ||
                valueType == Double::class.javaObjectType ||
                valueType == String::class.java ||
                valueType == Array<Boolean>::class.java ||
                valueType == Array<Byte>::class.java ||
                valueType == Array<Int>::class.java ||
                valueType == Array<Long>::class.java ||
                valueType == Array<Float>::class.java ||
                valueType == Array<Double>::class.java ||
                valueType == Array<String>::class.java
            ) {
                values.put(key, value)
            } else if (valueType == BooleanArray::class.java) {
                values.put(key, (value as BooleanArray).toTypedArray())
            } else if (valueType == ByteArray::class.java) {
                values.put(key, (value as ByteArray).toTypedArray())
            } else if (valueType == IntArray::class.java) {
                values.put(key, (value as IntArray).toTypedArray())
            } else if (valueType == LongArray::class.java) {
                values.put(key, (value as LongArray).toTypedArray())
            } else if (valueType == FloatArray::class.java) {
                values.put(key, (value as FloatArray).toTypedArray())
            } else if (valueType == DoubleArray::class.java) {
                values.put(key, (value as DoubleArray).toTypedArray())
            } else {
                throw IllegalArgumentException(
                    String.format("Key %s has invalid type %s", key, valueType)
                )
            }
        }
    }

    /**
     * entry must be a FontsContractCompat.FontInfo; this method and getWeight pass its italic flag
     * and weight straight through.
     */
    final override fun isItalic(entry: Any?): Boolean =
        (entry as FontsContractCompat.FontInfo).isItalic

    final override fun getWeight(entry: Any?): Int =
        (entry as FontsContractCompat.FontInfo).weight

    /**
     * data must be the CoordinatorLayout this listener is installed on. The insets returned are
     * the ones received, never those left by the child behaviors, so consumption by a behavior is
     * not passed back to the dispatcher.
     */
    final override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = data as CoordinatorLayout

        // Work is done only when the insets differ from the layout's lastWindowInsets, which
        // this listener never stores, so a repeated dispatch lays out again.
        if (layout.lastWindowInsets != windowInsets) {
            val hasTopInset = windowInsets.systemWindowInsetTop > 0
            // Drawing is turned off only when there is no top system inset and no background; for
            // example, a top inset of 24 keeps drawing on even when the background is null.
            layout.setWillNotDraw(!hasTopInset && layout.background == null)

            var insets = windowInsets
            // Children without fitsSystemWindows, or without a behavior, are skipped and leave the
            // insets unchanged.
            if (!insets.isConsumed) {
                val count = layout.childCount
                for (i in 0 until count) {
                    val child = layout.getChildAt(i)
                    val behavior = (child.layoutParams as CoordinatorLayout.LayoutParams).behavior
                    if (ViewCompat.getFitsSystemWindows(child) && behavior != null) {
                        // Each fitting child's behavior gets the insets the previous ones left.
                        insets = behavior.onApplyWindowInsets(layout, child, insets)
                        if (insets.isConsumed) break
                    }
                }
            }
            // Runs whenever the insets differed, even when no child behavior received them.
            layout.requestLayout()
        }
        return windowInsets
    }

    /**
     * data must be an OverlayTracker. The event is handled in two independent steps: the message
     * step below, then one action chosen by the code in event.a.
     */
    fun onOverlayEvent(event: ix0) {
        val overlay = data as OverlayTracker

        val message = event.b
        if (!TextUtils.isEmpty(message)) {
            val flag: df = if_.H9
            // When this flag reads true, the message is not stored, but the event code is still
            // handled below.
            val keysOnly = AdConfig.instance.flags.read(flag) as Boolean
            if (!keysOnly) {
                overlay.lastMessage = message
            }
        }

        // Codes 8152, 8153 and 8155 each record their own event with empty params. Codes 8160 to
        // 8162 share one failure record whose error param is the code as text, so 8161 gives error
        // = "8161". Code 8157 clears lastMessage and lastPayload and sets active to false without
        // recording anything. Any other code only goes through the message step.
        when (event.a) {
            8152 -> {
                overlay.record("onLMDOverlayOpened", HashMap<String, Any?>())
            }
            8153 -> {
                overlay.record("onLMDOverlayClicked", HashMap<String, Any?>())
            }
            8155 -> {
                overlay.record("onLMDOverlayClose", HashMap<String, Any?>())
            }
            8160, 8161, 8162 -> {
                val params = HashMap<String, Any?>()
                params["error"] = event.a.toString()
                overlay.record("onLMDOverlayFailedToOpen", params)
            }
            8157 -> {
                overlay.lastMessage = null
                overlay.lastPayload = null
                overlay.active = false
            }
        }
    }

    /**
     * Usable only on instances built from a ContentInfo; other instances fail the cast.
     */
    final override fun getContentInfo(): ContentInfo {
        return data as ContentInfo
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo(packageName: String, flags: Int): ApplicationInfo {
        val context = data as Context
        return context.packageManager.getApplicationInfo(packageName, flags)
    }

    /**
     * Looks up the application with flags 0, then asks PackageManager for its label; an unknown
     * package raises NameNotFoundException before the label lookup.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppLabel(packageName: String): CharSequence {
        val context = data as Context
        val info = context.packageManager.getApplicationInfo(packageName, 0)
        return context.packageManager.getApplicationLabel(info)
    }

    /**
     * Returns false without handling anything when data is null. Otherwise data must be
     * ExportArgs, and every item is reported as handled, including the early returns after a
     * failed save. Save exports the preferences as Adjustable.cfg, restore and toggle build
     * dialogs, and any other id is passed to core.selectNavItem.
     */
    @Suppress("DEPRECATION")
    final override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val args = (data ?: return false) as ExportArgs

        val core = args.core
        val exportedFilePath = args.exportedFilePath

        val itemId = item.itemId

        if (itemId == R.id.menu_save) {
            // The save location is stored by its display name, defaulting to "AppData Folder", and
            // is turned back into a location through Core.configNames().
            val saveLocationName = AppUtils.ConfigurationUI.getString("saveLocation", "AppData Folder").toString()

            // configNames maps each location to a display name; inverting the map lets the stored
            // name be looked up. If two locations share a name, associateBy keeps the later entry.
            val reversedMap = Core.configNames().entries
                .associateBy({ it.value }, { it.key })

            val saveLocation = reversedMap[saveLocationName].toString()

            // From API 30, a content location is written through the document tree in pickedFolder.
            // Any other location is written as a plain file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && saveLocation.startsWith("content")) {
                // Resolves generatedCFG/Adjustable.cfg inside the picked tree; a missing folder or
                // file leaves this null, and the rename is skipped.
                val existingFile = AppUtils.pickedFolder
                    .findFile("generatedCFG")
                    ?.findFile("Adjustable.cfg")

                if (existingFile != null && existingFile.exists()) {
                    // The previous export is renamed using its last-modified time, so the new file
                    // does not overwrite it. The pattern gives day.month.year and
                    // hour.minute-second in brackets, so two backups only clash when they were
                    // modified in the same second.
                    val timestampFormat: DateFormat = SimpleDateFormat("[dd.MM.yy][HH.mm-ss]")
                    val timestamp = timestampFormat.format(Date(existingFile.lastModified()))
                    DocumentsContract.renameDocument(
                        core.contentResolver,
                        existingFile.uri,
                        "Adjustable$timestamp.cfg"
                    )
                }

                // Resolve the file system path of the export folder on primary storage
                val generatedDir = AppUtils.pickedFolder.findFile("generatedCFG")
                // storageRoot is resolved only for a document URI from the external storage
                // provider on the primary volume. A document id of primary:Download/x becomes
                // <external storage dir>/Download/x; every other case gives null.
                val dirUri: Uri? = if (generatedDir != null && generatedDir.exists()) generatedDir.uri else null
                val storageRoot: String? =
                    if (dirUri != null && DocumentsContract.isDocumentUri(core, dirUri) &&
                        "com.android.externalstorage.documents" == dirUri.authority
                    ) {
                        val documentId = DocumentsContract.getDocumentId(dirUri)
                        val parts = documentId.split(":").toTypedArray()
                        if ("primary".equals(parts[0], ignoreCase = true)) {
                            Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                // exportedFilePath.element receives this resolved path, while the write below goes
                // through the document URI instead.
                exportedFilePath.element = StringBuilder()
                    .append(storageRoot)
                    .append("/Adjustable.cfg")
                    .toString()

                try {
                    // The export file is created inside generatedCFG; when either cannot be had, the export fails.
                    val exportFile = AppUtils.pickedFolder
                        .findFile("generatedCFG")
                        ?.createFile("", "Adjustable.cfg")

                    // Only the values are written, one per line, in ascending key order after the
                    // header. For example, keys b and a with values "y=2" and "x=1" produce the
                    // header, then x=1, then y=2.
                    val builder = StringBuilder()
                    builder.append("; Generated by: Sample Studio Tool\n")
                    val allEntries = Core.AdjustablePref.all
                    if (allEntries != null) {
                        val keys = ArrayList(allEntries.keys)
                        Collections.sort(keys)
                        for (key in keys) {
                            builder.append(allEntries[key])
                            builder.append(System.lineSeparator())
                        }
                    }
                    val text = builder.toString()

                    if (exportFile != null) {
                        // use closes both the writer and the stream, which flushes the buffered
                        // text before the ad step runs.
                        core.contentResolver.openOutputStream(exportFile.uri)?.use { stream ->
                            OutputStreamWriter(stream).use {
                                it.write(text)
                            }
                        }
                    } else throw FileNotFoundException("generatedCFG/Adjustable.cfg")
                } catch (e: IOException) {
                    // A failed export is reported, and neither the ad nor the saved-to dialog follows.
                    Toast.makeText(core, core.getString(R.string.save_failed, e.message), Toast.LENGTH_LONG).show()
                    Core.openDrawer()
                    return true
                }

                // After a successful write, the interstitial is shown when AdState reports it
                // loadable, with an AdLoadTask callback and exitPending set beforehand; a failure
                // while showing is only logged. Without a loadable ad, AssetRegistry is updated
                // instead.
                if (AdState.isLoadable(core)) {
                    AdState.interstitialAd!!.setFullScreenContentCallback(AdLoadTask(core, true))
                    Core.exitPending = true

                    try {
                        AdState.interstitialAd!!.show(core)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AssetRegistry.getInstance().update(true)
                }
            } else {
                // Used below API 30, or for any location that is not a content URI. saveLocation
                // is treated as a directory path, and an Adjustable.cfg already there is first
                // renamed with its timestamp.
                val file = File("$saveLocation/Adjustable.cfg")

                if (file.exists()) {
                    val timestampFormat: DateFormat = SimpleDateFormat("[dd.MM.yy][HH.mm-ss]")
                    val existingDate = file.lastModified()
                    val timestamp = timestampFormat.format(Date(existingDate))
                    val newFileName = "$saveLocation/Adjustable$timestamp.cfg"
                    file.renameTo(File(newFileName))
                }

                // Set before the write, so exportedFilePath holds this path even when the write
                // then fails.
                exportedFilePath.element = file.path
                val outputFile = File(exportedFilePath.element)

                try {
                    val builder = StringBuilder()
                    builder.append("; Generated by: Sample Studio Tool\n")
                    val allEntries = Core.AdjustablePref.all
                    if (allEntries != null) {
                        val keys = ArrayList(allEntries.keys)
                        Collections.sort(keys)
                        for (key in keys) {
                            builder.append(allEntries[key])
                            builder.append(System.lineSeparator())
                        }
                    }
                    val text = builder.toString()

                    val bytes = text.toByteArray(Charsets.UTF_8)
                    // FileOutputStream creates the file, or truncates it if one is still present
                    // at that path.
                    FileOutputStream(outputFile).use { it.write(bytes) }
                } catch (e: IOException) {
                    Toast.makeText(core, core.getString(R.string.save_failed, e.message), Toast.LENGTH_LONG).show()
                    Core.openDrawer()
                    return true
                }

                if (AdState.isLoadable(core)) {
                    AdState.interstitialAd!!.setFullScreenContentCallback(AdLoadTask(core, true))
                    Core.exitPending = true

                    try {
                        AdState.interstitialAd!!.show(core)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AssetRegistry.getInstance().update(true)
                }
            }

            // Reached only after either save branch succeeds; the failure paths open the drawer
            // themselves and return early.
            Core.openDrawer()
        } else if (itemId == R.id.menu_restore) {
            // When the container is found, inflate attaches the layout to it and returns the
            // container itself; when it is null, the new layout is returned.
            val dialogView = LayoutInflater.from(core).inflate(
                R.layout.dialog_restore,
                core.findViewById<ViewGroup>(R.id.layoutDialogContainer)
            )

            val builder = AlertDialog.Builder(core, R.style.AlertDialogTheme)
            // Pages are matched by their ordinal in Core's page enum
            val titleId = when (Core.currentPage.ordinal) {
                1 -> R.string.menu_on_foot
                2 -> R.string.menu_on_vehicle
                3 -> R.string.menu_arcade_machine
                4 -> R.string.menu_driving_school
                5 -> R.string.menu_video_poker
                6 -> R.string.menu_inside_track_bet
                else -> 0
            }

            builder.setView(dialogView)

            val titleView = dialogView.findViewById<View>(R.id.textTitle) as TextView
            titleView.text = String.format(
                " %s : Preset %1s",
                core.getString(R.string.dialog_restore_title),
                core.getString(titleId)
            )

            (dialogView.findViewById<View>(R.id.textMessage) as TextView).setText(R.string.dialog_restore_message)

            val cancelButton = dialogView.findViewById<Button>(R.id.buttonNo)
            cancelButton.setText(R.string.btn_cancel)
            // Cancel and yes get CoreClickListener codes 2 and 3; the toggle dialog uses 6, 7 and
            // 8 for its buttons.
            cancelButton.setOnClickListener(CoreClickListener(core, 2))
            val yesButton = dialogView.findViewById<Button>(R.id.buttonYes)
            yesButton.setText(R.string.btn_yes)
            yesButton.setOnClickListener(CoreClickListener(core, 3))

            // Non-cancelable, so back presses do not close it; only the button listeners or a
            // dismiss call do.
            builder.setCancelable(false)

            // The created dialog is stored in core.dialogAlert within the same expression; the
            // transparent background is set only when the dialog has a window.
            if (builder.create().also { core.dialogAlert = it }.window != null) {
                core.dialogAlert!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            core.dialogAlert!!.setOnDismissListener(DismissListener(1))
            core.dialogAlert!!.show()
        } else if (itemId == R.id.menu_toggle) {
            // Pages 1 and 2 use the selector layout, which core.populateToggles fills and which
            // has the restore and all buttons. Every other page uses the misc layout, and its
            // checkboxes are built here.
            val page = Core.currentPage.ordinal
            val layoutId = if (page != 1 && page != 2) {
                R.layout.dialog_widget_selector_misc
            } else {
                R.layout.dialog_widget_selector
            }
            val dialogView = LayoutInflater.from(core).inflate(
                layoutId,
                core.findViewById<ViewGroup>(R.id.layoutDialogContainer)
            )

            val builder = AlertDialog.Builder(core, R.style.AlertDialogTheme)

            val titleId: Int
            when (Core.currentPage.ordinal) {
                1 -> {
                    core.populateToggles(dialogView)
                    titleId = R.string.menu_on_foot
                }
                2 -> {
                    core.populateToggles(dialogView)
                    titleId = R.string.menu_on_vehicle
                }
                3 -> {
                    // Builds one checkbox for each of the first 4 arcade widget names. The height
                    // is 41dp converted with the system density, so at density 2.75 it is 41 ×
                    // 2.75 = 112.75, rounded to 113 px. A box is checked unless its preference is
                    // stored as false, since missing keys default to true. core.arcadeToggleBoxes
                    // keeps each box under its widget name.
                    val toggleContainer = dialogView.findViewById<LinearLayout>(R.id.toggle_container)
                    for (i in 0 until 4) {
                        val checkBox = CheckBox(core)
                        checkBox.height = (41 * Resources.getSystem().displayMetrics.density).roundToInt()
                        checkBox.textSize = 18.0f
                        core.arcadeToggleBoxes[WidgetUtils.arcadeWidgets[i]] = checkBox
                        checkBox.buttonTintList = core.createCheckTint()
                        checkBox.text = WidgetUtils.arcadeWidgets[i]
                        checkBox.setTextColor(ContextCompat.getColor(core, R.color.white))
                        if (Core.ConfigurationArcade.getBoolean(
                                WidgetUtils.getWidgetPrefKey(WidgetUtils.arcadeWidgets[i]),
                                true
                            )
                        ) {
                            checkBox.isChecked = true
                        }
                        checkBox.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        toggleContainer.addView(checkBox)
                    }
                    titleId = R.string.menu_arcade_machine
                }
                4 -> {
                    // Same construction as the arcade page for the first 5 school widgets, kept in
                    // schoolToggleBoxes, with checked states read from ConfigurationSchool.
                    val toggleContainer = dialogView.findViewById<LinearLayout>(R.id.toggle_container)
                    for (i in 0 until 5) {
                        val checkBox = CheckBox(core)
                        checkBox.height = (41 * Resources.getSystem().displayMetrics.density).roundToInt()
                        checkBox.textSize = 18.0f
                        core.schoolToggleBoxes[WidgetUtils.schoolWidgets[i]] = checkBox
                        checkBox.buttonTintList = core.createCheckTint()
                        checkBox.text = WidgetUtils.schoolWidgets[i]
                        checkBox.setTextColor(ContextCompat.getColor(core, R.color.white))
                        if (Core.ConfigurationSchool.getBoolean(
                                WidgetUtils.getWidgetPrefKey(WidgetUtils.schoolWidgets[i]),
                                true
                            )
                        ) {
                            checkBox.isChecked = true
                        }
                        checkBox.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        toggleContainer.addView(checkBox)
                    }
                    titleId = R.string.menu_driving_school
                }
                5 -> {
                    // Same construction for the first 14 video poker widgets, kept in
                    // pokerToggleBoxes and read from ConfigurationPoker.
                    val toggleContainer = dialogView.findViewById<LinearLayout>(R.id.toggle_container)
                    for (i in 0 until 14) {
                        val checkBox = CheckBox(core)
                        checkBox.height = (41 * Resources.getSystem().displayMetrics.density).roundToInt()
                        checkBox.textSize = 18.0f
                        core.pokerToggleBoxes[WidgetUtils.videoPokerWidgets[i]] = checkBox
                        checkBox.buttonTintList = core.createCheckTint()
                        checkBox.text = WidgetUtils.videoPokerWidgets[i]
                        checkBox.setTextColor(ContextCompat.getColor(core, R.color.white))
                        if (Core.ConfigurationPoker.getBoolean(
                                WidgetUtils.getWidgetPrefKey(WidgetUtils.videoPokerWidgets[i]),
                                true
                            )
                        ) {
                            checkBox.isChecked = true
                        }
                        checkBox.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        toggleContainer.addView(checkBox)
                    }
                    titleId = R.string.menu_video_poker
                }
                6 -> {
                    // Same construction for the first 15 inside track widgets, kept in
                    // itbToggleBoxes.
                    val toggleContainer = dialogView.findViewById<LinearLayout>(R.id.toggle_container)
                    for (i in 0 until 15) {
                        val checkBox = CheckBox(core)
                        checkBox.height = (41 * Resources.getSystem().displayMetrics.density).roundToInt()
                        checkBox.textSize = 18.0f
                        core.itbToggleBoxes[WidgetUtils.insideTrackWidgets[i]] = checkBox
                        checkBox.buttonTintList = core.createCheckTint()
                        checkBox.text = WidgetUtils.insideTrackWidgets[i]
                        checkBox.setTextColor(ContextCompat.getColor(core, R.color.white))
                        // This page reads its toggles from AssetRegistry.getConfigurationItb(), not
                        // from a Core configuration.
                        if (AssetRegistry.getConfigurationItb().getBoolean(
                                WidgetUtils.getWidgetPrefKey(WidgetUtils.insideTrackWidgets[i]),
                                true
                            )
                        ) {
                            checkBox.isChecked = true
                        }
                        checkBox.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        toggleContainer.addView(checkBox)
                    }
                    titleId = R.string.menu_inside_track_bet
                }
                else -> titleId = 0
            }

            builder.setView(dialogView)

            val titleView = dialogView.findViewById<View>(R.id.textTitle) as TextView
            titleView.text = String.format(
                " %s : %1s",
                core.getString(R.string.toggle_dialog_title),
                core.getString(titleId)
            )

            val cancelButton = dialogView.findViewById<Button>(R.id.buttonNo)
            cancelButton.setText(R.string.btn_cancel)
            cancelButton.setOnClickListener(CoreClickListener(core, 6))
            val yesButton = dialogView.findViewById<Button>(R.id.buttonYes)
            yesButton.setText(R.string.btn_save)
            yesButton.setOnClickListener(CoreClickListener(core, 7))

            // The restore and all buttons are wired only on pages 1 and 2. The all button's
            // ToggleClickListener receives the button itself.
            val currentPage = Core.currentPage.ordinal
            if (currentPage == 1 || currentPage == 2) {
                val restoreButton = dialogView.findViewById<Button>(R.id.buttonRestore)
                restoreButton.setText(R.string.btn_default)
                restoreButton.setOnClickListener(CoreClickListener(core, 8))

                val allButton = dialogView.findViewById<Button>(R.id.buttonAll)
                allButton.setText(R.string.btn_all)
                allButton.setOnClickListener(ToggleClickListener(core, 1, allButton))
            }

            // Unlike the restore dialog, this one can be cancelled with back; DismissListener(3)
            // runs on every dismissal, however it happens.
            builder.setCancelable(true)

            if (builder.create().also { core.toggleDialog = it }.window != null) {
                core.toggleDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            core.toggleDialog!!.setOnDismissListener(DismissListener(3))
            core.toggleDialog!!.show()
        } else {
            // Any other menu id is treated as navigation and forwarded unchanged.
            core.selectNavItem(itemId)
        }

        return true
    }

    final override fun getFlags(): Int {
        return (data as ContentInfo).flags
    }

    final override fun getClip(): ClipData {
        return (data as ContentInfo).clip
    }

    override fun onItemChanged(itemIndex: Int) {
    }

    /**
     * data must be an EventTracker. The duration is the current time minus startTime in
     * milliseconds, so a start of 1000 and a call at 1250 report 250 for eventId.
     */
    final override fun n(eventId: Int, startTime: Long) {
        (data as EventTracker).reporter.recordDuration(eventId, System.currentTimeMillis() - startTime)
    }

    /**
     * Uses the same elapsed-time calculation, passed to recordEvent together with label and two
     * null arguments.
     */
    final override fun E(eventId: Int, startTime: Long, label: String) {
        (data as EventTracker).reporter.recordEvent(eventId, System.currentTimeMillis() - startTime, null, null, label)
    }

    final override fun getSource(): Int {
        return (data as ContentInfo).source
    }

    final override fun onMenuModeChange(menu: MenuBuilder) {}

    override fun onVisibilityChanged(visibility: Int) {
    }

    /**
     * Only kind 5 gets a custom form that prints the wrapped ContentInfo; every other kind falls
     * back to the default toString.
     */
    final override fun toString(): String =
        when (kind) {
            5 -> "ContentInfoCompat{$data}"
            else -> super.toString()
        }

    companion object {
        /**
         * Asks the ads SDK for query info in the banner format; the result arrives later through
         * callback rather than as a return value.
         */
        @JvmStatic
        fun generateBannerQuery(context: Context, request: AdRequest, callback: QueryInfoGenerationCallback) {
            QueryInfo.generate(context, AdFormat.BANNER, request, callback)
        }
    }
}
