package ir.lornelix.core.sdk;

/**
 * Receives the results that CoreLorneLixSdk.coreGetPaymentResult reads from onActivityResult:
 * those of LorneLixSdkListener and the OTP and VAS ones.
 */
public interface CoreLorneLixSdkListener extends LorneLixSdkListener {
    void phoneRegister(boolean status, String phoneNumber);

    void directDebitVasResult(boolean status);

    void unsubscribeUser(boolean status);
}
