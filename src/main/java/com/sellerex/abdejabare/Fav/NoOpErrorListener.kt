/*
 * Supplies one shared Volley error listener that discards every failure, so a failed request
 * leaves the screen as it was.
 */
package com.sellerex.abdejabare.Fav

import com.android.volley.Response
import com.android.volley.VolleyError

internal class NoOpErrorListener private constructor() : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        // no-op
    }

    companion object {
        val instance: NoOpErrorListener =
            NoOpErrorListener()
    }
}
