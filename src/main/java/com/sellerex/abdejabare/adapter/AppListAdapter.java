/*
 * Binds a list of TextPair items to appl_item rows. Each first value is loaded by Glide as a
 * bitmap and shown cropped to a circle. Each second value is used as a Play Store package id that
 * opens in a viewer when the image is tapped. The context given to the constructor is used both
 * for Glide and for starting that intent.
 */
package com.sellerex.abdejabare.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.sellerex.abdejabare.R;
import com.sellerex.abdejabare.model.TextPair;

import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private final List<TextPair> appItems;
    private final Context context;

    public AppListAdapter(List<TextPair> app_Data, Context context) {
        super();
        this.appItems = app_Data;
        this.context = context;
    }

    /**
     * A static accessor that the anonymous Glide target and click listener use to reach the
     * adapter's context.
     */
    public static Context getContext(AppListAdapter adapter) {
        return adapter.context;
    }

    @Override
    public AppListAdapter.AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.appl_item, viewGroup, false);
        return new AppViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return appItems.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {

        TextPair item = appItems.get(position);

        // setResource is overridden so the decoded bitmap is wrapped in a circular
        // RoundedBitmapDrawable instead of being set as it is.
        Glide.with(context).asBitmap().load(item.getFirst()).into(new BitmapImageViewTarget(holder.getImageView()) {
            @Override
            protected void setResource(Bitmap bArt) {
                RoundedBitmapDrawable drawer = RoundedBitmapDrawableFactory.create(getContext(AppListAdapter.this).getResources(), bArt);
                drawer.setCircular(true);
                holder.getImageView().setImageDrawable(drawer);
            }
        });

        holder.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + item.getSecond()));

                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext(AppListAdapter.this).startActivity(intent);
            }
        });
    }

    /**
     * Caches the imageView2 lookup so binding does not call findViewById for each row.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public AppViewHolder(View layout) {
            super(layout);
            View view = layout.findViewById(R.id.imageView2);
            this.imageView = (ImageView) view;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }
    }
}
