/*
 * Collects a direct-debit mandate ("payman") request from the user and opens the payment page it
 * returns in LorneLixWebActivity. onCreate checks the API key and the UID and TRANSACTION_ID
 * extras, then asks for the bank list; only when that list arrives (or, in mock mode, is read from
 * the bank_list.json asset) does fillData inflate the layout and set up the price seek bar, the
 * date fields and the bank spinner. A button tap sends the start and end timestamps, the chosen
 * bank and the two count fields through LorneLixApi. A good reply opens the web page for a result,
 * which is passed back to this activity's caller, while failed calls fall back to mock JSON or
 * finish the activity.
 */
package ir.lornelix.core.activities.addpayman;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import ir.lornelix.core.BuildConfig;
import ir.lornelix.core.R;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.adapter.BankAdapter;
import ir.lornelix.core.base.HillaBaseActivity;
import ir.lornelix.core.converter.LorneLixGsonConverterFactory;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.hillarest.rest.Nullable;
import ir.lornelix.core.log.HillaLog;
import ir.lornelix.core.manager.rest.LorneLixApi;
import ir.lornelix.core.manager.rest.RestConfig;
import ir.lornelix.core.model.ResultDirectdebitBankList;
import ir.lornelix.core.model.ResultDirectdebitPaymanCreate;
import ir.lornelix.core.publicmodel.BankModel;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.sdk.LorneLixSdk;
import ir.lornelix.core.utils.HillaUtils;
import ir.lornelix.core.utils.JalaliCalenar;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddPaymanActivity extends HillaBaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Intent extra keys: the transaction id and user id are required, and the server time in epoch
     * seconds is optional.
     */
    public final static String TRANSACTION_ID = "TRANSACTION_ID";
    public final static String UID = "UID";
    public final static String SERVER_DATE = "SERVER_Date";

    private String uid, transactionId;
    private String hillaApiKey;
    /**
     * Server time in epoch seconds; the start date and every end date are derived from it, and the
     * device clock is used only when the extra is absent.
     */
    private long serverDate;
    /**
     * startDate and endDate hold epoch seconds as decimal strings and are sent to the API as they
     * are.
     */
    private String startDate;
    private String endDate;
    /**
     * Stays null when no bank item has an id, and onClick then refuses to submit.
     */
    private String bankId;
    private BankAdapter bankAdapter;

    /**
     * These views are null until fillData runs, so onClick and the listeners depend on the bank
     * list having loaded first.
     */
    EditText edtEndDateMonth;
    EditText edtEndDate;
    EditText edtStartDate;
    EditText edtDailyCount;
    EditText edtMonthlyCount;
    Spinner spBank;
    RelativeLayout rlIndicatorPrice;
    TextView txtPrice;
    JalaliCalenar jalaliCalenar;
    SeekBar seekBarPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hillaApiKey = HillaSdkConfig.getApiKey(this);
        // With an empty key the activity logs and finishes without inflating any views.
        if (!hillaApiKey.isEmpty()) {
            uid = null;
            if (getIntent().hasExtra(UID)) {
                uid = getIntent().getStringExtra(UID);
            }
            // A missing UID or transaction id finishes before any request is made; the return
            // keeps getBanks from running with a null argument.
            if (uid == null) {
                HillaLog.e(this, getResources().getString(R.string.uid_is_empty));
                finish();
                return;
            }

            transactionId = null;
            if (getIntent().hasExtra(TRANSACTION_ID)) {
                transactionId = getIntent().getStringExtra(TRANSACTION_ID);
            }

            if (transactionId == null) {
                HillaLog.e(this, getResources().getString(R.string.transaction_id_is_empty));
                finish();
                return;
            }

            // Defaults to device time in seconds; getLongExtra repeats the same default, so a
            // present extra of the wrong type still yields a value.
            serverDate = System.currentTimeMillis() / 1000;
            if (getIntent().hasExtra(SERVER_DATE)) {
                serverDate = getIntent().getLongExtra(SERVER_DATE, System.currentTimeMillis() / 1000);
            }

        } else {
            HillaLog.e(this,BuildConfig.LIBRARY_PACKAGE_NAME, getResources().getString(R.string.api_key_message));
            finish();
            return;
        }
        // No layout is set yet; the screen stays empty until the bank list callback calls
        // fillData.
        getBanks(hillaApiKey, uid);
    }

    private void initSeekBar() {

        seekBarPrice = findViewById(R.id.seekBarPrice);
        seekBarPrice.getProgressDrawable().setColorFilter(getResources().getColor(R.color.price_first), PorterDuff.Mode.SRC_ATOP);
        seekBarPrice.getThumb().setColorFilter(getResources().getColor(R.color.price_first), PorterDuff.Mode.SRC_ATOP);
        txtPrice = findViewById(R.id.txtPrice);
        // Progress 0..499950 is shown as a price of 50..500000 because onProgressChanged adds 50;
        // for example, progress 9950 displays 10000.
        seekBarPrice.setMax(499950);
        ((TextView) findViewById(R.id.txtStartPrice)).setText(HillaUtils.getPriceStandardFormat("50"));
        ((TextView) findViewById(R.id.txtEndPrice)).setText(HillaUtils.getPriceStandardFormat("500000"));
        rlIndicatorPrice = findViewById(R.id.rlIndicatorPrice);
        seekBarPrice.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Moves the indicator along with the thumb, shifted left by a seventh of its own
                // width so the label sits near the thumb.
                rlIndicatorPrice.setX(getSeekBarPos(seekBarPrice) - rlIndicatorPrice.getWidth() / 7);
                txtPrice.setText(HillaUtils.getPriceStandardFormat(String.valueOf((progress + 50))));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Deferred by 500 ms because view widths are usually zero before the first layout pass,
        // which would leave the indicator unplaced.
        seekBarPrice.postDelayed(new Runnable() {
            @Override
            public void run() {
                rlIndicatorPrice.setX(getSeekBarPos(seekBarPrice) - rlIndicatorPrice.getWidth() / 7);
                txtPrice.setText(HillaUtils.getPriceStandardFormat("50"));
            }
        }, 500);
    }

    /**
     * Maps progress to an x offset inside the padded track: width 1000 with 20 px padding on each
     * side gives a 960 px track, and progress 249975 of 499950 gives 20 + 480 = 500.
     */
    private int getSeekBarPos(SeekBar seekBar) {
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        return seekBar.getPaddingLeft() + width * seekBar.getProgress() / seekBar.getMax();
    }

    /**
     * Runs only once a bank list exists, and it inflates the layout, so it must come before every
     * findViewById in the helpers it calls.
     */
    private void fillData(List<BankModel> bankModels) {
        setContentView(R.layout.activity_add_payman);
        findViewById(R.id.btnAddPayman).setOnClickListener(this);
        initSeekBar();
        setTimeData();
        setBaseTheme();
        initSpinner(bankModels);
    }

    private void initSpinner(List<BankModel> bankModels) {
        bankAdapter = new BankAdapter(this, android.R.layout.simple_spinner_item, bankModels);
        spBank = findViewById(R.id.spBank);
        spBank.setAdapter(bankAdapter);
        spBank.setOnItemSelectedListener(this);
        // Takes the first bank's id at once so that bankId has a value before the spinner reports
        // any selection.
        if (bankAdapter.getCount() > 0
                && bankAdapter.getItem(0) != null
                && bankAdapter.getItem(0).getId() != null) {
            bankId = bankAdapter.getItem(0).getId();
        }
    }

    private void setTimeData() {

        jalaliCalenar = new JalaliCalenar();
        // serverDate is in seconds, so it is multiplied by 1000 for the millisecond-based calendar
        // and Date.
        jalaliCalenar.setTimeInMillis(serverDate * 1000);
        jalaliCalenar.getJalaliDate(new Date(serverDate * 1000));

        edtEndDateMonth = findViewById(R.id.edtEndDateMonth);
        edtEndDate = findViewById(R.id.edtEndDate);
        edtStartDate = findViewById(R.id.edtStartDate);
        edtDailyCount = findViewById(R.id.edtDailyCount);
        edtMonthlyCount = findViewById(R.id.edtMonthlyCount);

        // The start is the server time itself, and the end defaults to one month later; edtEndDate
        // must already be found because addMonthToEndTime writes into it.
        startDate = String.valueOf(serverDate);
        edtStartDate.setText(jalaliCalenar.getJalaliDate(new Date(serverDate * 1000)));
        edtEndDateMonth.setText("1");
        addMonthToEndTime(1);
        edtEndDateMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or non-numeric month text is ignored, which keeps the previous end date
                // and endDate value.
                try {
                    if (s != null && (!s.toString().isEmpty())) {
                        int month = Integer.valueOf(s.toString());
                        addMonthToEndTime(month);
                    }
                } catch (NumberFormatException ignored) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Adds months on a Gregorian Calendar and only formats the result as Jalali for display;
     * Calendar.add clamps to the month's last day (Jan 31 plus 1 gives the end of February), and a
     * negative count moves backwards.
     */
    private void addMonthToEndTime(int month) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(serverDate * 1000));
        cal.add(Calendar.MONTH, month);
        edtEndDate.setText(jalaliCalenar.getJalaliDate(cal.getTime()));
        endDate = String.valueOf(cal.getTime().getTime() / 1000);
    }

    private void addPayman(String apiKey, String uid, String transactionId, String dateStart, String dateEnd, String bank, String dailyCount, String monthlyCount) {

        // The device ANDROID_ID goes with the uid in the request.
        String androidId = Settings.Secure
                .getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

        final LorneLixApi lorneLixApi = new LorneLixApi(apiKey, getApplicationContext());
        lorneLixApi.addDirectDebitList(bank,
                dailyCount,
                monthlyCount,
                dateStart,
                dateEnd,
                transactionId,
                androidId,
                uid,
                new HillaRestCallback<ResultDirectdebitPaymanCreate>() {
                    @Override
                    public void onResponse(HillaRestResponse<ResultDirectdebitPaymanCreate> response) {
                        // Only an HTTP 200 reply with a body goes on to openWebActivity, which
                        // then checks the body's own status; everything else takes the mock or
                        // finish path.
                        if (response != null && response.code() == 200 && response.body() != null) {
                            openWebActivity(response.body());
                        } else {
                            checkAddPaymanMockData();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t,String errorType) {
                        HillaLog.e(AddPaymanActivity.this, errorType);
                        checkAddPaymanMockData();
                    }
                });
    }

    private void getBanks(String apiKey, String uid) {

        final String androidId = Settings.Secure
                .getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);

        final LorneLixApi lorneLixApi = new LorneLixApi(apiKey, getApplicationContext());
        lorneLixApi.getDirectdebitBankList(androidId, uid, new HillaRestCallback<ResultDirectdebitBankList>() {
            @Override
            public void onResponse(HillaRestResponse<ResultDirectdebitBankList> response) {
                // A 200 reply whose bank list is null is treated like a failure.
                if (response != null && response.code() == 200 && response.body() != null && response.body().getBankModels() != null) {
                    fillData(response.body().getBankModels());
                } else {
                    checkBankMockData();
                }
            }

            @Override
            public void onFailure(Throwable t, String errorType) {
                HillaLog.e(AddPaymanActivity.this, errorType);
                checkBankMockData();
            }
        });
    }

    /**
     * In mock mode the bundled asset stands in for the server reply, and nothing more happens if
     * it cannot be read; outside mock mode the activity closes.
     */
    private void checkBankMockData() {
        if (RestConfig.enableMockMode()) {
            LorneLixGsonConverterFactory converterFactory = LorneLixGsonConverterFactory.create();
            String resultDirectdebitBankList = HillaUtils.getMockJson(getAssets(), "bank_list.json");
            if (resultDirectdebitBankList != null) {
                fillData(converterFactory.jsonToModelConverter(resultDirectdebitBankList, ResultDirectdebitBankList.class).getBankModels());
            }
        } else {
            finish();
        }
    }

    /**
     * Same fallback as for the bank list, using the add_payman.json asset and then the usual
     * status checks in openWebActivity.
     */
    private void checkAddPaymanMockData() {
        if (RestConfig.enableMockMode()) {
            LorneLixGsonConverterFactory converterFactory = LorneLixGsonConverterFactory.create();
            String resultDirectdebitPaymanCreate = HillaUtils.getMockJson(getAssets(), "add_payman.json");
            if (resultDirectdebitPaymanCreate != null) {
                openWebActivity(converterFactory.jsonToModelConverter(resultDirectdebitPaymanCreate, ResultDirectdebitPaymanCreate.class));
            }
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Requires non-empty daily and monthly counts and a bank id, otherwise the tap does
        // nothing; the counts are sent as typed text without being parsed.
        if (v.getId() == R.id.btnAddPayman) {
            if (!TextUtils.isEmpty(edtDailyCount.getText().toString())
                    && !TextUtils.isEmpty(edtMonthlyCount.getText().toString())
                    && !TextUtils.isEmpty(bankId)) {
                addPayman(hillaApiKey, uid, transactionId, startDate, endDate, bankId, edtDailyCount.getText().toString(), edtMonthlyCount.getText().toString());
            }
        }
    }

    private void openWebActivity(ResultDirectdebitPaymanCreate resultModel) {
        // Three checks in turn: a status object, a status code of 200 inside the body, and a
        // payman URL. A failure at any step finishes the activity; a non-200 code also logs the
        // message, or the status object's string form when the message is empty.
        if (resultModel.getStatus() != null) {
            if (resultModel.getStatus().getStatus() == 200) {
                if (resultModel.getPaymanModel() != null && resultModel.getPaymanModel().getPaymanUrl() != null) {
                    Intent i = new Intent(this, LorneLixWebActivity.class);
                    // The flow type and the payman URL are passed as extras for the web activity.
                    i.putExtra("WEB_TYPE", "TYPE_DIRECTDEBIT");
                    i.putExtra("URL_ADDRESS", resultModel.getPaymanModel().getPaymanUrl());
                    startActivityForResult(i, LorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);
                } else {
                    finish();
                }
            } else {
                if (TextUtils.isEmpty(resultModel.getStatus().getMessage())) {
                    HillaLog.e(this, String.valueOf(resultModel.getStatus()));
                } else {
                    HillaLog.e(this, resultModel.getStatus().getMessage());
                }
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Every result from the web page, whatever its request or result code, is forwarded to this
     * activity's caller as RESULT_OK with the same data, and this screen then closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (bankAdapter.getItem(position) != null
                && bankAdapter.getItem(position).getId() != null) {
            bankId = bankAdapter.getItem(position).getId();
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, with an empty Intent, rather than a cancelled result.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }

    /**
     * With nothing selected, the last bankId is kept.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
