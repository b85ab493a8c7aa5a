/*
 * Runs an unsubscribe flow with a confirmation code sent to the user, and reports the outcome to
 * the calling activity through result extras. onCreate takes the UID from the intent and a phone
 * number, plus an optional token, from the HILLA_PAY_PREF preferences, then sends an "unsubscribe"
 * request. A successful response stores requestId, starts the expiry timer and calls
 * showCodeEntry, which inflates the code form and sets codeSent. Pressing the button then posts
 * "unsubscribe_confirm" with the entered code and that requestId. Every exit finishes with
 * RESULT_OK, so callers tell outcomes apart by the FAILED or LORNELIX_UNSUBSCRIBE_STATUS extras.
 */
package ir.lornelix.core.activities.unsubscribe;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.internal.core.ui.unsubscribe.ConfirmCallback;
import sdk.internal.core.ui.unsubscribe.MainPageClickListener;
import sdk.internal.core.ui.unsubscribe.ResendTimer;
import sdk.internal.core.ui.unsubscribe.TimeoutTimer;
import ir.lornelix.core.base.HillaBaseActivity;
import ir.lornelix.core.utils.HillaUtils;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.base.HillaRestParamModel;
import ir.lornelix.core.manager.rest.LorneLixApi;
import sdk.internal.core.model.ConfirmRequest;
import sdk.internal.core.model.BaseResponse;
import sdk.internal.core.model.UnsubscribeRequest;
import sdk.internal.core.model.UnsubscribeResponse;

import ir.lornelix.core.R;
import ir.lornelix.core.sdk.CoreHillaSdkConfig;

import java.util.ArrayList;

/**
 * Holds the flow state in public fields so that ConfirmCallback, ResendTimer, TimeoutTimer and
 * MainPageClickListener, which receive this activity, can reach it.
 */
public class UnsubscribeActivity extends HillaBaseActivity implements View.OnClickListener {
    public String apiKey;
    public String uid;
    public String phoneNumber;
    public String vasToken;
    public String smsCode;

    /**
     * Gates onClick: the confirm button does nothing until showCodeEntry has run at least once.
     */
    public boolean codeSent;
    public boolean resendEnabled = true;
    /**
     * Returned by the unsubscribe response and sent back in the confirm request; it is null until
     * the first successful response.
     */
    public String requestId;
    /**
     * Taken from the response's resendTime when positive, otherwise reset to 30, and multiplied by
     * 1000 to give the resend timer length in milliseconds.
     */
    public int resendDelaySeconds = 30;
    /**
     * Set from the response's expireTime, with 600 as the fallback; only the expiry timer reads
     * it, as 1000 * timeoutSeconds.
     */
    public long timeoutSeconds;

    /**
     * Replaced on each successful response; the old timer is cancelled first so that two timers
     * never run at once.
     */
    public CountDownTimer timeoutTimer;
    public CountDownTimer resendTimer;

    // Accessors used by the helper classes of the unsubscribe flow.
    public static boolean setResendEnabled(UnsubscribeActivity activity, boolean enabled) {
        // Returns the value it just stored.
        activity.resendEnabled = enabled;
        return enabled;
    }

    public static void showCodeEntry(UnsubscribeActivity activity, boolean resetTimer) {
        activity.showCodeEntry(resetTimer);
    }

    public static void showError(UnsubscribeActivity activity, String message, int type) {
        activity.showError(message, type);
    }

