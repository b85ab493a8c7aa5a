package ir.lornelix.core;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.activities.failedresult.FailedResultActivity;
import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.successresult.SuccessResultActivity;
import ir.lornelix.core.activities.verify.VerifyActivity;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.publicmodel.TransactionVerifyModel;
import ir.lornelix.core.sdk.LorneLixSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyFlowTest extends SdkTestBase {

    /** A transaction made through payment, and the verify screen started for it. */
    private VerifyActivity verifyNewTransaction(boolean paid) throws Exception {
        LorneLixSdk.payment(host, "25000", "09120000000", "7", "coins", "user-1", "", "", false);
        SelectionActivity selection = next(host);
        await(() -> !standIn.transactions.isEmpty());
        if (paid) {
            standIn.markPaid("1001");
        }
        LorneLixSdk.verify(host, "user-1", new IpgCallbackModel(400, "1001", "7", "25000", "RRN9"));
        return next(host);
    }

    @Test
    public void unpaidTransactionShowsOneFailedScreenWithTheServersDetails() throws Exception {
        VerifyActivity verify = verifyNewTransaction(false);
        // VerifyActivity starts its result screen only after the server's answer comes back, so
        // the looper runs until a start is queued. peek leaves that start queued for next to take.
        await(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        FailedResultActivity failed = next(verify);
        // Nothing else is queued, so exactly one failed screen was started.
        assertNull(shadowOf(verify).getNextStartedActivityForResult());

        assertEquals("T-1001", ((TextView) failed.findViewById(R.id.txtTerminalNumber)).getText().toString());
        assertEquals("RRN9", ((TextView) failed.findViewById(R.id.txtBankPortNumber)).getText().toString());
        failed.findViewById(R.id.rlBackBtn).performClick();
        returnResult(verify, failed);
        RecordingListener listener = deliverToHost(verify, LorneLixSdk.LORNELIX_REQUEST_VERIFY_CODE);

        assertEquals("[verifyResult:false]", listener.calls.toString());
        assertEquals("Stand-in shop", ((TransactionVerifyModel) listener.model).getTerminal().getTitle());
    }

    @Test
    public void paidTransactionShowsTheSuccessScreen() throws Exception {
        VerifyActivity verify = verifyNewTransaction(true);
        await(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        SuccessResultActivity success = next(verify);

        assertEquals("6037-99**-****-1234", ((TextView) success.findViewById(R.id.txtCard)).getText().toString());
        // The 25000 amount is shown with a thousands separator.
        assertEquals("25,000", ((TextView) success.findViewById(R.id.txtPrice)).getText().toString());
        success.onBackPressed();
        returnResult(verify, success);
        RecordingListener listener = deliverToHost(verify, LorneLixSdk.LORNELIX_REQUEST_VERIFY_CODE);

        assertEquals("[verifyResult:true]", listener.calls.toString());
        assertEquals("6037-99**-****-1234", ((TransactionVerifyModel) listener.model).getCard());
    }

    @Test
    public void unknownTransactionFailsWithTheOrderIdOnly() throws Exception {
        LorneLixSdk.verify(host, "user-1", new IpgCallbackModel(400, "999", "7", "100", null));
        VerifyActivity verify = next(host);
        await(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        FailedResultActivity failed = next(verify);
        failed.onBackPressed();
        returnResult(verify, failed);
        RecordingListener listener = deliverToHost(verify, LorneLixSdk.LORNELIX_REQUEST_VERIFY_CODE);

        assertEquals("[verifyResult:false]", listener.calls.toString());
        // With no result from the server, the model's card is an empty string, not null.
        assertEquals("", ((TransactionVerifyModel) listener.model).getCard());
    }
}
