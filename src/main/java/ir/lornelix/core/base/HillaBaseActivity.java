/*
 * Shows a pulsing progress layout when the activity is created, then restyles whichever known
 * views the current layout contains, using values read through HillaSdkConfig. onCreate sets
 * layout_progress. The setContentView override starts the alpha animation for that layout and
 * stops it for any other, so switching to a real layout also ends the progress display.
 * setBaseTheme works on the current layout, so it only has an effect after the target layout is
 * set. It skips any id the layout lacks and applies backgrounds, text color, font and rounded
 * button fills. A tap on rlMainPage builds a cancel result under the FAILED, ERROR_MESSAGE and
 * ERROR_TYPE extra keys declared here.
 */
package ir.lornelix.core.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.lornelix.core.BuildConfig;
import ir.lornelix.core.R;
import ir.lornelix.core.hillarest.rest.Nullable;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.utils.HillaUtils;

public class HillaBaseActivity extends Activity {

    /**
     * Extra keys for the cancel intent built in setBaseTheme. FAILED and ERROR_MESSAGE are not
     * final, so assigning them anywhere changes the keys that intent carries.
     */
    public static String FAILED = "FAILED";
    public static String ERROR_MESSAGE = "ERROR_MESSAGE";
    /**
     * Cached progress views. showProgress and hideProgress reload them from the current layout
     * when the id is found, and keep the earlier reference when it is not.
     */
    private ImageView imgProgress;
    private LinearLayout llProgress;
    public static final String ERROR_TYPE = "ERROR_TYPE";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress layout is set first, so the overridden setContentView starts its animation
        // before any subclass replaces the content.
        setContentView(R.layout.layout_progress);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating first matters: the lookups inside showProgress or hideProgress must search the
        // new layout, not the one it replaces.
        super.setContentView(layoutResID);
        if (layoutResID == R.layout.layout_progress) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The window background switches to the transparent color resource while paused. onResume
        // puts back activity_transparent each time the activity returns to the front.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the background that onPause swapped out; the first resume also sets it after
        // onCreate.
        getWindow().setBackgroundDrawableResource(R.color.activity_transparent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Calling super.setContentView bypasses this class's override, so the progress layout
        // comes back without showProgress starting the animation. hideProgress then hides
        // llProgress, leaving that layout in place with the progress hidden while the started
        // activity runs.
        super.setContentView(R.layout.layout_progress);
        hideProgress();
        super.startActivityForResult(intent, requestCode);
    }

