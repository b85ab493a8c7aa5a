package sdk.internal.core.ui.register;

import android.view.View;

import ir.lornelix.core.activities.register.RegisterActivity;

/**
 * A tap outside the panel cancels, as on every SDK screen.
 */
public class BackgroundClickListener implements View.OnClickListener {
    private final RegisterActivity activity;

    public BackgroundClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RegisterActivity.deliverError(activity, "Canceled by user", 9);
    }
}
