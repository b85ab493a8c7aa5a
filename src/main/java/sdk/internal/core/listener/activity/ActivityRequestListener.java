/*
 * Loads the VAS form for VasAddPaymanActivity. The form is bound only on HTTP 200 with a body;
 * every other answer, and every transport failure, calls finish on that activity.
 */
package sdk.internal.core.listener.activity;

import ir.lornelix.core.activities.addpayman.VasAddPaymanActivity;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.log.HillaLog;
import sdk.internal.core.model.VasInfoResponse;

/**
 * The VAS form's answer fills the form; any other outcome closes the screen.
 */
public class ActivityRequestListener implements HillaRestCallback<VasInfoResponse> {
    private final VasAddPaymanActivity activity;

    public ActivityRequestListener(VasAddPaymanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HillaRestResponse<VasInfoResponse> response) {
        if (response.code() == 200 && response.body() != null) {
            activity.bindVasInfo(response.body());
        } else {
            // A non-200 status or an empty body is handled the same way as a network failure.
            activity.finish();
        }
    }

    @Override
    public void onFailure(Throwable t, String message) {
        // The failure is only logged; this class sends nothing to the listener.
        HillaLog.e(activity, message);
        activity.finish();
    }
}
