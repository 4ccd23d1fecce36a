/*
 * Click handler that closes the dialog it was built with, whichever view was clicked.
 */
package com.sellerex.abdejabare.View

import android.app.Dialog
import android.view.View

internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
