/*
 * Shows the direct debit mandates for one transaction and lets the user pay with one of them or
 * add a new one. onCreate checks the API key and the phone number, uid and transaction id extras,
 * then callApi fetches the list. A bad or failed response falls back to bundled mock JSON when
 * mock mode is on; otherwise the screen closes. initDirectdebitList builds the view and adapter,
 * and the fields it fills are reused by the add and pay launches and by onActivityResult, which
 * appends new mandates or forwards a finished payment to this screen's caller.
 */
package ir.lornelix.core.activities.directdebitlist;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import ir.lornelix.core.BuildConfig;
import ir.lornelix.core.R;
import ir.lornelix.core.activities.addpayman.AddPaymanActivity;
import ir.lornelix.core.activities.directdebitpay.DirectdebitPayActivity;
import ir.lornelix.core.adapter.PaymanAdapter;
import ir.lornelix.core.base.HillaBaseActivity;
import ir.lornelix.core.converter.LorneLixGsonConverterFactory;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.hillarest.rest.Nullable;
import ir.lornelix.core.log.HillaLog;
import ir.lornelix.core.manager.rest.LorneLixApi;
import ir.lornelix.core.manager.rest.RestConfig;
import ir.lornelix.core.model.DirectdebitPaymanModel;
import ir.lornelix.core.model.ResultDirectdebitPayman;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.sdk.LorneLixSdk;
import ir.lornelix.core.utils.HillaUtils;

