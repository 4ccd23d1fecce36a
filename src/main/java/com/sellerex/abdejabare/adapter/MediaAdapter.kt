/*
 * RecyclerView adapter that shows ParcelableRecord items as media cards mixed with banner ad rows.
 * Each record's priority picks its row kind. A priority of 1 gives a card with the title and a
 * circular image loaded from subtitle. A priority of 2 gives an ad row whose banner is built and
 * loaded once, when the holder is created, using ids read from StaticSettings. Tapping a card
 * opens Media_Activity with the record's title, link and position.
 */
package com.sellerex.abdejabare.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.sellerex.abdejabare.R
import com.sellerex.abdejabare.View.Media_Activity
import com.sellerex.abdejabare.model.ParcelableRecord
import com.sellerex.abdejabare.model.StaticSettings
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.o.d_2
import com.google.android.gms.ads.o.e_2

class MediaAdapter(private val son_data:ArrayList<ParcelableRecord>, private var context: Context):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds only the Facebook banner from the most recently created ad holder, and each new one
     * replaces the reference.
     */
    private var adView: AdView? = null

    inner class MediaViewHolder (layout: View): RecyclerView.ViewHolder(layout) {
        val imageView: ImageView = layout.findViewById(R.id.imageView2)
        val textView: TextView = layout.findViewById(R.id.textView2)
        val cardView: CardView = layout.findViewById(R.id.media_CardView)
    }



    /**
     * All ad setup happens in init, so a recycled ad holder keeps its loaded banner and
     * onBindViewHolder has nothing to do for it.
     */
    inner class AdViewHolder(layout2: View): RecyclerView.ViewHolder(layout2){
        init {


            // contains("") is true for any string, so this branch always runs while adNetwork is
            // non-null.
            if (StaticSettings.accessor.adNetwork.contains("")){



                val relativeLayout: RelativeLayout = layout2.findViewById(R.id.relativeLayout)


                val adView = e_2(context)

                adView.setAdSizes(com.google.android.gms.ads.AdSize.g)


                // The ad unit id joins the "ca-app-pub-<publisherId>/" prefix with
                // adMobListBannerId; both must already be filled or the id is incomplete.
                adView.setAdUnitId(StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobListBannerId)


                relativeLayout.addView(adView)


                val adRequest = d_2.a().a()
                adView.a(adRequest)


            }else {

                // Uses the Facebook banner id from StaticSettings with a banner 50 dp high.
                adView = AdView(context, StaticSettings.accessor.facebookBannerId, AdSize.BANNER_HEIGHT_50)
                val relativeLayout: RelativeLayout = layout2.findViewById(R.id.relativeLayout)
                relativeLayout.addView(adView)
                adView!!.loadAd()
            }

        }

    }

    override fun getItemCount(): Int {
        return son_data.size
    }

    /**
     * The view type is the record's priority, so it must be 1 or 2 for onCreateViewHolder to
     * return a holder.
     */
    override fun getItemViewType(position: Int): Int {
        return son_data[position].priority
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val holder = when(viewType){
            1 -> {
                val viewGroup1 = inflater.inflate(R.layout.media_item, viewGroup, false)
                MediaViewHolder(viewGroup1)
            }

            2 ->{

                val viewGroup2 = inflater.inflate(R.layout.media_item_ads, viewGroup, false)
                AdViewHolder(viewGroup2)


            }else -> {

                null

            }

        }

        // Any other view type leaves holder null and throws NullPointerException here; a record
        // with priority 3 would do this.
        return holder ?: throw NullPointerException()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only type 1 rows are bound here, and other view types pass through untouched.
        when(holder.itemViewType) {

            1 -> {
                val mediaHolder = holder as MediaViewHolder
                val currentItem = son_data[position]
                mediaHolder.textView.text = currentItem.title
                // subtitle is used as the image source, and setResource replaces Glide's usual
                // bitmap display with a circular drawable made from the same bitmap.
                Glide.with(context)
                    .asBitmap()
                    .load(currentItem.subtitle)
                    .into(object : BitmapImageViewTarget(mediaHolder.imageView) {
                        override fun setResource(resource: Bitmap?) {
                            val circularDrawable = RoundedBitmapDrawableFactory.create(context.resources, resource)
                            circularDrawable.isCircular = true
                            mediaHolder.imageView.setImageDrawable(circularDrawable)
                        }
                    })

                // The listener reads son_data at the position captured at bind time, so the extras
                // match the row as it was last bound.
                mediaHolder.cardView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        val intent = Intent(context, Media_Activity::class.java)
                        intent.putExtra("mediaTitel", son_data[position].title)
                        intent.putExtra("mediaUrl", son_data[position].link)
                        intent.putExtra("position", position)
                        // Starting an activity from a Context that is not an Activity needs this
                        // flag, and context here may be any Context passed to the adapter.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                })
            }

        }

    }



}
