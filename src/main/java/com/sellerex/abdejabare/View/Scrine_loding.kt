/*
 * Start screen with a banner, a round image fetched from a StaticSettings URL, and three tappable
 * areas. One opens MainActivity_fav, one views the store URL from StaticSettings and one views
 * this app's Play Store page. Pressing back does not leave the screen directly. It opens a
 * confirmation dialog, and only that dialog's yes button finishes the activity.
 */
package com.sellerex.abdejabare.View

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.sellerex.abdejabare.Fav.MainActivity_fav
import com.sellerex.abdejabare.R
import com.sellerex.abdejabare.ResourceIds
import com.sellerex.abdejabare.model.StaticSettings
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.o.d_2
import com.google.android.gms.ads.o.e_2

class Scrine_loding : AppCompatActivity() {

    private fun loadAds() {
        val adContainer = findViewById<RelativeLayout>(R.id.relativeLayoutAds)
        val adView = e_2(this)

        adView.setAdSizes(AdSize.g)
        // The unit id is the prefix and the banner id from StaticSettings joined with nothing
        // between them.
        adView.adUnitId = StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobBannerId

        adContainer.addView(adView)
        adView.a(d_2.a().a())
    }

    fun showExitDialog(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Because the dialog is not cancelable, back presses and outside touches leave it open,
        // and only its two buttons close it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_onback)
        val w: Window = dialog.window!!
        // With a transparent window background, only the dialog_onback layout's own background
        // shows.
        w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val btn_no = dialog.findViewById<Button>(R.id.btn_no)
        btn_no.setOnClickListener(DismissClickListener(dialog))

        val btn_yes = dialog.findViewById<Button>(R.id.btn_yes)
        btn_yes.setOnClickListener(ExitClickListener(activity, dialog))

        dialog.show()
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        showExitDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.sellerex.abdejabare.R.layout.activity_scrine_clice)

        Volley.newRequestQueue(baseContext)

        loadAds()

        //================================ Load image scrine from server
        val bitmapRequestBuilder = Glide.with(this)
            .asBitmap()

        bitmapRequestBuilder.load(StaticSettings.accessor.splashImageUrl)
        bitmapRequestBuilder.into(object : BitmapImageViewTarget(findViewById<ImageView>(ResourceIds.image_scrine)) {

            // Overriding setResource replaces the plain bitmap with a circular drawable built from
            // it.
            override fun setResource(resource: Bitmap?) {
                val roundedDrawable: RoundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, resource)
                roundedDrawable.isCircular = true
                findViewById<ImageView>(ResourceIds.image_scrine).setImageDrawable(roundedDrawable)

            }
        })

        // ============================ Intent song activity
        findViewById<RelativeLayout>(ResourceIds.bu_songs).setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {
                startActivity(Intent(this@Scrine_loding, MainActivity_fav::class.java))
            }
        })

        // ================================ Intent AppStor
        findViewById<RelativeLayout>(ResourceIds.bu_apstor).setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {
                // startActivity throws ActivityNotFoundException if nothing on the device can
                // handle this view intent.
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(StaticSettings.accessor.storeUrl))
                )
            }

        })

        // ============ Open this app's store page
        findViewById<RelativeLayout>(ResourceIds.bu_eva).setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View?) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
                    )
                )
            }
        })


    }
}
