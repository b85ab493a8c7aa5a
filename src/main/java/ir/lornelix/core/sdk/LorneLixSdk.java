package ir.lornelix.core.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.verify.VerifyActivity;
import ir.lornelix.core.base.HillaBaseActivity;
import ir.lornelix.core.hillarest.rest.Nullable;
import ir.lornelix.core.manager.ActionManager;
import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;

/**
 * Static entry points of the SDK. Each screen is launched with its own request code, and the host
 * passes its onActivityResult arguments to getPaymentResult to receive the callbacks.
 */
public class LorneLixSdk {
    public static final int LORNELIX_REQUEST_PAYMENT_CODE = 7700;
    public static final int LORNELIX_REQUEST_VERIFY_CODE = 7711;
    public static final int LORNELIX_REQUEST_DIRECTDEBIT_CODE = 7722;

    public static final String LORNELIX_PAYMENT_MODEL = "LORNELIX_PAYMENT_MODEL";
    public static final String LORNELIX_PAYMENT_STATUS = "LORNELIX_PAYMENT_STATUS";

    public static final String LORNELIX_DIRECTDEBIT_MODEL = "LORNELIX_DIRECTDEBIT_MODEL";

    public static final String LORNELIX_VERIFY_MODEL = "LORNELIX_VERIFY_MODEL";
    public static final String LORNELIX_VERIFY_STATUS = "LORNELIX_VERIFY_STATUS";

    public static final String LORNELIX_DIRECTDEBIT_PAY_MODEL = "LORNELIX_DIRECTDEBIT_PAY_MODEL";
    public static final String LORNELIX_DIRECTDEBIT_STATUS = "LORNELIX_DIRECTDEBIT_STATUS";


    /**
     * register lornelix sdk
     *
     * @param context        Context
     * @param uid            String - uid code
     */
    public static void register(Context context, String uid) {
        // Same as the three-argument form with showFirstLevel set to true.
        ActionManager.register(context, uid, true);
    }

    /**
     * register lornelix sdk
     *
     * @param context        Context
     * @param uid            String - uid code
     * @param showFirstLevel boolean
     */
    public static void register(Context context, String uid, boolean showFirstLevel) {
        ActionManager.register(context, uid, showFirstLevel);
    }

    /**
     * open tracker
     * @param context Activity
     * @param uid      String  - uid code
     */
    public static void openTrack(Activity context, String uid) {
        ActionManager.openTrack(context, uid);
    }

    /**
     * close tracker
     * @param context Activity
     * @param uid  String  - uid code
     */
    public static void closeTrack(Activity context, String uid) {
        ActionManager.closeTrack(context, uid);
    }

    /**
     * send a track action.
     *
     * @param context        Activity
     * @param uid            String
     * @param action         String
     * @param description    String
     */
    public static void tracker(Activity context, String uid, String action, String description) {
        ActionManager.track(context, uid, action, description);
    }


    /**
     * start payment
     * @param context         Activity
     * @param amount          String
     * @param phone           String
     * @param orderId         String
     * @param description     String
     * @param uid             String
     * @param additionalData  String
     * @param sku             String
     * @param phoneByUser     boolean
     */
    public static void payment(final Activity context,
                               String amount, String phone, String orderId, String description, String uid, String additionalData, String sku, boolean phoneByUser) {
        Intent intent = new Intent(context, SelectionActivity.class);
        intent.putExtra("PHONE_NUMBER", phone);
        // amount and orderId must be decimal digits that fit in a long, e.g. "15000" becomes
        // 15000L. Null or any other text throws NumberFormatException before the screen starts.
        intent.putExtra("AMOUNT", Long.valueOf(amount));
        intent.putExtra("ADDITIONAL_DATA", additionalData);
        intent.putExtra("ORDER_ID", Long.valueOf(orderId));
        intent.putExtra("DESCRIPTION", description);
        intent.putExtra("UID", uid);
        intent.putExtra("GAME_OBJECT", "");
        intent.putExtra("PHONE_BY_USER", phoneByUser);
        intent.putExtra("SKU", sku);
        // This returns at once. The result arrives later in onActivityResult with
        // LORNELIX_REQUEST_PAYMENT_CODE.
        context.startActivityForResult(intent, LORNELIX_REQUEST_PAYMENT_CODE);

        // Runs right after the launch, not after the payment finishes.
        ActionManager.checkTrack(context);
    }


