/*
 * Carries out one direct debit payment with a chosen mandate and reports the outcome. onCreate
 * shows a progress layout and checks the API key and the mandate, uid and transaction id extras;
 * pay then sends the request. A bad or failed response falls back to mock JSON in mock mode or
 * closes the screen. validationResult reads the body's status and branches to initSuccessResult or
 * initFailedResult, which fill the directdebitPayModel and successTransaction fields, open the
 * matching result screen and call setResult, which returns both fields to the caller and finishes.
 */
package ir.lornelix.core.activities.directdebitpay;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import ir.lornelix.core.BuildConfig;
import ir.lornelix.core.R;
import ir.lornelix.core.activities.directdebitlist.DirectdebitActivity;
import ir.lornelix.core.activities.failedresult.FailedResultActivity;
import ir.lornelix.core.activities.successresult.SuccessResultActivity;
import ir.lornelix.core.base.HillaBaseActivity;
import ir.lornelix.core.converter.LorneLixGsonConverterFactory;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.log.HillaLog;
import ir.lornelix.core.manager.rest.LorneLixApi;
import ir.lornelix.core.manager.rest.RestConfig;
import ir.lornelix.core.model.DirectdebitPaymanModel;
import ir.lornelix.core.model.ResultDirectdebitPay;
import ir.lornelix.core.model.StatusModel;
import ir.lornelix.core.publicmodel.BankModel;
import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.publicmodel.TerminalModel;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.utils.HillaUtils;

public class DirectdebitPayActivity extends HillaBaseActivity {

    public static final String TRANSACTION_ID = "TRANSACTION_ID";
    public static final String PAYMAN_MODEL = "PAYMAN_MODEL";
    public static final String UID = "UID";
    public static final String AMOUNT = "AMOUNT";

