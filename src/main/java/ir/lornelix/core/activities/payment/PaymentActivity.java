/*
 * Shows the payment layout and applies the base theme; no intent extras are read and no result is
 * set here.
 */
package ir.lornelix.core.activities.payment;

import android.os.Bundle;

import ir.lornelix.core.R;
import ir.lornelix.core.base.HillaBaseActivity;

public class PaymentActivity extends HillaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_payment);

        setBaseTheme();
    }
}
