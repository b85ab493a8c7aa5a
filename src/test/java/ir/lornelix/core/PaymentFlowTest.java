package ir.lornelix.core;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.sdk.LorneLixSdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest extends SdkTestBase {

    @Test
    public void paymentShowsTheMethodsOfTheSentTransaction() throws Exception {
        LorneLixSdk.payment(host, "50000", "09120000000", "42", "coins", "user-1", "extra", "sku-1", false);
        SelectionActivity selection = next(host);
        await(() -> selection.findViewById(R.id.txtAmount) != null);

        assertEquals("5,000", ((TextView) selection.findViewById(R.id.txtAmount)).getText().toString());
        assertEquals(View.VISIBLE, selection.findViewById(R.id.imgBankPortal).getVisibility());
        assertEquals(View.GONE, selection.findViewById(R.id.imgWallet).getVisibility());
        assertEquals("/sdk/v3/send {format=json, cid=, uid=user-1}", standIn.requests.get(0));
    }
}
