package sdk.internal.core.ui.unsubscribe;

import android.os.CountDownTimer;

import ir.lornelix.core.activities.unsubscribe.UnsubscribeActivity;

/**
 * The unsubscribe code's expiry: when it runs out, the screen ends with an input error.
 */
public class TimeoutTimer extends CountDownTimer {
    private final UnsubscribeActivity activity;

    public TimeoutTimer(UnsubscribeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        UnsubscribeActivity.showError(activity, "The code has expired", 10);
    }
}
