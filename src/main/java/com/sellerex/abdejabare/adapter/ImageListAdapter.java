/*
 * Binds TextHolder items, whose text is an image URL, to photo_item rows. Glide loads each URL
 * into the row's image. A tap opens item_image_full with that same URL in the "id" extra, which
 * that activity requires. Both the loading and the launch use the context passed to the
 * constructor.
 */
package com.sellerex.abdejabare.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sellerex.abdejabare.R;
import com.sellerex.abdejabare.View.item_image_full;
import com.sellerex.abdejabare.model.TextHolder;

import java.util.List;

public final class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    private final List<TextHolder> imageItems;
    private final Context context;

    public ImageListAdapter(List<TextHolder> imagDataList, Context context) {
        super();
        this.imageItems = imagDataList;
        this.context = context;
    }

    @Override
    public ImageListAdapter.ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_item, viewGroup, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return imageItems.size();
    }

    @Override
    public void onBindViewHolder(ImageListAdapter.ImageViewHolder viewHolder, int i) {
        TextHolder textHolder = imageItems.get(i);
        // Glide's into(ImageView) replaces any earlier request on the same view, so a recycled
        // holder does not show the image from its previous row.
        Glide.with(context).load(textHolder.getText()).into(viewHolder.getImageView());
        // The listener captures the TextHolder for this bind, and each new bind replaces the
        // listener, so a tap opens the row's current URL.
        viewHolder.getImageView().setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(context, item_image_full.class);
                intent.putExtra("id", textHolder.getText());
                // Needed so startActivity works when the context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Caches the imageView lookup for each recycled row.
     */
    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public ImageViewHolder(View layout) {
            super(layout);
            View view = layout.findViewById(R.id.imageView);
            this.imageView = (ImageView) view;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }
    }
}
