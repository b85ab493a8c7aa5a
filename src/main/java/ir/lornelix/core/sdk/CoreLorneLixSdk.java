package ir.lornelix.core.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import ir.lornelix.core.manager.ActionManager;
import ir.lornelix.core.hillarest.rest.base.HillaRestParamModel;
import lib.core.base.vas.VasReportCallback;
import ir.lornelix.core.manager.rest.LorneLixApi;
import lib.core.base.model.ReportRequest;
import lib.core.base.model.ReportResponse;

import ir.lornelix.core.R;
import ir.lornelix.core.activities.addpayman.VasAddPaymanActivity;
import ir.lornelix.core.activities.register.RegisterActivity;
import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.unsubscribe.UnsubscribeActivity;
import ir.lornelix.core.activities.verify.VerifyActivity;
import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;

import java.util.ArrayList;

public class CoreLorneLixSdk {
    /**
     * define const requestCode for requested in Activity
     */
    public static final int LORNELIX_REQUEST_PAYMENT_CODE = 7700;
    /**
     * All five request codes must stay distinct, because coreGetPaymentResult routes a result only
     * by requestCode. A host app's own codes in 7700-7744 would be taken for these flows.
     */
    public static final int LORNELIX_REQUEST_VERIFY_CODE = 7711;
    public static final int LORNELIX_REQUEST_PHONE_REGISTER_CODE = 7722;
    public static final int LORNELIX_REQUEST_DIRECTDEBIT_VAS_CODE = 7733;
    public static final int LORNELIX_REQUEST_UNSUBSCRIBE_USER_CODE = 7744;

    /**
     * this key use to get model  IpgCallbackModel in onActivityResult of paymentResult function
     */
    public static final String LORNELIX_PAYMENT_MODEL = "LORNELIX_PAYMENT_MODEL";
    /**
     * this key use to get paymentStatus in onActivityResult of paymentResult function
     */
    public static final String LORNELIX_PAYMENT_STATUS = "LORNELIX_PAYMENT_STATUS";
    /**
     * this key use to get model  DirectdebitPayModel in onActivityResult of directDebitResult function
     */
    public static final String LORNELIX_DIRECTDEBIT_MODEL = "LORNELIX_DIRECTDEBIT_MODEL";

    /**
     * this key use to get model  TransactionVerifyModel in onActivityResult of verifyResult function
     */
    public static final String LORNELIX_VERIFY_MODEL = "LORNELIX_VERIFY_MODEL";

    /**
     * this key use to get state transaction verify (true or false)
     */
    public static final String LORNELIX_VERIFY_STATUS = "LORNELIX_VERIFY_STATUS";

    /**
     * this key use to get model  DirectdebitPayModel in onActivityResult of paymentResult function
     */
    public static final String LORNELIX_DIRECTDEBIT_PAY_MODEL = "LORNELIX_DIRECTDEBIT_PAY_MODEL";

    /**
     * this key use to get directDebit result (true or false)
     */
    public static final String LORNELIX_DIRECTDEBIT_STATUS = "LORNELIX_DIRECTDEBIT_STATUS";

    /**
     * this key use to get phone register result (true or false)
     */
    public static final String LORNELIX_PHONE_REGISTER_STATUS = "LORNELIX_PHONE_REGISTER_STATUS";

    /**
     * this key use to get unsubscribe register result (true or false)
     */
    public static final String LORNELIX_UNSUBSCRIBE_STATUS = "LORNELIX_UNSUBSCRIBE_STATUS";

    /**
     * this key use to get phone register input text value
     */
    public static final String LORNELIX_PHONE_REGISTER_VALUE = "LORNELIX_PHONE_REGISTER_VALUE";

    /**
     * this key use to get directDebit vas result (true or false)
     */
    public static final String LORNELIX_VAS_DIRECTDEBIT_STATUS = "LORNELIX_VAS_DIRECTDEBIT_STATUS";