    protected void setBaseTheme() {
        // Each block below first checks that the id exists in the current layout, so the same
        // method serves layouts that contain only some of these views. Tapping rlMainPage is
        // treated as a user cancel.
        if (findViewById(R.id.rlMainPage) != null)
            findViewById(R.id.rlMainPage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The result code is RESULT_OK even for this cancel, so a caller tells failure
                    // from success by the FAILED extra. ERROR_TYPE carries 9 and ERROR_MESSAGE the
                    // cancel text.
                    intent.putExtra(FAILED, true);
                    intent.putExtra(ERROR_MESSAGE, "Canceled by user");
                    intent.putExtra(ERROR_TYPE, 9);
                    // In the unity flavor the activity stays open and hands the intent to its own
                    // onActivityResult with request code 0. Every other flavor returns the intent
                    // to the caller through setResult and then finishes.
                    if (BuildConfig.FLAVOR.equals("unity")) {
                        onActivityResult(0, Activity.RESULT_OK, intent);
                    } else {
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
        if (findViewById(R.id.llMain) != null)
            findViewById(R.id.llMain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        // A positive value is used as a drawable resource id; zero or below keeps the layout's own
        // background. The image, line color and seek bar lookups below follow the same
        // positive-only rule.
        if (HillaSdkConfig.getImgMain(this) > 0 && findViewById(R.id.llMain) != null)
            findViewById(R.id.llMain).setBackgroundResource(HillaSdkConfig.getImgMain(this));

        if (HillaSdkConfig.getImgMain2(this) > 0 && findViewById(R.id.rlTop) != null)
            findViewById(R.id.rlTop).setBackgroundResource(HillaSdkConfig.getImgMain2(this));

        int lineColor = HillaSdkConfig.getLineColor(this);
        // One color resource is applied to all five divider views that are present. A layout with
        // none of them is left unchanged.
        if (lineColor > 0) {
            if (findViewById(R.id.viewLine1) != null)
                findViewById(R.id.viewLine1).setBackgroundResource(lineColor);
            if (findViewById(R.id.viewLine2) != null)
                findViewById(R.id.viewLine2).setBackgroundResource(lineColor);
            if (findViewById(R.id.viewLine3) != null)
                findViewById(R.id.viewLine3).setBackgroundResource(lineColor);
            if (findViewById(R.id.viewLine4) != null)
                findViewById(R.id.viewLine4).setBackgroundResource(lineColor);
            if (findViewById(R.id.viewLine5) != null)
                findViewById(R.id.viewLine5).setBackgroundResource(lineColor);
        }

        // The configured value is a color resource id, not a color. getColor turns it into an ARGB
        // int, using the theme-aware overload from API 23 on.
        if (HillaSdkConfig.getTextColor(this) > 0) {
            int textColor;
            // use getColor by version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                textColor = getResources().getColor(HillaSdkConfig.getTextColor(this), getTheme());
            else
                textColor = getResources().getColor(HillaSdkConfig.getTextColor(this));
            setTextColor(textColor);
        }

        // A non-empty configured path is loaded from assets; null or empty falls back to the
        // bundled default font. createFromAsset throws if the path names no asset, so a wrong
        // configured path fails here.
        if (HillaSdkConfig.getFont(this) != null && !HillaSdkConfig.getFont(this).isEmpty())
            setFont(Typeface.createFromAsset(getAssets(), HillaSdkConfig.getFont(this)));
        else
            setFont(Typeface.createFromAsset(getAssets(), "fonts/lornelix_font.ttf"));

        // A size of zero still applies the fills, with square corners; only a negative size skips
        // all four buttons. For example, a size of 8 is read as 8 dp and passed through
        // HillaUtils.dpToPx before use.
        if (HillaSdkConfig.getCurvedSize(this) >= 0) {
            int radius = HillaSdkConfig.getCurvedSize(this);
            // setCornerRadius takes pixels, so the size, in dp, is turned into pixels.
            radius = HillaUtils.dpToPx(this, radius);

            // Bg color
            int fillColorFailed = Color.parseColor("#ef1401");
            int fillColorSuccess = Color.parseColor("#18900C");

            // Each GradientDrawable is a flat fill with rounded corners. It is drawn as the image
            // of an ImageView button, not as its background.
            GradientDrawable gdButtonFailed = new GradientDrawable();
            gdButtonFailed.setColor(fillColorFailed); // Changes this drawbale to use a single color instead of a gradient
            gdButtonFailed.setCornerRadius(radius);

            GradientDrawable gdButtonSuccess = new GradientDrawable();
            gdButtonSuccess.setColor(fillColorSuccess); // Changes this drawbale to use a single color instead of a gradient
            gdButtonSuccess.setCornerRadius(radius);
            // The failed drawable instance is shared by imgBtnFailed and imgBtnPayment, and the
            // success one by imgBtnSuccess and imgBtnPhone.
            if (findViewById(R.id.imgBtnFailed) != null)
                ((ImageView) findViewById(R.id.imgBtnFailed)).setImageDrawable(gdButtonFailed);

            if (findViewById(R.id.imgBtnPayment) != null)
                ((ImageView) findViewById(R.id.imgBtnPayment)).setImageDrawable(gdButtonFailed);

            if (findViewById(R.id.imgBtnSuccess) != null)
                ((ImageView) findViewById(R.id.imgBtnSuccess)).setImageDrawable(gdButtonSuccess);

            if (findViewById(R.id.imgBtnPhone) != null)
                ((ImageView) findViewById(R.id.imgBtnPhone)).setImageDrawable(gdButtonSuccess);
        }

        // The seek bar container gets its background only when both the configured resource is
        // positive and the view exists.
        if (HillaSdkConfig.getBgSeekBar(this) > 0 && findViewById(R.id.rlSeekBarMain) != null)
            findViewById(R.id.rlSeekBarMain).setBackgroundResource(HillaSdkConfig.getBgSeekBar(this));
    }

    /**
     * Starts the pulse on the progress image of the current layout. If the layout has no
     * imgProgress, the field keeps an earlier reference, and the animation starts on that view if
     * one was stored.
     */
    protected void showProgress() {
        if (findViewById(R.id.imgProgress) != null)
            imgProgress = findViewById(R.id.imgProgress);
        if (findViewById(R.id.llProgress) != null)
            llProgress = findViewById(R.id.llProgress);
        if (imgProgress != null) {
            // Alpha goes from 0.1 to 1.0 over 1.5 s. An infinite repeat count repeats it until
            // hideProgress clears the animation.
            Animation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(1500);
            // Nothing else stops this animation; it keeps looping until hideProgress clears it.
            imgProgress.startAnimation(animation);
        }
    }

    protected void hideProgress() {
        // Only views found in the current layout are affected. When the layout has neither id, the
        // call does nothing.
        if (findViewById(R.id.imgProgress) != null) {
            imgProgress = findViewById(R.id.imgProgress);
            // clearAnimation ends the infinite repeat started in showProgress and leaves the image
            // as drawn without the alpha effect.
            imgProgress.clearAnimation();
        }
        if (findViewById(R.id.llProgress) != null) {
            llProgress = findViewById(R.id.llProgress);
            // GONE also removes llProgress from layout measurement, so the space it took is
            // released.
            llProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one typeface to every listed TextView and EditText id found in the current layout.
     * Each view is cast to TextView or EditText, so a view under one of these ids of another type
     * would throw ClassCastException.
     */
    private void setFont(Typeface typeface) {
        if (findViewById(R.id.txtHeader1) != null)
            ((TextView) findViewById(R.id.txtHeader1)).setTypeface(typeface);
        if (findViewById(R.id.txtTerminalLabel) != null)
            ((TextView) findViewById(R.id.txtTerminalLabel)).setTypeface(typeface);
        if (findViewById(R.id.txtTerminalName) != null)
            ((TextView) findViewById(R.id.txtTerminalName)).setTypeface(typeface);
        if (findViewById(R.id.txtTerminalNumber) != null)
            ((TextView) findViewById(R.id.txtTerminalNumber)).setTypeface(typeface);
        if (findViewById(R.id.txtTerminalNumberLabel) != null)
            ((TextView) findViewById(R.id.txtTerminalNumberLabel)).setTypeface(typeface);
        if (findViewById(R.id.txtHeader2) != null)
            ((TextView) findViewById(R.id.txtHeader2)).setTypeface(typeface);
        if (findViewById(R.id.txtPriceLabel) != null)
            ((TextView) findViewById(R.id.txtPriceLabel)).setTypeface(typeface);
        if (findViewById(R.id.txtPrice) != null)
            ((TextView) findViewById(R.id.txtPrice)).setTypeface(typeface);
        if (findViewById(R.id.txtTransactionLabel) != null)
            ((TextView) findViewById(R.id.txtTransactionLabel)).setTypeface(typeface);
        if (findViewById(R.id.txtTransaction) != null)
            ((TextView) findViewById(R.id.txtTransaction)).setTypeface(typeface);
        if (findViewById(R.id.txtBankPortNumber) != null)
            ((TextView) findViewById(R.id.txtBankPortNumber)).setTypeface(typeface);
        if (findViewById(R.id.txtBankPortNumberLabel) != null)
            ((TextView) findViewById(R.id.txtBankPortNumberLabel)).setTypeface(typeface);
        if (findViewById(R.id.txtHeader2Colon) != null)
            ((TextView) findViewById(R.id.txtHeader2Colon)).setTypeface(typeface);
        if (findViewById(R.id.txtAmount) != null)
            ((TextView) findViewById(R.id.txtAmount)).setTypeface(typeface);
        if (findViewById(R.id.txtToman) != null)
            ((TextView) findViewById(R.id.txtToman)).setTypeface(typeface);
        if (findViewById(R.id.txtAmountColon) != null)
            ((TextView) findViewById(R.id.txtAmountColon)).setTypeface(typeface);
        if (findViewById(R.id.txtPriceLabel) != null)
            ((TextView) findViewById(R.id.txtPriceLabel)).setTypeface(typeface);
        if (findViewById(R.id.txtCardLabel) != null)
            ((TextView) findViewById(R.id.txtCardLabel)).setTypeface(typeface);
        if (findViewById(R.id.txtCard) != null)
            ((TextView) findViewById(R.id.txtCard)).setTypeface(typeface);
        if (findViewById(R.id.txtPricePostfix) != null)
            ((TextView) findViewById(R.id.txtPricePostfix)).setTypeface(typeface);
        if (findViewById(R.id.txtAppName) != null)
            ((TextView) findViewById(R.id.txtAppName)).setTypeface(typeface);
        if (findViewById(R.id.txtAppLabel) != null)
            ((TextView) findViewById(R.id.txtAppLabel)).setTypeface(typeface);
        if (findViewById(R.id.txtProgress) != null)
            ((TextView) findViewById(R.id.txtProgress)).setTypeface(typeface);
        if (findViewById(R.id.txtSelectAccount) != null)
            ((TextView) findViewById(R.id.txtSelectAccount)).setTypeface(typeface);
        if (findViewById(R.id.txtAddPayman) != null)
            ((TextView) findViewById(R.id.txtAddPayman)).setTypeface(typeface);
        if (findViewById(R.id.txtPriceLabel) != null)
            ((TextView) findViewById(R.id.txtPriceLabel)).setTypeface(typeface);
        if (findViewById(R.id.txtEndPrice) != null)
            ((TextView) findViewById(R.id.txtEndPrice)).setTypeface(typeface);
        if (findViewById(R.id.txtStartPrice) != null)
            ((TextView) findViewById(R.id.txtStartPrice)).setTypeface(typeface);
        if (findViewById(R.id.txtBankName) != null)
            ((TextView) findViewById(R.id.txtBankName)).setTypeface(typeface);
        if (findViewById(R.id.txtStartDate) != null)
            ((TextView) findViewById(R.id.txtStartDate)).setTypeface(typeface);
        if (findViewById(R.id.txtEndDateMonth) != null)
            ((TextView) findViewById(R.id.txtEndDateMonth)).setTypeface(typeface);
        if (findViewById(R.id.txtMonthlyCount) != null)
            ((TextView) findViewById(R.id.txtMonthlyCount)).setTypeface(typeface);
        if (findViewById(R.id.txtMonthlyCount) != null)
            ((TextView) findViewById(R.id.txtMonthlyCount)).setTypeface(typeface);
        if (findViewById(R.id.txtDailyCount) != null)
            ((TextView) findViewById(R.id.txtDailyCount)).setTypeface(typeface);
        if (findViewById(R.id.txtPhone) != null)
            ((TextView) findViewById(R.id.txtPhone)).setTypeface(typeface);
        if (findViewById(R.id.txtBtnSuccess) != null)
            ((TextView) findViewById(R.id.txtBtnSuccess)).setTypeface(typeface);
        if (findViewById(R.id.txtBtnFailed) != null)
            ((TextView) findViewById(R.id.txtBtnFailed)).setTypeface(typeface);
        if (findViewById(R.id.txtBtnPhone) != null)
            ((TextView) findViewById(R.id.txtBtnPhone)).setTypeface(typeface);
        //// EDIT TEXT
        if (findViewById(R.id.edtStartDate) != null)
            ((EditText) findViewById(R.id.edtStartDate)).setTypeface(typeface);
        if (findViewById(R.id.edtEndDateMonth) != null)
            ((EditText) findViewById(R.id.edtEndDateMonth)).setTypeface(typeface);
        if (findViewById(R.id.edtMonthlyCount) != null)
            ((EditText) findViewById(R.id.edtMonthlyCount)).setTypeface(typeface);
        if (findViewById(R.id.edtDailyCount) != null)
            ((EditText) findViewById(R.id.edtDailyCount)).setTypeface(typeface);
        if (findViewById(R.id.edtPhone) != null)
            ((EditText) findViewById(R.id.edtPhone)).setTypeface(typeface);
    }

    /**
     * Applies a resolved ARGB color to the listed text ids present in the current layout. Views
     * not listed here, such as the button labels and phone fields, keep their layout color.
     */
    private void setTextColor(int color) {
        if (findViewById(R.id.txtHeader1) != null)
            ((TextView) findViewById(R.id.txtHeader1)).setTextColor(color);
        if (findViewById(R.id.txtTerminalLabel) != null)
            ((TextView) findViewById(R.id.txtTerminalLabel)).setTextColor(color);
        if (findViewById(R.id.txtTerminalName) != null)
            ((TextView) findViewById(R.id.txtTerminalName)).setTextColor(color);
        if (findViewById(R.id.txtTerminalNumber) != null)
            ((TextView) findViewById(R.id.txtTerminalNumber)).setTextColor(color);
        if (findViewById(R.id.txtTerminalNumberLabel) != null)
            ((TextView) findViewById(R.id.txtTerminalNumberLabel)).setTextColor(color);
        if (findViewById(R.id.txtHeader2) != null)
            ((TextView) findViewById(R.id.txtHeader2)).setTextColor(color);
        if (findViewById(R.id.txtPriceLabel) != null)
            ((TextView) findViewById(R.id.txtPriceLabel)).setTextColor(color);
        if (findViewById(R.id.txtPrice) != null)
            ((TextView) findViewById(R.id.txtPrice)).setTextColor(color);
        if (findViewById(R.id.txtTransactionLabel) != null)
            ((TextView) findViewById(R.id.txtTransactionLabel)).setTextColor(color);
        if (findViewById(R.id.txtTransaction) != null)
            ((TextView) findViewById(R.id.txtTransaction)).setTextColor(color);
        if (findViewById(R.id.txtBankPortNumber) != null)
            ((TextView) findViewById(R.id.txtBankPortNumber)).setTextColor(color);
        if (findViewById(R.id.txtBankPortNumberLabel) != null)
            ((TextView) findViewById(R.id.txtBankPortNumberLabel)).setTextColor(color);
        if (findViewById(R.id.txtHeader2Colon) != null)
            ((TextView) findViewById(R.id.txtHeader2Colon)).setTextColor(color);
        if (findViewById(R.id.txtCardLabel) != null)
            ((TextView) findViewById(R.id.txtCardLabel)).setTextColor(color);
        if (findViewById(R.id.txtCard) != null)
            ((TextView) findViewById(R.id.txtCard)).setTextColor(color);
        if (findViewById(R.id.txtPricePostfix) != null)
            ((TextView) findViewById(R.id.txtPricePostfix)).setTextColor(color);
        if (findViewById(R.id.txtAppName) != null)
            ((TextView) findViewById(R.id.txtAppName)).setTextColor(color);
        if (findViewById(R.id.txtAppLabel) != null)
            ((TextView) findViewById(R.id.txtAppLabel)).setTextColor(color);
        if (findViewById(R.id.txtSelectAccount) != null)
            ((TextView) findViewById(R.id.txtSelectAccount)).setTextColor(color);
        if (findViewById(R.id.txtPriceLabel) != null)
            ((TextView) findViewById(R.id.txtPriceLabel)).setTextColor(color);
        if (findViewById(R.id.txtEndPrice) != null)
            ((TextView) findViewById(R.id.txtEndPrice)).setTextColor(color);
        if (findViewById(R.id.txtStartPrice) != null)
            ((TextView) findViewById(R.id.txtStartPrice)).setTextColor(color);
        if (findViewById(R.id.txtBankName) != null)
            ((TextView) findViewById(R.id.txtBankName)).setTextColor(color);
        if (findViewById(R.id.txtStartDate) != null)
            ((TextView) findViewById(R.id.txtStartDate)).setTextColor(color);
        if (findViewById(R.id.txtEndDateMonth) != null)
            ((TextView) findViewById(R.id.txtEndDateMonth)).setTextColor(color);
        if (findViewById(R.id.txtMonthlyCount) != null)
            ((TextView) findViewById(R.id.txtMonthlyCount)).setTextColor(color);
        if (findViewById(R.id.txtMonthlyCount) != null)
            ((TextView) findViewById(R.id.txtMonthlyCount)).setTextColor(color);
        if (findViewById(R.id.txtDailyCount) != null)
            ((TextView) findViewById(R.id.txtDailyCount)).setTextColor(color);

        //// EDIT TEXT
        if (findViewById(R.id.edtStartDate) != null)
            ((EditText) findViewById(R.id.edtStartDate)).setTextColor(color);
        if (findViewById(R.id.edtEndDateMonth) != null)
            ((EditText) findViewById(R.id.edtEndDateMonth)).setTextColor(color);
        if (findViewById(R.id.edtMonthlyCount) != null)
            ((EditText) findViewById(R.id.edtMonthlyCount)).setTextColor(color);
        if (findViewById(R.id.edtDailyCount) != null)
            ((EditText) findViewById(R.id.edtDailyCount)).setTextColor(color);
    }

    /**
     * Toast.makeText needs a thread with a Looper, so these helpers are meant for the main thread.
     */
    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
