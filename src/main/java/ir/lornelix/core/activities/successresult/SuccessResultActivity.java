/*
 * Shows the receipt screen for a verified payment, filling terminal name and number, amount,
 * transaction number, bank reference number and card number from string intent extras. Each value
 * is set only when its extra is present and non-empty, so otherwise the layout's own text stays. A
 * bank logo is looked up by resource name, and the image is hidden when no id above zero is found.
 * Both the on-screen back control and the system back key end the screen with RESULT_OK.
 */
package ir.lornelix.core.activities.successresult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.lornelix.core.R;
import ir.lornelix.core.base.HillaBaseActivity;
import ir.lornelix.core.utils.HillaUtils;

public class SuccessResultActivity extends HillaBaseActivity implements View.OnClickListener {

    /**
     * Extra keys read by onCreate; VerifyActivity also uses these same constants for the extras it
     * puts on the intent that starts its failed-result screen.
     */
    public static final String TERMINAL_NAME = "TERMINAL_NAME";
    public static final String TERMINAL_NUMBER = "TERMINAL_NUMBER";
    public static final String AMOUNT = "AMOUNT";
    public static final String TRANSACTION_NUMBER = "TRANSACTION_NUMBER";
    public static final String BANK_REFERENCE_NUMBER = "BANK_REFERENCE_NUMBER";
    public static final String CARD_NUMBER = "CARD_NUMBER";
    /**
     * Carries a drawable resource name rather than image data; onCreate resolves it to an id
     * through HillaUtils.getResourceId.
     */
    public static final String BANK_IMAGE = "BANK_IMAGE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_result);

        TextView txtTerminalName = findViewById(R.id.txtTerminalName);
        TextView txtTerminalNumber = findViewById(R.id.txtTerminalNumber);
        TextView txtPrice = findViewById(R.id.txtPrice);
        TextView txtTransaction = findViewById(R.id.txtTransaction);
        TextView txtBankPortNumber = findViewById(R.id.txtBankPortNumber);
        TextView txtCard = findViewById(R.id.txtCard);
        ImageView imgCard = findViewById(R.id.imgCard);
        RelativeLayout rlBackBtn = findViewById(R.id.rlBackBtn);

        // A missing extra, a null value and "" all fail this check and leave the view unchanged;
        // the five checks after this one work the same way.
        if (getIntent().hasExtra(TERMINAL_NAME) && !TextUtils.isEmpty(getIntent().getStringExtra(TERMINAL_NAME))) {
            txtTerminalName.setText(getIntent().getStringExtra(TERMINAL_NAME));
        }

        if (getIntent().hasExtra(TERMINAL_NUMBER) && !TextUtils.isEmpty(getIntent().getStringExtra(TERMINAL_NUMBER))) {
            txtTerminalNumber.setText(getIntent().getStringExtra(TERMINAL_NUMBER));
        }

        // Only the amount is reformatted before display; the other values are shown exactly as
        // received.
        if (getIntent().hasExtra(AMOUNT) && !TextUtils.isEmpty(getIntent().getStringExtra(AMOUNT))) {
            txtPrice.setText(HillaUtils.getPriceStandardFormat(getIntent().getStringExtra(AMOUNT)));
        }

        if (getIntent().hasExtra(TRANSACTION_NUMBER) && !TextUtils.isEmpty(getIntent().getStringExtra(TRANSACTION_NUMBER))) {
            txtTransaction.setText(getIntent().getStringExtra(TRANSACTION_NUMBER));
        }

        if (getIntent().hasExtra(BANK_REFERENCE_NUMBER) && !TextUtils.isEmpty(getIntent().getStringExtra(BANK_REFERENCE_NUMBER))) {
            txtBankPortNumber.setText(getIntent().getStringExtra(BANK_REFERENCE_NUMBER));
        }

        if (getIntent().hasExtra(CARD_NUMBER) && !TextUtils.isEmpty(getIntent().getStringExtra(CARD_NUMBER))) {
            txtCard.setText(getIntent().getStringExtra(CARD_NUMBER));
        }

        // A null name, or a name whose id is not above zero, makes the image GONE so it takes no
        // layout space.
        if (getIntent().getStringExtra(BANK_IMAGE) != null && HillaUtils.getResourceId(this, getIntent().getStringExtra(BANK_IMAGE)) > 0)
            imgCard.setImageResource(HillaUtils.getResourceId(this, getIntent().getStringExtra(BANK_IMAGE)));
        else {
            imgCard.setVisibility(View.GONE);
        }

        rlBackBtn.setOnClickListener(this);

        setBaseTheme();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlBackBtn) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Matches the back button, so both ways out of this screen report RESULT_OK to the caller.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