    /**
     * this functions use for register services, please call this function in onCreate Activity
     * in this function the default config is used
     *
     * @param activity activity class instance
     * @param uid      unique user id
     */
    public static void coreRegister(Context activity, String uid) {
        // No builder setter is called, so every CorePaymentConfig field keeps the builder's
        // default.
        ActionManager.register(activity, uid, new CorePaymentConfig.Builder().build().isShowFirstLevel());
    }

    /**
     * this functions use for register services, please call this function in onCreate Activity
     * we use this function when you want to set the config by yourself
     *
     * @param activity            activity class instance
     * @param uid                 unique user id
     * @param paymentConfigSetter this config setter help developer to set proper config in HillaSdk
     */
    public static void coreRegister(Context activity, String uid, CorePaymentConfig paymentConfigSetter) {
        ActionManager.register(activity, uid, paymentConfigSetter.isShowFirstLevel());
    }

    /**
     * this functions use for tracking open activity, please call this function in onResume Activity
     *
     * @param activity  activity class instance
     * @param className class name for track
     */
    public static void coreOpenTrack(Activity activity, String className) {
        // Type "open" and message "hillapaysdk" are fixed here. Use coreTracker to pass your own
        // values.
        ActionManager.track(activity, className, "open", "hillapaysdk");
    }

    /**
     * this functions use for tracking close activity, please call this function in onPause Activity
     *
     * @param activity  activity class instance
     * @param className class name for track
     */
    public static void coreCloseTrack(Activity activity, String className) {
        // Same fixed message as coreOpenTrack, with type "close".
        ActionManager.track(activity, className, "close", "hillapaysdk");
    }

    /**
     * this functions use for tracking activity any methods
     *
     * @param activity      activity class instance
     * @param className     class name for track
     * @param typeTracker   method track type
     * @param messageTracker method track message
     */
    public static void coreTracker(Activity activity, String className, String typeTracker, String messageTracker) {
        ActionManager.track(activity, className, typeTracker, messageTracker);
    }

    /**
     * this functions use for payment transaction
     * this function call SelectionActivity and send result variables to that
     * @param activity    activity class instance
     * @param amount      transaction amount
     * @param simPhone    user phone number
     * @param orderId     unique orderId
     * @param description transaction description
     * @param uid         unique user id
     * @param gameObject  additional data ex. productName or ...
     * @param sku         product sku
     * @param isSelected  is PhoneNumber Selected by user (true) of Selected by Device (false)
     */
    public static void corePayment(Activity activity, String amount, String simPhone, String orderId, String description,
                                   String uid, String gameObject, String sku, boolean isSelected) {

        Intent intent = new Intent(activity, SelectionActivity.class);
        intent.putExtra("PHONE_NUMBER", simPhone);
        // amount and orderId must be decimal strings within long range, for example "15000"
        // becomes 15000L. An empty, null or non-numeric value throws NumberFormatException here,
        // before any screen starts.
        intent.putExtra("AMOUNT", Long.valueOf(amount));
        intent.putExtra("ADDITIONAL_DATA", gameObject);
        intent.putExtra("ORDER_ID", Long.valueOf(orderId));
        intent.putExtra("DESCRIPTION", description);
        intent.putExtra("UID", uid);
        // GAME_OBJECT is always sent empty. The caller's gameObject travels as ADDITIONAL_DATA.
        intent.putExtra("GAME_OBJECT", "");
        intent.putExtra("PHONE_BY_USER", isSelected);
        intent.putExtra("SKU", sku);
        activity.startActivityForResult(intent, CoreLorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);

        // Stored tracks are sent only when the track preference file holds at least one entry. An
        // empty file skips the call.
        SharedPreferences sharedpreferences = activity.getSharedPreferences("HILLA_PAY_TRACK_PREF", Context.MODE_PRIVATE);
        if (sharedpreferences.getAll().size() > 0) {
            ActionManager.checkTrack(activity);
        }
    }

