package app.constants;

/**
 * These fields are static but not final, so any class can reassign them at run time and every
 * reader sees the change.
 */
public class AppConstants {
    public static String LOGIN_URL = "https://www.instagram.com/accounts/login/";
    public static String DOWNLOAD_COMPLETED_EVENT = "DownloadCompleted";
    public static String TOOLS_MEDIA_DELETED_EVENT = "ToolsMediaDeleted";
    public static String DOWNLOADED_MEDIA_DELETED_EVENT = "DownloadedMediaDeleted";
    public static String TEMP_JPG_NAME = "temp.jpg";
    public static String TEMP_PNG_NAME = "temp.png";
    public static int UPDATE_DIALOG_HOURS_LIMIT = 48;
    public static int MAX_RETRY_COUNT = 3;

    public static String AD_DISMISSED_EVENT = "APP_OPEN_ADD_DISMISSED";
    public static String AD_LOADED_EVENT = "APP_OPEN_ADD_LOADED";
    public static int AD_HOURS_LIMIT = 24;
    /**
     * Delay before the rate popup: 60 seconds expressed in milliseconds.
     */
    public static int RATE_POPUP_DELAY = 60000;
}
