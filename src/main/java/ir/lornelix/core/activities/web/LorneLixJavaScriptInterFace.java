/*
 * Exposes two methods that page JavaScript can call with a JSON string. Each parses the string
 * into a payment or direct-debit model and hands it to the callback given at construction. A null
 * callback makes both methods do nothing. Null input and parse failures reach the callback as
 * null.
 */
package ir.lornelix.core.activities.web;

import android.webkit.JavascriptInterface;

import com.google.gson.GsonBuilder;

import ir.lornelix.core.converter.LorneLixGsonConverterFactory;
import ir.lornelix.core.manager.rest.RestConfig;
import ir.lornelix.core.model.DirectdebitPaymanModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;

public class LorneLixJavaScriptInterFace {
    private LorneLixJavaScriptInterFaceCallBack callBack;

    LorneLixJavaScriptInterFace(LorneLixJavaScriptInterFaceCallBack callBack) {
        this.callBack = callBack;
    }

    @JavascriptInterface
    public void ipgCallback(final String result) {
        if (this.callBack != null) {
            // In mock mode the raw string goes to ipgMockCallback unparsed, even when it is null.
            if (RestConfig.enableMockMode()) {
                this.callBack.ipgMockCallback(result);
            } else if (result != null) {
                this.callBack.ipgCallback(parseJsonToModel(result, IpgCallbackModel.class));
            } else {
                this.callBack.ipgCallback(null);
            }

        }

    }

    @JavascriptInterface
    public void directDebitCallback(final String result) {
        if (this.callBack != null) {
            if (result != null) {
                this.callBack.directDebitCallback(parseJsonToModel(result, DirectdebitPaymanModel.class));
            } else {
                this.callBack.directDebitCallback(null);
            }
        }
    }

    /**
     * Builds a new Gson-backed converter on each call. Any exception is printed and becomes null,
     * so callers cannot tell bad JSON from a null payload.
     */
    private <T> T parseJsonToModel(String json, Class<T> clazz) {
        try {
            if (json == null) {
                return null;
            }

            LorneLixGsonConverterFactory converterFactory = LorneLixGsonConverterFactory.create(new GsonBuilder().create());


            return converterFactory.jsonToModelConverter(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The methods are invoked on the thread the WebView uses for JavaScript bridge calls, not on
     * the UI thread.
     */
    public interface LorneLixJavaScriptInterFaceCallBack {
        void ipgCallback(IpgCallbackModel ipgCallbackModel);

        void directDebitCallback(DirectdebitPaymanModel directdebitPaymanModel);

        void ipgMockCallback(String message);
    }
}
