/*
 * Shows a list of ResourceInfo entries as rows that pair a downscaled drawable image with a
 * checkable name, and checks the row at the given index. getCount follows resourceInfos rather
 * than the strings passed to the constructor. getView reuses inflated rows through a ViewHolder
 * tag, measures each image with a bounds-only decode, then decodes it again with a sample size
 * chosen for a 120 by 90 box.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.appbrain.sdk.R;
import com.pelvofen.ResourceInfo;

import java.util.List;

public class ImageAdapter extends ArrayAdapter<CharSequence> {
    private final List<ResourceInfo> resourceInfos;
    private final int layoutId;
    private Context context;
    private int index=0;
    // Set for each image; 1 when it needs no downscaling.
    private int scale;

    /**
     * The strings array is neither stored nor passed to the superclass, so rows come only from
     * resourceInfos; index marks the single row shown as checked.
     */
    public ImageAdapter(Context context, CharSequence[] strings, final int layoutId, List<ResourceInfo> resourceInfos, int index) {
        super(context, layoutId);
        this.context = context;
        this.index=index;
        this.resourceInfos = resourceInfos;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
       return resourceInfos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

        try {
            // A fresh row is inflated and its child views are cached in a ViewHolder tag; a
            // recycled row reuses that tag, so the layout must contain both the image and check
            // ids.
            if (convertView == null) {
                final LayoutInflater vi = ((Activity) this.getContext()).getLayoutInflater();
                convertView = vi.inflate(layoutId, parent, false);
                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.image);
                holder.check = convertView.findViewById(com.tech.radhaswami.R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first pass with inJustDecodeBounds fills only outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), resourceInfos.get(position).getResourceId(),options);
         int imageHeight = options.outHeight;
         int imageWidth = options.outWidth;
            scale = 1;
            // Example: a 480x360 image gives heightRatio round(4.0)=4 and widthRatio round(4.0)=4,
            // so scale is 4 and the decode lands near 120x90; taking the smaller ratio keeps the
            // tighter side at least as large as the box.
            if (imageHeight > 90 || imageWidth > 120) {
                final int heightRatio = Math.round((float) imageHeight / 90);
                final int widthRatio = Math.round((float) imageWidth / 120);
                scale = Math.min(heightRatio, widthRatio);
            }
            options.inSampleSize =scale;
            options.inJustDecodeBounds = false;
            Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(), resourceInfos.get(position).getResourceId(),options);
            holder.image.setImageBitmap(bitmap);
            holder.check.setText(resourceInfos.get(position).getName());
            holder.check.setChecked(position==index);
        } catch (Exception e) {
            Log.e("4",""+e,e);
        }
        return convertView;
    }
    static class ViewHolder {
        ImageView image;
        CheckedTextView check;
    }

}
