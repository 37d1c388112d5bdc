package com.tech.radhaswami.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.pelvofen.Offer;
import com.tech.radhaswami.R;

/**
 * The binding that data binding generates for layout offer_cell, written by hand: its views and
 * setOffer, which shows the offer's name.
 */
public class OfferCellBinding extends ViewDataBinding {

    public final ImageView image;
    public final TextView name;

    public OfferCellBinding(View root) {
        super(root);
        image = root.findViewById(R.id.image);
        name = root.findViewById(R.id.name);
    }

    public void setOffer(Offer offer) {
        name.setText(offer.getName());
    }
}
