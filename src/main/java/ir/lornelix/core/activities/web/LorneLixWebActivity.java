/*
 * Hosts a payment or direct-debit page in a WebView and returns the outcome to the caller through
 * setResult. It reads the starting URL, header text and terminal details from the launch intent.
 * The page reports back through the bridge object registered under OBJECT_NAME. The bridge
 * callbacks act only while the current page's origin equals the starting URL's origin, which is
 * recorded before the first load and refreshed on each onPageStarted. The activity loads every
 * link itself so the URL text stays current, and two flags keep the progress indicator up until a
 * load ends without a redirect.
 */
package ir.lornelix.core.activities.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import ir.lornelix.core.R;
import ir.lornelix.core.activities.failedresult.FailedResultActivity;
import ir.lornelix.core.base.HillaBaseActivity;
import ir.lornelix.core.converter.LorneLixGsonConverterFactory;
import ir.lornelix.core.manager.rest.RestConfig;
import ir.lornelix.core.model.DirectdebitPaymanModel;
import ir.lornelix.core.publicmodel.IpgCallbackModel;
import ir.lornelix.core.utils.HillaUtils;

/**
 * Implements View.OnClickListener only for the certificate icon. Results always come back as
 * RESULT_OK, with extras telling success from failure.
 */
public class LorneLixWebActivity extends HillaBaseActivity implements View.OnClickListener {

    /**
     * Intent extra with the page to open. Its origin becomes the one the bridge accepts.
     */
    public final static String URL_ADDRESS = "URL_ADDRESS";
    public final static String WEB_TYPE = "WEB_TYPE";
    /**
     * When WEB_TYPE equals this value, the header shows the direct-debit form title. Any other
     * value, or none, keeps the layout's header.
     */
    public static final String TYPE_DIRECTDEBIT = "TYPE_DIRECTDEBIT";
    /**
     * The name page scripts use to reach the bridge, as window.LornelixSdk.ipgCallback(json).
     */
    public static final String OBJECT_NAME = "LornelixSdk";
    /**
     * Optional extras, copied into the failure screen's intent when present.
     */
    public final static String TERMINAL_NAME = "TERMINAL_NAME";
    public final static String TERMINAL_NUMBER = "TERMINAL_NUMBER";


