/*
 * Handles the code check started by RegisterActivity. Each outcome ends in one static
 * RegisterActivity call; a rejected code also shows a toast first.
 */
package sdk.internal.core.ui.register;

import ir.lornelix.core.R;
import ir.lornelix.core.activities.register.RegisterActivity;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.log.HillaLog;
import ir.lornelix.core.utils.HillaUtils;
import sdk.internal.core.model.OtpResponse;

/**
 * The code check: a VAS token finishes the registration; otherwise the server's message is shown
 * and the code stage comes back.
 */
public class OtpCodeCallback implements HillaRestCallback<OtpResponse> {
    private final RegisterActivity activity;

    public OtpCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HillaRestResponse<OtpResponse> response) {
        OtpResponse body = response.body();
        // An empty token counts as a failure, just like a missing one.
        if (response.code() == 200 && body != null && body.data != null && body.data.token != null && !body.data.token.isEmpty()) {
            RegisterActivity.completeRegistration(activity, body.data.token);
            // Returning here keeps the toast and the reopening of the code stage from running
            // after registration has been handed off.
            return;
        }
        activity.showShortToast(body != null && body.error != null && body.error.message != null
                ? body.error.message : activity.getString(R.string.error_to_get_response));
        // In the test, a wrong code gives the server's "The code is not correct" toast, and
        // edtCode is then available again for another try.
        RegisterActivity.openCodeStage(activity, false);
    }

    @Override
    public void onFailure(Throwable t, String message) {
        HillaLog.e(activity, message);
        // A transport failure goes straight to the host through deliverError. Its type is 0 when
        // the message matches no HillaRestErrorType.
        RegisterActivity.deliverError(activity, message, HillaUtils.getErrorType(message));
    }
}
