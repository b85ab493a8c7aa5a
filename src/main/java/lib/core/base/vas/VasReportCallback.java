/*
 * Receives the VAS report request's outcome for one CoreLorneLixVasReportListener, which gets
 * exactly one call per outcome; the activity is used only for logging. A transport failure is
 * mapped to an error type through HillaUtils.
 */
package lib.core.base.vas;

import android.app.Activity;

import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.log.HillaLog;
import ir.lornelix.core.publicmodel.CoreHillaVasReportModel;
import ir.lornelix.core.sdk.CoreLorneLixVasReportListener;
import ir.lornelix.core.utils.HillaUtils;
import lib.core.base.model.ReportResponse;

/**
 * Turns the report answer into the listener's onResult, or onFailed with the server's message
 * and code.
 */
public class VasReportCallback implements HillaRestCallback<ReportResponse> {
    private final CoreLorneLixVasReportListener listener;
    private final Activity activity;

    public VasReportCallback(CoreLorneLixVasReportListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onResponse(HillaRestResponse<ReportResponse> response) {
        ReportResponse body = response.body();
        // All three checks are needed: a 200 with no body, or a body without data, falls through
        // to the failure branches.
        if (response.code() == 200 && body != null && body.data != null) {
            listener.onResult(new CoreHillaVasReportModel(body.data.cid, body.data.count, body.data.amount));
        } else if (body != null && body.status != null && body.status.message != null) {
            listener.onFailed(body.status.message, body.status.code);
        } else {
            // With no data and no server message, the text for type 8 is paired with the HTTP
            // status code, not with 8.
            listener.onFailed(HillaUtils.getErrorMessage(8), response.code());
        }
    }

    @Override
    public void onFailure(Throwable t, String message) {
        HillaLog.e(activity, message);
        // The code slot carries the mapped type: a message equal to HillaRestErrorType.Timeout
        // gives 1, and an unmatched one gives 0.
        listener.onFailed(HillaUtils.getErrorMessage(HillaUtils.getErrorType(message)), HillaUtils.getErrorType(message));
    }
}
