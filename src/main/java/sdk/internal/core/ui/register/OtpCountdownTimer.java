package sdk.internal.core.ui.register;

import android.os.CountDownTimer;

import ir.lornelix.core.activities.register.RegisterActivity;

/**
 * The sent code's expiry: when it runs out, the screen goes back to the phone stage.
 */
public class OtpCountdownTimer extends CountDownTimer {
    private final RegisterActivity activity;

    public OtpCountdownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        RegisterActivity.resetToPhoneStage(activity);
    }
}