    /**
     * The mandate from the intent, kept so checkMockData can hand it to validationResult for the
     * failure screen's bank fallback.
     */
    private DirectdebitPaymanModel paymanModel;
    private String transactionId;
    /**
     * Holds the server's model on success and a model rebuilt from local and server values on
     * failure; setResult returns it.
     */
    private DirectdebitPayModel directdebitPayModel;
    private boolean successTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_progress);

        String hillaApiKey = HillaSdkConfig.getApiKey(this);
        if (!hillaApiKey.isEmpty()) {

            // Checks run in the order mandate, uid, transaction id; the first one missing logs its
            // message and finishes, so pay runs only when all three are present.
            if (!getIntent().hasExtra(PAYMAN_MODEL) || getIntent().getParcelableExtra(PAYMAN_MODEL) == null) {
                HillaLog.e(this, getResources().getString(R.string.payman_is_empty));
                finish();
            } else if (!getIntent().hasExtra(UID) || getIntent().getStringExtra(UID) == null) {
                HillaLog.e(this, getResources().getString(R.string.uid_is_empty));
                finish();
            } else if (!getIntent().hasExtra(TRANSACTION_ID) || getIntent().getStringExtra(TRANSACTION_ID) == null) {
                HillaLog.e(this, getResources().getString(R.string.transaction_id_is_empty));
                finish();
            } else {
                paymanModel = getIntent().getParcelableExtra(PAYMAN_MODEL);
                String uid = getIntent().getStringExtra(UID);
                transactionId = getIntent().getStringExtra(TRANSACTION_ID);

                pay(hillaApiKey, transactionId, uid, paymanModel);
            }

        } else {
            HillaLog.e(this, BuildConfig.LIBRARY_PACKAGE_NAME, getResources().getString(R.string.api_key_message));
            finish();
        }
    }

    private void pay(String apiKey, String transactionId, String uid, DirectdebitPaymanModel paymanModel){
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        LorneLixApi lorneLixApi = new LorneLixApi(apiKey, getApplicationContext());
        // The mandate's id and code select which mandate is charged; the device's ANDROID_ID is
        // sent along with the transaction id and uid.
        lorneLixApi.payDirectdebit(paymanModel.getPaymanId(), paymanModel.getPaymanCode(), transactionId, androidId, uid,
                new HillaRestCallback<ResultDirectdebitPay>() {

            @Override
            public void onResponse(HillaRestResponse<ResultDirectdebitPay> response) {
                // Only HTTP 200 with a body is validated; anything else, including a transport
                // failure, goes through checkMockData.
                if (response != null && response.code() == 200 && response.body() != null){
                    validationResult(response.body(), paymanModel);
                } else {
                    checkMockData();
                }
            }

            @Override
            public void onFailure(Throwable t, String errorType) {
                HillaLog.e(DirectdebitPayActivity.this, errorType);
                checkMockData();
            }
        });
    }

    private void checkMockData() {
        //check mock data flag
        if (RestConfig.enableMockMode()) {
            LorneLixGsonConverterFactory converterFactory = LorneLixGsonConverterFactory.create();
            String resultDirectdebitPay = HillaUtils.getMockJson(getAssets(), "directdebit_pay.json");
            if (resultDirectdebitPay != null) {
                validationResult(converterFactory.
                        jsonToModelConverter(resultDirectdebitPay, ResultDirectdebitPay.class), paymanModel);
            }
        } else {
            finish();
        }
    }

    private void validationResult(ResultDirectdebitPay resultDirectdebitPay, DirectdebitPaymanModel paymanModel){

        DirectdebitPayModel directdebitPayModel = resultDirectdebitPay.getDirectdebitPayModel();
        StatusModel statusModel = resultDirectdebitPay.getStatus();
        if (statusModel != null) {
            // Body status 500 is the branch that leads to the success screen, and any other status
            // with a payment model leads to the failure screen. For example, 500 with a model
            // opens SuccessResultActivity, 404 with a model opens FailedResultActivity, and any
            // status with a null model only logs "status is null" and closes.
            if (statusModel.getStatus() == 500 && directdebitPayModel != null) {
                initSuccessResult(directdebitPayModel);
            } else if (statusModel.getStatus() != 500 && directdebitPayModel != null) {

                initFailedResult(directdebitPayModel, paymanModel);

                if (statusModel.getMessage() != null)
                    HillaLog.e(DirectdebitPayActivity.this, statusModel.getMessage());
                else
                    HillaLog.e(DirectdebitPayActivity.this, "status code is" + statusModel.getStatus());

                // initFailedResult has already set the result and finished through setResult, so
                // this finish repeats it.
                finish();
            } else {
                if (directdebitPayModel == null) {
                    HillaLog.e(DirectdebitPayActivity.this, "status is null");
                    finish();
                }
            }
        } else {
            HillaLog.e(DirectdebitPayActivity.this, "status is null");
            finish();
        }

        // setBaseTheme runs after every branch, including ones that have already finished the
        // activity.
        setBaseTheme();
    }

    private void initSuccessResult(DirectdebitPayModel directdebitPayModel){
        this.directdebitPayModel = directdebitPayModel;
        // Set before the result screen opens, so setResult reports success.
        successTransaction = true;

        Intent intent = new Intent(DirectdebitPayActivity.this, SuccessResultActivity.class);

        //Terminal Name
        if (directdebitPayModel.getTerminal() != null && directdebitPayModel.getTerminal().getTitle() != null)
            intent.putExtra(DirectdebitActivity.TERMINAL_NAME, directdebitPayModel.getTerminal().getTitle());
        else
            intent.putExtra(DirectdebitActivity.TERMINAL_NAME, "");

        //Terminal Number
        if (directdebitPayModel.getTerminal() != null && directdebitPayModel.getTerminal().getId() != null)
            intent.putExtra(DirectdebitActivity.TERMINAL_NUMBER, directdebitPayModel.getTerminal().getId());
        else
            intent.putExtra(DirectdebitActivity.TERMINAL_NUMBER, "");

        //Bank Image
        if (directdebitPayModel.getBank() != null && directdebitPayModel.getBank().getImage() != null)
            intent.putExtra("BANK_IMAGE", directdebitPayModel.getBank().getImage());
        else
            intent.putExtra("BANK_IMAGE", "");

        // The caller's amount wins; without one, the server's transaction amount is sent, and that
        // value can itself be null.
        if (getIntent().hasExtra(AMOUNT) && getIntent().getStringExtra(AMOUNT) != null)
            intent.putExtra("AMOUNT", getIntent().getStringExtra(AMOUNT));
        else
            intent.putExtra("AMOUNT", directdebitPayModel.getTransactionAmount());

        // TRANSACTION_NUMBER is added only when the server returned a transaction id.
        if (directdebitPayModel.getTransactionId() != null)
            intent.putExtra("TRANSACTION_NUMBER", directdebitPayModel.getTransactionId());

        // The result screen is started first, and then setResult finishes this activity and hands
        // the outcome back to DirectdebitActivity.
        startActivity(intent);
        hideProgress();
        //Finish Activity
        setResult();
    }

    private void initFailedResult(DirectdebitPayModel directdebitPayModel, DirectdebitPaymanModel directdebitPaymanModel){
        Intent intent = new Intent(DirectdebitPayActivity.this, FailedResultActivity.class);

        successTransaction = false;
        // The amount is resolved twice with different priorities: the intent's AMOUNT extra takes
        // the caller's amount or "", while the rebuilt model prefers the server's amount. For
        // example, caller "1000" and server "1200" give an extra of "1000" and a model amount of
        // "1200"; with neither present, both are "".
        String amount = "";
        //Amount
        if (getIntent().hasExtra(AMOUNT) && getIntent().getStringExtra(AMOUNT) != null) {
            intent.putExtra("AMOUNT", getIntent().getStringExtra(AMOUNT));
            amount = getIntent().getStringExtra(AMOUNT);
        } else
            intent.putExtra("AMOUNT", "");

        if (directdebitPayModel.getTransactionAmount() != null)
            amount = directdebitPayModel.getTransactionAmount();

        // The bank starts as an all-empty BankModel, is replaced by the mandate's bank, and
        // finally by the server's bank, but only when that has both an image and a title.
        BankModel bankModel = new BankModel("", "","","");
        if (directdebitPaymanModel != null && directdebitPaymanModel.getBank() != null)
            bankModel = directdebitPaymanModel.getBank();

        //Bank
        if (directdebitPayModel.getBank() != null && directdebitPayModel.getBank().getImage() != null
                && directdebitPayModel.getBank().getTitle() != null)
            bankModel = directdebitPayModel.getBank();

        // Terminal and order id start as empty values and are replaced only by non-null server
        // values.
        TerminalModel terminalModel = new TerminalModel("", "");
        //Terminal
        if (directdebitPayModel.getTerminal() != null)
            terminalModel = directdebitPayModel.getTerminal();

        String orderId = "";
        //orderId
        if (directdebitPayModel.getOrderId() != null)
            orderId = directdebitPayModel.getOrderId();

        // The rebuilt model takes this activity's transaction id from the intent, not a server
        // value, and false as its final argument.
        this.directdebitPayModel = new DirectdebitPayModel(transactionId, orderId, amount, terminalModel, bankModel, false);

        // Unlike the success path, the failure screen's terminal extras are read from the rebuilt
        // model, and no BANK_IMAGE extra is sent.
        if (this.directdebitPayModel.getTerminal() != null && this.directdebitPayModel.getTerminal().getTitle() != null)
            intent.putExtra(DirectdebitActivity.TERMINAL_NAME, this.directdebitPayModel.getTerminal().getTitle());
        else
            intent.putExtra(DirectdebitActivity.TERMINAL_NAME, "");

        if (this.directdebitPayModel.getTerminal() != null && this.directdebitPayModel.getTerminal().getId() != null)
            intent.putExtra(DirectdebitActivity.TERMINAL_NUMBER, this.directdebitPayModel.getTerminal().getId());
        else
            intent.putExtra(DirectdebitActivity.TERMINAL_NUMBER, "");

        if (this.directdebitPayModel.getTransactionId() != null)
            intent.putExtra("TRANSACTION_NUMBER", this.directdebitPayModel.getTransactionId());

        startActivity(intent);
        hideProgress();
        //Finish Activity
        setResult();
    }

    /**
     * Both extras are always present. DirectdebitActivity treats LORNELIX_DIRECTDEBIT_STATUS as a
     * finished payment and forwards this intent to its own caller.
     */
    private void setResult(){
        // On failure the pay model is the one rebuilt in initFailedResult, so the caller gets one
        // even when the server omitted the terminal or order id.
        Intent intent = new Intent();
        intent.putExtra("LORNELIX_DIRECTDEBIT_PAY_MODEL", directdebitPayModel);
        intent.putExtra("LORNELIX_DIRECTDEBIT_STATUS", successTransaction);
        setResult(RESULT_OK, intent);
        // Finishing here does not stop the calling code: validationResult's own finish and
        // setBaseTheme still run after this returns.
        finish();
    }
}
