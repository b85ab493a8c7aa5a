package sdk.internal.core.ui.unsubscribe;

import ir.lornelix.core.activities.unsubscribe.UnsubscribeActivity;
import sdk.internal.core.ui.register.ResendCountdownTimer;

/**
 * The unsubscribe code screen's resend countdown, the same as the register screen's.
 */
public class ResendTimer extends ResendCountdownTimer {

    public ResendTimer(UnsubscribeActivity activity, long millisInFuture, long countDownInterval) {
        super(activity, millisInFuture, countDownInterval);
    }
}
