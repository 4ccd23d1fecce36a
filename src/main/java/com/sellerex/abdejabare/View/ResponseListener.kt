package com.sellerex.abdejabare.View

import com.android.volley.Response
import com.sellerex.abdejabare.model.StaticSettings
import org.json.JSONException
import org.json.JSONObject

object ResponseListener : Response.Listener<JSONObject?> {
    override fun onResponse(response: JSONObject?) {
        try {

            // A null response throws NullPointerException here, which the JSONException handler
            // below does not catch.
            val array = response!!.getJSONArray("euro")

            // Every element overwrites the same fields, so only the last object in "euro" decides
            // the final values; an empty array leaves them unchanged.
            for (i in 0 until array.length()){
                val item = array.getJSONObject(i)

                // getString throws when a key is missing, which aborts the loop and leaves earlier
                // fields set and later ones unchanged.
                StaticSettings.accessor.polo = item.getString("polo")
                StaticSettings.accessor.poloPro = item.getString("poloPRO")
                StaticSettings.accessor.nain1 = item.getString("nain1")
                StaticSettings.accessor.nain2 = item.getString("nain2")
                StaticSettings.accessor.nain3 = item.getString("nain3")
                StaticSettings.accessor.nain4 = item.getString("nain4")

                StaticSettings.accessor.bain1 = item.getString("bain1")
                StaticSettings.accessor.bain2 = item.getString("bain2")

                StaticSettings.accessor.stor = item.getString("stor")
                StaticSettings.accessor.imageUrl = item.getString("imageurl")
                StaticSettings.accessor.faBan = item.getString("FAban")
                StaticSettings.accessor.faInt = item.getString("FAint")
                StaticSettings.accessor.isAdsFg = item.getString("isadsFG")

                // Built from poloPro after that field is assigned; for example, poloPro "123~"
                // gives "ca-app-pub-123~/".
                StaticSettings.accessor.adUnitPrefix = "ca-app-pub-${StaticSettings.accessor.poloPro}/"
            }

        }catch (e:JSONException){
            e.printStackTrace()
        }
    }

}
