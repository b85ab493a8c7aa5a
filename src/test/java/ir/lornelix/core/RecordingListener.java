/*
 * Records each result the SDK hands to the host, in call order, so tests can compare the whole
 * sequence as one string and read the latest model.
 */
package ir.lornelix.core;

import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;
import ir.lornelix.core.sdk.LorneLixSdkListener;

import java.util.ArrayList;
import java.util.List;

/** The host's listener: each call as "name:status" or "failed:type:message", and its model. */
public class RecordingListener implements LorneLixSdkListener {
    /**
     * Compared via toString, so an empty list reads [] and a single call reads [name:status].
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * The model of the latest result call; failed leaves it as it was.
     */
    public Object model;

    @Override
    public void paymentResult(IpgCallbackModel ipgCallbackModel, boolean status) {
        calls.add("paymentResult:" + status);
        model = ipgCallbackModel;
    }

    @Override
    public void directDebitResult(DirectdebitPayModel directdebitPayModel, boolean status) {
        calls.add("directDebitResult:" + status);
        model = directdebitPayModel;
    }

    @Override
    public void verifyResult(TransactionVerifyModel transactionVerifyModel, boolean status) {
        calls.add("verifyResult:" + status);
        model = transactionVerifyModel;
    }

    @Override
    public void failed(String message, int errorType) {
        calls.add("failed:" + errorType + ":" + message);
    }
}
