/*
 * Feeds Offer items into a RecyclerView, inflating each row through data binding, loading the
 * first creative's preview with Picasso and passing row clicks to an optional OnItemClickListener.
 * The adapter works on one mutable list: getItemCount, binding and click lookups all read
 * mOfferList, addOffer appends to it and reports one insertion, and setOfferList swaps it and
 * redraws everything.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvofen.Creative;
import com.pelvofen.Offer;
import com.squareup.picasso.Picasso;
import com.tech.radhaswami.R;
import com.tech.radhaswami.databinding.OfferCellBinding;

import java.util.List;

/**
 * Binds Offer items to offer_cell through data binding. The list is held by reference, so changes
 * made through getOfferList() show up only after a notify call.
 */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolder> {
    private static final String TAG = "OfferAdapter";
    private final Context mContext;
    private List<Offer> mOfferList;
    private OnItemClickListener onItemClickListener;




    /**
     * A null list passes here but fails at the first getItemCount call.
     */
    public OfferAdapter(Context mContext, List<Offer> offer) {
        this.mOfferList = offer;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The binding is kept in the ViewHolder so bind can set the offer without looking views up
        // again.
        OfferCellBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.offer_cell, parent, false);
        return new ViewHolder(binding.getRoot(), binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mOfferList.get(position));
    }

    @Override
    public int getItemCount() {
        return mOfferList.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * This is an inner class rather than a static one, so clicks can reach the adapter's listener
     * and list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final OfferCellBinding binding;

        public ViewHolder(@NonNull View itemView, OfferCellBinding binding) {
            super(itemView);
            this.binding = binding;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // getAdapterPosition is read at click time, so the offer matches the row's current
                // place; while a layout update is pending it can be NO_POSITION (-1), and the
                // resulting get failure is caught and printed.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(view, getAdapterPosition(), mOfferList.get(getAdapterPosition()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only the first creative's preview is loaded; the recycled row's old preview is cleared
         * first. A null creatives list or a Picasso error is caught, so setOffer below still runs.
         */
        public void bind(Offer offer) {
            try {
                Picasso.get().cancelRequest(binding.image);
                binding.image.setImageDrawable(null);
                List<Creative> creatives = offer.getCreatives();
                if (creatives.size() > 0)
                    Picasso.get().load(creatives.get(0).getPreviewUrl()).into(binding.image);

            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.setOffer(offer);
        }
    }

    public List<Offer> getOfferList() {
        return mOfferList;
    }

    public void addOffer(Offer offer) {
        try {
            mOfferList.add(offer);
            // After the add, the new item sits at size - 1, so that index is reported; for
            // example, a list of 3 grows to 4 and notifyItemInserted(3) is called.
            notifyItemInserted(getItemCount() - 1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Whole-list replacement; notifyDataSetChanged rebinds every visible row without item
     * animations.
     */
    public void setOfferList(List<Offer> list) {
        mOfferList = list;
        dataSetChanged();
    }

    private void dataSetChanged() {
        notifyDataSetChanged();
    }

    /**
     * Only one listener is held: a later call replaces it, and passing null turns click forwarding
     * off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Offer offer);
    }


}
