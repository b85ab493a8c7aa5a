package sdk.internal.core.ui.register;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import ir.lornelix.core.R;

/**
 * The resend countdown of a code screen: txtTimer shows the seconds left, and at the end the
 * resend link txtResend takes its place.
 */
public class ResendCountdownTimer extends CountDownTimer {
    private final Activity activity;

    public ResendCountdownTimer(Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView txtTimer = activity.findViewById(R.id.txtTimer);
        if (txtTimer != null) {
            txtTimer.setText(String.valueOf((millisUntilFinished + 999) / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (activity.findViewById(R.id.txtTimer) != null) {
            activity.findViewById(R.id.txtTimer).setVisibility(View.GONE);
        }
        if (activity.findViewById(R.id.txtResend) != null) {
            activity.findViewById(R.id.txtResend).setVisibility(View.VISIBLE);
        }
    }
}
