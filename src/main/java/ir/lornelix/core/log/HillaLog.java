/*
 * Static helpers that write error-level messages to the Android log and build short or long
 * toasts.
 */
package ir.lornelix.core.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class HillaLog {

    private static final String HILLA_TAG = "lornelixSdk";


    /**
     * Logs under the caller's tag cls; the overload without it uses the fixed SDK tag.
     */
    public static void e(Context context, String cls, String msg) {

        Log.e(cls, msg);
    }


    public static void e(Context context, String msg) {

        Log.e(HILLA_TAG, msg);
    }

    private static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

}
