/*
 * Volley error callback that ignores every failure and does nothing.
 */
package com.sellerex.abdejabare.View

import com.android.volley.Response
import com.android.volley.VolleyError

object ErrorListener : Response.ErrorListener{
    override fun onErrorResponse(error: VolleyError?) {

    }

}
