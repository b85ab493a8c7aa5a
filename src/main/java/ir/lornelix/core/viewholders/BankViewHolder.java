/*
 * Binds one bank row by finding an image view and a name view. At construction it styles the name
 * with the font and text colour from HillaSdkConfig, and afterwards callers fill in the name and
 * icon through the setters.
 */
package ir.lornelix.core.viewholders;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.lornelix.core.R;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.utils.HillaUtils;

public class BankViewHolder {
    private ImageView imgBank;
    private TextView txtBankName;


    public BankViewHolder(View view) {
        imgBank = view.findViewById(R.id.imgBank);
        txtBankName = view.findViewById(R.id.txtBankName);

        // A configured, non-empty font value is used as an asset path; otherwise the bundled font
        // asset is loaded. createFromAsset throws if the asset does not exist.
        if (HillaSdkConfig.getFont(view.getContext()) != null && !HillaSdkConfig.getFont(view.getContext()).isEmpty()) {
            Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), HillaSdkConfig.getFont(view.getContext()));
            setFont(typeface);
        } else {
            Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/lornelix_font.ttf");
            setFont(typeface);
        }

        // Colour resource ids are positive, and getTextColor returns -1 when unset, so in that
        // case the layout's own colour is kept.
        if (HillaSdkConfig.getTextColor(view.getContext()) > 0) {
            int color;
            // From API 23 getColor takes a theme; older releases only have the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = view.getContext().getResources().getColor(HillaSdkConfig.getTextColor(view.getContext()), view.getContext().getTheme());
            } else {
                color = view.getContext().getResources().getColor(HillaSdkConfig.getTextColor(view.getContext()));
            }
            setTextColor(color);
        }
    }

    private void setFont(Typeface typeface) {
        if (txtBankName != null) {
            txtBankName.setTypeface(typeface);
        }
    }

    private void setTextColor(int color) {
        if (txtBankName != null) {
            txtBankName.setTextColor(color);
        }
    }

    public void setBankName(String bankName) {
        // A null name leaves the current text unchanged.
        if (bankName != null) {
            txtBankName.setText(bankName);
        }
    }

    public void setBankImage(String bankImage) {
        if (bankImage != null) {
            // The string goes to HillaUtils.getResourceId with the application context to obtain
            // the drawable id that is shown.
            imgBank.setImageResource(HillaUtils.getResourceId(imgBank.getContext().getApplicationContext(), bankImage));
        }
    }


}