    public static void finishWithSuccess(UnsubscribeActivity activity) {
        activity.finishWithSuccess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is cleared first so a missing extra falls into the null branch below.
        uid = null;
        if (getIntent().hasExtra("UID")) {
            uid = getIntent().getStringExtra("UID");
        }
        if (uid == null) {
            Log.e("paymentSdk", getResources().getString(R.string.uid_is_empty));
            // Type 10 keeps the given message in ERROR_MESSAGE; see showError.
            showError(getResources().getString(R.string.uid_is_empty), 10);
            return;
        }
        apiKey = CoreHillaSdkConfig.getApiKey(this);
        if (!apiKey.isEmpty()) {
            // Both a phone number and a token must be stored to use this branch; a stored number
            // without a token falls through to the registered-number branch.
            if (!TextUtils.isEmpty(getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_PHONE_NUMBER", "")) && !TextUtils.isEmpty(getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_VAS_TOKEN", ""))) {
                phoneNumber = getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_PHONE_NUMBER", "");
                vasToken = getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_VAS_TOKEN", "");

                sendUnsubscribeRequest(apiKey, uid, phoneNumber, vasToken);

            } else if (!TextUtils.isEmpty(getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_REGISTER_PHONE_NUMBER", ""))) {
                phoneNumber = getSharedPreferences("HILLA_PAY_PREF", MODE_PRIVATE).getString("HILLA_PAY_PREF_REGISTER_PHONE_NUMBER", "");
                // An empty token is sent when only the registered number is known.
                vasToken = "";

                sendUnsubscribeRequest(apiKey, uid, phoneNumber, vasToken);

            } else {
                // Builds the failure intent directly rather than calling showError, so the raw
                // not_set_phone_number text is kept with type 11; showError would swap it for
                // HillaUtils.getErrorMessage(11).
                Intent data = new Intent();
                data.putExtra("FAILED", true);
                data.putExtra("ERROR_MESSAGE", getString(R.string.not_set_phone_number));
                data.putExtra("ERROR_TYPE", 11);
                setResult(RESULT_OK, data);
                finish();
            }
            // Shows the progress layout while the request runs; showCodeEntry or showError
            // replaces it when the response arrives.
            setContentView(R.layout.layout_progress);
        } else {
            Log.e("ir.lornelix.core", getResources().getString(R.string.api_key_message));
            showError(getResources().getString(R.string.api_key_message), 10);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the child activity's data, which may be null, straight back to this activity's
        // caller as RESULT_OK.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // CountDownTimer keeps ticking after the activity is destroyed, so both timers are
        // cancelled to stop their callbacks from reaching a finished activity.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Backing out still reports RESULT_OK, but with neither FAILED nor
        // LORNELIX_UNSUBSCRIBE_STATUS set.
        setResult(RESULT_OK, new Intent());
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rlPhoneBtn) {
            if (codeSent) {
                if (findViewById(R.id.edtCode) != null) {
                    EditText edtCode = findViewById(R.id.edtCode);
                    boolean cancel = false;
                    // Only the length is checked: "123" shows the toast, "1234" is sent.
                    if (TextUtils.isEmpty(edtCode.getText().toString()) || edtCode.length() != 4) {
                        cancel = true;
                    }
                    if (cancel) {
                        showShortToast(getString(R.string.invalid_sms_code));
                    } else {
                        smsCode = edtCode.getText().toString();
                        // Swaps the form for the progress layout; ConfirmCallback then decides
                        // what follows from the server reply.
                        setContentView(R.layout.layout_progress);
                        String cid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        LorneLixApi client = new LorneLixApi(apiKey, getApplicationContext());
                        ConfirmCallback confirmApiCallBack = new ConfirmCallback(this);
                        ArrayList<HillaRestParamModel> params = new ArrayList<>();
                        params.add(new HillaRestParamModel("format", "json"));
                        params.add(new HillaRestParamModel("action", "unsubscribe_confirm"));
                        params.add(new HillaRestParamModel("cid", cid));
                        params.add(new HillaRestParamModel("uid", uid));
                        // Pairs the entered code with the requestId from the last unsubscribe
                        // response, so a resend that returned a new requestId makes the earlier
                        // code's pairing obsolete.
                        ConfirmRequest confirmRequest = new ConfirmRequest(phoneNumber, client.getPackageName(), smsCode, requestId);
                        client.request("/sdk/v4/vdd", BaseResponse.class, confirmRequest, params, "POST", confirmApiCallBack);
                    }
                }
            }
        }
    }