    /**
     * this functions use for verify transaction
     * this function call VerifyActivity and send result variables to that
     * @param activity    activity class instance
     * @param uid         unique user id
     * @param ipgCallbackModel  ipg callback model of the transaction to verify
     */
    public static void coreVerify(Activity activity, String uid, IpgCallbackModel ipgCallbackModel) {
        Intent intent = new Intent(activity, VerifyActivity.class);
        intent.putExtra("IPG_MODEL", ipgCallbackModel);
        intent.putExtra("UID", uid);
        activity.startActivityForResult(intent, CoreLorneLixSdk.LORNELIX_REQUEST_VERIFY_CODE);
    }

    /**
     * this functions use for getting result difference events
     * this functions used onActivityResult
     * @param requestCode     this value receive from onActivityResult
     * @param resultCode     this value receive from onActivityResult
     * @param data         this value receive from onActivityResult
     * @param listener  this listener used for callBack response paymentSdk
     */
    public static void coreGetPaymentResult(int requestCode, int resultCode,
                                        Intent data, CoreLorneLixSdkListener listener) {

        // Any other result code, cancel included, reaches no listener method at all, not even
        // failed().
        if (resultCode == Activity.RESULT_OK) {

            //check event code
            if (requestCode == CoreLorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE) {

                //payment model returned
                if (data != null && data.hasExtra(LORNELIX_PAYMENT_MODEL)
                        && data.getParcelableExtra(LORNELIX_PAYMENT_MODEL) != null) {

                    // A null listener is allowed. The result is then dropped without any callback.
                    if (listener != null) {

                        IpgCallbackModel model = data.getParcelableExtra(LORNELIX_PAYMENT_MODEL);
                        boolean status = false;
                        // A missing status extra reports false.
                        if (data.hasExtra(LORNELIX_PAYMENT_STATUS))
                            status = data.getBooleanExtra(LORNELIX_PAYMENT_STATUS, false);
                        listener.paymentResult(model, status);
                    }
                }//end if

                //direct debit pay model returned
                else if (data != null && data.hasExtra(LORNELIX_DIRECTDEBIT_PAY_MODEL)
                        && data.getParcelableExtra(LORNELIX_DIRECTDEBIT_PAY_MODEL) != null) {

                    if (listener != null) {
                        // Reached only when no payment model is present. A result carrying both
                        // models reports only paymentResult.
                        DirectdebitPayModel model = data.getParcelableExtra(LORNELIX_DIRECTDEBIT_PAY_MODEL);
                        // A missing status gives the same false default as the payment branch.
                        boolean status = data.getBooleanExtra(LORNELIX_DIRECTDEBIT_STATUS, false);
                        listener.directDebitResult(model, status);
                    }

                }//end else if

            }//end if

            //check event verify
            else if (requestCode == CoreLorneLixSdk.LORNELIX_REQUEST_VERIFY_CODE) {
                // With no verify model, or a null one, verifyResult is not called.
                if (data != null && data.hasExtra(LORNELIX_VERIFY_MODEL)
                        && data.getParcelableExtra(LORNELIX_VERIFY_MODEL) != null) {
                    if (listener != null) {
                        TransactionVerifyModel model = data.getParcelableExtra(LORNELIX_VERIFY_MODEL);
                        boolean status = data.getBooleanExtra(LORNELIX_VERIFY_STATUS, false);

                        listener.verifyResult(model, status);
                    }
                }
            }//end else if

            //check event code
            else if (requestCode == CoreLorneLixSdk.LORNELIX_REQUEST_PHONE_REGISTER_CODE) {

                // This branch always calls the listener, even with null data. In that case it
                // reports status false and phoneNumber "", so phoneNumber is never null.
                boolean status = false;
                String phoneNumber = "";
                if (data != null) {
                    if (data.hasExtra(LORNELIX_PHONE_REGISTER_STATUS))
                        status = data.getBooleanExtra(LORNELIX_PHONE_REGISTER_STATUS, false);

                    // A missing or empty value leaves phoneNumber as "".
                    if (data.hasExtra(LORNELIX_PHONE_REGISTER_VALUE)
                            && (!TextUtils.isEmpty(data.getStringExtra(LORNELIX_PHONE_REGISTER_VALUE))))
                        phoneNumber = data.getStringExtra(LORNELIX_PHONE_REGISTER_VALUE);
                }

                if (listener != null) {
                    listener.phoneRegister(status, phoneNumber);
                }

            }//end else if

            //check event code
            else if (requestCode == CoreLorneLixSdk.LORNELIX_REQUEST_DIRECTDEBIT_VAS_CODE) {

                // The callback needs the status extra to be present. Without it,
                // directDebitVasResult is not called.
                if (data != null && data.hasExtra(LORNELIX_VAS_DIRECTDEBIT_STATUS)) {

                    if (listener != null) {

                        boolean status = data.getBooleanExtra(LORNELIX_VAS_DIRECTDEBIT_STATUS, false);
                        listener.directDebitVasResult(status);

                    }

                }//end if

            }//end else if

            //check event code
            else if (requestCode == CoreLorneLixSdk.LORNELIX_REQUEST_UNSUBSCRIBE_USER_CODE) {
                // As with the VAS direct debit branch, unsubscribeUser is only called when the
                // status extra is present.
                if (data != null && data.hasExtra(LORNELIX_UNSUBSCRIBE_STATUS)) {
                    if (listener != null) {
                        boolean status = data.getBooleanExtra(LORNELIX_UNSUBSCRIBE_STATUS, false);
                        listener.unsubscribeUser(status);
                    }
                }
            }//end else if

            // This check runs after the per-request branch and for any request code, unknown ones
            // included. So one result can trigger both a success-type callback and failed().
            if (data != null && data.hasExtra("FAILED") && data.getBooleanExtra("FAILED", false)) {

                String msg = "";
                // A missing or null message is passed as "".
                if (data.hasExtra("ERROR_MESSAGE") && data.getStringExtra("ERROR_MESSAGE") != null)
                    msg = data.getStringExtra("ERROR_MESSAGE");

                // A missing ERROR_TYPE is reported as 0.
                int type = data.getIntExtra("ERROR_TYPE", 0);

                if (listener != null) {
                    listener.failed(msg, type);
                }

            }//end if

        }//end if

    }//end coreGetPaymentResult

