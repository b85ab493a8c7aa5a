/*
 * Plays one bank-portal payment and its verify end to end under Robolectric. It starts a
 * LorneLixStandIn server, points the lornelix.base_url system property at it, and writes the api
 * key meta-data and an app icon into the shadow package manager. It then walks HostActivity, the
 * bank selection screen, the web gateway screen and the verify screen in turn. open builds each
 * screen from the intent its parent started for a result, and close hands the child's result back
 * so the parent's onActivityResult runs. waitFor pumps the main looper, because
 * HillaRestHttpConnection posts its answers there from background threads.
 */
package ir.lornelix.example;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ir.lornelix.core.R;
import ir.lornelix.core.activities.web.LorneLixJavaScriptInterFace;
import ir.lornelix.core.activities.web.LorneLixWebActivity;
import stubs.LorneLixStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs HostActivity under Robolectric against the stand-in server and plays a user's taps: one
 * bank-portal payment, then its verify. The gateway page is played by calling the page's
 * JavaScript bridge with the JSON it sends. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        LorneLixStandIn standIn = new LorneLixStandIn(0).start();
        // Set before HostActivity is built, so the base URL is already in place when the SDK is
        // registered and the first request is made.
        System.setProperty("lornelix.base_url", standIn.baseUrl());
        // The host's manifest meta-data.
        Bundle metaData = new Bundle();
        metaData.putString("ir.lornelix.core.HILLA_API_KEY", "example-api-key");
        // Puts the api key into the application's meta-data as the host's manifest would. This has
        // to happen before HostActivity.onCreate calls LorneLixSdk.register.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = metaData;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setApplicationIcon(RuntimeEnvironment.getApplication().getPackageName(), new ColorDrawable(Color.BLUE));

        // setup runs the create, start and resume steps, so onCreate has already registered the
        // SDK when buy is called.
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.buy();
        // Takes the activity that buy started for a result.
        Activity selection = open(host);
        // The bank-portal view is looked up by polling, because it may only appear after a network
        // answer has been posted to the main looper.
        waitFor(() -> selection.findViewById(R.id.imgBankPortal) != null);
        System.out.println("screen: amount " + ((TextView) selection.findViewById(R.id.txtAmount)).getText() + ", tap Bank portal");
        selection.findViewById(R.id.imgBankPortal).performClick();

        Activity web = open(selection);
        WebView webView = web.findViewById(R.id.webview);
        System.out.println("screen: gateway page " + shadowOf(webView).getLastLoadedUrl());
        // Only one payment was started, so the first key of the server's transactions is that
        // payment's id. It goes into the JSON below with status code 400, which IpgCallbackModel
        // treats as paid.
        String transactionId = standIn.transactions.keySet().iterator().next();
        ((LorneLixJavaScriptInterFace) shadowOf(webView).getJavascriptInterface(LorneLixWebActivity.OBJECT_NAME))
                .ipgCallback("{\"status_code\":400,\"transaction_id\":\"" + transactionId + "\",\"order_id\":\"1\",\"return_amount\":\"120000\",\"return_rrn\":\"RRN-1\"}");
        // Results unwind in stack order: web to selection first, then selection to host. The
        // host's onActivityResult then reaches paymentResult, which starts the verify screen.
        close(selection, web);
        close(host, selection);

        // HostActivity.paymentResult starts this activity through LorneLixSdk.verify only when the
        // status is true.
        Activity verify = open(host);
        // The verify screen starts the result screen only once its server answer has been
        // delivered, so the run waits for a start that it can peek at without taking it.
        waitFor(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        Activity result = open(verify);
        System.out.println("screen: " + result.getClass().getSimpleName() + ", tap Back");
        // The Back tap sets the result that close then hands to the verify screen.
        result.findViewById(R.id.rlBackBtn).performClick();
        close(verify, result);
        close(host, verify);
        standIn.stop();
    }

    private static Activity open(Activity from) throws ClassNotFoundException {
        // getNextStartedActivityForResult takes the entry off the shadow's queue, so each call
        // uses up one start. If nothing was started it returns null and the next line fails.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // The started component is known only by its class name, so the class is loaded by name
        // and narrowed to Activity.
        Class<? extends Activity> cls = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    private static void close(Activity parent, Activity child) {
        // receiveResult matches the child's own starting intent against the parent's started
        // intents to find the request code, then calls the parent's onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Capped at ten seconds. On timeout it returns without an error, so the step that follows
        // sees whatever state the app is in.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // idle runs the tasks posted to the main looper, including the callbacks that
            // HillaRestHttpConnection posts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
