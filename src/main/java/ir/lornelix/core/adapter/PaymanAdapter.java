/*
 * Binds direct-debit payman models to list rows, reusing each inflated row through a
 * PaymanViewHolder cached in its tag. Each row shows the bank's title and image, an enabled state
 * taken from the status flag, a formatted amount, and two click targets. Both click targets
 * forward the row's position to whatever listener was last passed to setPaymanListener. Odd rows
 * get a striped background.
 */
package ir.lornelix.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ir.lornelix.core.R;
import ir.lornelix.core.hillarest.rest.Nullable;
import ir.lornelix.core.model.DirectdebitPaymanModel;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.utils.HillaUtils;
import ir.lornelix.core.viewholders.PaymanViewHolder;

import java.util.List;

public class PaymanAdapter extends ArrayAdapter<DirectdebitPaymanModel> {

    public PaymanAdapter(Context context, int resource, List<DirectdebitPaymanModel> paymans) {
        super(context, resource, paymans);
    }

    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        // Get the data item for this position
        final DirectdebitPaymanModel directdebitPaymanModel = getItem(position);
        PaymanViewHolder viewHolder;
        // Check if an existing view is being reused
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_payman, parent, false);
            viewHolder = new PaymanViewHolder(convertView);
            // Cache the viewHolder object inside the fresh view
            convertView.setTag(viewHolder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            viewHolder = (PaymanViewHolder) convertView.getTag();
        }
        // With a null item, a recycled row keeps the text, listeners and background from its
        // previous binding.
        if (directdebitPaymanModel != null) {


            // Assumes getBank() is non-null; a null bank throws here.
            viewHolder.setBankName(directdebitPaymanModel.getBank().getTitle());
            viewHolder.setBankImage(directdebitPaymanModel.getBank().getImage());
            viewHolder.setEnabled(directdebitPaymanModel.isStatus());

            viewHolder.setPriceLimit(HillaUtils.getPriceStandardFormat(directdebitPaymanModel.getAmount()));
            // Listeners are replaced on every bind, so a recycled row reports its current position
            // rather than the one it was first built for.
            viewHolder.setDetailOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so clicks before setPaymanListener is
                    // called do nothing.
                    if (paymanItemListener != null)
                        paymanItemListener.detailOnClickListener(position);
                }
            });

            viewHolder.setPaymentOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (paymanItemListener != null)
                        paymanItemListener.paymentOnClickListener(position);
                }
            });

            // Positions 1, 3, 5 get the configured image when getImgMain2 returns a positive id,
            // otherwise a fixed color. Positions 0, 2, 4 are reset to transparent, since a
            // recycled row may carry the other parity's background.
            if (position % 2 != 0) {
                if (HillaSdkConfig.getImgMain2(getContext()) > 0)
                    convertView.setBackgroundResource(HillaSdkConfig.getImgMain2(getContext()));
                else convertView.setBackgroundResource(R.color._bg_item_payman1);
            } else {
                convertView.setBackgroundResource(R.color.transparent);
            }

        }

        return convertView;
    }

    public interface PaymanItemListener {
        void detailOnClickListener(int position);

        void paymentOnClickListener(int position);
    }

    /**
     * Holds a single listener; each call to setPaymanListener replaces the previous one.
     */
    private PaymanItemListener paymanItemListener;

    public void setPaymanListener(PaymanItemListener paymanItemListener) {
        this.paymanItemListener = paymanItemListener;
    }

}