    /**
     * this nested class is used for vas services
     */
    public static class CoreVAS {

        /**
         * this functions use for create payman
         * this function call VasAddPaymanActivity class and send result variables to that
         * @param activity    activity class instance
         * @param uid        unique user
         */
        public static void coreCreatePayman(Activity activity, String uid) {
            // The outcome comes back through coreGetPaymentResult as directDebitVasResult(status).
            Intent intent = new Intent(activity, VasAddPaymanActivity.class);
            intent.putExtra("UID", uid);
            intent.putExtra("GAME_OBJECT", "");
            activity.startActivityForResult(intent, LORNELIX_REQUEST_DIRECTDEBIT_VAS_CODE);
        }//end coreCreatePayman

        /**
         * this functions use for unsubscribe user in vas package
         * this function call UnsubscribeActivity and send result variables to that
         * @param activity    activity class instance
         * @param uid        unique user id
         */
        public static void coreUnsubscribeUser(Activity activity, String uid) {
            // The outcome comes back through coreGetPaymentResult as unsubscribeUser(status).
            Intent intent = new Intent(activity, UnsubscribeActivity.class);
            intent.putExtra("UID", uid);
            activity.startActivityForResult(intent, LORNELIX_REQUEST_UNSUBSCRIBE_USER_CODE);
        }//end coreUnsubscribeUser

