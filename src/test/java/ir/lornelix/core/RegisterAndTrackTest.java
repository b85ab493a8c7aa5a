/*
 * Checks registration and tracking against standIn. register keeps sending until a 200 answer
 * marks the install registered. Tracks are queued in HILLA_PAY_TRACK_PREF until they are sent, and
 * a later payment resends any still queued.
 */
package ir.lornelix.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.manager.ActionManager;
import ir.lornelix.core.sdk.LorneLixSdk;
import stubs.LorneLixStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndTrackTest extends SdkTestBase {

    /**
     * Each entry in HILLA_PAY_TRACK_PREF is one track still waiting to be sent.
     */
    private int queuedTracks() {
        return app.getSharedPreferences("HILLA_PAY_TRACK_PREF", 0).getAll().size();
    }

    /**
     * Sleeps so background sends can finish, then runs await once on a condition that is already
     * true.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
        await(() -> true);
    }

    @Test
    public void registerSendsUntilA200MarksTheInstallRegistered() throws Exception {
        // With an empty API key the register request goes out, but the install is not marked
        // registered, so the first level stays off.
        setMetaData("ir.lornelix.core.HILLA_API_KEY", "");
        LorneLixSdk.register(app, "user-1", false);
        await(() -> standIn.requests.size() == 1);
        settle();
        assertFalse(ActionManager.showFirstLevel(app));

        setMetaData("ir.lornelix.core.HILLA_API_KEY", "test-api-key");
        LorneLixSdk.register(app, "user-1");
        await(() -> app.getSharedPreferences(ActionManager.HILLA_PAY_PREF, 0).getBoolean("HILLA_PAY_REGISTERED", false));
        assertTrue(ActionManager.showFirstLevel(app));

        // Once registered, even the forced call sends nothing: standIn still holds two requests,
        // the second of them the register.
        LorneLixSdk.register(app, "user-1", true);
        settle();
        assertEquals(2, standIn.requests.size());
        assertTrue(standIn.requests.get(1).startsWith("/sdk/v3/register"));
    }

    @Test
    public void tracksAreSentAndDroppedOnSuccess() throws Exception {
        LorneLixSdk.openTrack(host, "user-1");
        await(() -> queuedTracks() == 0);
        assertEquals("open", standIn.tracks.get(0).get("action"));
        assertEquals("hillapaysdk", standIn.tracks.get(0).get("description"));
    }

    @Test
    public void failedTracksStayQueuedAndPaymentResendsThem() throws Exception {
        // Both tracks fail while standIn is down, so they stay queued.
        standIn.stop();
        LorneLixSdk.closeTrack(host, "user-1");
        LorneLixSdk.tracker(host, "user-2", "buy", "coins");
        settle();
        assertEquals(2, queuedTracks());

        // A new standIn on any free port, with the base URL property pointed at it, so the payment
        // reaches it and resends both queued tracks.
        standIn = new LorneLixStandIn(0).start();
        System.setProperty("lornelix.base_url", standIn.baseUrl());
        LorneLixSdk.payment(host, "1000", "", "7", "", "user-2", "", "", false);
        await(() -> queuedTracks() == 0);
        assertEquals(2, standIn.tracks.size());
        assertTrue(standIn.requests.contains("/sdk/v3/tracker {format=json, cid=, uid=user-2}"));
    }
}
