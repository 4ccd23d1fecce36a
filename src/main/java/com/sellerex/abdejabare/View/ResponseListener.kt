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
                StaticSettings.accessor.settingA = item.getString("polo")
                StaticSettings.accessor.settingB = item.getString("poloPRO")
                StaticSettings.accessor.settingC = item.getString("nain1")
                StaticSettings.accessor.settingD = item.getString("nain2")
                StaticSettings.accessor.settingE = item.getString("nain3")
                StaticSettings.accessor.settingF = item.getString("nain4")

                StaticSettings.accessor.settingG = item.getString("bain1")
                StaticSettings.accessor.settingH = item.getString("bain2")

                StaticSettings.accessor.settingI = item.getString("stor")
                StaticSettings.accessor.settingJ = item.getString("imageurl")
                StaticSettings.accessor.settingK = item.getString("FAban")
                StaticSettings.accessor.settingL = item.getString("FAint")
                StaticSettings.accessor.settingM = item.getString("isadsFG")

                // Built from poloPro after that field is assigned; for example, poloPro "123~"
                // gives "ca-app-pub-123~/".
                StaticSettings.accessor.settingN = "ca-app-pub-${StaticSettings.accessor.settingB}/"
            }

        }catch (e:JSONException){
            e.printStackTrace()
        }
    }

}
