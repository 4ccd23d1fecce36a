/*
 * Parses the downloaded settings JSON and copies its strings into the shared StaticSettings
 * accessor, which other screens and the ad adapter read later. Volley calls onResponse with the
 * parsed body, and the values sit as objects in the "euro" array, where each key maps to an ad id,
 * a URL or the ad network choice.
 */
package com.sellerex.abdejabare.View

import com.android.volley.Response
import com.sellerex.abdejabare.model.StaticSettings
import org.json.JSONException
import org.json.JSONObject

object ResponseListener : Response.Listener<JSONObject?> {
    override fun onResponse(response: JSONObject?) {
        try {

            val array = response!!.getJSONArray("euro")

            // Every object writes the same fields, so with several entries the last one's values
            // remain; an empty array leaves all settings as they were.
            for (i in 0 until array.length()){
                val item = array.getJSONObject(i)

                StaticSettings.accessor.privacyPolicyUrl = item.getString("polo")
                StaticSettings.accessor.publisherId = item.getString("poloPRO")
                StaticSettings.accessor.adMobStartInterstitialId = item.getString("nain1")
                StaticSettings.accessor.adMobPreviousInterstitialId = item.getString("nain2")
                StaticSettings.accessor.adMobNextInterstitialId = item.getString("nain3")
                StaticSettings.accessor.adMobPlayInterstitialId = item.getString("nain4")

                StaticSettings.accessor.adMobBannerId = item.getString("bain1")
                StaticSettings.accessor.adMobListBannerId = item.getString("bain2")

                StaticSettings.accessor.storeUrl = item.getString("stor")
                StaticSettings.accessor.splashImageUrl = item.getString("imageurl")
                StaticSettings.accessor.facebookBannerId = item.getString("FAban")
                StaticSettings.accessor.facebookInterstitialId = item.getString("FAint")
                StaticSettings.accessor.adNetwork = item.getString("isadsFG")

                // Built from publisherId after that field is assigned; for example, publisherId
                // "123~" gives "ca-app-pub-123~/".
                StaticSettings.accessor.adMobAppPrefix = "ca-app-pub-${StaticSettings.accessor.publisherId}/"
            }

        }catch (e:JSONException){
            // A missing key makes getString throw, which ends the loop; fields already assigned
            // keep their new values and the rest stay unchanged.
            e.printStackTrace()
        }
    }

}
