package sdk.internal.core.ui.unsubscribe;

import android.view.View;

import ir.lornelix.core.activities.unsubscribe.UnsubscribeActivity;

/**
 * A tap outside the panel cancels, as on every SDK screen.
 */
public class MainPageClickListener implements View.OnClickListener {
    private final UnsubscribeActivity activity;

    public MainPageClickListener(UnsubscribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UnsubscribeActivity.showError(activity, "Canceled by user", 9);
    }
}
