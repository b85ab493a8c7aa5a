/*
 * Verifies a payment-gateway callback with the server and hands the outcome back to this
 * activity's caller. onCreate checks for an API key and for the IPG_MODEL and UID extras, then
 * callApi sends order id, transaction id, return RRN, the device ANDROID_ID and the uid through
 * LorneLixApi.verify. A usable response goes to validationResult, while HTTP errors and failed
 * calls go to checkMockData, which may substitute the verify.json asset in mock mode and otherwise
 * falls back to createFailedResult. initSuccessResult or initFailedResult records the model and
 * status flag and opens a result screen, and onActivityResult returns both to the caller as
 * LORNELIX_VERIFY_MODEL and LORNELIX_VERIFY_STATUS before finishing.
 */
package ir.lornelix.core.activities.verify;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import ir.lornelix.core.BuildConfig;
import ir.lornelix.core.R;
import ir.lornelix.core.activities.failedresult.FailedResultActivity;
import ir.lornelix.core.activities.successresult.SuccessResultActivity;
import ir.lornelix.core.base.HillaUnityBaseActivity;
import ir.lornelix.core.converter.LorneLixGsonConverterFactory;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.hillarest.rest.Nullable;
import ir.lornelix.core.log.HillaLog;
import ir.lornelix.core.manager.rest.LorneLixApi;
import ir.lornelix.core.manager.rest.RestConfig;
import ir.lornelix.core.model.ResultTransactionVerify;
import ir.lornelix.core.model.StatusModel;
import ir.lornelix.core.publicmodel.BankModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TerminalModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.sdk.LorneLixSdk;
import ir.lornelix.core.utils.HillaUtils;

public class VerifyActivity extends HillaUnityBaseActivity implements View.OnClickListener {

    /**
     * Extra keys the caller must supply: a Parcelable IpgCallbackModel and a non-null uid string.
     */
    public static final String IPG_MODEL = "IPG_MODEL";
    public static final String UID = "UID";

    /**
     * Sent back as LORNELIX_VERIFY_STATUS. Only initSuccessResult and initFailedResult set it.
     */
    private boolean successTransaction = false;

    /**
     * Assigned in onCreate only when both extras are present, so it is still null when
     * createFailedResult runs because an extra was missing.
     */
    private IpgCallbackModel ipgCallbackModel;

