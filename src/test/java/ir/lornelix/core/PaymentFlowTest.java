/*
 * Follows a payment from LorneLixSdk.payment through the method screen to each way it can end: the
 * bank portal web page, the direct debit list, a failed or cancelled result, or invalid input.
 * Each test starts a payment with pay, waits for the method screen's views and acts on them. It
 * then checks what standIn received, or what the host's RecordingListener got once results were
 * handed back from inner screens to the method screen and then to the host. The web page's
 * JavaScript bridge is called directly to play the gateway's answer.
 */
package ir.lornelix.core;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ir.lornelix.core.activities.directdebitlist.DirectdebitActivity;
import ir.lornelix.core.activities.failedresult.FailedResultActivity;
import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.web.LorneLixJavaScriptInterFace;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.manager.ActionManager;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.sdk.LorneLixSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest extends SdkTestBase {

    /**
     * Starts a payment with a fixed phone number, extra and sku, and returns the method screen it
     * opened; phoneByUser decides whether that screen first asks for the phone number.
     */
    private SelectionActivity pay(String amount, String orderId, String uid, boolean phoneByUser) throws Exception {
        LorneLixSdk.payment(host, amount, "09120000000", orderId, "coins", uid, "extra", "sku-1", phoneByUser);
        return next(host);
    }

    /**
     * Waits for the method screen's views, taps the bank portal and returns the web screen it
     * started.
     */
    private static LorneLixWebActivity openBankPortal(SelectionActivity selection) throws Exception {
        await(() -> selection.findViewById(R.id.imgBankPortal) != null);
        selection.findViewById(R.id.imgBankPortal).performClick();
        return next(selection);
    }

    /**
     * Calls ipgCallback on the bridge object registered under OBJECT_NAME, as the gateway page's
     * script would.
     */
    private static void pageCallsBack(LorneLixWebActivity web, String json) {
        WebView webView = web.findViewById(R.id.webview);
        ((LorneLixJavaScriptInterFace) shadowOf(webView).getJavascriptInterface(LorneLixWebActivity.OBJECT_NAME)).ipgCallback(json);
    }

    @Test
    public void paymentShowsTheMethodsOfTheSentTransaction() throws Exception {
        SelectionActivity selection = pay("50000", "42", "user-1", false);
        await(() -> selection.findViewById(R.id.txtAmount) != null);

        // The 50000 sent is shown as 5,000, one tenth of it, grouped by thousands.
        assertEquals("5,000", ((TextView) selection.findViewById(R.id.txtAmount)).getText().toString());
        assertEquals(View.VISIBLE, selection.findViewById(R.id.imgBankPortal).getVisibility());
        assertEquals(View.VISIBLE, selection.findViewById(R.id.imgPersonalAccount).getVisibility());
        // Wallet and in-app pay stay hidden for this transaction, while bank portal and personal
        // account show.
        assertEquals(View.GONE, selection.findViewById(R.id.imgWallet).getVisibility());
        assertEquals(View.GONE, selection.findViewById(R.id.imgInAppPay).getVisibility());
        assertEquals("Host shop", ((TextView) selection.findViewById(R.id.txtAppName)).getText().toString());
        // The first request standIn logged is the send call, with the uid and an empty cid.
        assertEquals("/sdk/v3/send {format=json, cid=, uid=user-1}", standIn.requests.get(0));
    }

    @Test
    public void phoneByUserShowsThePhoneScreenAndSendsTheEditedNumber() throws Exception {
        SelectionActivity selection = pay("1000", "7", "user-1", true);
        EditText edtPhone = selection.findViewById(R.id.edtPhone);
        // The phone field is prefilled with the number passed to payment, and nothing is sent
        // while the user may still edit it.
        assertEquals("09120000000", edtPhone.getText().toString());
        assertTrue(standIn.requests.isEmpty());

        edtPhone.setText("09351111111");
        selection.findViewById(R.id.rlPhoneBtn).performClick();
        await(() -> selection.findViewById(R.id.imgBankPortal) != null);

        // The edited number, not the original one, reaches the transaction and is kept under
        // PHONE_NUMBER in HILLA_PAY_PREF.
        assertEquals("09351111111", standIn.transactions.get("1001").get("mobile"));
        assertEquals("09351111111", app.getSharedPreferences("HILLA_PAY_PREF", 0).getString("PHONE_NUMBER", null));
    }

    @Test
    public void aSingleMethodOpensAtOnceWhenTheFirstLevelIsOff() throws Exception {
        // With direct debit off only the bank portal is left, and with the first level off the
        // method screen skips its choice and starts that page by itself.
        standIn.directDebitEnabled = false;
        app.getSharedPreferences(ActionManager.HILLA_PAY_PREF, 0).edit().putBoolean("HILLA_PAY_FIRST_LEVEL", false).commit();
        SelectionActivity selection = pay("1000", "7", "user-1", false);
        await(() -> shadowOf(selection).peekNextStartedActivityForResult() != null);

        LorneLixWebActivity web = next(selection);
        assertEquals(standIn.baseUrl() + "/pay/1001", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void invalidInputEndsInFailedTypeTen() throws Exception {
        // An amount or order id of 0 counts as empty, as does a null uid; each fails with type 10
        // and its own message.
        assertEquals("failed:10:amount is empty", deliverToHost(pay("0", "7", "u", false), 7700).calls.get(0));
        assertEquals("failed:10:order id is empty", deliverToHost(pay("100", "0", "u", false), 7700).calls.get(0));
        assertEquals("failed:10:uid is empty", deliverToHost(pay("100", "7", null, false), 7700).calls.get(0));
        // None of them is sent: the next payment's request is the first that the server gets.
        SelectionActivity valid = pay("100", "7", "u", false);
        await(() -> valid.findViewById(R.id.txtAmount) != null);
        // Only the valid payment reached standIn, so the three invalid ones were rejected before
        // any request.
        assertEquals(1, standIn.requests.size());
        // An empty API key in the manifest meta-data also fails with type 10, with the
        // api_key_message text.
        setMetaData("ir.lornelix.core.HILLA_API_KEY", "");
        assertEquals("failed:10:" + app.getString(R.string.api_key_message), deliverToHost(pay("100", "7", "u", false), 7700).calls.get(0));
    }

    @Test
    public void aServerThatCannotBeReachedEndsInFailed() throws Exception {
        // With standIn stopped, the send call cannot connect; the method screen finishes itself
        // and the host gets type 2.
        standIn.stop();
        SelectionActivity selection = pay("1000", "7", "user-1", false);
        await(selection::isFinishing);
        assertEquals("failed:2:The server is not reachable", deliverToHost(selection, 7700).calls.get(0));
    }

    @Test
    public void backOnTheMethodScreenCancels() throws Exception {
        SelectionActivity selection = pay("1000", "7", "user-1", false);
        await(() -> selection.findViewById(R.id.imgBankPortal) != null);
        // Back on the method screen ends with type 9.
        selection.onBackPressed();
        assertEquals("failed:9:Canceled by user", deliverToHost(selection, 7700).calls.get(0));
    }

    @Test
    public void bankPortalPaidPageReturnsThePaymentModel() throws Exception {
        SelectionActivity selection = pay("1000", "7", "user-1", false);
        LorneLixWebActivity web = openBankPortal(selection);
        // The web screen shows and loads the same pay URL for transaction 1001.
        assertEquals(standIn.baseUrl() + "/pay/1001", ((TextView) web.findViewById(R.id.txtWebUrl)).getText().toString());
        assertEquals(standIn.baseUrl() + "/pay/1001", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // The test expects status_code 400 to count as paid; 401 in the next test leads to the
        // failed screen instead.
        String paid = "{\"status_code\":400,\"transaction_id\":\"1001\",\"order_id\":\"7\",\"return_amount\":\"1000\",\"return_rrn\":\"RRN1\"}";
        // The bridge answers the gateway's pages only, not a page of another origin it links to.
        WebView webView = web.findViewById(R.id.webview);
        // While the current page is of another origin, the callback is ignored and the web screen
        // stays open.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://elsewhere.example/pay", null);
        pageCallsBack(web, paid);
        assertFalse(web.isFinishing());
        // Once a page under standIn's base URL has started, the same callback is accepted.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, standIn.baseUrl() + "/pay/1001/done", null);
        pageCallsBack(web, paid);
        returnResult(selection, web);
        RecordingListener listener = deliverToHost(selection, LorneLixSdk.LORNELIX_REQUEST_PAYMENT_CODE);

        assertEquals("[paymentResult:true]", listener.calls.toString());
        // The callback's return_rrn reaches the host in the model.
        assertEquals("RRN1", ((IpgCallbackModel) listener.model).getReturnRrn());
    }

    @Test
    public void bankPortalUnpaidPageShowsTheFailedScreen() throws Exception {
        SelectionActivity selection = pay("1000", "7", "user-1", false);
        LorneLixWebActivity web = openBankPortal(selection);
        // A 401 callback makes the web screen open the failed screen rather than finish straight
        // with a result.
        pageCallsBack(web, "{\"status_code\":401,\"transaction_id\":\"1001\",\"order_id\":\"7\",\"return_amount\":\"1000\"}");

        FailedResultActivity failed = nextPlain(web);
        // The failed screen shows the terminal name from standIn, the transaction id, and the
        // returned amount grouped by thousands.
        assertEquals("Stand-in shop", ((TextView) failed.findViewById(R.id.txtTerminalName)).getText().toString());
        assertEquals("1001", ((TextView) failed.findViewById(R.id.txtTransaction)).getText().toString());
        assertEquals("1,000", ((TextView) failed.findViewById(R.id.txtPrice)).getText().toString());
        returnResult(selection, web);
        assertEquals("[paymentResult:false]", deliverToHost(selection, 7700).calls.toString());
    }

    @Test
    public void backOnTheBankPortalCancelsAndTheCertificateOpensThePopup() throws Exception {
        SelectionActivity selection = pay("1000", "7", "user-1", false);
        LorneLixWebActivity web = openBankPortal(selection);
        // The certificate icon opens a dialog whose exit view dismisses it without leaving the
        // page.
        web.findViewById(R.id.imgCertificate).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.txtExit).performClick();
        assertTrue(!popup.isShowing());

        // Back on the web page cancels with type 9, the same as back on the method screen.
        web.onBackPressed();
        returnResult(selection, web);
        assertEquals("[failed:9:Canceled by user]", deliverToHost(selection, 7700).calls.toString());
    }

    @Test
    public void thePersonalAccountOpensTheDirectDebitList() throws Exception {
        SelectionActivity selection = pay("1000", "7", "user-1", false);
        await(() -> selection.findViewById(R.id.imgPersonalAccount) != null);
        selection.findViewById(R.id.imgPersonalAccount).performClick();
        DirectdebitActivity list = next(selection);
        // The list gets the transaction id and the amount as sent, ungrouped, as intent extras.
        assertEquals("1001", list.getIntent().getStringExtra("TRANSACTION_ID"));
        assertEquals("1000", list.getIntent().getStringExtra("AMOUNT"));
    }
}
