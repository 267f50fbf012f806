/*
 * Reads a text layout of touch widgets into preferences, turns stored entries into screen
 * coordinates and scales, writes edited positions back, and supplies the paints and bitmap
 * decoding that the layout editor draws with. loadWidgetConfig scans each line of a configuration
 * file or content URI. It maps the names in allWidgets to preference keys with getWidgetPrefKey,
 * rewrites a matching line with normalizePositionString into "x;y;scaleX;scaleY", and stores it
 * through Core.defaultPositionPrefEditor, which getWidgetPositionAndScale reads later. Positions
 * sit on a 640 by 448 grid with scales in percent: getWidgetPositionAndScale maps them to pixels,
 * and savePositionForScreen and saveWidgetPosition map pixels back, writing lines through
 * buildPositionString. The Core and AppUtils editors, preferences and directories must be set
 * before these methods run, and textPaint is one static Paint that several methods reconfigure in
 * place.
 */
package app.promo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.SurfaceView;

import com.blogspot.talvetro.adjustable.generator.Core;

import androidx.documentfile.provider.DocumentFile;

import kotlin.Pair;
import text.StringUtils;
import util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Declared abstract and holding only static members, so it acts as a namespace and cannot be
 * instantiated with new.
 */
public abstract class WidgetUtils {
    /**
     * Names for on-foot play; each one is a case in getWidgetPrefKey, and Enter Car, Radar and
     * Gang Region also appear in vehicleWidgets, so a name can belong to more than one group.
     */
    public static final String[] onFootWidgets = {
            "Widget Enter Car", "Widget Mission Start and Cancel", "Widget Phone",
            "Widget Radar", "Widget Skip Cutscene", "Widget Sprint and Swim", "Widget Swap Weapon",
            "Widget Targeting and Attack", "Widget VC Shoot", "Widget Ped Move",
            "Widget Gang Region"};

    /**
     * Names for driving; it also lists Widget Arcade Power Off from arcadeWidgets. Every entry is
     * a case in getWidgetPrefKey.
     */
    public static final String[] vehicleWidgets = {
            "Widget Accelerate", "Widget Brake", "Widget Camera Toggle", "Widget Car Shoot",
            "Widget Enter Car", "Widget Gang Region", "Widget Handbrake and Air Shoot",
            "Widget Horn", "Widget Hydraulics", "Widget Player Info", "Widget Radar",
            "Widget Steer Left", "Widget Steer Right", "Widget Swipe Radio", "Widget Vehicle Shoot Left",
            "Widget Vehicle Shoot Right", "Widget Arcade Power Off"};

    /**
     * Every name here, and in schoolWidgets, videoPokerWidgets and insideTrackWidgets below, maps
     * to a key that getWidgetPositionAndScale places against landscapeWidth rather than
     * screenWidth.
     */
    public static final String[] arcadeWidgets = {
            "Widget Arcade Button", "Widget Arcade Joystick", "Widget Arcade Power Off", "Widget Arcade Reset"};

    public static final String[] schoolWidgets = {
            "Widget School Title Background", "Widget School Left", "Widget School Right", "Widget School Start", "Widget School Exit"};

    public static final String[] videoPokerWidgets = {
            "Widget Video Poker Add Coin", "Widget Video Poker Remove Coin", "Widget Video Poker Exit", "Widget Video Poker Deal",
            "Widget Video Poker Hold First Card", "Widget Video Poker Hold Second Card", "Widget Video Poker Hold Third Card",
            "Widget Video Poker Hold Fourth Card", "Widget Video Poker Hold Fifth Card", "Widget Video Poker Hold First Card Region",
            "Widget Video Poker Hold Second Card Region", "Widget Video Poker Hold Third Card Region", "Widget Video Poker Hold Fourth Card Region",
            "Widget Video Poker Hold Fifth Card Region"};

    public static final String[] insideTrackWidgets = {
            "Widget Itb First Horse", "Widget Itb Second Horse", "Widget Itb Third Horse", "Widget Itb Fourth Horse",
            "Widget Itb Fifth Horse", "Widget Itb First Bet", "Widget Itb Second Bet", "Widget Itb Third Bet", "Widget Itb Fourth Bet",
            "Widget Itb Fifth Bet", "Widget Itb Sixth Bet", "Widget Itb Seventh Bet", "Widget Itb Eighth Bet", "Widget Itb Place Bet",
            "Widget Itb Exit"};

    /**
     * The list that loadWidgetConfig walks for every configuration line, index 0 upward. It holds
     * exactly 140 names and that loop's bound is the literal 140, so the bound must change with
     * the array. The order also decides which key is tried first when one key contains another, as
     * Widget Horn comes before Widget Horn ALT.
     */
    public static final String[] allWidgets = {
            "Widget Enter Car", "Widget Mission Cancel ALT", "Widget Mission Start and Cancel",
            "Widget Phone", "Widget Skip Cutscene", "Widget Sprint and Swim", "Widget Swap Weapon",
            "Widget Targeting and Attack", "Widget VC Shoot", "Widget VC Shoot ALT",

            "Widget Accelerate", "Widget Brake", "Widget Camera Toggle", "Widget Car Shoot",
            "Widget Handbrake and Air Shoot", "Widget Horn", "Widget Horn ALT", "Widget Hydraulics",
            "Widget Steer Left", "Widget Steer Right", "Widget Vehicle Shoot Left", "Widget Vehicle Shoot Left ALT",
            "Widget Vehicle Shoot Right", "Widget Vehicle Shoot Right ALT",

            "Widget Airport Left", "Widget Airport Right",

            "Widget Basketball Shoot", "Widget Basketball Trick",

            "Widget Black Jack Double", "Widget Black Jack Hit", "Widget Black Jack Region", "Widget Black Jack Slider", "Widget Black Jack Split", "Widget Black Jack Stand",

            "Widget Color Picker", "Widget Color Picker Phones",

            "Widget Drive",

            "Widget Gambling Continue", "Widget Gambling Quit", "Widget Gang Region",

            "Widget Help Text", "Widget Help Text Alt", "Widget Help Text Alt Shops", "Widget Inside Track Bet Results",

            "Widget Look",

            "Widget Race Map", "Widget Minigame Cancel", "Widget Mission Timers",

            "Widget Negative", "Widget Opposition Score",

            "Widget Ped Move", "Widget Place Bet", "Widget Player Info", "Widget Player Score", "Widget Poker Payout", "Widget Pool", "Widget Pool English", "Widget Positive",

            "Widget Race Left", "Widget Race Right", "Widget Race Results", "Widget Racing", "Widget Radar", "Widget Remove Bet", "Widget Replay", "Widget Response", "Widget Rhythm Exit", "Widget Rhythm Left", "Widget Rhythm Up", "Widget Rhythm Right", "Widget Rhythm Down", "Widget Rhythm Select",

            "Widget Save Notification",

            "Widget School Award", "Widget School Continue", "Widget School Frame One", "Widget School Frame Two", "Widget School Frame Three", "Widget School Frame Four", "Widget School Results",

            "Widget Shoot Look",

            "Widget Sprint And Basketball Jump", "Widget Steering Selection", "Widget Store Accept", "Widget Store Buy", "Widget Store Cancel", "Widget Swipe Radio",

            "Widget Tap Meter", "Widget Tap Meter Button", "Widget Tattoo Preview", "Widget Thumb Circle",

            "Widget Touch Layout Selection",

            "Widget Vehicle Flick", "Widget Vehicle Steer Analog", "Widget Vital Stats",

            "Widget Wager", "Widget Wof First Bet", "Widget Wof Second Bet", "Widget Wof Third Bet", "Widget Wof Fourth Bet", "Widget Wof Fifth Bet", "Widget Wof Sixth Bet",

            "Widget Arcade Button", "Widget Arcade Joystick", "Widget Arcade Power Off", "Widget Arcade Reset",

            "Widget School Left", "Widget School Right", "Widget School Start", "Widget School Title Background", "Widget School Exit",

            "Widget Video Poker Add Coin", "Widget Video Poker Remove Coin", "Widget Video Poker Exit", "Widget Video Poker Deal",
            "Widget Video Poker Hold First Card", "Widget Video Poker Hold Second Card", "Widget Video Poker Hold Third Card", "Widget Video Poker Hold Fourth Card", "Widget Video Poker Hold Fifth Card",
            "Widget Video Poker Hold First Card Region", "Widget Video Poker Hold Second Card Region", "Widget Video Poker Hold Third Card Region", "Widget Video Poker Hold Fourth Card Region",
            "Widget Video Poker Hold Fifth Card Region",

            "Widget Itb First Horse", "Widget Itb Second Horse", "Widget Itb Third Horse", "Widget Itb Fourth Horse", "Widget Itb Fifth Horse",
            "Widget Itb First Bet", "Widget Itb Second Bet", "Widget Itb Third Bet", "Widget Itb Fourth Bet", "Widget Itb Fifth Bet", "Widget Itb Sixth Bet", "Widget Itb Seventh Bet", "Widget Itb Eighth Bet", "Widget Itb Place Bet", "Widget Itb Exit"
    };
    public static boolean restoreDefaults;
    /**
     * One Paint shared by fitTextSize, measureTextHeight and createOutlinePaint. Each call changes
     * its size and style in place, so a Paint returned by createOutlinePaint changes whenever any
     * of these runs again.
     */
    public static final Paint textPaint = new Paint();

