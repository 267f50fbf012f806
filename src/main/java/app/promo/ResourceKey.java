/*
 * Constants naming folder, default-config-file, background-path and URI entries; the enum itself
 * attaches no values or behaviour to them.
 */
package app.promo;

public enum ResourceKey {

    FOLDER_NAME_BACKGROUND,
    FOLDER_NAME_DEFAULT_CFG,
    FOLDER_NAME_GENERATED,
    DEFAULT_CFG_FILE,
    DEFAULT_CFG_FILE_PATH,
    BACKGROUND_PATH_FOOT,
    BACKGROUND_PATH_VEHICLE,
    BACKGROUND_PATH_ARCADE,
    BACKGROUND_PATH_SCHOOL,
    BACKGROUND_PATH_ITB,
    BACKGROUND_PATH_POKER,

    /**
     * Adding or reordering constants shifts ordinal() for every later key.
     */
    URI_PERSISTED,
    URI_DEFAULT_BROWSE,
}
