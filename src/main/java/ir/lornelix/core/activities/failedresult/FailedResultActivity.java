/*
 * Shows the details of a failed transaction and sends the caller back. onCreate reads five string
 * extras, keyed by the public constants, into the matching text views; a missing or empty extra
 * leaves that view's layout text in place. The amount is passed through
 * HillaUtils.getPriceStandardFormat before display. The on-screen back button and the system back
 * key end the screen the same way: RESULT_OK with no data, then finish.
 */
package ir.lornelix.core.activities.failedresult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.lornelix.core.R;
import ir.lornelix.core.base.HillaBaseActivity;
import ir.lornelix.core.utils.HillaUtils;

/**
 * Callers put the extras under these key names; each value is read as a String, so a number must
 * be sent as text.
 */
public class FailedResultActivity extends HillaBaseActivity implements View.OnClickListener {
    public static final String TERMINAL_NAME = "TERMINAL_NAME";
    public static final String TERMINAL_NUMBER = "TERMINAL_NUMBER";
    public static final String AMOUNT = "AMOUNT";
    public static final String TRANSACTION_NUMBER = "TRANSACTION_NUMBER";
    public static final String BANK_REFERENCE_NUMBER = "BANK_REFERENCE_NUMBER";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_failed_result);

        final TextView  txtTerminalName = findViewById(R.id.txtTerminalName);
        final TextView  txtTerminalNumber = findViewById(R.id.txtTerminalNumber);
        final TextView  txtPrice = findViewById(R.id.txtPrice);
        final TextView  txtTransaction = findViewById(R.id.txtTransaction);
        final TextView  txtBankPortNumber = findViewById(R.id.txtBankPortNumber);
        final RelativeLayout  rlBackBtn = findViewById(R.id.rlBackBtn);

        // hasExtra alone is not enough: an extra stored as null or "" would blank the view, so the
        // isEmpty check keeps the layout's default text instead.
        if (getIntent().hasExtra(TERMINAL_NAME) && !TextUtils.isEmpty(getIntent().getStringExtra(TERMINAL_NAME))) {
            txtTerminalName.setText(getIntent().getStringExtra(TERMINAL_NAME));
        }

        if (getIntent().hasExtra(TERMINAL_NUMBER) && !TextUtils.isEmpty(getIntent().getStringExtra(TERMINAL_NUMBER))) {
            txtTerminalNumber.setText(getIntent().getStringExtra(TERMINAL_NUMBER));
        }

        if (getIntent().hasExtra(AMOUNT) && !TextUtils.isEmpty(getIntent().getStringExtra(AMOUNT))) {
            // Only the amount is reformatted; the other four extras are shown exactly as received.
            txtPrice.setText(HillaUtils.getPriceStandardFormat(getIntent().getStringExtra(AMOUNT)));
        }

        if (getIntent().hasExtra(TRANSACTION_NUMBER) && !TextUtils.isEmpty(getIntent().getStringExtra(TRANSACTION_NUMBER))) {
            txtTransaction.setText(getIntent().getStringExtra(TRANSACTION_NUMBER));
        }

        if (getIntent().hasExtra(BANK_REFERENCE_NUMBER) && !TextUtils.isEmpty(getIntent().getStringExtra(BANK_REFERENCE_NUMBER))) {
            txtBankPortNumber.setText(getIntent().getStringExtra(BANK_REFERENCE_NUMBER));
        }

        rlBackBtn.setOnClickListener(this);

        setBaseTheme();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlBackBtn) {
            // RESULT_OK is returned even though the screen reports a failure, and no intent is
            // attached, so the caller learns nothing further from this result.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }


}
