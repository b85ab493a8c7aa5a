package ir.lornelix.core.utils;

import android.content.Context;
import android.content.res.AssetManager;

import ir.lornelix.core.hillarest.rest.type.HillaRestErrorType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HillaUtils {

    /**
     * Error types handed to the host's failed callback. 9 (canceled by the user), 10 (invalid
     * input) and 11 (no phone number) are set by the screens themselves.
     */
    private static final String[] ERROR_TYPES = {
            HillaRestErrorType.Unknown,
            HillaRestErrorType.Timeout,
            HillaRestErrorType.ServerDown,
            HillaRestErrorType.NoInternetConnection,
            HillaRestErrorType.Network,
            HillaRestErrorType.ParseJson,
            HillaRestErrorType.NotFound,
            HillaRestErrorType.InvalidParams,
            HillaRestErrorType.Response
    };

    private static final String[] ERROR_MESSAGES = {
            "Unknown error",
            "The server did not answer in time",
            "The server is not reachable",
            "No internet connection",
            "Network error",
            "The server answer could not be read",
            "Not found",
            "Invalid parameters",
            "The server refused the request",
            "Canceled by user",
            "Invalid input",
            "No phone number has been registered"
    };

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns the text of the asset, or null when it can't be read.
     */
    public static String getMockJson(AssetManager assets, String fileName) {
        try (InputStream in = assets.open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Maps a HillaRestErrorType string to its error type; anything else is 0 (unknown).
     */
    public static int getErrorType(String error) {
        for (int i = 0; i < ERROR_TYPES.length; i++) {
            if (ERROR_TYPES[i].equals(error)) {
                return i;
            }
        }
        return 0;
    }

    public static String getErrorMessage(int errorType) {
        if (errorType < 0 || errorType >= ERROR_MESSAGES.length) {
            return ERROR_MESSAGES[0];
        }
        return ERROR_MESSAGES[errorType];
    }

    /**
     * Groups the digits by thousands, e.g. "5000" gives "5,000". Text that is not a whole number
     * comes back as it is.
     */
    public static String getPriceStandardFormat(String price) {
        if (price == null || !price.trim().matches("-?\\d+")) {
            return price;
        }
        return String.format(java.util.Locale.US, "%,d", new java.math.BigInteger(price.trim()));
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The id of the drawable with that name, in the host app or this library, or 0 when there is
     * none.
     */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
