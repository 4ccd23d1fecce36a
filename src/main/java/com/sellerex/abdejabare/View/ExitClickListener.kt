/*
 * Click handler that finishes the given activity and then cancels the given dialog, in that order.
 */
package com.sellerex.abdejabare.View

import android.app.Activity
import android.app.Dialog
import android.view.View

internal class ExitClickListener(private val activity: Activity, private val dialog: Dialog) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        activity.finish()
        dialog.cancel()
    }

}
