/*
 * Builds the JSON requests the SDK sends to its payment server and posts them through the
 * inherited post call. The constructor sets up one HTTP connection with the API-key header, base
 * URL, timeouts and a Gson converter, and reads the package name, app version and carrier name
 * once for later bodies to reuse. Each request method wraps its arguments in a body model and adds
 * the query parameters format=json, cid and uid; the four direct debit methods share one URL and
 * differ by an action parameter.
 */
package ir.lornelix.core.manager.rest;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.GsonBuilder;

import ir.lornelix.core.BuildConfig;
import ir.lornelix.core.converter.LorneLixGsonConverterFactory;
import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestHttpConnection;
import ir.lornelix.core.hillarest.rest.base.HillaRestBaseCallApi;
import ir.lornelix.core.hillarest.rest.base.HillaRestParamModel;
import ir.lornelix.core.model.DirectdebitAddPaymanBodyModel;
import ir.lornelix.core.model.DirectdebitBankListBodyModel;
import ir.lornelix.core.model.DirectdebitPayBodyModel;
import ir.lornelix.core.model.DirectdebitPaymanBodyModel;
import ir.lornelix.core.model.RegisterBodyModel;
import ir.lornelix.core.model.ResultBaseModel;
import ir.lornelix.core.model.ResultDirectdebitBankList;
import ir.lornelix.core.model.ResultDirectdebitPay;
import ir.lornelix.core.model.ResultDirectdebitPayman;
import ir.lornelix.core.model.ResultDirectdebitPaymanCreate;
import ir.lornelix.core.model.ResultTransactionSend;
import ir.lornelix.core.model.ResultTransactionVerify;
import ir.lornelix.core.model.SendBodyModel;
import ir.lornelix.core.model.TrackBodyModel;
import ir.lornelix.core.model.TrackModel;
import ir.lornelix.core.model.VerifyBodyModel;

import java.util.ArrayList;
import java.util.List;

public class LorneLixApi extends HillaRestBaseCallApi {
    /**
     * The text is version name, space, comma, space, then version code; for example 2.0 and 7 give
     * "2.0 , 7".
     */
    private String sdkVersion = BuildConfig.VERSION_NAME + " , " + BuildConfig.VERSION_CODE;

    private String packageName;

    private String appVersion;

    private String carrierName;

