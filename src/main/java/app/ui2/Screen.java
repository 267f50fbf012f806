/*
 * Lists the app's screens; Core.currentPage holds one of these values.
 */
package app.ui2;

public enum Screen {
    HOME,
    ON_FOOT,
    ON_VEHICLE,
    ARCADE_MACHINE,
    DRIVING_SCHOOL,
    POKER_MACHINE,
    TRACK_BET_MACHINE,
    WIDGET_ID,
    CONFIG
}
