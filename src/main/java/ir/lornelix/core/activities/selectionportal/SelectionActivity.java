/*
 * Takes a payment request from intent extras, checks it, sends it to the server through
 * LorneLixApi, and offers the payment methods the server enables. onCreate checks the API key,
 * order id, amount and uid; any failure ends at createFailedResult. If the phone is entered by the
 * user, a phone form comes first and its button starts the API call; otherwise the call runs at
 * once. A usable response leads to fillData, which shows one icon per enabled method and opens the
 * only method directly when exactly one applies. Results from the bank portal or direct-debit
 * screens are passed back unchanged to this activity's caller.
 */
package ir.lornelix.core.activities.selectionportal;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.lornelix.core.BuildConfig;
import ir.lornelix.core.R;
import ir.lornelix.core.activities.directdebitlist.DirectdebitActivity;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.base.HillaUnityBaseActivity;
import ir.lornelix.core.converter.LorneLixGsonConverterFactory;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.hillarest.rest.Nullable;
import ir.lornelix.core.log.HillaLog;
import ir.lornelix.core.manager.ActionManager;
import ir.lornelix.core.manager.rest.LorneLixApi;
import ir.lornelix.core.manager.rest.RestConfig;
import ir.lornelix.core.model.ResultTransactionSend;
import ir.lornelix.core.model.StatusModel;
import ir.lornelix.core.model.TransactionSendModel;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.sdk.LorneLixSdk;
import ir.lornelix.core.utils.HillaUtils;

public class SelectionActivity extends HillaUnityBaseActivity implements View.OnClickListener {


    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public static final String ORDER_ID = "ORDER_ID";
    public static final String DESCRIPTION = "DESCRIPTION";
    public static final String ADDITIONAL_DATA = "ADDITIONAL_DATA";
    public static final String AMOUNT = "AMOUNT";
    public static final String UID = "UID";
    public static final String SKU = "SKU";
    public static final String PHONE_BY_USER = "PHONE_BY_USER";

    /**
     * The request fields are set in onCreate and read again when the phone button re-sends the
     * request, so they must stay valid for the activity's life.
     */
    private String phoneNumber;
    private long orderId;
    private String description;
    private String additionalData;
    private long amount;
    private String uid;
    private String sku;
    private boolean phoneByUser;
    private String hillaApiKey;
    /**
     * Set only when the server enables the bank portal; selectBankPortal passes it on as the URL.
     */
    private String portalUrl;
    private String terminalName;
    private String terminalNumber;
    private String transactionId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no API key, nothing is sent: the screen ends with error type 10 and the key
        // message.
        hillaApiKey = HillaSdkConfig.getApiKey(this);

        if (hillaApiKey.isEmpty()) {
            HillaLog.e(this, BuildConfig.LIBRARY_PACKAGE_NAME, getResources().getString(R.string.api_key_message));
            createFailedResult(getResources().getString(R.string.api_key_message), 10);
            return;
        }

        if (getIntent().hasExtra(PHONE_BY_USER)) {
            phoneByUser = getIntent().getBooleanExtra(PHONE_BY_USER, false);
        }

        String phone = "";
        if (getIntent().hasExtra(PHONE_NUMBER)) {
            phone = getIntent().getStringExtra(PHONE_NUMBER);
        }