    /**
     * verify payment
     * @param context        Activity
     * @param uid            String  - uid code
     * @param ipgCallback    IpgCallbackModel
     * */
    public static void verify(final Activity context,
                              String uid, IpgCallbackModel ipgCallback) {
        Intent intent = new Intent(context, VerifyActivity.class);
        intent.putExtra("IPG_MODEL", ipgCallback);
        intent.putExtra("UID", uid);
        // The result arrives with LORNELIX_REQUEST_VERIFY_CODE.
        context.startActivityForResult(intent, LORNELIX_REQUEST_VERIFY_CODE);
    }


    /**
     * return data after payment from sdk
     *
     * @param requestCode    int
     * @param resultCode     int
     * @param data           Nullable Intent
     * @param sdkListener    LorneLixSdkListener
     * */
    public static void getPaymentResult(int requestCode, int resultCode, @Nullable Intent data, LorneLixSdkListener sdkListener) {
        // Only RESULT_OK is handled. A cancelled or any other result produces no callback, not
        // even failed.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == LORNELIX_REQUEST_PAYMENT_CODE) {
                // A payment request can return an IpgCallbackModel or a DirectdebitPayModel. The
                // IPG model is checked first, so if both are present only paymentResult fires.
                if (data != null && data.hasExtra(LORNELIX_PAYMENT_MODEL) && data.getParcelableExtra(LORNELIX_PAYMENT_MODEL) != null) {
                    if (sdkListener != null) {
                        IpgCallbackModel result = data.getParcelableExtra(LORNELIX_PAYMENT_MODEL);
                        boolean status = false;
                        // A missing status counts as false.
                        if (data.hasExtra(LORNELIX_PAYMENT_STATUS)) {
                            status = data.getBooleanExtra(LORNELIX_PAYMENT_STATUS, false);
                        }
                        sdkListener.paymentResult(result, status);
                    }
                } else if (data != null && data.hasExtra(LORNELIX_DIRECTDEBIT_PAY_MODEL) && data.getParcelableExtra(LORNELIX_DIRECTDEBIT_PAY_MODEL) != null) {
                    if (sdkListener != null) {
                        DirectdebitPayModel result = data.getParcelableExtra(LORNELIX_DIRECTDEBIT_PAY_MODEL);
                        boolean status = data.getBooleanExtra(LORNELIX_DIRECTDEBIT_STATUS, false);
                        sdkListener.directDebitResult(result, status);
                    }
                }
            } else if (requestCode == LORNELIX_REQUEST_VERIFY_CODE) {
                if (data != null && data.hasExtra(LORNELIX_VERIFY_MODEL) && data.getParcelableExtra(LORNELIX_VERIFY_MODEL) != null) {
                    if (sdkListener != null) {
                        TransactionVerifyModel result = data.getParcelableExtra(LORNELIX_VERIFY_MODEL);
                        boolean status = data.getBooleanExtra(LORNELIX_VERIFY_STATUS, false);
                        sdkListener.verifyResult(result, status);
                    }
                }
            }

            // Runs for every request code after any model callback, so one result can trigger both
            // a result callback and failed.
            if (data != null && data.hasExtra(HillaBaseActivity.FAILED) && data.getBooleanExtra(HillaBaseActivity.FAILED, false)) {
                String message = "";
                // message stays empty when ERROR_MESSAGE is missing or null. A missing ERROR_TYPE
                // gives 0.
                if (data.hasExtra(HillaBaseActivity.ERROR_MESSAGE) && data.getStringExtra(HillaBaseActivity.ERROR_MESSAGE) != null) {
                    message = data.getStringExtra(HillaBaseActivity.ERROR_MESSAGE);
                }
                int messageType = data.getIntExtra(HillaBaseActivity.ERROR_TYPE, 0);

                // With a null listener every outcome is dropped silently.
                if (sdkListener != null) {
                    sdkListener.failed(message, messageType);
                }
            }
        }
    }


}