    /**
     * A null context is allowed: package name and app version become the text null and the carrier
     * name stays empty.
     */
    public LorneLixApi(String apiKey, Context context) {
        // Read and connect timeouts of 10000 and 15000 go to the builder; each instance builds its
        // own connection, and ActionManager creates a new instance for every call.
        super(new HillaRestHttpConnection.Builder()
                .header(new LorneLixHeadersApi(apiKey))
                .baseUrl(RestConfig.getBaseUrl())
                .readTimeout(10000)
                .connectionTimeout(15000)
                .addConverter(LorneLixGsonConverterFactory.create(new GsonBuilder().create())).build());
        if (context != null) {
            packageName = context.getPackageName();
        } else {
            packageName = "null";
        }
        PackageInfo pInfo;
        try {
            if (context != null) {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // getLongVersionCode exists from API 28, and older devices read the int
                // versionCode field; both give name, comma and code, so 1.4 and 12 give "1.4 ,
                // 12".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    appVersion = pInfo.versionName + " , " + pInfo.getLongVersionCode();
                } else {
                    appVersion = pInfo.versionName + " , " + pInfo.versionCode;
                }
            } else {
                appVersion = "null";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        carrierName = "";
        if (context != null) {
            // getNetworkOperatorName reports the operator of the current network; the value is
            // sent only in the register body.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            carrierName = manager.getNetworkOperatorName();
        }
    }

    /**
     * Used by ActionManager to put the package name in the active-user body.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * The payment body takes amount, mobile, description, order id, additional data and sku
     * together with the stored package name and both versions.
     */
    public void send(long amount, String mobile, String description, long orderId, String additionalData, String androidId, String uid, String sku, HillaRestCallback<ResultTransactionSend> callback) {
        SendBodyModel sendBodyModel = new SendBodyModel(amount, mobile, description, orderId, packageName, additionalData, appVersion, sdkVersion, sku);
        List<HillaRestParamModel> paramModels = new ArrayList<>();
        paramModels.add(new HillaRestParamModel("format", "json"));
        paramModels.add(new HillaRestParamModel("cid", androidId));
        paramModels.add(new HillaRestParamModel("uid", uid));
        post(BuildConfig.API_SEND_URL, ResultTransactionSend.class, sendBodyModel, paramModels, callback);
    }

    /**
     * The verify body holds only the order id, transaction id and rrn; package name and versions
     * are not added.
     */
    public void verify(String orderId, String transactionId, String rrn, String androidId, String uid, HillaRestCallback<ResultTransactionVerify> callback) {
        VerifyBodyModel sendBodyModel = new VerifyBodyModel(orderId, transactionId, rrn);
        List<HillaRestParamModel> paramModels = new ArrayList<>();
        paramModels.add(new HillaRestParamModel("format", "json"));
        paramModels.add(new HillaRestParamModel("cid", androidId));
        paramModels.add(new HillaRestParamModel("uid", uid));
        post(BuildConfig.API_VERIFY_URL, ResultTransactionVerify.class, sendBodyModel, paramModels, callback);
    }

    /**
     * With action=list, the shared direct debit URL is asked for the list tied to this transaction
     * id and package.
     */
    public void getDirectDebitList(String transactionId, String androidId, String uid, HillaRestCallback<ResultDirectdebitPayman> callback) {

        DirectdebitPaymanBodyModel bodyModel = new DirectdebitPaymanBodyModel(transactionId, packageName);
        List<HillaRestParamModel> paramModels = new ArrayList<>();
        paramModels.add(new HillaRestParamModel("format", "json"));
        paramModels.add(new HillaRestParamModel("action", "list"));
        paramModels.add(new HillaRestParamModel("cid", androidId));
        paramModels.add(new HillaRestParamModel("uid", uid));
        post(BuildConfig.API_DIRECTDEBIT_URL, ResultDirectdebitPayman.class, bodyModel, paramModels, callback);
    }

    /**
     * With action=create, the body carries bank, daily and monthly counts and the start and end
     * dates as strings, in the model's own argument order.
     */
    public void addDirectDebitList(String bank, String dailyCount, String monthlyCount, String dateStart, String dateEnd, String transactionId, String androidId, String uid, HillaRestCallback<ResultDirectdebitPaymanCreate> callback) {

        DirectdebitAddPaymanBodyModel bodyModel = new DirectdebitAddPaymanBodyModel(transactionId, packageName, dateStart, dateEnd, bank, dailyCount, monthlyCount);
        List<HillaRestParamModel> paramModels = new ArrayList<>();
        paramModels.add(new HillaRestParamModel("format", "json"));
        paramModels.add(new HillaRestParamModel("action", "create"));
        paramModels.add(new HillaRestParamModel("cid", androidId));
        paramModels.add(new HillaRestParamModel("uid", uid));
        post(BuildConfig.API_DIRECTDEBIT_URL, ResultDirectdebitPaymanCreate.class, bodyModel, paramModels, callback);
    }

    /**
     * With action=pay, the body carries the payman id and code given by the caller.
     */
    public void payDirectdebit(String paymanId, String paymanCode, String transactionId, String androidId, String uid, HillaRestCallback<ResultDirectdebitPay> callback) {

        DirectdebitPayBodyModel bodyModel = new DirectdebitPayBodyModel(transactionId, packageName, paymanId, paymanCode);
        List<HillaRestParamModel> paramModels = new ArrayList<>();
        paramModels.add(new HillaRestParamModel("format", "json"));
        paramModels.add(new HillaRestParamModel("action", "pay"));
        paramModels.add(new HillaRestParamModel("cid", androidId));
        paramModels.add(new HillaRestParamModel("uid", uid));
        post(BuildConfig.API_DIRECTDEBIT_URL, ResultDirectdebitPay.class, bodyModel, paramModels, callback);
    }

    /**
     * With action=bank_list, the body holds the package name and a fixed string.
     */
    public void getDirectdebitBankList(String androidId, String uid, HillaRestCallback<ResultDirectdebitBankList> callback) {

        DirectdebitBankListBodyModel bodyModel = new DirectdebitBankListBodyModel(packageName, "6fe0b1f25ca7");
        List<HillaRestParamModel> paramModels = new ArrayList<>();
        paramModels.add(new HillaRestParamModel("format", "json"));
        paramModels.add(new HillaRestParamModel("action", "bank_list"));
        paramModels.add(new HillaRestParamModel("cid", androidId));
        paramModels.add(new HillaRestParamModel("uid", uid));
        post(BuildConfig.API_DIRECTDEBIT_URL, ResultDirectdebitBankList.class, bodyModel, paramModels, callback);
    }

    public void register(String androidId, String uid, HillaRestCallback<ResultBaseModel> callback) {
        // The first body field is the current time in milliseconds as text, so each call sends a
        // fresh value.
        RegisterBodyModel registerBodyModel = new RegisterBodyModel(String.valueOf(System.currentTimeMillis()), carrierName, packageName, appVersion, sdkVersion);
        List<HillaRestParamModel> paramModels = new ArrayList<>();
        paramModels.add(new HillaRestParamModel("format", "json"));
        paramModels.add(new HillaRestParamModel("cid", androidId));
        paramModels.add(new HillaRestParamModel("uid", uid));
        post(BuildConfig.API_REGISTER_URL, ResultBaseModel.class, registerBodyModel, paramModels, callback);
    }

    /**
     * trackList is sent as given; ActionManager removes its entries only after a 200 answer.
     */
    public void track(String androidId, String uid, List<TrackModel> trackList, HillaRestCallback<ResultBaseModel> callback) {
        TrackBodyModel trackBodyModel = new TrackBodyModel(packageName, appVersion, sdkVersion, trackList);
        List<HillaRestParamModel> paramModels = new ArrayList<>();
        paramModels.add(new HillaRestParamModel("format", "json"));
        paramModels.add(new HillaRestParamModel("cid", androidId));
        paramModels.add(new HillaRestParamModel("uid", uid));
        post(BuildConfig.API_TRACKER_URL, ResultBaseModel.class, trackBodyModel, paramModels, callback);
    }

}