        // In phone-by-user mode a number saved under PHONE_NUMBER in HILLA_PAY_PREF wins, and the
        // intent's number is only the fallback; otherwise the intent's number is used, or "" when
        // absent.
        phoneNumber = "";
        if (phoneByUser) {
            SharedPreferences prefs = getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE);
            phoneNumber = prefs.getString(PHONE_NUMBER, phone);
        } else {
            phoneNumber = phone;
        }

        orderId = 0;
        if (getIntent().hasExtra(ORDER_ID)) {
            orderId = getIntent().getLongExtra(ORDER_ID, 0);
        }
        // A missing extra and an explicit 0 both end here, so 0 can never be sent as an order id.
        if (orderId == 0) {
            HillaLog.e(this, getResources().getString(R.string.order_id_empty));
            createFailedResult(getResources().getString(R.string.order_id_empty), 10);
            return;
        }

        amount = 0;
        if (getIntent().hasExtra(AMOUNT)) {
            amount = getIntent().getLongExtra(AMOUNT, 0);
        }
        // Same rule as the order id: a missing amount and an amount of 0 are both rejected with
        // error type 10.
        if (amount == 0) {
            HillaLog.e(this, getResources().getString(R.string.amount_empty));
            createFailedResult(getResources().getString(R.string.amount_empty), 10);
            return;
        }

        description = "";
        if (getIntent().hasExtra(DESCRIPTION)) {
            description = getIntent().getStringExtra(DESCRIPTION);
        }
        additionalData = "";
        if (getIntent().hasExtra(ADDITIONAL_DATA)) {
            additionalData = getIntent().getStringExtra(ADDITIONAL_DATA);
        }

        uid = null;
        if (getIntent().hasExtra(UID)) {
            uid = getIntent().getStringExtra(UID);
        }
        // Only null is rejected; an empty uid string passes on to the server.
        if (uid == null) {
            HillaLog.e(this, getResources().getString(R.string.uid_is_empty));
            createFailedResult(getResources().getString(R.string.uid_is_empty), 10);
            return;
        }

        sku = "";
        if (getIntent().hasExtra(SKU)) {
            sku = getIntent().getStringExtra(SKU);
        }

        // The order matters: all fields are filled before either branch, because the phone form's
        // button later reuses them for callApi.
        if (phoneByUser) {
            initPhoneByUser();
        } else {
            callApi(hillaApiKey, amount, phoneNumber, orderId, description, additionalData, uid, sku);
        }
    }

    private void initPhoneByUser() {
        // Both this layout and activity_selection must contain txtAppName and imgAppLogo, since
        // initAppLogo runs on each.
        setContentView(R.layout.activity_selection_phone_by_user);
        initAppLogo();

        if (phoneByUser) {
            if (findViewById(R.id.rlPhone) != null) {
                findViewById(R.id.rlPhone).setVisibility(View.VISIBLE);
            }
            if (findViewById(R.id.edtPhone) != null) {
                final EditText edtPhone = findViewById(R.id.edtPhone);
                edtPhone.setText(phoneNumber);
            }
        } else {
            if (findViewById(R.id.rlPhone) != null) {
                findViewById(R.id.rlPhone).setVisibility(View.GONE);
            }
        }

        // Unlike rlPhone and edtPhone, this view is not null-checked, so the phone layout must
        // contain rlPhoneBtn.
        final RelativeLayout rlPhoneBtn = findViewById(R.id.rlPhoneBtn);
        rlPhoneBtn.setOnClickListener(this);

        setBaseTheme();
    }

    private void callApi(String apiKey, long amount, String phoneNumber, long orderId, String description, String additionalData, String identifier, String sku) {
        // ANDROID_ID is sent with each request as the device identifier.
        final String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        LorneLixApi lorneLixApi = new LorneLixApi(apiKey, getApplicationContext());
        lorneLixApi.send(amount, phoneNumber, description, orderId, additionalData, deviceId, identifier, sku, new HillaRestCallback<ResultTransactionSend>() {
            @Override
            public void onResponse(HillaRestResponse<ResultTransactionSend> response) {
                // A null response, any status other than 200, or an empty body goes to
                // checkMockData instead. The message falls back to the status code as text, so a
                // 500 with no message gives "500", and a null response gives "".
                if (response == null || response.code() != 200 || response.body() == null) {
                    checkMockData(
                            "Response"
                            , response != null ? (response.message() != null ? response.message() : (response.code() + "")) : ""
                    );
                    return;
                }
                initBankingPortalSelectionActivity(response.body());
            }

            @Override
            public void onFailure(Throwable t, String message) {
                // On a transport failure the same text is used both to pick the error type and as
                // the message.
                HillaLog.e(SelectionActivity.this, message);
                checkMockData(message, message);
            }
        });
    }

    private void checkMockData(String error, String message) {
        // In mock mode a failed call is replaced by the asset send.json, parsed into the normal
        // result type and handled as if the server had returned it; if that asset yields null,
        // nothing further happens. Outside mock mode the error text picks the error type through
        // HillaUtils.getErrorType.
        if (RestConfig.enableMockMode()) {
            LorneLixGsonConverterFactory converterFactory = LorneLixGsonConverterFactory.create();
            String json = HillaUtils.getMockJson(getAssets(), "send.json");
            if (json != null) {
                final ResultTransactionSend resultTransactionSend = converterFactory.jsonToModelConverter(json, ResultTransactionSend.class);
                initBankingPortalSelectionActivity(resultTransactionSend);
            }
        } else {
            createFailedResult(message, HillaUtils.getErrorType(error));
        }
    }


    private void initBankingPortalSelectionActivity(ResultTransactionSend resultTransactionSend) {
        // The layout is swapped before the status is checked, so even a failing response briefly
        // puts the selection layout in place before createFailedResult ends the screen.
        setContentView(R.layout.activity_selection);

        TransactionSendModel transactionSendModel = resultTransactionSend.getResultTransactionSend();
        StatusModel statusModel = resultTransactionSend.getStatus();
        if (statusModel != null) {
            // Only status 200 with a transaction body fills the screen. A non-200 status is
            // reported as "status code is" plus the code; a 200 status with no body, or no status
            // at all, is reported as "status is null". All of these use error type 10.
            if (statusModel.getStatus() == 200 && transactionSendModel != null) {
                fillData(transactionSendModel);
            } else {
                if (statusModel.getStatus() != 200) {
                    if (statusModel.getMessage() != null ) {
                        HillaLog.e(this, statusModel.getMessage());
                    } else {
                        HillaLog.e(this, "status code is" + statusModel.getStatus());
                    }
                    createFailedResult("status code is" + statusModel.getStatus(), 10);
                } else if (transactionSendModel == null) {
                    HillaLog.e(this, "status is null");
                    createFailedResult("status is null", 10);
                }
            }
        } else {
            HillaLog.e(this, "status is null");
            createFailedResult("status is null", 10);
        }

        setBaseTheme();
    }


    private void createFailedResult(String message, int errorType) {
        // The FAILED, ERROR_MESSAGE and ERROR_TYPE extras are what the caller receives, together
        // with RESULT_OK.
        final Intent intent = new Intent();
        intent.putExtra(FAILED, true);
        String msg = message;
        // error types 10 and 9 keep the given message, others use the standard one
        if (errorType != 10 && errorType != 9) {
            msg = HillaUtils.getErrorMessage(errorType);
        }
        intent.putExtra(ERROR_MESSAGE, msg);
        intent.putExtra(ERROR_TYPE, errorType);
        // In the unity flavor the intent goes through onActivityResult, which calls setFinish, so
        // both flavors end with setResult(RESULT_OK, intent) and finish.
        if (BuildConfig.FLAVOR.equals("unity")) {
            onActivityResult(0, RESULT_OK, intent);
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void fillData(TransactionSendModel transactionSendModel) {
        // tempCount counts the icons shown and func keeps the last enabled method. When exactly
        // one method is enabled, func names that method.
        int tempCount = 0;
        String func = "";
        // Reports a failed result, and fills nothing, if the title, id, amount or URL is null.
        if (!validTransactionSendModel(transactionSendModel)) {
            return;
        }
        final TextView txtAmount = findViewById(R.id.txtAmount);

        final ImageView imgBankPortal = findViewById(R.id.imgBankPortal);
        final ImageView imgInAppPay = findViewById(R.id.imgInAppPay);
        final ImageView imgWallet = findViewById(R.id.imgWallet);
        final ImageView imgPersonalAccount = findViewById(R.id.imgPersonalAccount);

        // Stored in fields so selectDirectdebit and selectBankPortal can pass them on later, after
        // the user taps an icon.
        this.terminalName = transactionSendModel.getTerminalTitle();
        this.terminalNumber = transactionSendModel.getTerminalId();
        this.transactionId = transactionSendModel.getTransactionId();

        initAppLogo();

        // The server amount is divided by 10 with integer division before display: "125005" shows
        // as 12500. Text that is not a number throws before the division, so 0 is shown.
        long amount = 0;
        try {
            if (transactionSendModel.getAmount() != null) {
                amount = Long.valueOf(transactionSendModel.getAmount());
            }
            amount = amount / 10;

        } catch (NumberFormatException e) {
        }

        txtAmount.setText(HillaUtils.getPriceStandardFormat(String.valueOf(amount)));

        // A disabled method's icon is hidden and gets no click listener, so taps can only reach
        // the enabled methods.
        if (!transactionSendModel.isMpl()) {
            imgInAppPay.setVisibility(View.GONE);
        } else {
            imgInAppPay.setOnClickListener(this);
            tempCount++;
            func = "selectInnerPayment";
        }

        if (!transactionSendModel.isIpg()) {
            imgBankPortal.setVisibility(View.GONE);
        } else {
            portalUrl = transactionSendModel.getTransactionUrl();
            imgBankPortal.setOnClickListener(this);
            tempCount++;
            func = "selectBankPortal";
        }

        if (!transactionSendModel.isWallet()) {
            imgWallet.setVisibility(View.GONE);
        } else {
            imgWallet.setOnClickListener(this);
            tempCount++;
            func = "selectWallet";
        }

        if (!transactionSendModel.isDirectdebit()) {
            imgPersonalAccount.setVisibility(View.GONE);
        } else {
            imgPersonalAccount.setOnClickListener(this);
            tempCount++;
            func = "selectDirectdebit";

        }

        // With no method enabled, the bank portal icon is still shown and tempCount becomes 1, but
        // func stays "", so the switch below opens nothing.
        if (!transactionSendModel.isIpg() && !transactionSendModel.isMpl() && !transactionSendModel.isWallet() && !transactionSendModel.isDirectdebit()) {
            imgBankPortal.setVisibility(View.VISIBLE);
            tempCount++;
        }

        // with a single available method, open it directly
        if (tempCount == 1 && !ActionManager.showFirstLevel(SelectionActivity.this)) {
            switch (func) {
                case "selectBankPortal":
                    selectBankPortal();
                    break;
                case "selectWallet":
                    selectWallet();
                    break;
                case "selectDirectdebit":
                    selectDirectdebit();
                    break;
                case "selectInnerPayment":
                    selectInnerPayment();
                    break;
            }
        }
    }

    /**
     * If the package manager cannot find this package, the stack trace is printed and the layout's
     * default logo stays.
     */
    private void initAppLogo() {
        final TextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setText(HillaUtils.getAppName(this));
        final ImageView imgAppLogo = findViewById(R.id.imgAppLogo);
        try {
            Drawable icon = getPackageManager().getApplicationIcon(getPackageName());
            imgAppLogo.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only these four values are checked; the transaction id and the method flags may still be
     * null or false.
     */
    private boolean validTransactionSendModel(TransactionSendModel transactionSendModel) {
        if (transactionSendModel.getTerminalTitle() == null || transactionSendModel.getTerminalId() == null || transactionSendModel.getAmount() == null || transactionSendModel.getTransactionUrl() == null) {
            HillaLog.e(this, "not valid  transactionSendModel");
            createFailedResult("not valid  transactionSendModel", 10);
            return false;
        }
        return true;
    }

    /**
     * Inner payment and wallet only show a toast; they start no screen and set no result.
     */
    private void selectInnerPayment() {
        Toast.makeText(this, "selectInnerPayment ", Toast.LENGTH_SHORT).show();
    }

    private void selectWallet() {
        Toast.makeText(this, "selectWallet ", Toast.LENGTH_SHORT).show();
    }

    private void selectDirectdebit() {
        final Intent i = new Intent(this, DirectdebitActivity.class);
        i.putExtra("TRANSACTION_ID", transactionId);
        i.putExtra("UID", uid);
        i.putExtra("PHONE_NUMBER", phoneNumber);
        // This sends the amount field from the intent, not the server amount divided by 10 in
        // fillData, and it sends it as text.
        i.putExtra("AMOUNT", String.valueOf(amount));
        if (terminalName != null) {
            i.putExtra("TERMINAL_NAME", terminalName);
        }
        if (terminalNumber != null) {
            i.putExtra("TERMINAL_NUMBER", terminalNumber);
        }
        // Both child screens use the payment request code. onActivityResult does not check it.
        startActivityForResult(i, LorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);
    }

    private void selectBankPortal() {
        final Intent i = new Intent(this, LorneLixWebActivity.class);
        // portalUrl is only set when the server enables the bank portal.
        i.putExtra("URL_ADDRESS", portalUrl);
        if (terminalName != null) {
            i.putExtra("TERMINAL_NAME", terminalName);
        }
        if (terminalNumber != null) {
            i.putExtra("TERMINAL_NUMBER", terminalNumber);
        }
        startActivityForResult(i, LorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);
    }

    private void savePhoneNumber() {
        // Without phone-by-user mode the phone form is never shown, so there is nothing to save.
        if (!phoneByUser) {
            return;
        }

        if (findViewById(R.id.edtPhone) != null) {
            final EditText edtPhone = findViewById(R.id.edtPhone);
            if (edtPhone.getText() != null) {
                // Whatever is typed, including an empty string, becomes the request phone number
                // and is saved for the next launch, where onCreate prefers it over the intent's
                // number.
                phoneNumber = edtPhone.getText().toString();
                SharedPreferences prefs = getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE);
                prefs.edit().putString(PHONE_NUMBER, phoneNumber).apply();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // requestCode and resultCode are ignored: whatever intent the child returns, including
        // null, is passed on with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        setFinish(data);
    }

    private void setFinish(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set with type 9, "Canceled by user", before the default back handling
        // closes the screen.
        createFailedResult("Canceled by user", 9);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgInAppPay) {
            selectInnerPayment();
        } else if (v.getId() == R.id.imgBankPortal) {
            selectBankPortal();
        } else if (v.getId() == R.id.imgWallet) {
            selectWallet();
        } else if (v.getId() == R.id.imgPersonalAccount) {
            selectDirectdebit();
        } else  if (v.getId() == R.id.rlPhoneBtn) {
            // The number must be saved before callApi so the request carries the edited phone; the
            // progress layout stays until the response replaces it.
            savePhoneNumber();
            setContentView(R.layout.layout_progress);
            callApi(hillaApiKey, amount, phoneNumber, orderId, description, additionalData, uid, sku);
        }
    }


}
