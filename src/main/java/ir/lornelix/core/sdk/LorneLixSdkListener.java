package ir.lornelix.core.sdk;

import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;

/**
 * Receives the results that LorneLixSdk.getPaymentResult reads from onActivityResult.
 */
public interface LorneLixSdkListener {
    void paymentResult(IpgCallbackModel ipgCallbackModel, boolean status);

    void directDebitResult(DirectdebitPayModel directdebitPayModel, boolean status);

    void verifyResult(TransactionVerifyModel transactionVerifyModel, boolean status);

    /**
     * @param message   the error message
     * @param errorType 9 canceled by the user, 10 invalid input, others from HillaUtils.getErrorType
     */
    void failed(String message, int errorType);
}
