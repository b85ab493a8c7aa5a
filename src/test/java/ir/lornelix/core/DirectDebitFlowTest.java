/*
 * Drives the direct debit path of a payment end to end on Robolectric. payment() opens the method
 * screen, and the personal account button opens the payman list. From the list, the add screen
 * creates a payman on standIn and opens its web page, and a row's payment button runs a direct
 * debit that lands on a result screen. Results are handed back one screen at a time, innermost
 * first, up to the method screen and then to the host's listener. openList sets selection and each
 * test reuses it to pass the last result on, so openList must run first.
 */
package ir.lornelix.core;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.activities.addpayman.AddPaymanActivity;
import ir.lornelix.core.activities.directdebitlist.DirectdebitActivity;
import ir.lornelix.core.activities.directdebitpay.DirectdebitPayActivity;
import ir.lornelix.core.activities.failedresult.FailedResultActivity;
import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.successresult.SuccessResultActivity;
import ir.lornelix.core.activities.web.LorneLixJavaScriptInterFace;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.model.DirectdebitPaymanModel;
import ir.lornelix.core.publicmodel.DirectdebitPayModel;
import ir.lornelix.core.sdk.LorneLixSdk;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DirectDebitFlowTest extends SdkTestBase {
    /**
     * Set by openList; the tests return the list's result to it and deliver its result to the
     * host.
     */
    private SelectionActivity selection;

    /**
     * Starts a 30000 payment for user-1 and taps the personal account button; each await holds
     * until the views exist, since the screens fill in after asynchronous work.
     */
    private DirectdebitActivity openList() throws Exception {
        LorneLixSdk.payment(host, "30000", "09120000000", "7", "coins", "user-1", "", "", false);
        selection = next(host);
        await(() -> selection.findViewById(R.id.imgPersonalAccount) != null);
        selection.findViewById(R.id.imgPersonalAccount).performClick();
        DirectdebitActivity list = next(selection);
        await(() -> list.findViewById(R.id.lstPayman) != null);
        return list;
    }

    /** Adds a payman through the add screen and the payman page, as a user does. */
    private Map<String, Object> addPayman(DirectdebitActivity list) throws Exception {
        list.findViewById(R.id.btnAddPayman).performClick();
        AddPaymanActivity add = next(list);
        await(() -> add.findViewById(R.id.spBank) != null);
        // The bank spinner is expected to hold two entries.
        assertEquals(2, ((Spinner) add.findViewById(R.id.spBank)).getAdapter().getCount());
        EditText start = add.findViewById(R.id.edtStartDate);
        EditText end = add.findViewById(R.id.edtEndDate);
        // The start date comes prefilled as a Jalali date in the 14xx/mm/dd form.
        assertTrue(start.getText().toString().matches("14\\d\\d/\\d\\d/\\d\\d"));
        ((EditText) add.findViewById(R.id.edtEndDateMonth)).setText("0");
        assertEquals(start.getText().toString(), end.getText().toString());
        ((EditText) add.findViewById(R.id.edtEndDateMonth)).setText("3");
        ((SeekBar) add.findViewById(R.id.seekBarPrice)).setProgress(99950);
        assertEquals("100,000", ((TextView) add.findViewById(R.id.txtPrice)).getText().toString());
        ((EditText) add.findViewById(R.id.edtDailyCount)).setText("2");
        ((EditText) add.findViewById(R.id.edtMonthlyCount)).setText("20");
        // Saving creates the payman on standIn, and the page opens only after that request
        // answers, hence the wait for a started activity.
        add.findViewById(R.id.btnAddPayman).performClick();
        await(() -> shadowOf(add).peekNextStartedActivityForResult() != null);

        LorneLixWebActivity page = next(add);
        assertEquals(app.getString(R.string.payman_form), ((TextView) page.findViewById(R.id.txtHeader1)).getText().toString());
        // The payman standIn stored for user-1, whose code and id the page URL and the callback
        // must match.
        Map<String, Object> payman = standIn.paymans.get("user-1").get(0);
        assertEquals(standIn.baseUrl() + "/payman/" + payman.get("payman_code"), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        ((LorneLixJavaScriptInterFace) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface(LorneLixWebActivity.OBJECT_NAME))
                .directDebitCallback("{\"payman_id\":\"" + payman.get("payman_id") + "\",\"payman_code\":\"" + payman.get("payman_code")
                        + "\",\"amount\":\"500000\",\"status\":true,\"bank\":{\"id\":\"1\",\"title\":\"Stand-in bank 1\"}}");
        // Results go back inner screen first: the page's result to the add screen, then the add
        // screen's result to the list, which then shows the new payman.
        returnResult(add, page);
        returnResult(list, add);
        return payman;
    }

    /**
     * Builds the first row from the list's adapter and taps its payment button; the pay screen
     * finishes itself once it has opened a result screen, which is what the wait checks.
     */
    private DirectdebitPayActivity payWithFirst(DirectdebitActivity list) throws Exception {
        ListView lstPayman = list.findViewById(R.id.lstPayman);
        View row = lstPayman.getAdapter().getView(0, null, lstPayman);
        row.findViewById(R.id.btnPayment).performClick();
        DirectdebitPayActivity pay = next(list);
        await(pay::isFinishing);
        return pay;
    }

    @Test
    public void addedPaymanIsListedAndPaysUnpaidByDefault() throws Exception {
        DirectdebitActivity list = openList();
        assertEquals(0, ((ListView) list.findViewById(R.id.lstPayman)).getAdapter().getCount());
        Map<String, Object> payman = addPayman(list);

        ListView lstPayman = list.findViewById(R.id.lstPayman);
        assertEquals(1, lstPayman.getAdapter().getCount());
        assertEquals(payman.get("payman_id"), ((DirectdebitPaymanModel) lstPayman.getAdapter().getItem(0)).getPaymanId());
        // date_start and date_end are in seconds, so dividing by 86400 gives days; three months
        // span 89 to 92 days depending on the month lengths.
        long days = ((Long) payman.get("date_end") - (Long) payman.get("date_start")) / 86400;
        assertTrue(days >= 89 && days <= 92);
        assertEquals(2L, payman.get("daily"));

        DirectdebitPayActivity pay = payWithFirst(list);
        // An unpaid payman on transaction 1001 makes the pay screen open the failed screen.
        FailedResultActivity failed = nextPlain(pay);
        assertEquals("1001", ((TextView) failed.findViewById(R.id.txtTransaction)).getText().toString());
        returnResult(list, pay);
        returnResult(selection, list);
        // The host's listener gets the result only after the list and the method screen have
        // passed it up.
        RecordingListener listener = deliverToHost(selection, LorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);

        assertEquals("[directDebitResult:false]", listener.calls.toString());
        // The model carries the amount as it was sent, 30000, not its display form.
        assertEquals("30000", ((DirectdebitPayModel) listener.model).getTransactionAmount());
    }

    @Test
    public void paidPaymanPaymentShowsTheSuccessScreen() throws Exception {
        DirectdebitActivity list = openList();
        addPayman(list);
        // Marking transaction 1001 paid on standIn turns the same tap into the success screen.
        standIn.markPaid("1001");

        DirectdebitPayActivity pay = payWithFirst(list);
        SuccessResultActivity success = nextPlain(pay);
        // The success screen groups the 30000 amount by thousands.
        assertEquals("30,000", ((TextView) success.findViewById(R.id.txtPrice)).getText().toString());
        returnResult(list, pay);
        returnResult(selection, list);
        RecordingListener listener = deliverToHost(selection, LorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);

        assertEquals("[directDebitResult:true]", listener.calls.toString());
        // The bank title comes from the bank object in the page's callback JSON in addPayman.
        assertEquals("Stand-in bank 1", ((DirectdebitPayModel) listener.model).getBank().getTitle());
    }
}