    public final void showCodeEntry(boolean resetTimer) {
        // Re-inflating resets every view to its layout defaults, so each visibility below has to
        // be set again on every call.
        setContentView(R.layout.layout_register);

        if (resendEnabled) {
            // The resend link appears only when the layout's timer text is hidden; otherwise the
            // running timer stays in view.
            if (findViewById(R.id.txtTimer) != null && findViewById(R.id.txtTimer).getVisibility() == View.GONE) {
                if (findViewById(R.id.txtResend) != null) {
                    findViewById(R.id.txtResend).setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (findViewById(R.id.txtResend) != null) {
                findViewById(R.id.txtResend).setVisibility(View.GONE);
            }
        }


        // When resetTimer is set, the link is hidden and a new timer of resendDelaySeconds * 1000
        // ms with 1 s ticks starts. For example, 30 gives 30,000 ms.
        if (resetTimer && resendEnabled) {
            if (findViewById(R.id.txtResend) != null) {
                findViewById(R.id.txtResend).setVisibility(View.GONE);
            }
            if (findViewById(R.id.txtTimer) != null) {
                findViewById(R.id.txtTimer).setVisibility(View.VISIBLE);
            }
            if (resendTimer != null) {
                resendTimer.cancel();
            }

            resendTimer = new ResendTimer(this, resendDelaySeconds * 1000, 1000L);
            resendTimer.start();
        }

        // From here on, presses of rlPhoneBtn are handled as code submissions in onClick.
        codeSent = true;


        if (findViewById(R.id.txtResend) != null) {
            findViewById(R.id.txtResend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends a new unsubscribe request with the stored fields; the timer only
                    // restarts once its response calls showCodeEntry(true) again.
                    sendUnsubscribeRequest(apiKey, uid, phoneNumber, vasToken);
                    if (findViewById(R.id.txtResend) != null) {
                        findViewById(R.id.txtResend).setVisibility(View.GONE);
                    }
                    if (findViewById(R.id.txtTimer) != null) {
                        findViewById(R.id.txtTimer).setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        if (findViewById(R.id.llResendCode) != null) {
            findViewById(R.id.llResendCode).setVisibility(View.VISIBLE);
        }

        // Unlike the optional views, txtAppName and imgAppLogo are used without a null check, so
        // layout_register must contain them.
        TextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setText(HillaUtils.getAppName(this));

        ImageView imgApp = findViewById(R.id.imgAppLogo);
        try {
            imgApp.setImageDrawable(getPackageManager().getApplicationIcon(getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        if (findViewById(R.id.edtMobileNumber) != null) {
            // The number comes from preferences, so its input field is hidden.
            findViewById(R.id.edtMobileNumber).setVisibility(View.GONE);
        }

        if (findViewById(R.id.txtPhone) != null) {
            TextView textView = findViewById(R.id.txtPhone);
            // A configured code label takes priority over the default add_code string.
            if (!TextUtils.isEmpty(CoreHillaSdkConfig.getCodeLabel(this))) {
                textView.setText(CoreHillaSdkConfig.getCodeLabel(this));
            } else {
                textView.setText(getResources().getText(R.string.add_code));
            }
        }

        if (findViewById(R.id.txtBtnPhone) != null) {
            TextView textView = findViewById(R.id.txtBtnPhone);
            textView.setText(getResources().getText(R.string.send));
        }

        RelativeLayout btnPhone = findViewById(R.id.rlPhoneBtn);
        // Routes presses to onClick, where codeSent, set above, selects the confirm path.
        btnPhone.setOnClickListener(this);
        setBaseTheme();

        if (findViewById(R.id.rlMainPage) != null) {
            findViewById(R.id.rlMainPage).setOnClickListener(new MainPageClickListener(this));
        }
    }

    public final void sendUnsubscribeRequest(String apiKey, String uid, String phoneNumber, String vasToken) {
        // Identifies the device by ANDROID_ID in the cid parameter, and the confirm request does
        // the same.
        String cid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        LorneLixApi client = new LorneLixApi(apiKey, getApplicationContext());
        HillaRestCallback<UnsubscribeResponse> callback = new HillaRestCallback<UnsubscribeResponse>() {
            @Override
            public void onResponse(HillaRestResponse<UnsubscribeResponse> apiResponse) {
                if (apiResponse != null) {
                    if (apiResponse.code() == 200) {
                        if (apiResponse.body() != null) {
                            // Only a response carrying a non-empty requestId moves the flow
                            // forward; every other outcome ends in showError.
                            if (apiResponse.body().data != null && !TextUtils.isEmpty(apiResponse.body().data.requestId)) {
                                requestId = apiResponse.body().data.requestId;

                                long currentTime = System.currentTimeMillis() / 1000;
                                // The server timestamp, when positive, replaces device time, so
                                // the countdown does not depend on the device clock.
                                if (apiResponse.body().status != null && apiResponse.body().status.timestamp > 0) {
                                    currentTime = apiResponse.body().status.timestamp;
                                }
                                if (apiResponse.body().data.expireTime > 0) {
                                    long expireSeconds = apiResponse.body().data.expireTime / 1000;
                                    // The difference is treated as seconds: it is multiplied by
                                    // 1000 below. For example, expireTime 5,000,000 gives 5,000,
                                    // and a timestamp of 4,400 leaves 600, so the timer runs
                                    // 600,000 ms. A non-positive difference falls back to 600
                                    // (ten minutes).
                                    timeoutSeconds = expireSeconds - currentTime;
                                    if (timeoutSeconds <= 0) {
                                        timeoutSeconds = 600L;
                                    }
                                    if (timeoutTimer != null) {
                                        timeoutTimer.cancel();
                                    }
                                    timeoutTimer = new TimeoutTimer(UnsubscribeActivity.this, 1000 * timeoutSeconds, 1000L);
                                    timeoutTimer.start();
                                } else {
                                    // With no expireTime, the fallback is stored but no new timer
                                    // starts, and any timer from an earlier response keeps
                                    // running.
                                    timeoutSeconds = 600L;
                                }

                                if (apiResponse.body().data.resendTime > 0) {
                                    resendDelaySeconds = apiResponse.body().data.resendTime;
                                } else {
                                    resendDelaySeconds = 30;
                                }
                                showCodeEntry(true);
                                return;
                            } else {
                                if (apiResponse.body().status != null && apiResponse.body().status.message != null) {
                                    // The server message is shown as a toast because showError
                                    // with type 8 puts HillaUtils.getErrorMessage(8) in the
                                    // result, not this text.
                                    showShortToast(apiResponse.body().status.message);
                                    showError(apiResponse.body().status.message, 8);
                                    return;
                                }
                            }
                        }
                    } else {
                        if (apiResponse.body() != null && apiResponse.body().status != null && apiResponse.body().status.message != null) {
                            showError(apiResponse.body().status.message, 8);
                            return;
                        }
                    }
                }
                // Reached for a null response, a 200 with no body, a 200 with neither requestId
                // nor a status message, or a non-200 with no status message.
                showError(getString(R.string.error_to_get_response), 8);
            }

            @Override
            public void onFailure(Throwable throwable, String errorMessage) {
                Log.e("paymentSdk", errorMessage);
                // The error type is derived from the message text by HillaUtils.getErrorType,
                // which decides whether the message is kept.
                showError(errorMessage, HillaUtils.getErrorType(errorMessage));
            }
        };

        ArrayList<HillaRestParamModel> params = new ArrayList<>();
        params.add(new HillaRestParamModel("format", "json"));
        params.add(new HillaRestParamModel("action", "unsubscribe"));
        params.add(new HillaRestParamModel("cid", cid));
        params.add(new HillaRestParamModel("uid", uid));

        UnsubscribeRequest request = new UnsubscribeRequest(phoneNumber, client.getPackageName(), vasToken);

        client.request("/sdk/v4/vdd", UnsubscribeResponse.class, request, params, "POST", callback);
    }

    public final void showError(String message, int type) {
        Intent data = new Intent();
        data.putExtra("FAILED", true);
        // The caller's message is kept only for types 9 and 10. For example, showError("x", 8)
        // stores HillaUtils.getErrorMessage(8) instead of "x".
        data.putExtra("ERROR_MESSAGE", (type == 10 || type == 9) ? message : HillaUtils.getErrorMessage(type));
        data.putExtra("ERROR_TYPE", type);
        // Failures are still reported as RESULT_OK; the FAILED extra marks them.
        setResult(RESULT_OK, data);
        finish();
    }

    public final void finishWithSuccess() {
        Intent data = new Intent();
        // Success carries only this flag, with no FAILED, ERROR_MESSAGE or ERROR_TYPE extras.
        data.putExtra("LORNELIX_UNSUBSCRIBE_STATUS", true);
        setResult(RESULT_OK, data);
        finish();
    }
}
