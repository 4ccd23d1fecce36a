/*
 * Splash screen that starts the settings download, warns when no network is active, and otherwise
 * waits for that request to finish before moving on. onCreate queues one GET through a Volley
 * queue whose callbacks fill StaticSettings. The finish listener then schedules the next screen,
 * and onDestroy removes both the listener and any pending move.
 */
package com.sellerex.abdejabare.View

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.sellerex.abdejabare.R

class Splash_Scrine : AppCompatActivity() {

    private var url =
        "https://raw.githubusercontent.com/example-user/y/master/app-settings"
    /**
     * Created in onCreate before fetchData runs, and fetchData depends on it being set.
     */
    lateinit var requestQueue: RequestQueue
    private val handler = Handler()
    // Opens the next screen 5000 ms after the settings request has finished, whether it brought
    // the settings or failed, so later screens read StaticSettings after it is filled.
    private val settingsFinished = RequestQueue.RequestFinishedListener<Any> {
        handler.postDelayed({
            startActivity(Intent(this, Scrine_loding::class.java))
            finish()
        }, 5000)
    }



    private fun fetchData() {
        val jsonObjectRequest = JsonObjectRequest(
            Request.Method.GET, url, null, ResponseListener, ErrorListener
        )
        requestQueue.add(jsonObjectRequest)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash__scrine)



        // activeNetworkInfo is null when no network is connected, which decides the branch below.
        val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo



        requestQueue = Volley.newRequestQueue(this.baseContext)
        // The request is sent even when offline, and its failure then goes to ErrorListener.
        fetchData()







        // Offline, no finish listener is added, so the screen stays until the user presses the
        // button, which closes it.
        if (networkInfo == null){

            val dialog = AlertDialog.Builder(this)
            dialog.setTitle(getString(R.string.text10))
            dialog.setMessage(getString(R.string.text11))
            dialog.setCancelable(false)
            dialog.setPositiveButton(getString(R.string.text12)){ dialogInterface: DialogInterface, i: Int ->
                finish()
            }
            dialog.show()


        } else {



            requestQueue.addRequestFinishedListener(settingsFinished)

        }


    }

    // Leaving the splash early drops the pending move to the next screen.
    override fun onDestroy() {
        super.onDestroy()
        requestQueue.removeRequestFinishedListener(settingsFinished)
        handler.removeCallbacksAndMessages(null)
    }

}
