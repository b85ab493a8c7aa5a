package ir.lornelix.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ir.lornelix.core.R;
import ir.lornelix.core.hillarest.rest.Nullable;
import ir.lornelix.core.publicmodel.BankModel;
import ir.lornelix.core.sdk.HillaSdkConfig;
import ir.lornelix.core.viewholders.BankViewHolder;

import java.util.List;

public class BankAdapter extends ArrayAdapter<BankModel> {

    public BankAdapter(Context context, int resource, List<BankModel> bankModels) {
        super(context, resource, bankModels);
    }

    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        return getView(position, convertView, parent,false);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, ViewGroup parent) {
        return getView(position, convertView, parent,true);
    }

    /**
     * Shared by getView and getDropDownView. Only the layout inflated differs, and both layouts
     * are bound through BankViewHolder, so the tag cast works whichever kind of view is recycled.
     */
    private View getView(final int position, @Nullable View convertView, ViewGroup parent,boolean isDropDown) {
        // Get the data item for this position
        final BankModel bankModel = getItem(position);
        BankViewHolder viewHolder;
        // Check if an existing view is being reused
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            if (isDropDown) {
                convertView = inflater.inflate(R.layout.item_bank, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.view_bank, parent, false);
            }
            viewHolder = new BankViewHolder(convertView);
            // Cache the viewHolder object inside the fresh view
            convertView.setTag(viewHolder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            viewHolder = (BankViewHolder) convertView.getTag();
        }


        // A positive popup colour tints dropdown rows and makes the closed view transparent. When
        // it is zero or less, backgrounds stay as inflated or as left on a recycled view.
        if (HillaSdkConfig.getPopupColor(getContext())>0)
            if (isDropDown)
                convertView.setBackgroundResource(HillaSdkConfig.getPopupColor(getContext()));
            else convertView.setBackgroundResource(R.color.transparent);

        if (bankModel != null) {

            viewHolder.setBankName(bankModel.getTitle());
            viewHolder.setBankImage(bankModel.getImage());

        }

        return convertView;
    }

}
