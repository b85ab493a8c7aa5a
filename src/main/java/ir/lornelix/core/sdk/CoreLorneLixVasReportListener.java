package ir.lornelix.core.sdk;

import ir.lornelix.core.publicmodel.CoreHillaVasReportModel;

/**
 * Receives the outcome of CoreVAS.coreGetReport. Calls are delivered through the VasReportCallback
 * built there.
 */
public interface CoreLorneLixVasReportListener {

    /**
     * @param coreHillaVasReportModel ->
     *                                receives the vas report of the user
     */
    void onResult(CoreHillaVasReportModel coreHillaVasReportModel);

    /**
     * @param message -> used for see error message for failed process
     * @param errorCode -> used for get errorCode for failed process
     */
    void onFailed(String message, int errorCode);

}