    /**
     * Returns a height for text laid out in the given width. fitTextSize first sets textPaint to
     * half the size at which text would span width, and then the bounds of text at that size are
     * measured. text must not be null, since its length is read.
     */
    public static final float measureTextHeight(String text, float width) {
        fitTextSize(text, width);
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        // The bound height is divided by 2.5: bounds 40 pixels tall give 16.
        return rect.height() / 2.5f;
    }

    /**
     * Picks a power-of-two sample size that keeps the decoded image at least reqWidth by
     * reqHeight. Only outWidth and outHeight are read, so options must already hold the result of
     * a bounds-only decode.
     */
    public static final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // An image no larger than the request in both dimensions keeps 1 and decodes at full size.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // The loop doubles while the halved size divided by the factor still meets both
            // requested sizes. For 4000x3000 with a request of 1000x750 the halves are 2000x1500:
            // factor 1 passes, factor 2 passes (1000, 750), and factor 4 fails (500), so the
            // result is 4 and the decode is 1000x750.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Fills the default-position preferences from a layout file. A filePath starting with content
     * is opened as a document URI. Any other path, or a document that cannot be read, is treated
     * as a file path, and a missing or unreadable file falls back to
     * TouchDefaultPhoneWidescreen.cfg in the default data directory. Each stored value is a
     * four-field string under its preference key, the form getWidgetPositionAndScale parses.
     */
    public static void loadWidgetConfig(Context context, String filePath) {
        AppUtils.checkNotNullParameter(context, "context");
        AppUtils.checkNotNullParameter(filePath, "filePath");
        DocumentFile document = null;
        // Only a content string can produce a DocumentFile; any other path leaves document null
        // and goes straight to the file branch.
        if (StringUtils.startsWith(filePath, "content")) {
            Uri uri = Uri.parse(filePath);
            AppUtils.checkNotNullExpressionValue(uri, "parse(this)");
            document = DocumentFile.fromSingleUri(context, uri);
        }
        String[] widgetNames = allWidgets;
        // An unreadable document is handled like a plain path, so a content string that matches no
        // file lands on the default file below.
        if (document == null || !document.canRead()) {
            File file = new File(filePath);
            if (!file.exists() || !file.canRead()) {
                String defaultDataLocation = Core.DIRECTORY_DEFAULT_DATA_LOCATION;
                if (defaultDataLocation == null) {
                    // throwUninitialized reports the unset location. The throw null after it ends
                    // the branch for the compiler and would throw a NullPointerException if that
                    // call ever returned; the same pair follows every such check in this file.
                    AppUtils.throwUninitialized("DIRECTORY_DEFAULT_DATA_LOCATION");
                    throw null;
                }
                file = new File(defaultDataLocation.concat("/TouchDefaultPhoneWidescreen.cfg"));
                String savedDataLocation = Core.directorySavedDataLocation;
                if (savedDataLocation == null) {
                    AppUtils.throwUninitialized("DIRECTORY_SAVED_DATA_LOCATION");
                    throw null;
                }
                // The preference records this file name under the saved-data directory, while the
                // file actually read here is the one in the default data directory.
                String savedFilePath = savedDataLocation.concat("/TouchDefaultPhoneWidescreen.cfg");
                SharedPreferences.Editor editor = AppUtils.configurationUIEditor;
                if (editor != null) {
                    // apply returns without waiting for the disk write.
                    editor.putString("defaultWidgetFilePath", savedFilePath).apply();
                } else {
                    AppUtils.throwUninitialized("ConfigurationUIEditor");
                    throw null;
                }
            }
            try {
                // FileReader decodes with the platform's default charset.
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                while (true) {
                    try {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Both tests reduce to the line being non-empty, so only empty lines are
                        // skipped; a line of spaces passes and is emptied when whitespace is
                        // stripped.
                        if (!AppUtils.areEqual(line, "") || line.length() > 0) {
                            // Every name in allWidgets is tried against the same line, one after
                            // another.
                            for (int i = 0; i < 140; i++) {
                                String prefKey = getWidgetPrefKey(widgetNames[i]);
                                // The match is by substring, so a key that is a prefix of another,
                                // such as WIDGET_POSITION_HORN inside WIDGET_POSITION_HORN_ALT,
                                // also matches that line. The equality test on parts[1] below
                                // rejects such a match. Names with no key give null and are
                                // skipped.
                                if (prefKey != null && StringUtils.contains(line, prefKey, false)) {
                                    Pattern whitespace = Pattern.compile("\\s+");
                                    AppUtils.checkNotNullExpressionValue(whitespace, "compile(...)");
                                    AppUtils.checkNotNullParameter(line, "input");
                                    // All whitespace is removed: "PositionAndScale 320, 224,
                                    // SCALE_MEDIUM ; WIDGET_POSITION_RADAR" becomes
                                    // "PositionAndScale320,224,SCALE_MEDIUM;WIDGET_POSITION_RADAR",
                                    // so the key after ';' compares equal without trimming. When
                                    // the keys do not match, line stays stripped and later names
                                    // are tested against the stripped text.
                                    line = whitespace.matcher(line).replaceAll("");
                                    AppUtils.checkNotNullExpressionValue(line, "replaceAll(...)");
                                    // parts[0] is the position text and parts[1] the key. A
                                    // matching line with no ';' has no parts[1], and the resulting
                                    // exception ends the load through the outer catch.
                                    String[] parts = StringUtils.split(line, new String[]{";"}).toArray(new String[0]);
                                    if (AppUtils.areEqual(parts[1], prefKey)) {
                                        // line now holds only the text before ';' and no
                                        // longer contains any key. Later iterations of the name
                                        // loop cannot match this line again, so each line stores
                                        // at most one key.
                                        line = parts[0];
                                        AppUtils.checkNotNull(line);
                                        // With the example above, parts[0]
                                        // "PositionAndScale320,224,SCALE_MEDIUM" becomes
                                        // "320;224;20;20".
                                        String position = normalizePositionString(line, prefKey);
                                        // Only a result of exactly four fields is stored. Anything
                                        // else is dropped, and the key keeps whatever value it
                                        // held before.
                                        if (StringUtils.split(position, new String[]{";"}).toArray(new String[0]).length == 4) {
                                            SharedPreferences.Editor positionEditor = Core.defaultPositionPrefEditor;
                                            if (positionEditor != null) {
                                                // The value is written under the preference key, not
                                                // the widget name, so getWidgetPositionAndScale must
                                                // be called with the key.
                                                positionEditor.putString(prefKey, position).apply();
                                            } else {
                                                AppUtils.throwUninitialized("DefaultPositionPrefEditor");
                                                throw null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable error) {
                        // On any throwable the reader is closed through closeFinally with that
                        // error, and then the error is rethrown. Exceptions reach the outer catch,
                        // which ends the load and keeps whatever has already been stored.
                        try {
                            throw error;
                        } finally {
                            AppUtils.closeFinally(bufferedReader, error);
                        }
                    }
                }
                // At normal end of input the reader is closed with no pending error.
                AppUtils.closeFinally(bufferedReader, null);
            } catch (Exception e) {
                // An unreadable configuration file is ignored
                return;
            }
        } else {
            // Same per-line parsing as the file branch, this time reading the document's stream
            // from the content resolver.
            ContentResolver contentResolver = context.getContentResolver();
            // The stream is closed on every way out, exceptions included.
            try (InputStream inputStream = contentResolver.openInputStream(document.getUri())) {
                // openInputStream may return null, in which case nothing is read and no preference
                // changes.
                if (inputStream != null) {
                    // InputStreamReader uses the platform's default charset.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (!AppUtils.areEqual(line, "") || line.length() > 0) {
                            // Same matching, key check and four-field rule as the file branch; see
                            // the notes there.
                            for (int i = 0; i < 140; i++) {
                                String prefKey = getWidgetPrefKey(widgetNames[i]);
                                if (prefKey != null && StringUtils.contains(line, prefKey, false)) {
                                    Pattern whitespace = Pattern.compile("\\s+");
                                    AppUtils.checkNotNullExpressionValue(whitespace, "compile(...)");
                                    AppUtils.checkNotNullParameter(line, "input");
                                    line = whitespace.matcher(line).replaceAll("");
                                    AppUtils.checkNotNullExpressionValue(line, "replaceAll(...)");
                                    String[] parts = StringUtils.split(line, new String[]{";"}).toArray(new String[0]);
                                    if (AppUtils.areEqual(parts[1], prefKey)) {
                                        line = parts[0];
                                        AppUtils.checkNotNull(line);
                                        String position = normalizePositionString(line, prefKey);
                                        if (StringUtils.split(position, new String[]{";"}).toArray(new String[0]).length == 4) {
                                            SharedPreferences.Editor positionEditor = Core.defaultPositionPrefEditor;
                                            if (positionEditor != null) {
                                                positionEditor.putString(prefKey, position).apply();
                                            } else {
                                                AppUtils.throwUninitialized("DefaultPositionPrefEditor");
                                                throw null;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Only IOException is caught here. Runtime exceptions, such as a matching line
                // with no ';', propagate to the caller instead of ending the load quietly as in
                // the file branch.
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the image at uriString, shrunk for a view of the given size. A bounds-only pass
     * fills outWidth and outHeight, calculateInSampleSize picks a power of two, and a second pass
     * decodes the pixels. Returns null when BitmapFactory cannot decode the stream, and throws
     * FileNotFoundException when the URI cannot be opened.
     */
    public static final Bitmap decodeScaledBitmap(int bitmapViewWidth, int bitmapViewHeight, Context context, String uriString) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only mode reads the image header without allocating pixels.
        options.inJustDecodeBounds = true;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse(uriString);
        AppUtils.checkNotNullExpressionValue(uri, "parse(this)");
        InputStream inputStream = contentResolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                // The stream is closed with the pending error before that error leaves the method.
                AppUtils.closeFinally(inputStream, error);
            }
        }
        // The header read has used up the first stream, so it is closed here and a fresh one is
        // opened for the pixel pass.
        AppUtils.closeFinally(inputStream, null);
        options.inSampleSize = calculateInSampleSize(options, bitmapViewWidth, bitmapViewHeight);
        // This flag must be cleared, or the second decode would again return only bounds and no
        // bitmap.
        options.inJustDecodeBounds = false;
        ContentResolver contentResolver2 = context.getContentResolver();
        Uri uri2 = Uri.parse(uriString);
        AppUtils.checkNotNullExpressionValue(uri2, "parse(this)");
        InputStream inputStream2 = contentResolver2.openInputStream(uri2);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream2, null, options);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                AppUtils.closeFinally(inputStream2, error);
            }
        }
        AppUtils.closeFinally(inputStream2, null);
        // May be null if the data is not a decodable image.
        return bitmap;
    }

    /**
     * Draws a translucent white caption near the bottom-right corner of the canvas. The text size
     * is 7 density-independent pixels converted with the system display density; density 3 gives
     * 21 px.
     */
    public static void drawWatermark(Canvas canvas, boolean landscape) {
        AppUtils.checkNotNullParameter(canvas, "canvas");
        float textSize = 7 * Resources.getSystem().getDisplayMetrics().density;
        Rect rect = new Rect();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Alpha 150 of 255 makes the caption partly transparent.
        paint.setAlpha(150);
        paint.setTextSize(textSize);
        paint.setLetterSpacing(0.14f);
        // 28 is the caption's length, so rect bounds the whole string.
        paint.getTextBounds("EXAMPLE ADJUSTABLE GENERATOR", 0, 28, rect);
        // With center alignment, x is the middle of the text, and y is its baseline 1.5 text
        // heights above the bottom. In landscape the right edge lands w/6 from the edge: for w =
        // 300 and landscapeWidth 2400 the middle is 2200 and the right edge is 2350. In portrait
        // the right edge lands about 0.27w from screenWidth.
        canvas.drawText("EXAMPLE ADJUSTABLE GENERATOR", landscape ? AppUtils.landscapeWidth - (rect.width() / 1.5f) : AppUtils.screenWidth - (rect.width() / 1.3f), AppUtils.screenHeight - (rect.height() * 1.5f), paint);
    }

    /**
     * Returns a new Paint on each call, unlike textPaint: a white 4 px outline at alpha 100, with
     * 15 px dashes and 15 px gaps starting at phase 0.
     */
    public static Paint createDashedPaint() {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        paint.setAlpha(100);
        paint.setPathEffect(new DashPathEffect(new float[]{15.0f, 15.0f}, 0.0f));
        return paint;
    }

    /**
     * Returns {x, y, scaleX, scaleY} in pixels and fractions for a key stored by loadWidgetConfig
     * as "x;y;scaleX;scaleY", where x is on a 640 grid, y on a 448 grid and the scales are in
     * percent. A key with no entry yields an empty string, which fails when parsed as numbers, so
     * an exception is thrown. x and y must be integers; the scales may have decimals.
     */
    public static final float[] getWidgetPositionAndScale(String prefKey, boolean applyOffset) {
        float x;
        SharedPreferences sharedPreferences = Core.defaultPositionPref;
        if (sharedPreferences == null) {
            AppUtils.throwUninitialized("DefaultPositionPref");
            throw null;
        }
        String stored = sharedPreferences.getString(prefKey, "");
        AppUtils.checkNotNull(stored);
        String[] values = StringUtils.split(stored, new String[]{";"}).toArray(new String[0]);
        // Minigame widgets are positioned against the landscape width
        boolean minigameWidget = false;
        // A switch on a null String would throw, so a null key skips the check and is treated as a
        // regular widget.
        if (prefKey != null) {
            switch (prefKey) {
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD":
                case "WIDGET_POSITION_ITB_THIRD_HORSE":
                case "WIDGET_POSITION_ITB_FIRST_BET":
                case "WIDGET_POSITION_ARCADE_JOYSTICK":
                case "WIDGET_POSITION_ITB_EXIT":
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD_REGION":
                case "WIDGET_POSITION_ARCADE_POWER_OFF":
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD_REGION":
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD_REGION":
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD":
                case "WIDGET_POSITION_ITB_SECOND_BET":
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD":
                case "WIDGET_POSITION_ARCADE_BUTTON":
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD":
                case "WIDGET_POSITION_SCHOOL_RIGHT":
                case "WIDGET_POSITION_SCHOOL_START":
                case "WIDGET_POSITION_ITB_EIGHTH_BET":
                case "WIDGET_POSITION_VIDEO_POKER_DEAL":
                case "WIDGET_POSITION_VIDEO_POKER_EXIT":
                case "WIDGET_POSITION_ITB_PLACE_BET":
                case "WIDGET_POSITION_VIDEO_POKER_REMOVE_COIN":
                case "WIDGET_POSITION_VIDEO_POKER_ADD_COIN":
                case "WIDGET_POSITION_ITB_FIFTH_BET":
                case "WIDGET_POSITION_ITB_FOURTH_HORSE":
                case "WIDGET_POSITION_ITB_FOURTH_BET":
                case "WIDGET_POSITION_SCHOOL_EXIT":
                case "WIDGET_POSITION_SCHOOL_LEFT":
                case "WIDGET_POSITION_AIRPORT_LEFT":
                case "WIDGET_POSITION_AIRPORT_RIGHT":
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD_REGION":
                case "WIDGET_POSITION_ITB_FIFTH_HORSE":
                case "WIDGET_POSITION_ARCADE_RESET":
                case "WIDGET_POSITION_ITB_FIRST_HORSE":
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD_REGION":
                case "WIDGET_POSITION_ITB_SIXTH_BET":
                case "WIDGET_POSITION_ITB_SEVENTH_BET":
                case "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD":
                case "WIDGET_POSITION_ITB_THIRD_BET":
                case "WIDGET_POSITION_TATTOO_PREVIEW":
                case "WIDGET_POSITION_ITB_SECOND_HORSE":
                case "WIDGET_POSITION_SCHOOL_TITLE_BACKGROUND":
                    // These keys belong to minigame screens and are laid out against
                    // landscapeWidth.
                    minigameWidget = true;
                    break;
                default:
                    break;
            }
        }
        String xValue = values[0];
        AppUtils.checkNotNull(xValue);
        if (minigameWidget) {
            // x 320 with landscapeWidth 2400 gives 1200. applyOffset then adds
            // AppUtils.leftOffset, which only these widgets receive.
            x = (Integer.parseInt(xValue) * AppUtils.landscapeWidth) / 640.0f;
            if (applyOffset) {
                x += AppUtils.leftOffset;
            }
        } else {
            // Other widgets scale by screenWidth: 320 on a 1920-wide screen gives 960.
            x = (Integer.parseInt(xValue) * AppUtils.screenWidth) / 640.0f;
        }
        String yValue = values[1];
        AppUtils.checkNotNull(yValue);
        // y 224 on a 1080-high screen gives 540.
        float y = (Integer.parseInt(yValue) * AppUtils.screenHeight) / 448.0f;
        String scaleXValue = values[2];
        AppUtils.checkNotNull(scaleXValue);
        // Percent to fraction: 20 gives 0.2, and the same holds for scaleY below.
        float scaleX = Float.parseFloat(scaleXValue) / 100.0f;
        String scaleYValue = values[3];
        AppUtils.checkNotNull(scaleYValue);
        return new float [] { x, y, scaleX, Float.parseFloat(scaleYValue) / 100.0f };
    }

    /**
     * Maps a display name from the widget arrays to the key used in configuration lines and
     * default positions. Most keys are WIDGET_POSITION_ followed by the name in upper case, but
     * several differ: Camera Toggle gives CAM_TOGGLE, Swap Weapon gives SWAP_WEAPONS, Race Map
     * gives MAP, Steer Left gives VEHICLE_STEER_LEFT and Inside Track Bet Results gives
     * HORSE_RESULTS. Keys must therefore be looked up here, not built from the name.
     */
    public static final String getWidgetPrefKey(String widgetName) {
        if (widgetName != null) {
            switch (widgetName) {
                case "Widget Help Text":
                    return "WIDGET_POSITION_HELP_TEXT";
                case "Widget Rhythm Select":
                    return "WIDGET_POSITION_RHYTHM_SELECT";
                case "Widget Wof Fifth Bet":
                    return "WIDGET_POSITION_WOF_FIFTH_BET";
                case "Widget Steer Right":
                    return "WIDGET_POSITION_VEHICLE_STEER_RIGHT";
                case "Widget Itb Sixth Bet":
                    return "WIDGET_POSITION_ITB_SIXTH_BET";
                case "Widget Itb Second Bet":
                    return "WIDGET_POSITION_ITB_SECOND_BET";
                case "Widget School Award":
                    return "WIDGET_POSITION_SCHOOL_AWARD";
                case "Widget School Right":
                    return "WIDGET_POSITION_SCHOOL_RIGHT";
                case "Widget School Start":
                    return "WIDGET_POSITION_SCHOOL_START";
                case "Widget Positive":
                    return "WIDGET_POSITION_POSITIVE";
                case "Widget Store Buy":
                    return "WIDGET_POSITION_STORE_BUY";
                case "Widget Vital Stats":
                    return "WIDGET_POSITION_VITAL_STATS";
                case "Widget Rhythm Down":
                    return "WIDGET_POSITION_RHYTHM_DOWN";
                case "Widget Rhythm Exit":
                    return "WIDGET_POSITION_RHYTHM_EXIT";
                case "Widget Rhythm Left":
                    return "WIDGET_POSITION_RHYTHM_LEFT";
                case "Widget Itb Third Bet":
                    return "WIDGET_POSITION_ITB_THIRD_BET";
                case "Widget Place Bet":
                    return "WIDGET_POSITION_PLACE_BET";
                case "Widget Negative":
                    return "WIDGET_POSITION_NEGATIVE";
                case "Widget Itb Second Horse":
                    return "WIDGET_POSITION_ITB_SECOND_HORSE";
                case "Widget Itb Exit":
                    return "WIDGET_POSITION_ITB_EXIT";
                case "Widget Hydraulics":
                    return "WIDGET_POSITION_HYDRAULICS";
                case "Widget Car Shoot":
                    return "WIDGET_POSITION_CAR_SHOOT";
                case "Widget Sprint and Swim":
                    return "WIDGET_POSITION_BUTTON_SPRINT_AND_SWIM";
                case "Widget Itb Third Horse":
                    return "WIDGET_POSITION_ITB_THIRD_HORSE";
                case "Widget Help Text Alt Shops":
                    return "WIDGET_POSITION_HELP_TEXT_ALT_SHOPS";
                case "Widget Black Jack Hit":
                    return "WIDGET_POSITION_BLACK_JACK_HIT";
                case "Widget Basketball Shoot":
                    return "WIDGET_POSITION_BASKETBALL_SHOOT";
                case "Widget Basketball Trick":
                    return "WIDGET_POSITION_BASKETBALL_TRICK";
                case "Widget Race Left":
                    return "WIDGET_POSITION_RACE_LEFT";
                case "Widget Video Poker Hold Fourth Card":
                    return "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD";
                case "Widget Color Picker":
                    return "WIDGET_POSITION_COLOR_PICKER";
                case "Widget Video Poker Remove Coin":
                    return "WIDGET_POSITION_VIDEO_POKER_REMOVE_COIN";
                case "Widget Wof Fourth Bet":
                    return "WIDGET_POSITION_WOF_FOURTH_BET";
                case "Widget Arcade Power Off":
                    return "WIDGET_POSITION_ARCADE_POWER_OFF";
                case "Widget Itb Eighth Bet":
                    return "WIDGET_POSITION_ITB_EIGHTH_BET";
                case "Widget Wof Sixth Bet":
                    return "WIDGET_POSITION_WOF_SIXTH_BET";
                case "Widget Vehicle Shoot Right ALT":
                    return "WIDGET_POSITION_VEHICLE_SHOOT_RIGHT_ALT";
                case "Widget Itb First Bet":
                    return "WIDGET_POSITION_ITB_FIRST_BET";
                case "Widget Player Info":
                    return "WIDGET_POSITION_PLAYER_INFO";
                case "Widget Race Right":
                    return "WIDGET_POSITION_RACE_RIGHT";
                case "Widget Mission Cancel ALT":
                    return "WIDGET_POSITION_MISSION_CANCEL_ALT";
                case "Widget Gambling Quit":
                    return "WIDGET_POSITION_GAMBLING_QUIT";
                case "Widget Black Jack Split":
                    return "WIDGET_POSITION_BLACK_JACK_SPLIT";
                case "Widget Black Jack Stand":
                    return "WIDGET_POSITION_BLACK_JACK_STAND";
                case "Widget Video Poker Hold Third Card":
                    return "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD";
                case "Widget Remove Bet":
                    return "WIDGET_POSITION_REMOVE_BET";
                case "Widget Pool English":
                    return "WIDGET_POSITION_POOL_ENGLISH";
                case "Widget Arcade Joystick":
                    return "WIDGET_POSITION_ARCADE_JOYSTICK";
                case "Widget Wof Third Bet":
                    return "WIDGET_POSITION_WOF_THIRD_BET";
                case "Widget Gang Region":
                    return "WIDGET_POSITION_GANG_REGION";
                case "Widget Video Poker Hold Second Card":
                    return "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD";
                case "Widget Gambling Continue":
                    return "WIDGET_POSITION_GAMBLING_CONTINUE";
                case "Widget Race Results":
                    return "WIDGET_POSITION_RACE_RESULTS";
                case "Widget Video Poker Add Coin":
                    return "WIDGET_POSITION_VIDEO_POKER_ADD_COIN";
                case "Widget Video Poker Hold Fifth Card Region":
                    return "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD_REGION";
                case "Widget School Title Background":
                    return "WIDGET_POSITION_SCHOOL_TITLE_BACKGROUND";
                case "Widget Airport Right":
                    return "WIDGET_POSITION_AIRPORT_RIGHT";
                case "Widget Video Poker Hold Second Card Region":
                    return "WIDGET_POSITION_VIDEO_POKER_HOLD_SECOND_CARD_REGION";
                case "Widget Tattoo Preview":
                    return "WIDGET_POSITION_TATTOO_PREVIEW";
                case "Widget Itb Fourth Bet":
                    return "WIDGET_POSITION_ITB_FOURTH_BET";
                case "Widget Brake":
                    return "WIDGET_POSITION_BRAKE";
                case "Widget Drive":
                    return "WIDGET_POSITION_DRIVE";
                case "Widget Phone":
                    return "WIDGET_POSITION_PHONE";
                case "Widget Radar":
                    return "WIDGET_POSITION_RADAR";
                case "Widget Wager":
                    return "WIDGET_POSITION_WAGER";
                case "Widget Vehicle Shoot Right":
                    return "WIDGET_POSITION_VEHICLE_SHOOT_RIGHT";
                case "Widget Rhythm Right":
                    return "WIDGET_POSITION_RHYTHM_RIGHT";
                case "Widget Camera Toggle":
                    return "WIDGET_POSITION_CAM_TOGGLE";
                case "Widget Swap Weapon":
                    return "WIDGET_POSITION_SWAP_WEAPONS";
                case "Widget Video Poker Hold Third Card Region":
                    return "WIDGET_POSITION_VIDEO_POKER_HOLD_THIRD_CARD_REGION";
                case "Widget Steering Selection":
                    return "WIDGET_POSITION_STEERING_SELECTION";
                case "Widget Save Notification":
                    return "WIDGET_POSITION_SAVE_NOTIFICATION";
                case "Widget Arcade Reset":
                    return "WIDGET_POSITION_ARCADE_RESET";
                case "Widget School Exit":
                    return "WIDGET_POSITION_SCHOOL_EXIT";
                case "Widget School Left":
                    return "WIDGET_POSITION_SCHOOL_LEFT";
                case "Widget Opposition Score":
                    return "WIDGET_POSITION_OPPOSITION_SCORE";
                case "Widget Video Poker Hold First Card":
                    return "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD";
                case "Widget Wof First Bet":
                    return "WIDGET_POSITION_WOF_FIRST_BET";
                case "Widget Enter Car":
                    return "WIDGET_POSITION_ENTER_CAR";
                case "Widget Video Poker Hold Fourth Card Region":
                    return "WIDGET_POSITION_VIDEO_POKER_HOLD_FOURTH_CARD_REGION";
                case "Widget Player Score":
                    return "WIDGET_POSITION_PLAYER_SCORE";
                case "Widget Thumb Circle":
                    return "WIDGET_POSITION_THUMB_CIRCLE";
                case "Widget Tap Meter Button":
                    return "WIDGET_POSITION_TAP_METER_BUTTON";
                case "Widget School Frame Three":
                    return "WIDGET_POSITION_SCHOOL_FRAME_THREE";
                case "Widget Mission Start and Cancel":
                    return "WIDGET_POSITION_MISSION_START_AND_MISSION_CANCEL";
                case "Widget Steer Left":
                    return "WIDGET_POSITION_VEHICLE_STEER_LEFT";
                case "Widget Vehicle Shoot Left ALT":
                    return "WIDGET_POSITION_VEHICLE_SHOOT_LEFT_ALT";
                case "Widget Tap Meter":
                    return "WIDGET_POSITION_TAP_METER";
                case "Widget School Frame One":
                    return "WIDGET_POSITION_SCHOOL_FRAME_ONE";
                case "Widget School Frame Two":
                    return "WIDGET_POSITION_SCHOOL_FRAME_TWO";
                case "Widget Itb Seventh Bet":
                    return "WIDGET_POSITION_ITB_SEVENTH_BET";
                case "Widget School Continue":
                    return "WIDGET_POSITION_SCHOOL_CONTINUE";
                case "Widget Horn":
                    return "WIDGET_POSITION_HORN";
                case "Widget Look":
                    return "WIDGET_POSITION_LOOK";
                case "Widget Pool":
                    return "WIDGET_POSITION_POOL";
                case "Widget Itb Place Bet":
                    return "WIDGET_POSITION_ITB_PLACE_BET";
                case "Widget Vehicle Shoot Left":
                    return "WIDGET_POSITION_VEHICLE_SHOOT_LEFT";
                case "Widget Vehicle Steer Analog":
                    return "WIDGET_POSITION_VEHICLE_STEER_ANALOG";
                case "Widget School Results":
                    return "WIDGET_POSITION_SCHOOL_RESULTS";
                case "Widget Rhythm Up":
                    return "WIDGET_POSITION_RHYTHM_UP";
                case "Widget Itb Fourth Horse":
                    return "WIDGET_POSITION_ITB_FOURTH_HORSE";
                case "Widget Accelerate":
                    return "WIDGET_POSITION_ACCELERATE";
                case "Widget Video Poker Hold Fifth Card":
                    return "WIDGET_POSITION_VIDEO_POKER_HOLD_FIFTH_CARD";
                case "Widget Touch Layout Selection":
                    return "WIDGET_POSITION_TOUCH_LAYOUT_SELECTION";
                case "Widget Black Jack Double":
                    return "WIDGET_POSITION_BLACK_JACK_DOUBLE";
                case "Widget Sprint And Basketball Jump":
                    return "WIDGET_POSITION_SPRINT_AND_BASKETBALL_JUMP";
                case "Widget Shoot Look":
                    return "WIDGET_POSITION_SHOOT_LOOK";
                case "Widget Itb Fifth Bet":
                    return "WIDGET_POSITION_ITB_FIFTH_BET";
                case "Widget Color Picker Phones":
                    return "WIDGET_POSITION_COLOR_PICKER_PHONES";
                case "Widget School Frame Four":
                    return "WIDGET_POSITION_SCHOOL_FRAME_FOUR";
                case "Widget Response":
                    return "WIDGET_POSITION_RESPONSE";
                case "Widget Horn ALT":
                    return "WIDGET_POSITION_HORN_ALT";
                case "Widget Store Accept":
                    return "WIDGET_POSITION_STORE_ACCEPT";
                case "Widget Vehicle Flick":
                    return "WIDGET_POSITION_VEHICLE_FLICK";
                case "Widget Arcade Button":
                    return "WIDGET_POSITION_ARCADE_BUTTON";
                case "Widget Store Cancel":
                    return "WIDGET_POSITION_STORE_CANCEL";
                case "Widget Help Text Alt":
                    return "WIDGET_POSITION_HELP_TEXT_ALT";
                case "Widget Handbrake and Air Shoot":
                    return "WIDGET_POSITION_HANDBRAKE_AND_AIR_SHOOT";
                case "Widget Black Jack Region":
                    return "WIDGET_POSITION_BLACK_JACK_REGION";
                case "Widget Minigame Cancel":
                    return "WIDGET_POSITION_MINIGAME_CANCEL";
                case "Widget VC Shoot":
                    return "WIDGET_POSITION_VC_SHOOT";
                case "Widget Poker Payout":
                    return "WIDGET_POSITION_POKER_PAYOUT";
                case "Widget Black Jack Slider":
                    return "WIDGET_POSITION_BLACK_JACK_SLIDER";
                case "Widget Video Poker Hold First Card Region":
                    return "WIDGET_POSITION_VIDEO_POKER_HOLD_FIRST_CARD_REGION";
                case "Widget Video Poker Deal":
                    return "WIDGET_POSITION_VIDEO_POKER_DEAL";
                case "Widget Video Poker Exit":
                    return "WIDGET_POSITION_VIDEO_POKER_EXIT";
                case "Widget Wof Second Bet":
                    return "WIDGET_POSITION_WOF_SECOND_BET";
                case "Widget Mission Timers":
                    return "WIDGET_POSITION_MISSION_TIMERS";
                case "Widget Racing":
                    return "WIDGET_POSITION_RACING";
                case "Widget Replay":
                    return "WIDGET_POSITION_REPLAY";
                case "Widget Race Map":
                    return "WIDGET_POSITION_MAP";
                case "Widget Ped Move":
                    return "WIDGET_POSITION_PED_MOVE";
                case "Widget Itb Fifth Horse":
                    return "WIDGET_POSITION_ITB_FIFTH_HORSE";
                case "Widget Skip Cutscene":
                    return "WIDGET_POSITION_SKIP_CUTSCENE";
                case "Widget Itb First Horse":
                    return "WIDGET_POSITION_ITB_FIRST_HORSE";
                case "Widget Airport Left":
                    return "WIDGET_POSITION_AIRPORT_LEFT";
                case "Widget Targeting and Attack":
                    return "WIDGET_POSITION_TARGETING_AND_ATTACK";
                case "Widget Inside Track Bet Results":
                    return "WIDGET_POSITION_HORSE_RESULTS";
                case "Widget VC Shoot ALT":
                    return "WIDGET_POSITION_VC_SHOOT_ALT";
                case "Widget Swipe Radio":
                    return "WIDGET_POSITION_SWIPE_RADIO";
                default:
                    break;
            }
        }
        // A null or unknown name gives null, which loadWidgetConfig treats as having no key.
        return null;
    }

    public static final int getDefaultButtonSize() {
        // Converts 41 dp to pixels with the system display density rather than the app's
        // resources; density 2.75 gives 112.75 before AppUtils.roundToInt.
        return AppUtils.roundToInt(41.0f * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Stores a widget's edited pixel position and scale in two preference stores, both keyed by
     * widgetName. The adjustable store gets a configuration line from buildPositionString, and the
     * widget-position store gets "name;x;y;scaleX;scaleY". Coordinates go back onto the 640 by 448
     * grid and scales to whole percents, the reverse of getWidgetPositionAndScale.
     */
    public static void savePositionForScreen(int xOffset, float x, float y, float scaleX, float scaleY, String widgetName) {
        AppUtils.checkNotNullParameter(widgetName, "widgetName");
        // A nonzero xOffset marks a landscape-width widget, and the offset is removed before
        // scaling: x 1300 with xOffset 100 and landscapeWidth 2400 gives 1200 * 640 / 2400 = 320.
        // With xOffset 0 the screen width is used, so 960 on a 1920-wide screen also gives 320.
        int posX = AppUtils.roundToInt(
                (xOffset != 0 ? (x - xOffset) * 640 / AppUtils.landscapeWidth : (x * 640) / AppUtils.screenWidth));

        // y 540 on a 1080-high screen gives 224.
        int posY = AppUtils.roundToInt((y * 448) / AppUtils.screenHeight);
        // A scale of 0.2 gives 20, which buildPositionString writes as SCALE_MEDIUM when scaleY
        // also gives 20.
        int scaleXPercent = AppUtils.roundToInt(scaleX * 100);
        int scaleYPercent = AppUtils.roundToInt(scaleY * 100);
        SharedPreferences.Editor adjustableEditor = Core.adjustablePrefEditor;
        if (adjustableEditor != null) {
            // The adjustable store is written first. If the widget-position editor is unset, the
            // adjustable entry has already been applied when the throw happens.
            adjustableEditor.putString(widgetName, buildPositionString(posX, posY, scaleXPercent, scaleYPercent, widgetName)).apply();
            SharedPreferences.Editor widgetPositionEditor = Core.widgetPositionPrefEditor;
            if (widgetPositionEditor != null) {
                widgetPositionEditor.putString(widgetName, widgetName + ";" + posX + ";" + posY + ";" + scaleXPercent + ";" + scaleYPercent).apply();
            } else {
                AppUtils.throwUninitialized("WidgetPositionPrefEditor");
                throw null;
            }
        } else {
            AppUtils.throwUninitialized("AdjustablePrefEditor");
            throw null;
        }
    }

    /**
     * Works like savePositionForScreen, except that x is always scaled by landscapeWidth with no
     * offset (1200 on 2400 gives 320), and the widget-position store is written before the
     * adjustable store.
     */
    public static void saveWidgetPosition(float x, float y, float scaleX, float scaleY, String widgetName) {
        AppUtils.checkNotNullParameter(widgetName, "widgetName");
        int posX = AppUtils.roundToInt((x * 640) / AppUtils.landscapeWidth);
        int posY = AppUtils.roundToInt((y * 448) / AppUtils.screenHeight);
        int scaleXPercent = AppUtils.roundToInt(scaleX * 100);
        int scaleYPercent = AppUtils.roundToInt(scaleY * 100);
        SharedPreferences.Editor widgetPositionEditor = Core.widgetPositionPrefEditor;
        if (widgetPositionEditor != null) {
            widgetPositionEditor.putString(widgetName, widgetName + ";" + posX + ";" + posY + ";" + scaleXPercent + ";" + scaleYPercent).apply();
            SharedPreferences.Editor adjustableEditor = Core.adjustablePrefEditor;
            if (adjustableEditor != null) {
                adjustableEditor.putString(widgetName, buildPositionString(posX, posY, scaleXPercent, scaleYPercent, widgetName)).apply();
            } else {
                AppUtils.throwUninitialized("AdjustablePrefEditor");
                throw null;
            }
        } else {
            AppUtils.throwUninitialized("WidgetPositionPrefEditor");
            throw null;
        }
    }

    /**
     * Turns the position part of a configuration line, with whitespace already removed, into
     * "x;y;scaleX;scaleY". It deletes ';', the key and the PositionAndScale label, turns commas
     * into ';', and expands a named scale into two equal percents.
     */
    public static final String normalizePositionString(String position, String prefKey) {
        // ';' is removed before the commas become ';', so only the commas end up as separators.
        String normalized = StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(position, ";", ""), prefKey, ""), ",", ";"), "PositionAndScale", "");
        String[] parts = StringUtils.split(normalized, new String[]{";"}).toArray(new String[0]);
        // Four or more fields already carry numeric scales and are returned unchanged; three
        // fields mean the third is a scale name.
        if (parts.length < 4) {
            // At least three fields are needed here, since fewer make parts[2] throw
            // ArrayIndexOutOfBoundsException.
            String scaleName = parts[2].toUpperCase(Locale.ROOT);
            AppUtils.checkNotNullExpressionValue(scaleName, "toUpperCase(...)");
            // Each case compares hash codes and then confirms with equals, so a name is recognized
            // only by its exact text. An unknown name returns normalized with three fields, which
            // loadWidgetConfig then does not store.
            switch (scaleName.hashCode()) {
                case -1710215226:
                    if (scaleName.equals("SCALE_LARGE")) {
                        return StringUtils.replace(normalized, "SCALE_LARGE", "24;24");
                    }
                    return normalized;
                case -1703409262:
                    if (scaleName.equals("SCALE_SMALL")) {
                        return StringUtils.replace(normalized, "SCALE_SMALL", "14;14");
                    }
                    return normalized;
                case -1477064372:
                    if (scaleName.equals("SCALE_LARGER")) {
                        return StringUtils.replace(normalized, "SCALE_LARGER", "27;27");
                    }
                    return normalized;
                case -1445155798:
                    if (scaleName.equals("SCALE_MEDIUM")) {
                        return StringUtils.replace(normalized, "SCALE_MEDIUM", "20;20");
                    }
                    return normalized;
                case -1226653036:
                    if (scaleName.equals("SCALE_SMALLEST")) {
                        // The seven names expand to 9, 11, 14, 20, 24, 27 and 30 percent, the same
                        // table buildPositionString uses to write them.
                        return StringUtils.replace(normalized, "SCALE_SMALLEST", "9;9");
                    }
                    return normalized;
                case -593758785:
                    if (scaleName.equals("SCALE_SMALLER")) {
                        return StringUtils.replace(normalized, "SCALE_SMALLER", "11;11");
                    }
                    return normalized;
                case 1455644839:
                    if (scaleName.equals("SCALE_LARGEST")) {
                        return StringUtils.replace(normalized, "SCALE_LARGEST", "30;30");
                    }
                    return normalized;
            }
        }
        return normalized;
    }

    /**
     * Sets textPaint to half the size at which text would span maxWidth, measuring the width at
     * size 24 and scaling it linearly. A width of 100 at size 24 with maxWidth 200 gives 48, and
     * then 24. Empty text measures 0 wide, and the float division gives an infinite or NaN size
     * rather than an exception.
     */
    public static void fitTextSize(String text, float maxWidth) {
        Paint paint = textPaint;
        paint.setTextSize(24.0f);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        float fittedSize = (maxWidth * 24.0f) / rect.width();
        paint.setTextSize(fittedSize - ((50 * fittedSize) / 100));
    }

    /**
     * Sets the image in file as the surface view's background.
     */
    public static void setBackgroundFromFile(Context context, File file, SurfaceView surfaceView) {
        String path = file.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options2);
        // The requested size is the image's own size, so calculateInSampleSize returns 1 and the
        // image decodes at full resolution. The second bounds pass reads the same values as the
        // first.
        options2.inSampleSize = calculateInSampleSize(options2, outWidth, outHeight);
        options2.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options2);
        AppUtils.checkNotNullExpressionValue(bitmap, "decodeFile(...)");
        Resources resources = context.getResources();
        surfaceView.setBackground(new BitmapDrawable(resources, bitmap));
    }

    /**
     * Sets the image behind document as the surface view's background and returns true when a
     * bitmap was decoded. The descriptor only supplies the image size; the pixels come from
     * decodeScaledBitmap, which opens the URI twice more. Because the requested size equals the
     * image size, the decode is at full resolution.
     */
    public static boolean setBackgroundFromUri(Context context, DocumentFile document, SurfaceView surfaceView) {
        try {
            // openFileDescriptor may return null, and then false is returned without decoding.
            ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(document.getUri(), "r");
            if (descriptor != null) {
                Bitmap bitmap;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                    int outHeight = options.outHeight;
                    int outWidth = options.outWidth;
                    String uri = document.getUri().toString();
                    AppUtils.checkNotNullExpressionValue(uri, "toString(...)");
                    bitmap = decodeScaledBitmap(outWidth, outHeight, context, uri);
                    if (bitmap != null) {
                        Resources resources = context.getResources();
                        surfaceView.setBackground(new BitmapDrawable(resources, bitmap));
                    }
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        // On any throwable the descriptor is closed with that error attached
                        // before the error continues.
                        AppUtils.closeFinally(descriptor, error);
                    }
                }
                // The descriptor is closed after a normal decode, whether or not a bitmap came
                // back.
                AppUtils.closeFinally(descriptor, null);
                if (bitmap != null) {
                    return true;
                }
            }
            // Reached when the descriptor is null or no bitmap was decoded.
            return false;
        } catch (Throwable error) {
            // Any throwable, including a FileNotFoundException from opening the URI, leaves
            // through sneakyThrow without appearing in the signature. Callers receive the original
            // exception, not a wrapper.
            throw sneakyThrow(error);
        }
    }

    /**
     * Builds a configuration line, the inverse of normalizePositionString. When both percents are
     * equal and one of 9, 11, 14, 20, 24, 27 or 30, the scale is written as its name. For example,
     * (320, 224, 20, 20, "Widget Radar") gives "PositionAndScale 320, 224, SCALE_MEDIUM ; Widget
     * Radar", and (320, 224, 20, 35, ...) gives "PositionAndScale 320, 224, 20, 35 ; ...". Callers
     * pass the widget name as the last argument.
     */
    public static final String buildPositionString(int posX, int posY, int percentX, int percentY, String widgetName) {
        // The seven name and percent pairs are the same ones normalizePositionString expands, so a
        // line written here reads back to the same numbers.
        Pair<Integer, String>[] scaleOptions = new Pair[7];
        scaleOptions[0] = new Pair<>(9, "SCALE_SMALLEST");
        scaleOptions[1] = new Pair<>(11, "SCALE_SMALLER");
        scaleOptions[2] = new Pair<>(14, "SCALE_SMALL");
        scaleOptions[3] = new Pair<>(20, "SCALE_MEDIUM");
        scaleOptions[4] = new Pair<>(24, "SCALE_LARGE");
        scaleOptions[5] = new Pair<>(27, "SCALE_LARGER");
        scaleOptions[6] = new Pair<>(30, "SCALE_LARGEST");
        Map<Object, Object> scaleNames = new LinkedHashMap<>(AppUtils.mapCapacity(7));
        for (int i = 0; i < 7; i++) {
            Pair<Integer, String> scaleOption = scaleOptions[i];
            scaleNames.put(scaleOption.getFirst(), scaleOption.getSecond());
        }
        // percentX is boxed for the lookup, so it matches only the integer keys 9, 11, 14, 20, 24,
        // 27 and 30. A name stands for both scales, so it is used only when they are equal.
        String name = percentX == percentY ? (String) scaleNames.get(percentX) : null;
        if (name == null) {
            name = "";
        }

        if (name.length() > 0) {
            return "PositionAndScale " + posX + ", " + posY + ", " + name + " ; " + widgetName;
        }
        return "PositionAndScale " + posX + ", " + posY + ", " + percentX + ", " + percentY + " ; " + widgetName;
    }

    /**
     * Returns the shared textPaint set up for one of two uses. With null or empty text it is a 5
     * px white dashed outline with 31 px dashes and gaps; otherwise it is filled, bold, centered
     * text sized by fitTextSize to half of width. Properties that one branch sets and the other
     * leaves alone, such as the dash effect, fake bold and alignment, remain on the paint from
     * earlier calls.
     */
    public static final Paint createOutlinePaint(String text, Float width) {
        Paint paint = textPaint;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        if (text == null || AppUtils.areEqual(text, "")) {
            paint.setStrokeWidth(5.0f);
            paint.setPathEffect(new DashPathEffect(new float[]{31.0f, 31.0f}, 0.0f));
        } else {
            // A null width counts as 0, which makes the fitted size 0 for any text that measures
            // wider than zero.
            fitTextSize(text, width != null ? width.floatValue() : 0.0f);
            paint.setFakeBoldText(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        return paint;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast checks nothing,
        // so the original throwable is thrown unchanged while the compiler sees only an unchecked
        // exception. The method never returns normally, which lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
