/*
 * Binds one row that shows a bank, its price limit, a detail button and a pay button. The
 * constructor finds the views and applies the font and text colour from HillaSdkConfig, following
 * the same rules as BankViewHolder. Two labels are not kept as fields and are looked up again
 * whenever they are styled. Each setter skips its work when its view is null, and setters taking
 * an object also skip when that object is null, so layouts lacking some views still bind.
 * setEnabled draws the pay button from code when a curved size is configured and from drawable
 * resources otherwise.
 */
package ir.lornelix.core.viewholders;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.lornelix.core.R;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.utils.HillaUtils;

public class PaymanViewHolder {
    private ImageView imgBank;
    private TextView txtBankName;
    private TextView txtPriceLimit;
    private RelativeLayout btnDetail, btnPayment;
    private ImageView imgBtnPayment;


    public PaymanViewHolder(View view) {
        imgBank = view.findViewById(R.id.imgBank);
        txtBankName = view.findViewById(R.id.txtBankName);
        txtPriceLimit = view.findViewById(R.id.txtPriceLimit);
        btnPayment = view.findViewById(R.id.btnPayment);
        imgBtnPayment = view.findViewById(R.id.imgBtnPayment);
        btnDetail = view.findViewById(R.id.btnDetail);

        // A non-empty configured font path wins; otherwise the bundled font asset is used.
        if (HillaSdkConfig.getFont(view.getContext()) != null && !HillaSdkConfig.getFont(view.getContext()).isEmpty()) {
            Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), HillaSdkConfig.getFont(view.getContext()));
            setFont(typeface, view);
        } else {
            Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/lornelix_font.ttf");
            setFont(typeface, view);
        }

        // Only a positive resource id is resolved, since -1 means no colour was configured.
        if (HillaSdkConfig.getTextColor(view.getContext()) > 0) {
            int color;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = view.getContext().getResources().getColor(HillaSdkConfig.getTextColor(view.getContext()), view.getContext().getTheme());
            } else {
                color = view.getContext().getResources().getColor(HillaSdkConfig.getTextColor(view.getContext()));
            }
            setTextColor(color, view);
        }
    }

    private void setFont(Typeface typeface, View view) {
        if (txtBankName != null) {
            txtBankName.setTypeface(typeface);
        }

        if (txtPriceLimit != null) {
            txtPriceLimit.setTypeface(typeface);
        }

        // A null result means this layout has no such label, so it is skipped rather than failing.
        if (view.findViewById(R.id.txtPayPayman) != null) {
            TextView txtPayPayman = view.findViewById(R.id.txtPayPayman);
            txtPayPayman.setTypeface(typeface);
        }

        if (view.findViewById(R.id.txtPriceLimitLabel) != null) {
            TextView txtPriceLimitLabel = view.findViewById(R.id.txtPriceLimitLabel);
            txtPriceLimitLabel.setTypeface(typeface);
        }
    }

    /**
     * txtPayPayman receives the font but is not recoloured here.
     */
    private void setTextColor(int color, View view) {
        if (txtBankName != null) {
            txtBankName.setTextColor(color);
        }

        if (txtPriceLimit != null) {
            txtPriceLimit.setTextColor(color);
        }

        if (view.findViewById(R.id.txtPriceLimitLabel) != null) {
            TextView txtPriceLimitLabel = view.findViewById(R.id.txtPriceLimitLabel);
            txtPriceLimitLabel.setTextColor(color);
        }
    }


    public void setBankName(String bankName) {
        if (bankName != null && txtBankName != null) {
            txtBankName.setText(bankName);
        }
    }

    public void setBankImage(String bankImage) {
        if (bankImage != null && imgBank != null) {
            imgBank.setImageResource(HillaUtils.getResourceId(imgBank.getContext().getApplicationContext(), bankImage));
        }
    }

    /**
     * Enabling and appearance are handled separately: a disabled btnPayment does not deliver
     * clicks, while imgBtnPayment only shows the state.
     */
    public void setEnabled(boolean status) {
        if (btnPayment != null) {
            btnPayment.setEnabled(status);
        }

        if (imgBtnPayment != null) {
            // -1 means no size configured; 0 is accepted and gives square corners.
            if (HillaSdkConfig.getCurvedSize(imgBtnPayment.getContext()) >= 0) {
                int curved = HillaSdkConfig.getCurvedSize(imgBtnPayment.getContext());
                // The manifest value is passed through dpToPx because setCornerRadius takes
                // pixels.
                curved = HillaUtils.dpToPx(imgBtnPayment.getContext(), curved);

                // Both drawables are built on every call, though only the one matching status is
                // shown.
                int fillColorDisabled = Color.parseColor("#707070");
                int fillColorEnabled = Color.parseColor("#18900C");

                GradientDrawable gdDisabled = new GradientDrawable();
                gdDisabled.setColor(fillColorDisabled);
                gdDisabled.setCornerRadius(curved);

                GradientDrawable gdEnabled = new GradientDrawable();
                gdEnabled.setColor(fillColorEnabled);
                gdEnabled.setCornerRadius(curved);

                if (status) {
                    imgBtnPayment.setImageDrawable(gdEnabled);
                } else {
                    imgBtnPayment.setImageDrawable(gdDisabled);
                }
            } else {
                // With no curved size configured, the fixed bg_success and bg_disable drawables
                // are used instead.
                if (status) {
                    imgBtnPayment.setImageResource(R.drawable.bg_success);
                } else {
                    imgBtnPayment.setImageResource(R.drawable.bg_disable);
                }
            }
        }
    }

    /**
     * The text is shown as given, so any formatting of the amount is the caller's job.
     */
    public void setPriceLimit(String price) {
        if (price != null && txtPriceLimit != null) {
            txtPriceLimit.setText(price);
        }
    }

    /**
     * A null listener is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setDetailOnClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null && btnDetail != null) {
            btnDetail.setOnClickListener(onClickListener);
        }
    }

    /**
     * Same rule as for the detail button: null does not clear a listener already set.
     */
    public void setPaymentOnClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null && btnPayment != null) {
            btnPayment.setOnClickListener(onClickListener);
        }
    }


}