    /**
     * Set by initSuccessResult or initFailedResult and read by onActivityResult, which puts it in
     * the result intent.
     */
    private TransactionVerifyModel transactionVerifyModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_progress);

        String hillaApiKey = HillaSdkConfig.getApiKey(this);
        // Each failed precondition is logged and then still produces a failed-result screen, so
        // the caller gets a result even without a network call.
        if (!hillaApiKey.isEmpty()) {
            // Model and uid are stored only after both checks pass; a missing uid leaves
            // ipgCallbackModel null.
            if (getIntent().hasExtra(IPG_MODEL) && getIntent().getParcelableExtra(IPG_MODEL) != null) {
                if (getIntent().hasExtra(UID) && getIntent().getStringExtra(UID) != null) {
                    this.ipgCallbackModel = getIntent().getParcelableExtra(IPG_MODEL);
                    String uid = getIntent().getStringExtra(UID);
                    callApi(hillaApiKey, uid, ipgCallbackModel);
                } else {
                    HillaLog.e(this, getResources().getString(R.string.uid_is_empty));
                    createFailedResult();
                }
            } else {
                HillaLog.e(this, getResources().getString(R.string.ipg_is_empty));
                createFailedResult();
            }
        } else {
            HillaLog.e(this, BuildConfig.LIBRARY_PACKAGE_NAME, getResources().getString(R.string.api_key_message));

            createFailedResult();
        }
    }

    /**
     * Left empty so the back key does nothing while verification is in progress; the activity ends
     * only through onActivityResult.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Rest Api Call Verify
     *
     * @param hillaApiKey      Api Key
     * @param uid              Uid
     * @param ipgCallbackModel Ipg Callback Model
     */
    private void callApi(String hillaApiKey, String uid, final IpgCallbackModel ipgCallbackModel) {
        // ANDROID_ID is sent as the device identifier; the lint annotation only silences the
        // hardware-id warning.
        @SuppressLint("HardwareIds") String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        LorneLixApi lorneLixApi = new LorneLixApi(hillaApiKey, getApplicationContext());
        lorneLixApi.verify(ipgCallbackModel.getOrderId(), ipgCallbackModel.getTransactionId(), ipgCallbackModel.getReturnRrn(),
                androidId, uid, new HillaRestCallback<ResultTransactionVerify>() {
                    @Override
                    public void onResponse(HillaRestResponse<ResultTransactionVerify> response) {
                        // Only HTTP 200 with a body counts as a response here; a null response,
                        // another code or an empty body takes the same path as a network failure.
                        if (response != null && response.code() == 200 && response.body() != null) {
                            validationResult(response.body(), ipgCallbackModel);
                        } else {
                            checkMockData();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String errorMessage) {
                        HillaLog.e(VerifyActivity.this, errorMessage);
                        checkMockData();
                    }
                });
    }

    private void checkMockData() {
        // In mock mode the bundled verify.json is parsed and run through the normal validation
        // path; if the asset read returns null, nothing further happens here and no result screen
        // is started.
        if (RestConfig.enableMockMode() && ipgCallbackModel != null) {
            LorneLixGsonConverterFactory converter = LorneLixGsonConverterFactory.create();
            String data = HillaUtils.getMockJson(getAssets(), "verify.json");
            if (data != null) {
                validationResult(converter.jsonToModelConverter(data, ResultTransactionVerify.class),
                        ipgCallbackModel);
            }
        } else {
            createFailedResult();
        }
    }

    /**
     * Builds a model with empty fields so the caller still receives a non-null
     * LORNELIX_VERIFY_MODEL when verification could not run.
     */
    private void createFailedResult() {
        // Order id falls back to "0" when no callback model was stored, for example when the
        // IPG_MODEL or UID extra was missing.
        TransactionVerifyModel transactionVerifyModel = new TransactionVerifyModel(
                "",
                ipgCallbackModel!=null ? ipgCallbackModel.getOrderId() : "0",
                "",
                new TerminalModel("", ""),
                new BankModel("", "", "", ""),
                false);

        // ipgCallbackModel may be null here; initFailedResult checks it before each use.
        initFailedResult(transactionVerifyModel, ipgCallbackModel);
    }

    /**
     * Show Success Result Activity And Set Callback Listener For Send Value To New Activity
     *
     * @param transactionVerifyModels client transaction verify model
     */
    private void initSuccessResult(TransactionVerifyModel transactionVerifyModels, IpgCallbackModel ipgCallbackModel) {

        // Stored before the screen starts so onActivityResult can report this model and a true
        // status.
        transactionVerifyModel = transactionVerifyModels;
        successTransaction = true;

        Intent i = new Intent(this, SuccessResultActivity.class);
        // Every server-derived extra gets "" instead of null, which SuccessResultActivity treats
        // as absent and leaves the layout defaults; the bank image is a resource name, hidden
        // there unless it resolves to an id above zero.
        if (transactionVerifyModels.getTerminal() != null && transactionVerifyModels.getTerminal().getTitle() != null) {
            i.putExtra(SuccessResultActivity.TERMINAL_NAME, transactionVerifyModels.getTerminal().getTitle());
        } else {
            i.putExtra(SuccessResultActivity.TERMINAL_NAME, "");
        }

        if (transactionVerifyModels.getTerminal() != null && transactionVerifyModels.getTerminal().getId() != null) {
            i.putExtra(SuccessResultActivity.TERMINAL_NUMBER, transactionVerifyModels.getTerminal().getId());
        } else {
            i.putExtra(SuccessResultActivity.TERMINAL_NUMBER, "");
        }

        if (transactionVerifyModels.getCard() != null) {
            i.putExtra(SuccessResultActivity.CARD_NUMBER, transactionVerifyModels.getCard());
        } else {
            i.putExtra(SuccessResultActivity.CARD_NUMBER, "");
        }

        if (transactionVerifyModels.getBank() != null && transactionVerifyModels.getBank().getImage() != null) {
            i.putExtra(SuccessResultActivity.BANK_IMAGE, transactionVerifyModels.getBank().getImage());
        } else {
            i.putExtra(SuccessResultActivity.BANK_IMAGE, "");
        }

        // Transaction number, amount and reference number come from the gateway callback, not the
        // server model, and are left out when null.
        if (ipgCallbackModel.getTransactionId() != null) {
            i.putExtra(SuccessResultActivity.TRANSACTION_NUMBER, ipgCallbackModel.getTransactionId());
        }

        if (ipgCallbackModel.getReturnAmount() != null) {
            i.putExtra(SuccessResultActivity.AMOUNT, ipgCallbackModel.getReturnAmount());
        }

        if (ipgCallbackModel.getReturnRrn() != null) {
            i.putExtra(SuccessResultActivity.BANK_REFERENCE_NUMBER, ipgCallbackModel.getReturnRrn());
        }


        // Whatever this screen returns arrives in onActivityResult, which ignores the request and
        // result codes.
        startActivityForResult(i, LorneLixSdk.LORNELIX_REQUEST_VERIFY_CODE);
        // Called after startActivityForResult, so the progress view is hidden only once the result
        // screen has been started.
        hideProgress();
    }


    /**
     * Show failed Result Activity And Set Callback Listener For Send Value To New Activity
     *
     * @param transactionVerifyModels client transaction verify model
     */
    private void initFailedResult(TransactionVerifyModel transactionVerifyModels, IpgCallbackModel ipgCallbackModel) {

        // Stored for onActivityResult, which will report this model together with a false status.
        transactionVerifyModel = transactionVerifyModels;
        successTransaction = false;

        // Only terminal fields and the callback values are sent; card number and bank image are
        // not put on this intent.
        Intent i = new Intent(this, FailedResultActivity.class);
        if (transactionVerifyModels.getTerminal() != null && transactionVerifyModels.getTerminal().getTitle() != null) {
            i.putExtra(SuccessResultActivity.TERMINAL_NAME, transactionVerifyModels.getTerminal().getTitle());
        } else {
            i.putExtra(SuccessResultActivity.TERMINAL_NAME, "");
        }

        if (transactionVerifyModels.getTerminal() != null && transactionVerifyModels.getTerminal().getId() != null) {
            i.putExtra(SuccessResultActivity.TERMINAL_NUMBER, transactionVerifyModels.getTerminal().getId());
        } else {
            i.putExtra(SuccessResultActivity.TERMINAL_NUMBER, "");
        }


        if (ipgCallbackModel != null && ipgCallbackModel.getTransactionId() != null) {
            i.putExtra(SuccessResultActivity.TRANSACTION_NUMBER, ipgCallbackModel.getTransactionId());
        }

        if (ipgCallbackModel != null && ipgCallbackModel.getReturnAmount() != null) {
            i.putExtra(SuccessResultActivity.AMOUNT, ipgCallbackModel.getReturnAmount());
        }

        if (ipgCallbackModel != null && ipgCallbackModel.getReturnRrn() != null) {
            i.putExtra(SuccessResultActivity.BANK_REFERENCE_NUMBER, ipgCallbackModel.getReturnRrn());
        }


        startActivityForResult(i, LorneLixSdk.LORNELIX_REQUEST_VERIFY_CODE);
        hideProgress();
    }


    /**
     * Check Status Transaction
     *
     * @param resultTransactionVerify result transaction verify
     */
    private void validationResult(ResultTransactionVerify resultTransactionVerify, IpgCallbackModel ipgCallbackModel) {
        TransactionVerifyModel transactionVerifyModels = resultTransactionVerify.getResultTransactionVerify();
        StatusModel statusModel = resultTransactionVerify.getStatus();
        if (statusModel != null) {
            // The code treats status 500 with a model as success; any other status with a model
            // opens the failed screen and logs the message or the code. Example: status 500 with a
            // null model fails both earlier tests and reaches the third branch, giving
            // createFailedResult.
            if (statusModel.getStatus() == 500 && transactionVerifyModels != null) {
                initSuccessResult(transactionVerifyModels, ipgCallbackModel);
            } else if ((statusModel.getStatus() != 500 && transactionVerifyModels != null)) {
                initFailedResult(transactionVerifyModels, ipgCallbackModel);

                if (statusModel.getMessage() != null) {
                    HillaLog.e(VerifyActivity.this, statusModel.getMessage());
                } else {
                    HillaLog.e(VerifyActivity.this, "status code is" + statusModel.getStatus());
                }
            } else if (transactionVerifyModels == null) {
                HillaLog.e(VerifyActivity.this, "status is null");
                createFailedResult();
            }
        } else {
            HillaLog.e(VerifyActivity.this, "status is null");
            createFailedResult();
        }

        setBaseTheme();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Builds the caller's result from the stored fields rather than from data, so whatever the
        // result screen returned is replaced by this intent.
        Intent intent = new Intent();
        intent.putExtra("LORNELIX_VERIFY_MODEL", transactionVerifyModel);
        intent.putExtra("LORNELIX_VERIFY_STATUS", successTransaction);
        super.onActivityResult(requestCode, resultCode, intent);

        // Always answers RESULT_OK; the caller must read LORNELIX_VERIFY_STATUS to tell success
        // from failure.
        setResult(RESULT_OK, intent);
        finish();
    }
}
