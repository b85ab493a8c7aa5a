/*
 * Reads values the app declares as meta-data in its manifest and returns them to the SDK's views
 * and setup code. Each public getter passes one fixed key to one of two private readers. On every
 * call, those readers fetch the package's ApplicationInfo with GET_META_DATA; nothing is cached.
 * When the entry, the metadata bundle or the package lookup is missing, string readers yield null
 * and int readers yield -1, so callers must test for those values.
 */
package ir.lornelix.core.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class HillaSdkConfig {

    public static String getApiKey(Context context) {
        return getStringMetaData(context, "ir.lornelix.core.HILLA_API_KEY");
    }

    public static String getFont(Context context) {
        return getStringMetaData(context, "ir.lornelix.core.FONT");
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

    public static int getLineColor(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.LINE_COLOR");
    }

    public static int getPopupColor(Context context) {
        return getIntMetaData(context, "ir.lornelix.core.POPUP_COLOR");
    }


    private static String getStringMetaData(Context context, String key) {
        // Stays null when the lookup fails, the app declares no meta-data at all, or the key is
        // absent.
        String data = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                data = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is only logged, and the method falls
            // through to return null.
            e.printStackTrace();
        }

        return data;
    }

    private static int getIntMetaData(Context context, String key) {
        // -1 marks "not set". The view holders test it with > 0 for colour resources and >= 0 for
        // sizes.
        int data = -1;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                // The -1 default also covers a key stored as another type, such as a string,
                // because Bundle returns the default on a type mismatch.
                data = bundle.getInt(key, -1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return data;
    }


}
