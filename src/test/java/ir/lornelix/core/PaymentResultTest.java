/*
 * Calls LorneLixSdk.getPaymentResult directly with built intents and checks which
 * RecordingListener method each one reaches. Routing depends on the request code, the result code
 * and the extras; no screens are involved.
 */
package ir.lornelix.core;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.publicmodel.BankModel;
import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TerminalModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;
import ir.lornelix.core.sdk.LorneLixSdk;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PaymentResultTest {
    /**
     * Fixed models for the intents to carry; their contents are not checked, only which listener
     * method gets called.
     */
    private final IpgCallbackModel ipg = new IpgCallbackModel(400, "1", "2", "100", "rrn");
    private final DirectdebitPayModel debit = new DirectdebitPayModel("1", "2", "100", new TerminalModel("t", "9"), new BankModel("1", "b", "", ""), true);

    /**
     * Uses a fresh listener per call and returns its calls as text, so each assertion sees only
     * that one result.
     */
    private static String route(int requestCode, int resultCode, Intent data) {
        RecordingListener listener = new RecordingListener();
        LorneLixSdk.getPaymentResult(requestCode, resultCode, data, listener);
        return listener.calls.toString();
    }

    @Test
    public void eachResultReachesItsListenerMethod() {
        // A payment model without LORNELIX_PAYMENT_STATUS reports false.
        assertEquals("[paymentResult:false]", route(7700, Activity.RESULT_OK, new Intent().putExtra("LORNELIX_PAYMENT_MODEL", ipg)));
        // When both a payment model and a direct debit model are present, the payment one is
        // reported.
        assertEquals("[paymentResult:true]", route(7700, Activity.RESULT_OK, new Intent()
                .putExtra("LORNELIX_PAYMENT_MODEL", ipg).putExtra("LORNELIX_PAYMENT_STATUS", true)
                .putExtra("LORNELIX_DIRECTDEBIT_PAY_MODEL", debit)));
        assertEquals("[directDebitResult:true]", route(7700, Activity.RESULT_OK, new Intent()
                .putExtra("LORNELIX_DIRECTDEBIT_PAY_MODEL", debit).putExtra("LORNELIX_DIRECTDEBIT_STATUS", true)));
        // Code 7711 routes the verify model and status to verifyResult.
        assertEquals("[verifyResult:true]", route(7711, Activity.RESULT_OK, new Intent()
                .putExtra("LORNELIX_VERIFY_MODEL", new TransactionVerifyModel("1", "2", "card", null, null, true))
                .putExtra("LORNELIX_VERIFY_STATUS", true)));
        // The FAILED flag reports failed with the given type and message.
        assertEquals("[failed:9:Canceled by user]", route(7700, Activity.RESULT_OK, new Intent()
                .putExtra("FAILED", true).putExtra("ERROR_MESSAGE", "Canceled by user").putExtra("ERROR_TYPE", 9)));
    }

    @Test
    public void cancelledOrEmptyResultsReachNoListener() {
        // A cancelled result reports nothing, even with a model attached.
        assertEquals("[]", route(7700, Activity.RESULT_CANCELED, new Intent().putExtra("LORNELIX_PAYMENT_MODEL", ipg)));
        // Code 7711 ignores a payment model, and a null intent reports nothing.
        assertEquals("[]", route(7711, Activity.RESULT_OK, new Intent().putExtra("LORNELIX_PAYMENT_MODEL", ipg)));
        assertEquals("[]", route(7700, Activity.RESULT_OK, null));
        // The FAILED flag is reported whatever the request code; with no type or message it gives
        // type 0 and an empty message rather than null.
        assertEquals("[failed:0:]", route(1234, Activity.RESULT_OK, new Intent().putExtra("FAILED", true)));
    }
}
