/*
 * A sample host screen that registers the SDK under one user id, starts a payment and prints every
 * listener call. Results of the SDK's screens come back through onActivityResult and go to
 * LorneLixSdk.getPaymentResult, which calls one of the listener methods on this activity. A
 * paymentResult with status true leads straight into LorneLixSdk.verify, so a successful payment
 * starts a second round of screens and ends in verifyResult.
 */
package ir.lornelix.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;
import ir.lornelix.core.sdk.LorneLixSdk;
import ir.lornelix.core.sdk.LorneLixSdkListener;

/**
 * A host app's screen: it registers the SDK, starts a payment, verifies a paid one and prints
 * every listener call. Its manifest carries the api key as meta-data
 * ir.lornelix.core.HILLA_API_KEY.
 */
public class HostActivity extends Activity implements LorneLixSdkListener {
    /**
     * The same user id goes to register, payment and verify.
     */
    private static final String UID = "example-user";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate, before buy or any SDK result can arrive.
        LorneLixSdk.register(this, UID);
    }

    public void buy() {
        LorneLixSdk.payment(this, "120000", "09120000000", "1", "100 coins", UID, "coins-100", "sku-coins-100", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, whatever its request code, and the SDK decides which listener
        // call it maps to.
        LorneLixSdk.getPaymentResult(requestCode, resultCode, data, this);
    }

    @Override
    public void paymentResult(IpgCallbackModel ipgCallbackModel, boolean status) {
        System.out.println("host: paymentResult(status=" + status + ", transaction=" + ipgCallbackModel.getTransactionId()
                + ", amount=" + ipgCallbackModel.getReturnAmount() + ")");
        // Only a successful payment is verified. A failed one is only printed.
        if (status) {
            LorneLixSdk.verify(this, UID, ipgCallbackModel);
        }
    }

    @Override
    public void directDebitResult(DirectdebitPayModel directdebitPayModel, boolean status) {
        System.out.println("host: directDebitResult(status=" + status + ", transaction=" + directdebitPayModel.getTransactionId() + ")");
    }

    @Override
    public void verifyResult(TransactionVerifyModel transactionVerifyModel, boolean status) {
        System.out.println("host: verifyResult(status=" + status + ", terminal=" + transactionVerifyModel.getTerminal().getTitle() + ")");
    }

    @Override
    public void failed(String message, int errorType) {
        System.out.println("host: failed(" + errorType + ", " + message + ")");
    }
}
