/*
 * Keeps SDK registration and usage-tracking state in two private SharedPreferences files and
 * reports it to the server through LorneLixApi. register stores the first-level flag and keeps
 * sending a registration request until the server answers 200 once. track and its open and close
 * shortcuts save the uid, queue each action under a timestamped key, then send the whole queue.
 * checkTrack resends a queue that is not empty, and entries leave the queue only after a 200
 * answer. checkActiveUser is a separate one-shot query whose outcome goes to a listener.
 */
package ir.lornelix.core.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.hillarest.rest.base.HillaRestParamModel;
import ir.lornelix.core.log.HillaLog;
import ir.lornelix.core.manager.rest.LorneLixApi;
import ir.lornelix.core.model.ResultBaseModel;
import ir.lornelix.core.model.TrackModel;
import ir.lornelix.core.sdk.CoreLorneLixActiveUserListener;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.utils.HillaUtils;
import sdk.internal.core.model.ActiveUserResponse;
import sdk.internal.core.model.UnsubscribeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActionManager {
    /**
     * Every key in this file is an action and a timestamp joined by the separator, so innerTrack
     * treats all its entries as queued events.
     */
    private static final String HILLA_PAY_TRACK_PREF = "HILLA_PAY_TRACK_PREF";

    public static final String HILLA_PAY_PREF = "HILLA_PAY_PREF";
    private static final String HILLA_PAY_PREF_UID = "HILLA_PAY_PREF_UID";
    private static final String HILLA_PAY_REGISTERED = "HILLA_PAY_REGISTERED";
    private static final String HILLA_PAY_FIRST_LEVEL = "HILLA_PAY_FIRST_LEVEL";

    /**
     * Returns true until register has stored a value, so a fresh install shows the first level.
     */
    public static boolean showFirstLevel(Context context) {
        return context.getSharedPreferences(HILLA_PAY_PREF, Context.MODE_PRIVATE).getBoolean(HILLA_PAY_FIRST_LEVEL, true);
    }

    /**
     * Stores the first-level flag on every call, but sends the request only while the registered
     * flag is unset; a failed or non-200 answer leaves it unset, so the next call tries again.
     */
    public static void register(final Context context, String uid, boolean showFirstLevel) {
        context.getSharedPreferences(HILLA_PAY_PREF, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(HILLA_PAY_FIRST_LEVEL, showFirstLevel)
                .apply();

        if (!context.getSharedPreferences(HILLA_PAY_PREF, Context.MODE_PRIVATE).getBoolean(HILLA_PAY_REGISTERED, false)) {
            String apiKey = HillaSdkConfig.getApiKey(context);
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            LorneLixApi lorneLixApi = new LorneLixApi(apiKey, context.getApplicationContext());
            // The callback runs after register returns, so each call made before the first 200
            // arrives sends another request.
            lorneLixApi.register(androidId, uid, new HillaRestCallback<ResultBaseModel>() {
                @Override
                public void onResponse(HillaRestResponse<ResultBaseModel> response) {
                    if (response != null && response.code() == 200) {
                        registered(context);
                    }
                }

                @Override
                public void onFailure(Throwable t, String message) {
                    HillaLog.e(context, message);
                }
            });

        }
    }

    private static void registered(Context context) {
        context.getSharedPreferences(HILLA_PAY_PREF, Context.MODE_PRIVATE).edit().putBoolean(HILLA_PAY_REGISTERED, true).apply();
    }

    /**
     * The uid goes to the main preferences because innerTrack reads it from there, not from this
     * argument; the action is queued before sending, so it is kept if the request fails.
     */
    public static void track(Activity context, String uid, String action, String description) {
        SharedPreferences trackPref = context.getSharedPreferences(HILLA_PAY_TRACK_PREF, Context.MODE_PRIVATE);
        context.getSharedPreferences(HILLA_PAY_PREF, Context.MODE_PRIVATE)
                .edit()
                .putString(HILLA_PAY_PREF_UID, uid)
                .apply();
        saveActionInPref(trackPref, action, description);
        innerTrack(context, trackPref);
    }

    /**
     * Queues the action open with a fixed description; closeTrack does the same with close.
     */
    public static void openTrack(Activity context, String uid) {
        track(context, uid, "open", "hillapaysdk");
    }

    public static void closeTrack(Activity context, String uid) {
        track(context, uid, "close", "hillapaysdk");
    }

    /**
     * Sends using the uid saved by the last track call.
     */
    public static void checkTrack(Activity context) {

        SharedPreferences trackPref = context.getSharedPreferences(HILLA_PAY_TRACK_PREF, Context.MODE_PRIVATE);
        if (trackPref.getAll().size() > 0) {
            innerTrack(context, trackPref);
        }
    }

    /**
     * Sends every queued entry in one request, not just the newest, so events left from earlier
     * failures go out again.
     */
    private static void innerTrack(final Activity context, final SharedPreferences trackPref) {
        // Falls back to an empty uid when track has never run.
        final String uid = context.getSharedPreferences(HILLA_PAY_PREF, Context.MODE_PRIVATE).getString(HILLA_PAY_PREF_UID, "");
        final List<TrackModel> trackModels = new ArrayList<>();
        Map<String, ?> allEntries = context.getSharedPreferences(HILLA_PAY_TRACK_PREF, Context.MODE_PRIVATE).getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            trackModels.add(getTrackModelFromEntry(entry));
        }

        String apiKey = HillaSdkConfig.getApiKey(context);
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LorneLixApi lorneLixApi = new LorneLixApi(apiKey, context.getApplicationContext());
        lorneLixApi.track(androidId, uid, trackModels, new HillaRestCallback<ResultBaseModel>() {
            @Override
            public void onResponse(HillaRestResponse<ResultBaseModel> response) {
                if (response != null && response.code() == 200) {
                    // Drop the entries that were sent successfully
                    SharedPreferences.Editor editor = trackPref.edit();
                    // Only the keys that were sent are removed, so an action queued while the
                    // request was in flight stays for the next send; each key is rebuilt from the
                    // model's action and device timestamp, which must match the two parts parsed
                    // by getTrackModelFromEntry.
                    for (int i = 0; i < trackModels.size(); i++) {
                        editor.remove(trackModels.get(i).getAction() + "%_h_%" + trackModels.get(i).getDevice_timestamp());
                    }
                    editor.apply();
                }
            }

            @Override
            public void onFailure(Throwable t, String message) {
                // The queue is left intact here and is resent by the next track or checkTrack.
                HillaLog.e(context, message);
            }
        });
    }

    /**
     * Asks the VAS endpoint for the state of the phone number and hands the listener its
     * CoreHillaVasActiveType value, or the server's message with type 8.
     */
    public static void checkActiveUser(Activity context, String uid, String token, String phoneNumber, final CoreLorneLixActiveUserListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LorneLixApi lorneLixApi = new LorneLixApi(HillaSdkConfig.getApiKey(context), context.getApplicationContext());
        List<HillaRestParamModel> paramModels = new ArrayList<>();
        paramModels.add(new HillaRestParamModel("format", "json"));
        paramModels.add(new HillaRestParamModel("action", "active_user"));
        paramModels.add(new HillaRestParamModel("cid", androidId));
        paramModels.add(new HillaRestParamModel("uid", uid));
        // Unlike the other requests in this class, this one passes the path, body, query
        // parameters and POST method to the generic request call.
        lorneLixApi.request("/sdk/v4/vdd", ActiveUserResponse.class, new UnsubscribeRequest(phoneNumber, lorneLixApi.getPackageName(), token),
                paramModels, "POST", new HillaRestCallback<ActiveUserResponse>() {
                    @Override
                    public void onResponse(HillaRestResponse<ActiveUserResponse> response) {
                        ActiveUserResponse body = response.body();
                        // A 200 with data gives the state; otherwise the server's own status
                        // message is used before the generic text for type 8.
                        if (response.code() == 200 && body != null && body.data != null) {
                            listener.onResult(body.data.state);
                        } else if (body != null && body.status != null && body.status.message != null) {
                            listener.onFailed(body.status.message, 8);
                        } else {
                            listener.onFailed(HillaUtils.getErrorMessage(8), 8);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String message) {
                        HillaLog.e(context, message);
                        // The failure message is mapped to an error type, which picks both the
                        // text and the code handed to the listener.
                        listener.onFailed(HillaUtils.getErrorMessage(HillaUtils.getErrorType(message)), HillaUtils.getErrorType(message));
                    }
                });
    }

    // Key is "<action>%_h_%<timestamp>", value is the description
    private static void saveActionInPref(SharedPreferences trackPref, String action, String description) {
        // Two events with the same action in the same millisecond share a key, and the later
        // description replaces the earlier; for example action open at time 1234 gives key
        // open%_h_%1234 with value hillapaysdk.
        trackPref.edit().putString(action + "%_h_%" + System.currentTimeMillis(), description).apply();
    }

    private static TrackModel getTrackModelFromEntry(Map.Entry<String, ?> entry) {
        // String.split takes a regex, but this separator has no special characters, so it splits
        // literally; actions must not contain the separator, or index 1 would not hold the
        // timestamp.
        String[] lstKey = entry.getKey().split("%_h_%");
        // The arguments are action, description and timestamp text, in that order.
        return new TrackModel(lstKey[0], entry.getValue().toString(), lstKey[1]);
    }

}
