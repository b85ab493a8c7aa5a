/*
 * Handles the unsubscribe confirm call for UnsubscribeActivity. Success needs both the HTTP status
 * and the body's own status code to be 200. Every other outcome goes through
 * UnsubscribeActivity.showError, which is also the exit for a tap outside and for code expiry.
 */
package sdk.internal.core.ui.unsubscribe;

import ir.lornelix.core.R;
import ir.lornelix.core.activities.unsubscribe.UnsubscribeActivity;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.log.HillaLog;
import ir.lornelix.core.utils.HillaUtils;
import sdk.internal.core.model.BaseResponse;

/**
 * The unsubscribe confirm: status 200 finishes with success; otherwise the server's answer is
 * shown and reported as a server message (type 8).
 */
public class ConfirmCallback implements HillaRestCallback<BaseResponse> {
    private final UnsubscribeActivity activity;

    public ConfirmCallback(UnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HillaRestResponse<BaseResponse> response) {
        BaseResponse body = response.body();
        // A 200 HTTP answer whose body status is not 200 counts as a refusal.
        if (response.code() == 200 && body != null && body.status != null && body.status.code == 200) {
            UnsubscribeActivity.finishWithSuccess(activity);
            return;
        }
        // The server's message is used for the toast and for showError. In the test, though, the
        // delivered failure reads HillaUtils's type 8 text, not this message.
        String message = body != null && body.status != null && body.status.message != null
                ? body.status.message : activity.getString(R.string.error_to_get_response);
        activity.showShortToast(message);
        UnsubscribeActivity.showError(activity, message, 8);
    }

    @Override
    public void onFailure(Throwable t, String message) {
        HillaLog.e(activity, message);
        // There is no toast here; the type comes from matching the failure message against the
        // HillaRestErrorType strings.
        UnsubscribeActivity.showError(activity, message, HillaUtils.getErrorType(message));
    }
}
