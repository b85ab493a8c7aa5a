/*
 * Lets a user pick a bank and request a direct debit mandate for a service, then reports the
 * outcome to the calling activity. onCreate checks the stored API key and the UID extra, then
 * posts a terminal_info request to the /sdk/v4/vdd endpoint, and bindVasInfo builds the bank form
 * from a VasInfoResponse. The add button picks a phone number and token from shared preferences
 * and calls createPayman, which posts a create request to the same endpoint. handleCreateResponse
 * either opens a web page or finishes, and that page's result is passed back unchanged. The fields
 * apiKey, uid, selectedBankId and formTitle carry state between these steps.
 */
package ir.lornelix.core.activities.addpayman;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import sdk.internal.core.listener.activity.ActivityRequestListener;
import ir.lornelix.core.base.HillaBaseActivity;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.base.HillaRestParamModel;
import ir.lornelix.core.manager.rest.LorneLixApi;
import ir.lornelix.core.adapter.BankAdapter;
import sdk.internal.core.model.CreatePaymanRequest;
import sdk.internal.core.model.CreatePaymanResponse;
import ir.lornelix.core.model.DirectdebitBankListBodyModel;
import sdk.internal.core.model.VasInfoResponse;

import ir.lornelix.core.R;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.sdk.CoreHillaSdkConfig;
import ir.lornelix.core.sdk.CoreLorneLixSdk;

import java.util.ArrayList;

