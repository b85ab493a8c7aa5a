/*
 * Each public getter passes one fixed meta-data key to one of two shared readers, which fetch this
 * app's own ApplicationInfo with GET_META_DATA and read the key from its Bundle. String settings
 * come back as null when they can't be read, and int settings come back as -1, so callers must
 * treat null and -1 as "not configured".
 */
package ir.lornelix.core.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads SDK settings from meta-data entries in the host app's manifest, stored under
 * ir.lornelix.core.* names. Nothing is cached, so every getter repeats the package lookup.
 */
public class CoreHillaSdkConfig {

    public static String getApiKey(Context context) {
        return getStringMetaData(context, "ir.lornelix.core.HILLA_API_KEY");
    }

    public static String getFont(Context context) {
        return getStringMetaData(context, "ir.lornelix.core.FONT");
    }

    public static String getPhoneLabel(Context context) {
        return getStringMetaData(context, "ir.lornelix.core.REGISTER_PHONE_LABEL");
    }

    public static String getCodeLabel(Context context) {
        return getStringMetaData(context, "ir.lornelix.core.REGISTER_CODE_LABEL");
    }

    public static int getTextColor(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.TEXT_COLOR");
    }

    public static int getCurvedSize(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.CURVED_BUTTON_SIZE");
    }

    public static int getImgMain(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.BACKGROUND_MAIN");
    }

    public static int getBgSeekBar(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.BACKGROUND_SEEK_BAR");
    }

    public static int getImgMain2(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.BACKGROUND_MAIN2");
    }

    public static int getImgPhone(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.BACKGROUND_PHONE_NUMBER");
    }

    public static int getLineColor(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.LINE_COLOR");
    }

    public static int getPopupColor(Context context){
        return getIntMetaData(context, "ir.lornelix.core.POPUP_COLOR");
    }

    /**
     * Returns null in three cases: the package lookup throws, the manifest declares no meta-data
     * at all (bundle is null), or Bundle.getString finds no String under that key.
     */
    public static String getStringMetaData(Context context, String name) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                return bundle.getString(name);
            }

        } catch (PackageManager.NameNotFoundException e) {
            // After logging, control falls through to the shared null return rather than
            // propagating the exception.
            e.printStackTrace();
        }
        return null;
    }

    public static int getIntMetaData(Context context, String name) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                // The -1 default is returned both for a missing key and for a value of the wrong
                // type. An ARGB color of 0xFFFFFFFF (opaque white) is also -1 as an int, so it
                // reads the same as an absent key.
                return bundle.getInt(name, -1);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
