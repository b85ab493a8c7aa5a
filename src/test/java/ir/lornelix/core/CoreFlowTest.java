/*
 * Drives the SDK's core entry points end to end under Robolectric. Each test starts a screen from
 * host and works its views by id. Timers are moved forward by advancing the main looper, and
 * outcomes are read back through coreGetPaymentResult into a CoreRecordingListener, whose calls
 * list is compared as text. Tests control standIn's answers through its fields and read back the
 * codes, requests, tracks and transactions it records. The VAS flows call registerPhone first,
 * because without a stored phone they fail with type 11.
 */
package ir.lornelix.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ir.lornelix.core.activities.addpayman.VasAddPaymanActivity;
import ir.lornelix.core.activities.register.RegisterActivity;
import ir.lornelix.core.activities.selectionportal.SelectionActivity;
import ir.lornelix.core.activities.unsubscribe.UnsubscribeActivity;
import ir.lornelix.core.activities.verify.VerifyActivity;
import ir.lornelix.core.activities.web.LorneLixJavaScriptInterFace;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import ir.lornelix.core.manager.ActionManager;
import ir.lornelix.core.publicmodel.CoreHillaVasReportModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.sdk.CoreLorneLixActiveUserListener;
import ir.lornelix.core.sdk.CoreLorneLixSdk;
import ir.lornelix.core.sdk.CoreLorneLixVasReportListener;
import ir.lornelix.core.sdk.CorePaymentConfig;
import ir.lornelix.core.types.CoreHillaVasActiveType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoreFlowTest extends SdkTestBase {
    /**
     * Starts with 09 and has eleven digits; the OTP test shows that a seven-digit number and one
     * starting with 08 are refused without any request.
     */
    private static final String PHONE = "09121234567";
    /**
     * The code's lifetime the server gives, whether it sends its time, and how long the code lasts.
     * Without the server's time the screen reads the device clock when the answer arrives, a moment
     * after the server did, so the checks leave ten seconds either side of the expiry.
     */
    private static final long[][] EXPIRIES = {{120, 1, 120}, {120, 0, 120}, {0, 1, 600}};

    /**
     * Applies one EXPIRIES row to standIn before a screen opens. The third column is not sent; the
     * test keeps it as the expected expiry.
     */
    private void serverSends(long[] expiry) {
        standIn.codeLifetimeSeconds = expiry[0];
        standIn.sendsTimestamp = expiry[1] == 1;
    }

    /**
     * Advances the main looper's clock, so CountDownTimers posted there fire as if that much time
     * had passed, with no real waiting.
     */
    private static void idleSeconds(long seconds) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Only valid once the child is finishing. The child's result code and intent are replayed with
     * the given request code, so the listener records what the host would receive.
     */
    private static CoreRecordingListener deliver(Activity child, int requestCode) {
        assertTrue(child.isFinishing());
        CoreRecordingListener listener = new CoreRecordingListener();
        CoreLorneLixSdk.coreGetPaymentResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent(), listener);
        return listener;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** txtTimer shows the seconds left of the 30 s resend delay. */
    private static boolean countsDown(Activity activity) {
        // Accepts 0 to 30. ResendCountdownTimer rounds up, so 30000 ms left shows 30 and 1 ms left
        // shows 1.
        return activity.findViewById(R.id.txtTimer).getVisibility() == View.VISIBLE && text(activity, R.id.txtTimer).matches("[12]?\\d|30");
    }

    /**
     * The same rlPhoneBtn submits the phone number, the register code and the unsubscribe code;
     * which one depends on the field filled and the stage showing.
     */
    private static void tapButton(Activity activity, int field, String value) {
        ((EditText) activity.findViewById(field)).setText(value);
        activity.findViewById(R.id.rlPhoneBtn).performClick();
    }

    /** The OTP register screen up to its code stage. */
    private RegisterActivity openCodeStage() throws Exception {
        CoreLorneLixSdk.CoreOTP.coreRegister(host, "user-1");
        RegisterActivity register = next(host);
        tapButton(register, R.id.edtMobileNumber, PHONE);
        // Both conditions are checked: edtCode must exist, and the phone field must be hidden,
        // because the back test later shows the phone field again on the same activity.
        await(() -> register.findViewById(R.id.edtCode) != null && register.findViewById(R.id.edtMobileNumber).getVisibility() == View.GONE);
        return register;
    }

    private void registerPhone() throws Exception {
        RegisterActivity register = openCodeStage();
        // standIn.codes holds the code issued for each phone, so the right code is read back
        // instead of guessed.
        tapButton(register, R.id.edtCode, standIn.codes.get(PHONE));
        await(register::isFinishing);
    }

    @Test
    public void coreEntryPointsDoTheSameWorkAsLorneLixSdk() throws Exception {
        // The showFirstLevel false choice is read back from ActionManager only after the
        // registered flag has been stored.
        CoreLorneLixSdk.coreRegister(app, "user-1", new CorePaymentConfig.Builder().setShowFirstLevel(false).build());
        await(() -> app.getSharedPreferences(ActionManager.HILLA_PAY_PREF, 0).getBoolean("HILLA_PAY_REGISTERED", false));
        assertFalse(ActionManager.showFirstLevel(app));
        CoreLorneLixSdk.coreOpenTrack(host, "MainActivity");
        await(() -> standIn.tracks.size() == 1);
        // One tracked event is expected per coreOpenTrack call.
        assertEquals("open", standIn.tracks.get(0).get("action"));

        // corePayment starts SelectionActivity and coreVerify starts VerifyActivity, both from the
        // same host.
        CoreLorneLixSdk.corePayment(host, "1000", "", "7", "coins", "user-1", "", "", false);
        assertTrue(next(host) instanceof SelectionActivity);
        CoreLorneLixSdk.coreVerify(host, "user-1", new IpgCallbackModel(400, "1", "7", "1000", ""));
        assertTrue(next(host) instanceof VerifyActivity);
    }

    @Test
    public void coreResultsReachTheirListenerMethods() {
        // 7722 is phone register, 7733 VAS direct debit and 7744 unsubscribe. A null intent still
        // reports a failed phone register with an empty value, and an empty intent under 7733
        // reports nothing.
        String[] expected = {"[phoneRegister:true:0912]", "[directDebitVasResult:true]", "[unsubscribeUser:false]", "[phoneRegister:false:]", "[]"};
        Intent[] data = {
                new Intent().putExtra("LORNELIX_PHONE_REGISTER_STATUS", true).putExtra("LORNELIX_PHONE_REGISTER_VALUE", "0912"),
                new Intent().putExtra("LORNELIX_VAS_DIRECTDEBIT_STATUS", true),
                new Intent().putExtra("LORNELIX_UNSUBSCRIBE_STATUS", false),
                null,
                new Intent()};
        int[] codes = {7722, 7733, 7744, 7722, 7733};
        for (int i = 0; i < codes.length; i++) {
            CoreRecordingListener listener = new CoreRecordingListener();
            CoreLorneLixSdk.coreGetPaymentResult(codes[i], Activity.RESULT_OK, data[i], listener);
            assertEquals(expected[i], listener.calls.toString());
        }
        CoreRecordingListener listener = new CoreRecordingListener();
        // A FAILED extra overrides the status: type 11 is delivered with an empty message, because
        // the intent holds no message text.
        CoreLorneLixSdk.coreGetPaymentResult(7733, Activity.RESULT_OK, new Intent().putExtra("FAILED", true).putExtra("ERROR_TYPE", 11), listener);
        assertEquals("[failed:11:]", listener.calls.toString());
    }

    @Test
    public void otpRegistersThePhoneWithTheIssuedCode() throws Exception {
        CoreLorneLixSdk.CoreOTP.coreRegister(host, "user-1");
        RegisterActivity register = next(host);
        // A seven-digit number gets the invalid_phone_number toast; the 08 number is refused too,
        // and neither reaches standIn.
        tapButton(register, R.id.edtMobileNumber, "0912123");
        assertEquals(app.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());
        tapButton(register, R.id.edtMobileNumber, "08121234567");
        assertTrue(standIn.requests.isEmpty());

        tapButton(register, R.id.edtMobileNumber, PHONE);
        // The resend link stays hidden while the 30 s countdown runs; 31 s of looper time finishes
        // it and shows txtResend.
        await(() -> register.findViewById(R.id.txtTimer) != null && countsDown(register));
        assertEquals(View.GONE, register.findViewById(R.id.txtResend).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, register.findViewById(R.id.txtResend).getVisibility());

        String code = standIn.codes.get(PHONE);
        // The wrong guess is chosen from the issued code, so it always differs from it.
        tapButton(register, R.id.edtCode, code.equals("0000") ? "1111" : "0000");
        await(() -> "The code is not correct".equals(ShadowToast.getTextOfLatestToast()));
        // After the rejection the code stage is back, so the right code is entered on the same
        // activity.
        await(() -> register.findViewById(R.id.edtCode) != null);
        tapButton(register, R.id.edtCode, code);
        await(register::isFinishing);

        // Only after the correct code are the phone number and a token starting with vas- stored
        // in HILLA_PAY_PREF.
        assertEquals("[phoneRegister:true:" + PHONE + "]", deliver(register, CoreLorneLixSdk.LORNELIX_REQUEST_PHONE_REGISTER_CODE).calls.toString());
        assertEquals(PHONE, app.getSharedPreferences("HILLA_PAY_PREF", 0).getString("HILLA_PAY_PREF_PHONE_NUMBER", ""));
        assertTrue(app.getSharedPreferences("HILLA_PAY_PREF", 0).getString("HILLA_PAY_PREF_VAS_TOKEN", "").startsWith("vas-"));
    }

    @Test
    public void theSentCodeExpiresBackToThePhoneStage() throws Exception {
        // Each row opens a fresh register screen. 10 s before the expiry the code stage is still
        // up; 20 s later it has reset to the phone stage.
        for (long[] expiry : EXPIRIES) {
            serverSends(expiry);
            RegisterActivity register = openCodeStage();
            idleSeconds(expiry[2] - 10);
            assertEquals(View.GONE, register.findViewById(R.id.edtMobileNumber).getVisibility());
            idleSeconds(20);
            assertEquals(View.VISIBLE, register.findViewById(R.id.edtMobileNumber).getVisibility());
        }
    }

    @Test
    public void backInTheCodeStageReturnsToThePhoneStageAndATapOutsideCancels() throws Exception {
        RegisterActivity register = openCodeStage();
        // Back from the code stage keeps the typed number and the activity alive; only the tap on
        // rlMainPage ends it.
        register.onBackPressed();
        assertEquals(View.VISIBLE, register.findViewById(R.id.edtMobileNumber).getVisibility());
        assertEquals(PHONE, text(register, R.id.edtMobileNumber));
        assertFalse(register.isFinishing());

        register.findViewById(R.id.rlMainPage).performClick();
        // A cancel reports a failed phone register first, then failed with type 9.
        assertEquals("[phoneRegister:false:, failed:9:Canceled by user]", deliver(register, 7722).calls.toString());
    }

    @Test
    public void vasPaymanOpensTheDebitPageAndEndsInTheVasResult() throws Exception {
        // The phone is registered first, because createPayman fails with type 11 without it.
        registerPhone();
        CoreLorneLixSdk.CoreVAS.coreCreatePayman(host, "user-1");
        VasAddPaymanActivity vas = next(host);
        await(() -> vas.findViewById(R.id.spBank) != null);
        // Two banks come from the form answer, and the price is shown with thousands grouping.
        assertEquals(2, ((Spinner) vas.findViewById(R.id.spBank)).getAdapter().getCount());
        assertEquals("Stand-in daily news", text(vas, R.id.txtAddPayman));
        assertEquals("5,000", text(vas, R.id.txtPrice));
        // The info view is captured now and tapped after the debit page has returned.
        View info = vas.findViewById(R.id.txtServiceInfo);

        vas.findViewById(R.id.btnAddPayman).performClick();
        // The debit page starts only after the create request answers, so the test waits for a
        // started activity.
        await(() -> shadowOf(vas).peekNextStartedActivityForResult() != null);
        LorneLixWebActivity page = next(vas);
        assertEquals("Stand-in subscription", text(page, R.id.txtHeader1));
        ((LorneLixJavaScriptInterFace) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface(LorneLixWebActivity.OBJECT_NAME))
                .directDebitCallback("{\"payman_id\":\"1\",\"payman_code\":\"PM1\",\"status\":true}");
        // The bridge call sets the page's result before it is handed back to vas, which then
        // finishes with the VAS result.
        returnResult(vas, page);

        assertEquals("[directDebitVasResult:true]", deliver(vas, CoreLorneLixSdk.LORNELIX_REQUEST_DIRECTDEBIT_VAS_CODE).calls.toString());
        // After a successful payman, the active-user check for the same user reports Subscribe.
        assertEquals(CoreHillaVasActiveType.Subscribe, checkActiveUser().get(0));
        info.performClick();
        // The info tap starts an activity whose URL_ADDRESS is standIn's /vas/info path.
        assertEquals(standIn.baseUrl() + "/vas/info", shadowOf(vas).getNextStartedActivity().getStringExtra("URL_ADDRESS"));
    }

    @Test
    public void vasPaymanWithoutAPhoneFailsWithTypeEleven() throws Exception {
        CoreLorneLixSdk.CoreVAS.coreCreatePayman(host, "user-1");
        VasAddPaymanActivity vas = next(host);
        // Without registerPhone, the button alone ends the screen with type 11 and the
        // not_set_phone_number text.
        await(() -> vas.findViewById(R.id.btnAddPayman) != null);
        vas.findViewById(R.id.btnAddPayman).performClick();
        assertEquals("[failed:11:" + app.getString(R.string.not_set_phone_number) + "]", deliver(vas, 7733).calls.toString());
    }

    @Test
    public void unsubscribeConfirmsWithTheSentCode() throws Exception {
        registerPhone();
        CoreLorneLixSdk.CoreVAS.coreUnsubscribeUser(host, "user-1");
        UnsubscribeActivity unsubscribe = next(host);
        // The unsubscribe screen opens directly at its code stage, with the resend countdown
        // running.
        await(() -> unsubscribe.findViewById(R.id.txtTimer) != null && countsDown(unsubscribe));

        // A two-digit code is refused on the device with a toast, and the screen stays open.
        tapButton(unsubscribe, R.id.edtCode, "12");
        assertEquals(app.getString(R.string.invalid_sms_code), ShadowToast.getTextOfLatestToast());
        assertFalse(unsubscribe.isFinishing());
        tapButton(unsubscribe, R.id.edtCode, standIn.codes.values().iterator().next());
        await(unsubscribe::isFinishing);

        assertEquals("[unsubscribeUser:true]", deliver(unsubscribe, CoreLorneLixSdk.LORNELIX_REQUEST_UNSUBSCRIBE_USER_CODE).calls.toString());
        // After a confirmed unsubscribe, the active-user check reports Unsubscribe.
        assertEquals(CoreHillaVasActiveType.Unsubscribe, checkActiveUser().get(0));
    }

    @Test
    public void theUnsubscribeCodeExpiresWithAnInputError() throws Exception {
        registerPhone();
        // registerPhone runs once. Each row opens a new unsubscribe screen, which stays open until
        // 10 s before the expiry and has delivered type 10 by 10 s after it.
        for (long[] expiry : EXPIRIES) {
            serverSends(expiry);
            CoreLorneLixSdk.CoreVAS.coreUnsubscribeUser(host, "user-1");
            UnsubscribeActivity unsubscribe = next(host);
            await(() -> unsubscribe.findViewById(R.id.edtCode) != null);
            idleSeconds(expiry[2] - 10);
            assertFalse(unsubscribe.isFinishing());
            idleSeconds(20);
            assertEquals("[failed:10:The code has expired]", deliver(unsubscribe, 7744).calls.toString());
        }
    }

    @Test
    public void aWrongUnsubscribeCodeReportsTheServersAnswer() throws Exception {
        registerPhone();
        CoreLorneLixSdk.CoreVAS.coreUnsubscribeUser(host, "user-1");
        UnsubscribeActivity unsubscribe = next(host);
        await(() -> unsubscribe.findViewById(R.id.edtCode) != null);
        String code = standIn.codes.values().iterator().next();
        // A wrong code ends the screen: the toast carries the server's message, while the
        // delivered failure is type 8 with HillaUtils's text.
        tapButton(unsubscribe, R.id.edtCode, code.equals("0000") ? "1111" : "0000");
        await(unsubscribe::isFinishing);

        assertEquals("The code is not correct", ShadowToast.getTextOfLatestToast());
        assertEquals("[failed:8:The server refused the request]", deliver(unsubscribe, 7744).calls.toString());
    }

    @Test
    public void withoutAStoredPhoneUnsubscribeAndActiveUserFailWithTypeEleven() throws Exception {
        CoreLorneLixSdk.CoreVAS.coreUnsubscribeUser(host, "user-1");
        UnsubscribeActivity unsubscribe = next(host);
        // Without a stored phone the screen fails at once with type 11; a null uid fails with type
        // 10 and "uid is empty".
        assertEquals("[failed:11:" + app.getString(R.string.not_set_phone_number) + "]", deliver(unsubscribe, 7744).calls.toString());
        CoreLorneLixSdk.CoreVAS.coreUnsubscribeUser(host, null);
        assertEquals("[failed:10:uid is empty]", deliver(next(host), 7744).calls.toString());

        assertEquals("[" + app.getString(R.string.not_set_phone_number) + ", 11]", checkActiveUser().toString());
        // None of these failures sent anything to standIn.
        assertTrue(standIn.requests.isEmpty());
    }

    /**
     * Collects either the single CoreHillaVasActiveType value, or the message followed by the
     * error type, and blocks until one arrives.
     */
    private List<Object> checkActiveUser() {
        List<Object> outcome = new ArrayList<>();
        CoreLorneLixSdk.CoreVAS.coreCheckActiveUser(host, "user-1", new CoreLorneLixActiveUserListener() {
            @Override
            public void onResult(int result) {
                outcome.add(result);
            }

            @Override
            public void onFailed(String message, int errorType) {
                outcome.add(message);
                outcome.add(errorType);
            }
        });
        await(() -> !outcome.isEmpty());
        return outcome;
    }

    /**
     * Collects either the count and amount, or the message and code, the same way checkActiveUser
     * does.
     */
    private List<Object> report() {
        List<Object> outcome = new ArrayList<>();
        CoreLorneLixSdk.CoreVAS.coreGetReport(host, "user-1", new CoreLorneLixVasReportListener() {
            @Override
            public void onResult(CoreHillaVasReportModel model) {
                outcome.add(model.getCount());
                outcome.add(model.getAmount());
            }

            @Override
            public void onFailed(String message, int errorCode) {
                outcome.add(message);
                outcome.add(errorCode);
            }
        });
        await(() -> !outcome.isEmpty());
        return outcome;
    }

    @Test
    public void reportCountsThePaidTransactionsOrFailsWithTheServersAnswer() throws Exception {
        CoreLorneLixSdk.corePayment(host, "2500", "", "7", "coins", "user-1", "", "", false);
        next(host);
        await(() -> !standIn.transactions.isEmpty());
        // After transaction 1001 is marked paid, the report returns a count of 1 and an amount of
        // 2500, the payment's price.
        standIn.markPaid("1001");
        assertEquals("[1, 2500]", report().toString());

        // With an empty API key, the report fails with the server's message and code 401, both
        // passed on by VasReportCallback.
        setMetaData("ir.lornelix.core.HILLA_API_KEY", "");
        assertEquals("[api-key header is missing, 401]", report().toString());
    }
}
