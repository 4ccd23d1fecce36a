/*
 * Binds ParcelableRecord entries to media_item cards. The title goes into textView2, the subtitle
 * is loaded by Glide as a bitmap URL and shown as a circle, and tapping the card opens
 * Media_Activity_Fav. That activity receives the record's title, link, count and the row position
 * as extras. The adapter is typed over the generic RecyclerView.ViewHolder, so the bind step casts
 * to MediaViewHolder. Static accessors give the anonymous target and listener access to the
 * context and the list.
 */
package com.sellerex.abdejabare.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.sellerex.abdejabare.R;
import com.sellerex.abdejabare.View.Media_Activity_Fav;
import com.sellerex.abdejabare.model.ParcelableRecord;

import java.util.ArrayList;

public final class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<ParcelableRecord> mediaItems;
    private Context context;

    public MediaListAdapter(ArrayList<ParcelableRecord> son_data, Context context) {
        super();
        this.mediaItems = son_data;
        this.context = context;
    }

    public static Context getContext(MediaListAdapter adapter) {
        return adapter.context;
    }

    /**
     * Returns the adapter's own list, not a copy, so the click listener reads the current
     * contents.
     */
    public static ArrayList<ParcelableRecord> getMediaItems(MediaListAdapter adapter) {
        return adapter.mediaItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_item, viewGroup, false);
        return new MediaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only MediaViewHolder instances.
        MediaListAdapter.MediaViewHolder mediaViewHolder = (MediaListAdapter.MediaViewHolder) holder;
        ParcelableRecord item = mediaItems.get(position);
        mediaViewHolder.getTitleView().setText(item.getTitle());
        RequestBuilder<Bitmap> itemRequest = Glide.with(context).asBitmap();
        // The record's subtitle, not its link, is the image source for the row.
        itemRequest.load(item.getSubtitle());
        itemRequest.into(new BitmapImageViewTarget(mediaViewHolder.getImageView()) {

            @Override
            protected void setResource(Bitmap bArt) {
                // Wraps the decoded bitmap in a circular drawable instead of setting the square
                // bitmap directly.
                RoundedBitmapDrawable drawer = RoundedBitmapDrawableFactory.create(getContext(MediaListAdapter.this).getResources(), bArt);
                drawer.setCircular(true);
                ((MediaListAdapter.MediaViewHolder) holder).getImageView().setImageDrawable(drawer);
            }
        });
        // The listener is set on the whole card, so a tap anywhere on the row opens the detail
        // screen.
        mediaViewHolder.getCardView().setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View v) {
                Intent intent = new Intent(getContext(MediaListAdapter.this), Media_Activity_Fav.class);
                // position is the index from bind time; the record is looked up again in
                // mediaItems when clicked instead of using the captured item.
                intent.putExtra("mediaTitel", getMediaItems(MediaListAdapter.this).get(position).getTitle());
                intent.putExtra("mediaUrl", getMediaItems(MediaListAdapter.this).get(position).getLink());
                // The count is sent under the "id" key. Together with "mediaTitel", "mediaUrl" and
                // "position", these key strings are what the receiving activity reads.
                intent.putExtra("id", getMediaItems(MediaListAdapter.this).get(position).getCount());
                intent.putExtra("position", position);
                // Needed so startActivity works from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext(MediaListAdapter.this).startActivity(intent);
            }
        });
    }

    /**
     * Caches the image, title and card views found once for each inflated media_item layout.
     */
    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final CardView cardView;
        private final TextView titleView;

        public MediaViewHolder(View layout) {
            super(layout);
            View imageViewRef = layout.findViewById(R.id.imageView2);
            this.imageView = (ImageView) imageViewRef;
            View titleViewRef = layout.findViewById(R.id.textView2);
            this.titleView = (TextView) titleViewRef;
            View cardViewRef = layout.findViewById(R.id.media_CardView);
            this.cardView = (CardView) cardViewRef;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final CardView getCardView() {
            return this.cardView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }
}
