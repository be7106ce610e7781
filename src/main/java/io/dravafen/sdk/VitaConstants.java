/*
 * Holds shared constants: the log tag, source ids, preferences file name, OAuth redirect URI and a
 * Google API client id.
 */
package io.dravafen.sdk;

public class VitaConstants {
    static String REDIRECT_URI = "sample-app://app.example";
    public static String LOG_TAG ="VitaLogs";
    public static String GOOGLEFITSDK_SOURCE_ID ="googlefitsdk";
    public static String SHEALTH_SOURCE_ID ="shealth";
    public static String SHARED_PREFERENCE_FILE_KEY = "DravaFen";
    public static String SUUID_KEY = "suuid";
    static final String GOOGLE_API_CLIENT_ID = "YOUR_GOOGLE_API_CLIENT_ID.apps.googleusercontent.com";

}