        /**
         * Sends a POST to /sdk/v4/report using the device ANDROID_ID and the api key from manifest
         * meta-data. The response goes to coreLorneLixVasReportListener through a
         * VasReportCallback. Any exception, checked or unchecked, reaches the caller unwrapped.
         */
        public static void coreGetReport(Activity activity, String uid, CoreLorneLixVasReportListener coreLorneLixVasReportListener) {
            try {
                String cid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                // getApiKey returns null when the manifest lacks the key meta-data.
                LorneLixApi apiClient = new LorneLixApi(CoreHillaSdkConfig.getApiKey(activity), activity.getApplicationContext());
                VasReportCallback listener = new VasReportCallback(coreLorneLixVasReportListener, activity);
                ReportRequest request = new ReportRequest(cid, CoreHillaSdkConfig.getApiKey(activity));
                ArrayList<HillaRestParamModel> queryStringParameters = new ArrayList<>();
                queryStringParameters.add(new HillaRestParamModel("format", "json"));
                queryStringParameters.add(new HillaRestParamModel("action", "cid_amount"));
                queryStringParameters.add(new HillaRestParamModel("cid", cid));
                queryStringParameters.add(new HillaRestParamModel("uid", uid));
                apiClient.request("/sdk/v4/report", ReportResponse.class,
                        request, queryStringParameters, "POST",
                        listener);
            } catch (Throwable thrown) {
                // sneakyThrow never returns. The throw statement only tells Java's flow analysis
                // that this path ends.
                throw sneakyThrow(thrown);
            }
        }

        /**
         * this functions use for check user active or not in vas package
         * please call this function in onResume Activity
         * @param activity            activity class instance
         * @param uid               unique user id
         * @param listenerVas       this listener used for callBack response  checkActiveUser
         */
        public static void coreCheckActiveUser(Activity activity, String uid, CoreLorneLixActiveUserListener listenerVas) {


            // Lookup order: first, the stored phone number together with a non-empty VAS token. If
            // either is empty, the registered phone number is used and the token stays "". If
            // neither number exists, the method fails with type 11.
            String tokenVas = "";
            String phoneNumber = "";
            //check phoneNumber exist
            if (!TextUtils.isEmpty(activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE)
                    .getString("HILLA_PAY_PREF_PHONE_NUMBER", "")) &&
                    !TextUtils.isEmpty(activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE)
                            .getString("HILLA_PAY_PREF_VAS_TOKEN", ""))) {

                // Both values were already checked as non-empty above.
                tokenVas = activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE)
                        .getString("HILLA_PAY_PREF_VAS_TOKEN", "");
                phoneNumber = activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE)
                        .getString("HILLA_PAY_PREF_PHONE_NUMBER", "");

            }//end if
            else {

                //check phoneNumber exist
                if (TextUtils.isEmpty(activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE)
                        .getString("HILLA_PAY_PREF_REGISTER_PHONE_NUMBER", ""))) {

                    // listenerVas must not be null on this path, because it is called without a
                    // check. The return keeps checkActiveUser from running without a number.
                    listenerVas.onFailed(activity.getString(R.string.not_set_phone_number), 11);
                    return;

                }//end if

                // Only this number is sent. tokenVas stays "".
                phoneNumber = activity.getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE)
                        .getString("HILLA_PAY_PREF_REGISTER_PHONE_NUMBER", "");
            }//end else

            ActionManager.checkActiveUser(activity, uid, tokenVas, phoneNumber, listenerVas);

        }//end coreCheckActiveUser

        // rethrows any exception of the report request without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so a checked exception passes through without
            // being wrapped or declared.
            throw (T) thrown;
        }
    }

    /**
     * this nested class is used for Otp services
     */
    public static class CoreOTP {

        /**
         * this function opens RegisterActivity for registering the user phone number
         *
         * @param activity    activity class instance
         * @param uid        unique user
         */
        public static void coreRegister(Activity activity, String uid) {
            // The outcome arrives through coreGetPaymentResult as phoneRegister(status,
            // phoneNumber).
            Intent intent = new Intent(activity, RegisterActivity.class);
            intent.putExtra("UID", uid);
            activity.startActivityForResult(intent, CoreLorneLixSdk.LORNELIX_REQUEST_PHONE_REGISTER_CODE);
        }//end register Otp

    }

}//end class
