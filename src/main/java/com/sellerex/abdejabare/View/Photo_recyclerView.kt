/*
 * Fetches a JSON list of photo addresses and shows them in a three-column grid. onCreate creates
 * the request queue, views, dialog and list, then calls loadPhotos to queue a GET request. The
 * success handler rebuilds photoList from the obPhoto array and attaches a new ImageListAdapter.
 * The error handler only hides the dialog.
 */
package com.sellerex.abdejabare.View

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.sellerex.abdejabare.adapter.ImageListAdapter
import com.sellerex.abdejabare.model.TextHolder
import org.json.JSONException
import org.json.JSONObject

class Photo_recyclerView : AppCompatActivity() {

    lateinit var requestQueue: RequestQueue
    private lateinit var recyclerView: RecyclerView
    private lateinit var photoList: MutableList<TextHolder>
    private lateinit var progressDialog: ProgressDialog


    private fun loadPhotos() {

        progressDialog.setMessage(getString(com.sellerex.abdejabare.R.string.text1))
        progressDialog.show()

        val request = JsonObjectRequest(
            Request.Method.GET,
            "https://content.example/photos.json",
            null,
            object : Response.Listener<JSONObject> {
                override fun onResponse(response: JSONObject?) {
                    progressDialog.hide()
                    // Clearing first means a repeated load replaces the items instead of adding to
                    // them.
                    photoList.clear()

                    try {
                        val array = response!!.getJSONArray("obPhoto")

                        // Each element must be an object with a string photo field. Otherwise
                        // getJSONObject or getString throws, the loop stops and no adapter is set.
                        // For example, with three elements where the second lacks photo, photoList
                        // ends with one item and the grid keeps whatever adapter it had.
                        for (i in 0 until array.length()) {

                            val an = array.getJSONObject(i)

                            val p = TextHolder()
                            p.setText(an.getString("photo"))
                            photoList.add(p)
                        }

                        val adapter = ImageListAdapter(photoList, applicationContext)
                        recyclerView.adapter = adapter
                        adapter.notifyDataSetChanged()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    progressDialog.hide()
                }
            })

        requestQueue.add(request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.sellerex.abdejabare.R.layout.photo_recyclerview)
        requestQueue = Volley.newRequestQueue(baseContext)
        recyclerView = findViewById(com.sellerex.abdejabare.R.id.recycler_view)
        progressDialog = ProgressDialog(this)
        photoList = ArrayList()
        // Volley delivers responses on the main thread, so the handlers cannot run before onCreate
        // returns. The layout manager set below is therefore in place before any adapter arrives.
        loadPhotos()
        val layoutManager = GridLayoutManager(
            applicationContext,
            3
        )
        recyclerView.layoutManager = layoutManager
        val itemAnimator: ItemAnimator = DefaultItemAnimator()
        recyclerView.itemAnimator = itemAnimator

    }

}
