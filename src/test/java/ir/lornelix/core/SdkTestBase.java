package ir.lornelix.core;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import ir.lornelix.core.sdk.LorneLixSdk;
import stubs.LorneLixStandIn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the SDK as a host app does: the api key in the app's meta-data, the SDK pointed at the
 * stand-in server, each started screen built from the intent it was started with, and each
 * result handed back to the screen that started it.
 */
public abstract class SdkTestBase {
    protected LorneLixStandIn standIn;
    protected Application app;
    protected Activity host;

    @Before
    public void startStandIn() throws Exception {
        standIn = new LorneLixStandIn(0).start();
        System.setProperty("lornelix.base_url", standIn.baseUrl());
        app = RuntimeEnvironment.getApplication();
        setMetaData("ir.lornelix.core.HILLA_API_KEY", "test-api-key");
        app.getApplicationInfo().nonLocalizedLabel = "Host shop";
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.BLUE));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** What a host writes as meta-data in its manifest. */
    protected void setMetaData(String key, Object value) {
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (metaData == null) {
            metaData = new Bundle();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        }
        if (value instanceof Integer) {
            metaData.putInt(key, (Integer) value);
        } else {
            metaData.putString(key, (String) value);
        }
    }

    /** Runs the main looper until the condition holds, while the stand-in answers. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the screen that the activity last started for a result. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Class<T> cls = (Class<T>) Class.forName(started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started.intent).setup().get();
    }

    /** Builds the screen that the activity last started without asking for a result. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T nextPlain(Activity from) throws ClassNotFoundException {
        Intent started = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /** What the host's onActivityResult hands to LorneLixSdk.getPaymentResult. */
    protected static RecordingListener deliverToHost(Activity child, int requestCode) {
        assertTrue(child.isFinishing());
        RecordingListener listener = new RecordingListener();
        LorneLixSdk.getPaymentResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent(), listener);
        return listener;
    }

    /** Hands the finished child's result to the activity that started it. */
    protected static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