    WebView webView;
    ImageView imgCertificate;
    // The bridge answers only while the page shown is of the origin of the page that was opened.
    private String trustedOrigin;
    /**
     * Written on the UI thread in onPageStarted and read by the bridge on its own thread, hence
     * volatile.
     */
    private volatile String pageOrigin;

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lornelix_web);

        if (getIntent().hasExtra(WEB_TYPE) && getIntent().getStringExtra(WEB_TYPE).equals(TYPE_DIRECTDEBIT)) {
            ((TextView) findViewById(R.id.txtHeader1)).setText(getResources().getText(R.string.payman_form));
        }
        // A TITLE extra is applied after the direct-debit header, so it overrides it.
        if (getIntent().getStringExtra("TITLE") != null) {
            ((TextView) findViewById(R.id.txtHeader1)).setText(getIntent().getStringExtra("TITLE"));
        }

        final TextView txtWebUrl = findViewById(R.id.txtWebUrl);
        webView = findViewById(R.id.webview);
        imgCertificate = findViewById(R.id.imgCertificate);
        // The progress indicator stays visible until onPageFinished sees a load that was not a
        // redirect.
        showProgress();
        imgCertificate.setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();

        // JavaScript must be enabled for the page to reach the bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // Registered before the first load so the starting page already sees the object.
        webView.addJavascriptInterface(
                new LorneLixJavaScriptInterFace(new LorneLixJavaScriptInterFace.LorneLixJavaScriptInterFaceCallBack() {
                    @Override
                    public void ipgCallback(IpgCallbackModel result) {
                        // Drops the call silently when the page now showing has a different scheme
                        // or authority than the starting URL. For example, calls from a page
                        // reached by a link to another host are ignored.
                        if (!TextUtils.equals(trustedOrigin, pageOrigin)) {
                            return;
                        }
                        if (result != null) {
                            // A status code of exactly 400 returns the model with status true. Any
                            // other code, such as 500, returns it with status false and also opens
                            // FailedResultActivity.
                            if (result.getStatusCode() == 400) {
                                Intent intent = new Intent();
                                intent.putExtra("LORNELIX_PAYMENT_MODEL", result);
                                intent.putExtra("LORNELIX_PAYMENT_STATUS", true);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                // Only non-null values are copied, so the failure screen receives
                                // whichever terminal and transaction fields exist.
                                final Intent i = new Intent(LorneLixWebActivity.this, FailedResultActivity.class);
                                if (getIntent().getStringExtra(TERMINAL_NAME) != null)
                                    i.putExtra(TERMINAL_NAME, getIntent().getStringExtra(TERMINAL_NAME));
                                if (getIntent().getStringExtra(TERMINAL_NUMBER) != null)
                                    i.putExtra(TERMINAL_NUMBER, getIntent().getStringExtra(TERMINAL_NUMBER));
                                if (result.getTransactionId() != null)
                                    i.putExtra("TRANSACTION_NUMBER", result.getTransactionId());
                                if (result.getReturnAmount() != null)
                                    i.putExtra("AMOUNT", result.getReturnAmount());
                                if (result.getReturnRrn() != null)
                                    i.putExtra("BANK_REFERENCE_NUMBER", result.getReturnRrn());

                                Intent intent = new Intent();
                                intent.putExtra("LORNELIX_PAYMENT_MODEL", result);
                                intent.putExtra("LORNELIX_PAYMENT_STATUS", false);
                                setResult(Activity.RESULT_OK, intent);
                                // Bridge methods run off the main thread, so starting the failure
                                // screen is posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        startActivity(i);
                                    }
                                });
                                finish();
                            }
                        } else {
                            // A null model, from null input or unparsable JSON, closes the screen
                            // without setting a result.
                            finish();
                        }
                    }

                    @Override
                    public void directDebitCallback(DirectdebitPaymanModel result) {
                        if (!TextUtils.equals(trustedOrigin, pageOrigin)) {
                            return;
                        }
                        // The status extra tells a parsed model (true) from a null one (false).
                        // The result code is RESULT_OK either way.
                        if (result != null) {
                            Intent intent = new Intent();
                            intent.putExtra("LORNELIX_PAYMENT_MODEL", result);
                            intent.putExtra("LORNELIX_VAS_DIRECTDEBIT_STATUS", true);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            setResult(Activity.RESULT_OK, new Intent().putExtra("LORNELIX_VAS_DIRECTDEBIT_STATUS", false));
                            finish();
                        }
                    }

                    @Override
                    public void ipgMockCallback(String message) {
                        // Builds the model from the ipgcallback.json asset. The message sets its
                        // code: "success" gives 400, "failed" gives 500, and any other message
                        // keeps the asset's code.
                        if (RestConfig.enableMockMode()) {
                            LorneLixGsonConverterFactory converterFactory = LorneLixGsonConverterFactory.create();
                            String ipgCallbackModel = HillaUtils.getMockJson(getAssets(),
                                    "ipgcallback.json");
                            if (ipgCallbackModel != null) {
                                IpgCallbackModel callbackModel = converterFactory.jsonToModelConverter(ipgCallbackModel, IpgCallbackModel.class);
                                if (message.equals("success")) {
                                    callbackModel.setStatusCode(400);
                                } else if (message.equals("failed")) {
                                    callbackModel.setStatusCode(500);
                                }
                                // Goes through the normal ipgCallback, so the origin check and
                                // result handling match a live payment.
                                ipgCallback(callbackModel);
                            }
                        }
                    }
                }), OBJECT_NAME);

        webView.setWebViewClient(new WebViewClient() {

            // Together these flags tell a final page load from one interrupted by a navigation.
            // Only the callbacks of this client read or write them.
            boolean loadingFinished;
            boolean redirect;

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Keeps the default handling, which cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // A navigation that arrives before the current load finished is counted as a
                // redirect.
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                // This overload exists from API 21. The URL is loaded here and true is returned,
                // so the WebView does not load it a second time and txtWebUrl stays in step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    webView.loadUrl(request.getUrl().toString());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    txtWebUrl.setText(request.getUrl().toString());

                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                // Used where the WebResourceRequest overload is not called. In mock mode the
                // paymentwebview asset is shown instead of the target URL.
                if (RestConfig.enableMockMode())
                    webView.loadData(HillaUtils.getMockJson(getAssets(), "paymentwebview"), "", "UTF-8");
                else
                    webView.loadUrl(url);
                txtWebUrl.setText(url);
                return true;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page refreshes the origin the bridge compares against.
                pageOrigin = origin(url);
                loadingFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Trace: a plain load finishes with redirect false, so loadingFinished becomes
                // true and the progress indicator hides. If a navigation came in mid-load,
                // redirect is true, so this finish only clears it and the indicator hides on the
                // next finish.
                if (!redirect) {
                    loadingFinished = true;
                }
                if (loadingFinished && !redirect) {
                    hideProgress();
                } else {
                    redirect = false;
                }
            }
        });


        String url = getIntent().getStringExtra(URL_ADDRESS);
        txtWebUrl.setText(url);
        // Both origins start equal so the bridge answers even before onPageStarted runs for the
        // first page.
        trustedOrigin = origin(url);
        pageOrigin = trustedOrigin;
        // In mock mode the asset page is shown, while txtWebUrl and the trusted origin still come
        // from the URL extra.
        if (RestConfig.enableMockMode())
            webView.loadData(HillaUtils.getMockJson(getAssets(), "paymentwebview"), "", "UTF-8");
        else
            webView.loadUrl(url);

        setBaseTheme();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgCertificate) {
            clickCertificate();
        }
    }

    @Override
    public void onBackPressed() {
        // Back marks the result as failed, with a cancel message and error type 9, before the
        // default finish.
        final Intent intent = new Intent();
        intent.putExtra(FAILED, true);
        intent.putExtra(ERROR_MESSAGE, "Canceled by user");
        intent.putExtra(ERROR_TYPE, 9);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes the bridge before teardown so later page calls do not reach a destroyed
        // activity.
        webView.removeJavascriptInterface(OBJECT_NAME);
        super.onDestroy();
    }

    private static String origin(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        return uri == null ? null : uri.getScheme() + "://" + uri.getAuthority();
    }

    /**
     * Shows the WebView's current certificate in a cancelable dialog. With no certificate, as for
     * a plain http page, the text keeps its layout default.
     */
    private void clickCertificate() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View popupView = inflater.inflate(R.layout.layout_popup, null);
            final TextView txtCertificate = popupView.findViewById(R.id.txtCertificate);
            TextView txtExit = popupView.findViewById(R.id.txtExit);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertThem);
            final AlertDialog mAlertDialog = builder.setCancelable(true).setView(popupView).create();
            if (webView.getCertificate() != null)
                txtCertificate.setText(webView.getCertificate().toString());

            // The transparent window background leaves only the popup layout's own background
            // visible.
            if (mAlertDialog.getWindow() != null)
                mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            txtExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });
            mAlertDialog.show();
        }
    }
}
