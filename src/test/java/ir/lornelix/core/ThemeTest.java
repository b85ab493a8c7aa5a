package ir.lornelix.core;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.activities.payment.PaymentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest extends SdkTestBase {

    /**
     * Reads the corner radius of the pay button's drawable. The casts need imgBtnPayment to be an
     * ImageView holding a GradientDrawable; any other drawable type fails here with a
     * ClassCastException.
     */
    private static float buttonRadius(PaymentActivity activity) {
        return ((GradientDrawable) ((ImageView) activity.findViewById(R.id.imgBtnPayment)).getDrawable()).getCornerRadius();
    }

    @Test
    public void paymentScreenTakesTheHostsMetaData() {
        PaymentActivity plain = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        int plainColor = ((TextView) plain.findViewById(R.id.txtHeader1)).getCurrentTextColor();

        setMetaData("ir.lornelix.core.TEXT_COLOR", R.color.price_first);
        setMetaData("ir.lornelix.core.CURVED_BUTTON_SIZE", 20);
        setMetaData("ir.lornelix.core.BACKGROUND_MAIN", R.drawable.bg_disable);
        setMetaData("ir.lornelix.core.FONT", "fonts/lornelix_font.ttf");
        // Built only after all four keys are set, so any difference from plain can only come from
        // the meta-data.
        PaymentActivity themed = Robolectric.buildActivity(PaymentActivity.class).setup().get();

        assertEquals(0xFF18900C, ((TextView) themed.findViewById(R.id.txtHeader1)).getCurrentTextColor());
        assertNotEquals(0xFF18900C, plainColor);
        assertEquals(20f, buttonRadius(themed), 0.01);
        assertNotEquals(20f, buttonRadius(plain), 0.01);
        assertEquals(R.drawable.bg_disable, shadowOf(themed.findViewById(R.id.llMain).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aTapOutsideThePanelCancelsAndOneInsideDoesNot() {
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        activity.findViewById(R.id.llMain).performClick();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.rlMainPage).performClick();
        assertTrue(activity.isFinishing());
        // rlMainPage surrounds llMain; the click on llMain above left the screen open. The request
        // code 7700 is only passed through to getPaymentResult.
        assertEquals("[failed:9:Canceled by user]", deliverToHost(activity, 7700).calls.toString());
    }
}