public class DirectdebitActivity extends HillaBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read by onCreate and onPaymentClick; DirectdebitPayActivity also uses
     * TERMINAL_NAME and TERMINAL_NUMBER as keys for its result screens.
     */
    public static final String TRANSACTION_ID = "TRANSACTION_ID";
    public static final String UID = "UID";
    public static final String PHONE_NUMBER = "PHONE_NUMBER";
    public static final String AMOUNT = "AMOUNT";
    public static final String TERMINAL_NUMBER = "TERMINAL_NUMBER";
    public static final String TERMINAL_NAME = "TERMINAL_NAME";

    private String hillaApiKey;
    private String transactionId;
    private String uid;
    /**
     * Taken from the list response's status and only passed on to AddPaymanActivity; it stays 0
     * until a list with body status 200 has loaded.
     */
    private long serverDate;
    private ListView listView;
    /**
     * Null until the first successful list load; onActivityResult treats null as the signal to
     * fetch again instead of reattaching.
     */
    private PaymanAdapter paymanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hillaApiKey = HillaSdkConfig.getApiKey(this);
        // Each required extra is checked in turn, and the first one missing logs its message and
        // finishes before any network call, so callApi always gets a non-null uid and transaction
        // id.
        if (!hillaApiKey.isEmpty()){

            String phoneNumber = null;
            if (getIntent().hasExtra(PHONE_NUMBER))
                phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);

            if (phoneNumber == null){
                HillaLog.e(this, getResources().getString(R.string.phone_number_empty));
                finish();
                return;
            }

            uid = null;
            if (getIntent().hasExtra(UID))
                uid = getIntent().getStringExtra(UID);

            if (uid == null){
                HillaLog.e(this, getResources().getString(R.string.uid_is_empty));
                finish();
                return;
            }

            transactionId = null;
            if (getIntent().hasExtra(TRANSACTION_ID))
                transactionId = getIntent().getStringExtra(TRANSACTION_ID);

            if (transactionId == null){
                HillaLog.e(this, getResources().getString(R.string.transaction_id_is_empty));
                finish();
                return;
            }

            callApi(hillaApiKey, uid, transactionId);

        } else {
            HillaLog.e(this, BuildConfig.LIBRARY_PACKAGE_NAME, getResources().getString(R.string.api_key_message));
            finish();
        }
    }

    private void callApi(String hillaApiKey, String uid, String transactionId){
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        LorneLixApi lorneLixApi = new LorneLixApi(hillaApiKey, getApplicationContext());
        lorneLixApi.getDirectDebitList(transactionId, androidId, uid, new HillaRestCallback<ResultDirectdebitPayman>() {

            @Override
            public void onResponse(HillaRestResponse<ResultDirectdebitPayman> response) {
                // Only HTTP 200 with a parsed body counts as a result; any other code, a null body
                // or a transport failure goes to checkMockData.
                if (response != null && response.code() == 200 && response.body() != null){
                    initDirectdebitList(response.body());
                } else {
                    checkMockData();
                }
            }

            @Override
            public void onFailure(Throwable t, String errorType) {
                HillaLog.e(DirectdebitActivity.this, errorType);
                checkMockData();
            }
        });
    }

    private void checkMockData() {
        //check mock data flag
        if (RestConfig.enableMockMode()) {
            LorneLixGsonConverterFactory converterFactory = LorneLixGsonConverterFactory.create();
            String resultDirectdebitPayman = HillaUtils.getMockJson(getAssets(), "directdebit_list.json");
            if (resultDirectdebitPayman != null) {
                initDirectdebitList(converterFactory.
                        jsonToModelConverter(resultDirectdebitPayman, ResultDirectdebitPayman.class));
            }
        } else {
            finish();
        }
    }

    private void initDirectdebitList(ResultDirectdebitPayman directdebitPayman){

        // The layout is set only once data has arrived, so the add button is wired only after a
        // result exists.
        setContentView(R.layout.activity_directdebit);
        findViewById(R.id.btnAddPayman).setOnClickListener(this);

        setBaseTheme();

        hideProgress();

        if (directdebitPayman.getStatus() != null){
            // Two status levels matter: HTTP 200 on the transport, checked in callApi, and status
            // 200 inside the body. For example, HTTP 200 with body status 401 logs the body's
            // message and closes, and body status 200 with a null list also closes.
            if (directdebitPayman.getStatus().getStatus() == 200) {

                if (directdebitPayman.getResultDirectdebitPaymanList() != null){

                    serverDate = directdebitPayman.getStatus().getDate();
                    // platform list item layout resource id
                    paymanAdapter = new PaymanAdapter(this, 17367063,
                            directdebitPayman.getResultDirectdebitPaymanList());

                    listView = findViewById(R.id.lstPayman);
                    listView.setAdapter(paymanAdapter);

                    // Only a row's pay action is handled; it opens DirectdebitPayActivity for that
                    // mandate.
                    paymanAdapter.setPaymanListener(new PaymanAdapter.PaymanItemListener() {
                        @Override
                        public void paymentOnClickListener(int position) {
                            onPaymentClick(position);
                        }

                        @Override
                        public void detailOnClickListener(int position) {

                        }
                    });

                } else {
                    finish();
                }

            } else {
                // When the body has no message, the status object's string form is logged instead.
                if (TextUtils.isEmpty(directdebitPayman.getStatus().getMessage()))
                    HillaLog.e(this, String.valueOf(directdebitPayman.getStatus()));
                else
                    HillaLog.e(this, directdebitPayman.getStatus().getMessage());

                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Both child screens use request code 7700, so results are told apart only by their extras.
     * LORNELIX_PAYMENT_MODEL means a new mandate to append. LORNELIX_DIRECTDEBIT_STATUS means a
     * finished payment to pass upward.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return without LORNELIX_DIRECTDEBIT_STATUS, including a cancelled child with null
        // data, rebuilds the list screen. The layout is set again and the kept adapter is
        // reattached, or, if no list was ever loaded, progress is shown and the list is fetched
        // again.
        if (data == null || !data.hasExtra("LORNELIX_DIRECTDEBIT_STATUS")) {
            setContentView(R.layout.activity_directdebit);
            findViewById(R.id.btnAddPayman).setOnClickListener(this);

            listView = findViewById(R.id.lstPayman);

            if (paymanAdapter != null){
                setBaseTheme();
                listView.setAdapter(paymanAdapter);
            } else {
                showProgress();
                callApi(hillaApiKey, uid, transactionId);
            }
        }

        // The new mandate is appended to the kept adapter, so the list shows it without another
        // fetch.
        if (data != null && data.hasExtra("LORNELIX_PAYMENT_MODEL") && data.getParcelableExtra("LORNELIX_PAYMENT_MODEL") != null){
            DirectdebitPaymanModel paymanModel = data.getParcelableExtra("LORNELIX_PAYMENT_MODEL");
            paymanAdapter.add(paymanModel);
            paymanAdapter.notifyDataSetChanged();
        }else if (data != null && data.hasExtra("LORNELIX_DIRECTDEBIT_STATUS")){

            // The child's intent is passed on unchanged, so the caller receives the pay model and
            // status extras exactly as DirectdebitPayActivity set them.
            setResult(RESULT_OK, data);

            finish();
        }
    }

    /**
     * The server date's key is SERVER_Date in that exact case, unlike the all-caps keys beside it.
     */
    private void addPayman(String transactionId, String uid, long serverDate){
        Intent intent = new Intent(this, AddPaymanActivity.class);
        intent.putExtra("TRANSACTION_ID", transactionId);
        intent.putExtra("UID", uid);
        intent.putExtra("SERVER_Date", serverDate);
        startActivityForResult(intent, LorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAddPayman) {
            addPayman(transactionId, uid, serverDate);
        }
    }

    private void onPaymentClick(int position) {

        // The selected mandate goes as a parcelable extra with the transaction id and uid. AMOUNT
        // is forwarded only when this screen was given one, so the success path in
        // DirectdebitPayActivity can fall back to the server's amount.
        if (paymanAdapter.getItem(position) != null) {
            Intent intent = new Intent(DirectdebitActivity.this, DirectdebitPayActivity.class);
            intent.putExtra(DirectdebitPayActivity.PAYMAN_MODEL, paymanAdapter.getItem(position));
            intent.putExtra(DirectdebitPayActivity.TRANSACTION_ID, transactionId);
            intent.putExtra(DirectdebitPayActivity.UID, uid);
            if (getIntent().hasExtra(AMOUNT) && getIntent().getStringExtra(AMOUNT) != null)
                intent.putExtra(AMOUNT, getIntent().getStringExtra(AMOUNT));
            startActivityForResult(intent, LorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);
        }
    }
}
