/*
 * Runs a two-stage phone registration screen: the user enters a phone number, an OTP send request
 * is posted, and on success the screen switches to code entry, where a four-digit code is posted
 * for confirmation. onCreate needs a "UID" intent extra and a non-empty configured API key, or it
 * finishes at once with error type 10. Both stages inflate layout_register again and toggle which
 * views are visible, so click listeners are rebound on each switch. phoneNumber, uid, apiKey and
 * the token from the send response are shared between the requests, and the outcome is returned
 * through setResult extras.
 */
package ir.lornelix.core.activities.register;

import android.content.Context;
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

import sdk.internal.core.ui.register.BackgroundClickListener;
import sdk.internal.core.ui.register.OtpCodeCallback;
import sdk.internal.core.ui.register.OtpCountdownTimer;
import sdk.internal.core.ui.register.ResendCountdownTimer;
import ir.lornelix.core.base.HillaBaseActivity;
import ir.lornelix.core.utils.HillaUtils;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.base.HillaRestParamModel;
import ir.lornelix.core.manager.rest.LorneLixApi;
import sdk.internal.core.model.ConfirmRequest;
import sdk.internal.core.model.OtpResponse;
import sdk.internal.core.model.OtpSendRequest;

import ir.lornelix.core.R;
import ir.lornelix.core.sdk.CoreHillaSdkConfig;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends HillaBaseActivity implements View.OnClickListener {

  public String apiKey;
  public String phoneNumber;
  public String uid;
  /**
   * True while the code-entry form is shown; onClick and onBackPressed branch on it.
   */
  public boolean codeStage;
  public String code;
  /**
   * Token from the latest successful send response; the confirmation request sends it back, and
   * each resend replaces it.
   */
  public String token;
  public CountDownTimer codeExpiryTimer;
  public CountDownTimer resendTimer;
  /**
   * When false, back presses are ignored, and showCodeStage hides the resend link and starts no
   * resend countdown.
   */
  public boolean resendEnabled = true;
  /**
   * Seconds before resending is offered; requestOtp overwrites it from each response and falls
   * back to 30 when the server gives none or a non-positive value.
   */
  public int resendDelaySeconds = 30;
  /**
   * Seconds until the code expires, computed in requestOtp; it is 600 when the response gives no
   * usable expiry.
   */
  public long remainingSeconds;

  /**
   * Static hooks let an object holding a RegisterActivity reference change its state or finish it;
   * setResendEnabled returns the value it stored.
   */
  public static boolean setResendEnabled(RegisterActivity activity, boolean enabled) {
    activity.resendEnabled = enabled;
    return enabled;
  }

  public static void openCodeStage(RegisterActivity activity, boolean startTimer) {
    activity.showCodeStage(startTimer);
  }

  public static void resetToPhoneStage(RegisterActivity activity) {
    activity.showPhoneStage();
  }

  public static void deliverError(RegisterActivity activity, String errorMessage, int errorType) {
    activity.finishWithError(errorMessage, errorType);
  }

  public static void completeRegistration(RegisterActivity activity, String token) {
    activity.finishWithToken(token);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    uid = null;
    // The uid is required because it is sent as a query parameter with both the send and the check
    // request; without it no UI is built.
    if (getIntent().hasExtra("UID")) {
      uid = getIntent().getStringExtra("UID");
    }
    if (uid == null) {
      Log.e("checkoutSdk", getResources().getString(R.string.uid_is_empty));
      finishWithError(getResources().getString(R.string.uid_is_empty), 10);
      return;
    }

    apiKey = CoreHillaSdkConfig.getApiKey(this);
    // An empty key ends the activity with type 10, which finishWithError passes through with this
    // message instead of its predefined text.
    if (!apiKey.isEmpty()) {
      showPhoneStage();
    } else {
      Log.e("ir.lornelix.core", getResources().getString(R.string.api_key_message));
      finishWithError(getResources().getString(R.string.api_key_message), 10);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result from a child activity is forwarded as RESULT_OK with its data unchanged, and this
    // screen closes.
    setResult(RESULT_OK, data);
    finish();
  }

  @Override protected void onDestroy() {
    // Both countdowns are cancelled so their callbacks stop firing after the activity is gone.
    if (codeExpiryTimer != null) {
      codeExpiryTimer.cancel();
    }
    if (resendTimer != null) {
      resendTimer.cancel();
    }
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    // In the code stage, back returns to phone entry with the last number refilled. In the phone
    // stage, the activity finishes with an empty RESULT_OK intent that carries no FAILED extra.
    if (resendEnabled) {
      if (codeStage) {
        showPhoneStage();
      } else {
        setResult(RESULT_OK, new Intent());
        finish();
        super.onBackPressed();
      }
    }
  }

  @Override public void onClick(View view) {
    // One button submits both stages; codeStage decides whether it checks a code or sends a
    // number.
    if (view.getId() == R.id.rlPhoneBtn) {
      if (codeStage) {

        if (findViewById(R.id.edtCode) != null) {
          EditText edtCode = findViewById(R.id.edtCode);

          boolean valid;
          // Only a length of exactly 4 passes, so "123" or "12345" shows the invalid-code toast;
          // the characters themselves are not checked here.
          if (!TextUtils.isEmpty(edtCode.getText().toString())
              && edtCode.getText().toString().length() == 4) {
            valid = true;
          } else {
            valid = false;
          }

          if (valid) {
            //call api
            code = edtCode.getText().toString();

            // The progress layout replaces the form, so the input views are gone until a stage
            // method inflates layout_register again.
            setContentView(R.layout.layout_progress);

            LorneLixApi apiClient = new LorneLixApi(apiKey, this.getApplicationContext());

            OtpCodeCallback codeCallback = new OtpCodeCallback(this);

            List<HillaRestParamModel> requestParams = new ArrayList<>();

            requestParams.add(new HillaRestParamModel("format", "json"));
            requestParams.add(new HillaRestParamModel("action", "check"));

            // cid is the device's ANDROID_ID, the same value requestOtp sends.
            String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
            requestParams.add(new HillaRestParamModel("cid", androidId));

            requestParams.add(new HillaRestParamModel("uid", uid));

            // The confirmation carries the phone number, package name, entered code and the token
            // saved by requestOtp, so it depends on a successful send coming first.
            ConfirmRequest confirmRequest =
                new ConfirmRequest(phoneNumber, apiClient.getPackageName(), code, token);

            apiClient.request("/sdk/v4/otp", OtpResponse.class, confirmRequest,
                requestParams, "POST", codeCallback);
          } else {
            showShortToast(getString(R.string.invalid_sms_code));
          }
        }
      } else {
        if (findViewById(R.id.edtMobileNumber) != null) {
          EditText edtPhoneNumber = findViewById(R.id.edtMobileNumber);
          boolean valid;
          // A number passes only with exactly 11 characters and a leading "09": 09123456789
          // passes, while 9123456789 and 0912345678 fail.
          if (!TextUtils.isEmpty(edtPhoneNumber.getText().toString())
              && edtPhoneNumber.getText().toString().length() == 11
              && edtPhoneNumber.getText().toString().startsWith("09")) {
            valid = true;
          } else {
            valid = false;
          }

          if (valid) {
            //call api
            phoneNumber = edtPhoneNumber.getText().toString();
            setContentView(R.layout.layout_progress);

            requestOtp(apiKey, uid, phoneNumber);
          } else {
            showShortToast(getString(R.string.invalid_phone_number));
          }
        }
      }
    }
  }

  /**
   * Inflates the phone-entry form: resend controls and the code field are hidden, the number field
   * is shown and refilled with phoneNumber (empty before the first send), and the label comes from
   * config or the add_phone string. Because setContentView replaces every view, the button and
   * background listeners are set again on each call.
   */
  public final void showPhoneStage() {
    setContentView(R.layout.layout_register);

    if (findViewById(R.id.txtResend) != null) {
      findViewById(R.id.txtResend).setVisibility(View.GONE);
    }

    if (findViewById(R.id.llResendCode) != null) {
      findViewById(R.id.llResendCode).setVisibility(View.GONE);
    }
    codeStage = false;
    updateAppHeader();

    if (findViewById(R.id.rlPhone) != null) {
      findViewById(R.id.rlPhone).setVisibility(View.VISIBLE);
    }

    if (findViewById(R.id.edtCode) != null) {
      findViewById(R.id.edtCode).setVisibility(View.GONE);
    }
    if (findViewById(R.id.edtMobileNumber) != null) {
      EditText phoneNumberEditText = findViewById(R.id.edtMobileNumber);
      phoneNumberEditText.setVisibility(View.VISIBLE);
      phoneNumberEditText.setText(phoneNumber);
    }

    if (findViewById(R.id.txtPhone) != null) {
      TextView txtPhone = findViewById(R.id.txtPhone);
      if (!TextUtils.isEmpty(CoreHillaSdkConfig.getPhoneLabel(this))) {
        txtPhone.setText(CoreHillaSdkConfig.getPhoneLabel(this));
      } else {
        txtPhone.setText(getResources().getText(R.string.add_phone));
      }
    }

    RelativeLayout phoneBtn = findViewById(R.id.rlPhoneBtn);
    phoneBtn.setOnClickListener(this);

    setBaseTheme();

    if (findViewById(R.id.rlMainPage) != null) {
      findViewById(R.id.rlMainPage).setOnClickListener(new BackgroundClickListener(this));
    }
  }

  /**
   * Inflates the code-entry form. When startTimer and resendEnabled are both true, the resend link
   * is hidden, the timer text is shown and a fresh resend countdown of resendDelaySeconds starts.
   * Otherwise the resend link's visibility depends on resendEnabled and on the layout's default
   * for txtTimer.
   */
  public final void showCodeStage(boolean startTimer) {
    setContentView(R.layout.layout_register);

    if (resendEnabled) {
      // After a fresh inflate, txtTimer has its layout default visibility, so the resend link
      // appears here only if that default is GONE.
      if (findViewById(R.id.txtTimer) != null && findViewById(R.id.txtTimer)
          .getVisibility() == View.GONE && findViewById(R.id.txtResend) != null) {
        findViewById(R.id.txtResend).setVisibility(View.VISIBLE);
      }
    } else if (findViewById(R.id.txtResend) != null) {
      findViewById(R.id.txtResend).setVisibility(View.GONE);
    }

    if (startTimer && resendEnabled) {
      if (findViewById(R.id.txtResend) != null) {
        findViewById(R.id.txtResend).setVisibility(View.GONE);
      }

      if (findViewById(R.id.txtTimer) != null) {
        findViewById(R.id.txtTimer).setVisibility(View.VISIBLE);
      }

      // The previous countdown is cancelled first so that re-entering the stage after a resend
      // leaves only one running.
      if (resendTimer != null) {
        resendTimer.cancel();
      }
      // resendDelaySeconds * 1000 is int arithmetic, so 30 gives 30,000 ms ticking every second.
      // Values above 2,147,483 overflow before widening to long.
      resendTimer = new ResendCountdownTimer(this, resendDelaySeconds * 1000, 1000L);
      resendTimer.start();
    }
    codeStage = true;

    if (findViewById(R.id.txtResend) != null) {
      // The link resends with the stored number and swaps visibility at once; the countdown
      // restarts only when a successful response calls showCodeStage(true).
      findViewById(R.id.txtResend).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          requestOtp(apiKey, uid, phoneNumber);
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
    updateAppHeader();

    if (findViewById(R.id.edtMobileNumber) != null) {
      findViewById(R.id.edtMobileNumber).setVisibility(View.GONE);
    }

    if (findViewById(R.id.txtPhone) != null) {
      TextView txtCode = findViewById(R.id.txtPhone);
      if (!TextUtils.isEmpty(CoreHillaSdkConfig.getCodeLabel(this))) {
        txtCode.setText(CoreHillaSdkConfig.getCodeLabel(this));
      } else {
        txtCode.setText(getResources().getText(R.string.add_code));
      }
    }

    // The shared submit button is relabelled with the send string for this stage.
    if (findViewById(R.id.txtBtnPhone) != null) {
      TextView txtBtn = findViewById(R.id.txtBtnPhone);
      txtBtn.setText(getResources().getText(R.string.send));
    }

    RelativeLayout phoneBtn = findViewById(R.id.rlPhoneBtn);
    phoneBtn.setOnClickListener(this);
    setBaseTheme();

    if (findViewById(R.id.rlMainPage) != null) {
      findViewById(R.id.rlMainPage).setOnClickListener(new BackgroundClickListener(this));
    }
  }

  /**
   * Posts the send request. On a 200 with a non-empty token, it saves the token, starts the expiry
   * countdown, sets the resend delay and opens the code stage. Any other response shows a toast,
   * using the server's error message when present, and returns to phone entry. A transport failure
   * finishes the activity instead.
   */
  public final void requestOtp(String apiKey, String uid, String number) {
    String androidId =
        Settings.Secure.getString(getContentResolver(),
            Settings.Secure.ANDROID_ID);
    LorneLixApi apiClient = new LorneLixApi(apiKey, this.getApplicationContext());
    HillaRestCallback<OtpResponse> otpSendCallback =
        new HillaRestCallback<OtpResponse>() {
          @Override public void onResponse(HillaRestResponse<OtpResponse> response) {
            if (response != null) {
              if (response.code() == 200) {
                if (response.body() != null && response.body().data != null
                    && !TextUtils.isEmpty(response.body().data.token)) {
                  token = response.body().data.token;
                  // The reference time defaults to the device clock in seconds but is replaced by
                  // a positive error.timestamp from the body, so the remaining time is measured
                  // against the server's time.
                  long responseSeconds = System.currentTimeMillis() / 1000;
                  if (response.body().error != null && response.body().error.timestamp > 0) {
                    responseSeconds = response.body().error.timestamp;
                  }
                  if (response.body().data.expiresAt > 0) {
                    // expiresAt is divided by 1000 while responseSeconds is already in seconds:
                    // expiresAt 1,000,120,000 with timestamp 1,000,000 gives 120 remaining
                    // seconds.
                    long expiresAtSeconds = response.body().data.expiresAt / 1000;
                    remainingSeconds = (expiresAtSeconds - responseSeconds);
                    // A non-positive difference, such as an expiry already passed, falls back to
                    // 600 (ten minutes).
                    if (remainingSeconds <= 0) {
                      remainingSeconds = 600;
                    }

                    if (codeExpiryTimer != null) {
                      codeExpiryTimer.cancel();
                    }
                    // remainingSeconds is a long, so 120 becomes a 120,000 ms countdown that ticks
                    // every second.
                    codeExpiryTimer = new OtpCountdownTimer(RegisterActivity.this, remainingSeconds * 1000, 1000L);
                    codeExpiryTimer.start();
                  }else {
                    // Without an expiry the fallback value is stored, but codeExpiryTimer is left
                    // as it was.
                    remainingSeconds = 600;
                  }

                  // For example, resendSeconds 60 makes the following showCodeStage(true) count
                  // down 60,000 ms before resend is offered.
                  if (response.body().data.resendSeconds > 0) {
                    resendDelaySeconds = response.body().data.resendSeconds;
                  }else {
                    resendDelaySeconds = 30;
                  }

                  // This runs after token and delay are stored, so the new resend countdown uses
                  // this response's delay.
                  showCodeStage(true);
                } else {
                  // A 200 without a usable token is handled as a failure and returns to phone
                  // entry.
                  if (response.body() != null && response.body().error != null
                      && response.body().error.message != null) {
                    showShortToast(response.body().error.message);
                    resetToPhoneStage(RegisterActivity.this);
                  } else {
                    showShortToast(getString(R.string.error_to_get_response));
                    resetToPhoneStage(RegisterActivity.this);
                  }
                }
              } else {
                if (response.body() != null && response.body().error != null
                    && response.body().error.message != null) {
                  showShortToast(response.body().error.message);
                  resetToPhoneStage(RegisterActivity.this);
                } else {
                  showShortToast(getString(R.string.error_to_get_response));
                  resetToPhoneStage(RegisterActivity.this);
                }
              }
            } else {
              showShortToast(getString(R.string.error_to_get_response));
              resetToPhoneStage(RegisterActivity.this);
            }
          }

          @Override public void onFailure(Throwable error, String errorMessage) {
            // Failures end the activity rather than returning to a stage. HillaUtils.getErrorType
            // derives the type from the message, which then decides whether that message survives
            // in finishWithError.
            Log.e("checkoutSdk", errorMessage);
            finishWithError(errorMessage, HillaUtils.getErrorType(errorMessage));
          }
        };

    List<HillaRestParamModel> requestParams = new ArrayList<>();

    requestParams.add(new HillaRestParamModel("format", "json"));
    // Both requests post to /sdk/v4/otp and differ by the action parameter and the body type.
    requestParams.add(new HillaRestParamModel("action", "send"));
    requestParams.add(new HillaRestParamModel("cid", androidId));
    requestParams.add(new HillaRestParamModel("uid", uid));

    OtpSendRequest otpSendRequest = new OtpSendRequest(number, apiClient.getPackageName());
    apiClient.request("/sdk/v4/otp", OtpResponse.class, otpSendRequest,
        requestParams, "POST", otpSendCallback);
  }

  /**
   * Failure is reported with RESULT_OK as well, so callers must read the FAILED extra to tell it
   * apart from success.
   */
  public final void finishWithError(String errorMessage, int errorType) {
    Intent result = new Intent();
    result.putExtra("FAILED", true);

    // types 9 and 10 keep the given message, the others use the predefined text
    if (errorType != 10
        && errorType != 9) {
      errorMessage = HillaUtils.getErrorMessage(errorType);
    }

    result.putExtra("ERROR_MESSAGE", errorMessage);
    result.putExtra("ERROR_TYPE", errorType);
    setResult(RESULT_OK, result);
    finish();
  }

  public final void updateAppHeader() {
    // Shows the host app's name and icon in the header. If the icon lookup fails, the stack trace
    // is printed and the image keeps whatever the layout set.
    TextView appNameTv = findViewById(R.id.txtAppName);
    appNameTv.setText(HillaUtils.getAppName(this));

    ImageView appIconImage = findViewById(R.id.imgAppLogo);
    try {
      appIconImage.setImageDrawable(getPackageManager().getApplicationIcon(getPackageName()));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns success extras with the phone number and stores the number and the token in
   * HILLA_PAY_PREF. Empty values are skipped, so any earlier stored value stays, and apply()
   * writes in the background.
   */
  public final void finishWithToken(String token) {
    Intent intent = new Intent();
    intent.putExtra("LORNELIX_PHONE_REGISTER_STATUS", true);
    intent.putExtra("LORNELIX_PHONE_REGISTER_VALUE", phoneNumber);
    if (!TextUtils.isEmpty(phoneNumber)) {
      getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).edit()
          .putString("HILLA_PAY_PREF_PHONE_NUMBER", phoneNumber).apply();
    }
    if (!TextUtils.isEmpty(token)) {
      getSharedPreferences("HILLA_PAY_PREF", Context.MODE_PRIVATE).edit()
          .putString("HILLA_PAY_PREF_VAS_TOKEN", token).apply();
    }
    setResult(RESULT_OK, intent);
    finish();
  }
}