public class VasAddPaymanActivity extends HillaBaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public String apiKey, uid, formTitle;
    public BankAdapter bankAdapter;
    public Spinner bankSpinner;
    /**
     * Set to the first bank's id when the form is bound and updated by the spinner; while it is
     * null or empty the add button does nothing.
     */
    public String selectedBankId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiKey = CoreHillaSdkConfig.getApiKey(VasAddPaymanActivity.this);
        // With no API key or no UID extra the activity finishes before any layout is set or any
        // request is sent.
        if (!apiKey.isEmpty()) {
            uid = null;
            if (getIntent().hasExtra("UID")) {
                uid = getIntent().getStringExtra("UID");
            }
            if (uid == null) {
                Log.e("PayKitLog", getResources().getString(R.string.uid_is_empty));
                finish();
                return;
            }
        } else {
            Log.e("example.paykit.core", getResources().getString(R.string.api_key_message));
            finish();
            return;
        }
        // The device's ANDROID_ID is sent as the cid query parameter, and createPayman sends it
        // the same way.
        String cid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        LorneLixApi client = new LorneLixApi(apiKey, getApplicationContext());
        ActivityRequestListener listener = new ActivityRequestListener(this);
        DirectdebitBankListBodyModel requestBody = new DirectdebitBankListBodyModel(client.getPackageName(), "6fe0b1f25ca7");
        ArrayList<HillaRestParamModel> params = new ArrayList<>();
        params.add(new HillaRestParamModel("format", "json"));
        params.add(new HillaRestParamModel("action", "terminal_info"));
        params.add(new HillaRestParamModel("cid", cid));
        params.add(new HillaRestParamModel("uid", uid));
        // No content view is set here; bindVasInfo sets the form layout once it is given the
        // response.
        client.request("/sdk/v4/vdd", VasInfoResponse.class, requestBody, params, "POST", listener);
    }

    public final void bindVasInfo(VasInfoResponse response) {
        // The layout must be set first, because every findViewById call below looks up views in
        // it.
        setContentView(R.layout.layout_vas_payman);
        findViewById(R.id.btnAddPayman).setOnClickListener(this);
        setBaseTheme();
        if (response.banks != null) {
            bankAdapter = new BankAdapter(this, android.R.layout.simple_spinner_item, response.banks);
            bankSpinner = findViewById(R.id.spBank);
            bankSpinner.setAdapter(bankAdapter);
            bankSpinner.setOnItemSelectedListener(this);
            // Preselecting the first bank lets the button work even if the user never touches the
            // spinner; a null first item or id leaves selectedBankId unset.
            if (bankAdapter.getCount() > 0 && bankAdapter.getItem(0) != null && bankAdapter.getItem(0).getId() != null)
                selectedBankId = bankAdapter.getItem(0).getId();
        }
        if (response.serviceInfo != null && !TextUtils.isEmpty(response.serviceInfo.title))
            ((TextView) findViewById(R.id.txtAddPayman)).setText(response.serviceInfo.title);
        if (response.serviceInfo != null && !TextUtils.isEmpty(response.serviceInfo.bankSelectionLabel))
            ((TextView) findViewById(R.id.txtBankSelectionLabel)).setText(response.serviceInfo.bankSelectionLabel);
        // An empty or missing form title falls back to a string resource, so the direct debit page
        // always gets a TITLE extra.
        if (response.serviceInfo != null && !TextUtils.isEmpty(response.serviceInfo.formTitle))
            formTitle = response.serviceInfo.formTitle;
        else
            formTitle = getResources().getString(R.string.payman_form);
        if (response.serviceInfo != null && !TextUtils.isEmpty(response.serviceInfo.infoText))
            ((TextView) findViewById(R.id.txtServiceInfo)).setText(response.serviceInfo.infoText);
        // The info text opens a TYPE_INFO web page only when a URL is given, and it passes the
        // info text as the title only when that text is non-empty.
        if (response.serviceInfo != null && !TextUtils.isEmpty(response.serviceInfo.infoUrl)) {
            final String url = response.serviceInfo.infoUrl;
            findViewById(R.id.txtServiceInfo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent infoIntent = new Intent(VasAddPaymanActivity.this, LorneLixWebActivity.class);
                    infoIntent.putExtra("WEB_TYPE", "TYPE_INFO");
                    if (response.serviceInfo != null && !TextUtils.isEmpty(response.serviceInfo.infoText))
                        infoIntent.putExtra("TITLE", response.serviceInfo.infoText);
                    infoIntent.putExtra("URL_ADDRESS", url);
                    startActivity(infoIntent);
                }
            });
        }
        if (response.serviceInfo != null && !TextUtils.isEmpty(response.serviceInfo.price)) {
            ((TextView) findViewById(R.id.txtPrice)).setText(response.serviceInfo.price);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no bank id is set, for example when the response had no bank
        // list.
        if (v.getId() == R.id.btnAddPayman && !TextUtils.isEmpty(selectedBankId)) {
            // The progress layout replaces the form, and the form is not shown again in this file,
            // since every later path finishes the activity or opens another one.
            setContentView(R.layout.layout_progress);
            // A stored phone number with a VAS token takes priority; otherwise a registered phone
            // number is used with an empty token; with neither, the request is not sent.
            if (!TextUtils.isEmpty(getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_PHONE_NUMBER", "")) && !TextUtils.isEmpty(getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_VAS_TOKEN", "")))
                createPayman(apiKey, uid, selectedBankId, getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_PHONE_NUMBER", ""), getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_VAS_TOKEN", ""));
            else if (!TextUtils.isEmpty(getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_REGISTER_PHONE_NUMBER", "")))
                createPayman(apiKey, uid, selectedBankId, getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_REGISTER_PHONE_NUMBER", ""), "");
            else {
                Intent intent = new Intent();
                intent.putExtra("FAILED", true);
                intent.putExtra("ERROR_MESSAGE", getString(R.string.not_set_phone_number));
                intent.putExtra("ERROR_TYPE", 11);
                // Missing phone data is reported through the FAILED, ERROR_MESSAGE and ERROR_TYPE
                // extras under RESULT_OK, not through a cancelled result code.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the started page returns, even null data and any request code, is passed on as
        // RESULT_OK and the activity closes.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The phone number and token are placed in the request body, while uid and the device id go
     * into the query parameters.
     */
    public final void createPayman(final String apiKey, final String uid, String bankId, String phoneNumber, String vasToken) {
        String cid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        LorneLixApi client = new LorneLixApi(apiKey, getApplicationContext());
        HillaRestCallback<CreatePaymanResponse> callback = new HillaRestCallback<CreatePaymanResponse>() {
            @Override
            public void onResponse(HillaRestResponse<CreatePaymanResponse> response) {
                // Only an HTTP 200 with a body reaches handleCreateResponse; any other reply, or a
                // failure, finishes without setting a result here.
                if (response != null && response.code() == 200 && response.body() != null) {
                    handleCreateResponse(response.body());
                } else {
                    finish();
                }

            }

            @Override
            public void onFailure(Throwable t, String message) {
                Log.e("PayKitLog", message);
                finish();
            }
        };
        ArrayList<HillaRestParamModel> params = new ArrayList<>();
        CreatePaymanRequest requestBody = new CreatePaymanRequest(client.getPackageName(), bankId, phoneNumber, vasToken);
        params.add(new HillaRestParamModel("format", "json"));
        params.add(new HillaRestParamModel("action", "create"));
        params.add(new HillaRestParamModel("cid", cid));
        params.add(new HillaRestParamModel("uid", uid));
        client.request("/sdk/v4/vdd", CreatePaymanResponse.class, requestBody, params, "POST", callback);

    }

    public final void handleCreateResponse(CreatePaymanResponse response) {

        // A response without an error finishes at once; only code 234 with a URL keeps the
        // activity open.
        if (response.error != null) {
            // Code 234 carries the direct debit page that has to be opened
            if (response.error.code == 234) {
                // Code 234 without a URL falls through to finish and logs nothing.
                if (response.debitInfo != null && response.debitInfo.url != null) {
                    Intent intent = new Intent(VasAddPaymanActivity.this, LorneLixWebActivity.class);
                    intent.putExtra("WEB_TYPE", "TYPE_DIRECTDEBIT");
                    intent.putExtra("URL_ADDRESS", response.debitInfo.url);
                    intent.putExtra("TITLE", formTitle);
                    // The page's result comes back through onActivityResult, which forwards it as
                    // this activity's result.
                    startActivityForResult(intent, CoreLorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);
                    return;
                }
            } else {
                // The error's own message is logged when present, otherwise its string form.
                Log.e("PayKitLog", TextUtils.isEmpty(response.error.message) ? String.valueOf(response.error) : response.error.message);
            }
        }
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions whose item or id is null keep the previously selected bank.
        if (bankAdapter.getItem(position) != null && bankAdapter.getItem(position).getId() != null)
            selectedBankId = bankAdapter.getItem(position).getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onBackPressed() {
        // Back press returns RESULT_OK with an empty intent, so the caller sees no FAILED extra.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
