/*
 * Builds a screen with two lists filled from remote JSON: a one-column list of media records and a
 * horizontal, snapping row of app links. onCreateView checks a stored flag, then creates a Volley
 * queue and fires both GET requests. Their listeners parse each reply into the shared companion
 * lists and only then attach fresh adapters, so both lists stay empty until a reply arrives. The
 * media request shows a progress dialog that either outcome dismisses, while failures of the app
 * request are ignored.
 */
package com.sellerex.abdejabare.Fav

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.sellerex.abdejabare.R
import com.sellerex.abdejabare.View.activuty_never
import com.sellerex.abdejabare.adapter.AppListAdapter
import com.sellerex.abdejabare.adapter.MediaAdapter
import com.sellerex.abdejabare.model.ParcelableRecord
import com.sellerex.abdejabare.model.StaticSettings
import com.sellerex.abdejabare.model.TextPair
import com.sellerex.abdejabare.prefs.FlagPreferences
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MediaListFragment : Fragment() {
    lateinit var requestQueue: RequestQueue
    private lateinit var mediaRecyclerView: RecyclerView
    private lateinit var appRecyclerView: RecyclerView
    private lateinit var progressDialog: ProgressDialog
    private lateinit var preferenceHelper: FlagPreferences

    private val appList_URL =
        "https://content.example/new-appp/master/newapparbi"
    /**
     * Spacing between placeholder records in the media list; it is readable from outside but
     * settable only here, and nothing in this file changes it from 10.
     */
    var spanCount = 10
        private set
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.activity_media_recycler_view, container, false)
        val context : FragmentActivity = activity!!

        preferenceHelper = FlagPreferences(context)
        // CHECK THE FLAG HERE
        if (!preferenceHelper.isFlag()) {
            resetPreferenceAndExit()
            context.finish()
        }
        d.d.a.a().a(context).a(StaticSettings.accessor.getPrivacyPolicyUrl()).a(arrayOf("pub-" + StaticSettings.accessor.getPublisherId())).a()

        requestQueue = Volley.newRequestQueue(context)
        mediaRecyclerView = view.findViewById(R.id.media_RecyclerView) as RecyclerView
        appRecyclerView = view.findViewById(R.id.appl_RecyclerView) as RecyclerView
        progressDialog = ProgressDialog(context)
        // Fresh lists replace whatever an earlier instance left in the companion fields; this must
        // happen before the requests start, since their listeners clear and fill these lists.
        mediaItems = ArrayList()
        appItems = ArrayList()
        // Requests are only queued here, and Volley delivers replies later on the main thread, so
        // the layout managers set below are in place before any adapter is attached.
        loadMediaList()
        loadAppList()
        mediaRecyclerView.layoutManager = GridLayoutManager(context, 1)
        mediaRecyclerView.itemAnimator = DefaultItemAnimator()
        appRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        appRecyclerView.itemAnimator = DefaultItemAnimator()
        val snapHelper: SnapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(appRecyclerView)

        return view
    }

    /**
     * Expects an object with an array "obApp" whose entries carry "app" and "url" strings, stored
     * as the first and second fields of a TextPair. A missing key ends the listener after the list
     * was cleared and partly filled, without attaching a new adapter.
     */
    private fun loadAppList() {
        val jsonRequest = JsonObjectRequest(
            Request.Method.GET, appList_URL,
            null, Response.Listener { response: JSONObject ->
                /// clear app list
                appItems.clear()
                val appArray: JSONArray
                try {
                    appArray = response.getJSONArray("obApp")
                    for (i in 0 until appArray.length()) {
                        val jsonObject = appArray.getJSONObject(i)
                        val appRecord = TextPair()
                        /// set app record
                        appRecord.setFirst(jsonObject.getString("app"))
                        appRecord.setSecond(jsonObject.getString("url"))
                        /// add app record
                        appItems.add(appRecord)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return@Listener
                }
                try {
                    // A new adapter is built over the shared list on each reply; any exception
                    // raised while attaching it is shown as a long toast with its message.
                    val adapter = AppListAdapter(appItems, activity!!)
                    appRecyclerView.adapter = adapter
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    try {
                        Toast.makeText(activity, e.message.toString(), Toast.LENGTH_LONG).show()
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                }
            }, NoOpErrorListener.instance)
        requestQueue.add(jsonRequest)
    }

    /**
     * Each entry of the "media" array maps "imageurl" to subtitle, "name" to title and "uel" to
     * link, with priority 1 marking a real record. The dialog closes as soon as a reply or error
     * arrives, before any parsing.
     */
    private fun loadMediaList() {
        progressDialog.setMessage(getString(R.string.text2))
        progressDialog.show()
        val jsonRequest = JsonObjectRequest(
            Request.Method.GET, "https://content.example/y/master/media-list",
            null, Response.Listener { response: JSONObject ->
                progressDialog.dismiss()
                /// clear media list
                mediaItems.clear()
                val songArray: JSONArray
                try {
                    songArray = response.getJSONArray("media")
                    for (index in 0 until songArray.length()) {
                        val jsonObject = songArray.getJSONObject(index)
                        val songRecord = ParcelableRecord()
                        /// set media record
                        songRecord.setSubtitle(jsonObject.getString("imageurl"))
                        songRecord.setTitle(jsonObject.getString("name"))
                        songRecord.setLink(jsonObject.getString("uel"))
                        songRecord.setPriority(1)
                        /// add media record
                        mediaItems.add(songRecord)
                    }
                    // insert an empty record every spanCount positions
                    var i = 0
                    // The size is re-read after each insertion, so priority-2 placeholders land at
                    // positions 0, 10, 20… of the final list with nine records between. Example:
                    // 25 records gives inserts at 0 (size 26), 10 (27) and 20 (28), then 30 > 28
                    // stops; with 18 records the third insert lands at 20 == size and is appended;
                    // an empty reply still gets one placeholder at 0.
                    while (i <= mediaItems.size) {
                        val emptyRecord = ParcelableRecord()
                        emptyRecord.setPriority(2)
                        mediaItems.add(i, emptyRecord)
                        i += spanCount
                    }

                    val adapter = MediaAdapter(
                        mediaItems,
                        activity!!
                    )
                    mediaRecyclerView.adapter = adapter
                    adapter.notifyDataSetChanged()

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Response.ErrorListener { progressDialog.dismiss() })
        requestQueue.add(jsonRequest)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Answers still on their way would reach a fragment with no activity, so they are dropped
        // and the queue's threads end with the view that started them.
        requestQueue.cancelAll(RequestQueue.RequestFilter { true })
        requestQueue.stop()
        // Dismissed here as well, because a media request cancelled above never reaches the
        // listener that would otherwise close the dialog.
        progressDialog.dismiss()
    }

    /**
     * Clears the stored flag, finishes the host activity and starts activuty_never from it;
     * activity!! throws if the fragment is no longer attached.
     */
    fun resetPreferenceAndExit() {
        preferenceHelper.setFlag(false)
        val context : FragmentActivity = activity!!
        context.finish()
        val intent = Intent(activity, activuty_never::class.java)
        startActivity(intent)
    }

    companion object {
        /**
         * Kept in the companion, so the lists are shared by every instance of this fragment; being
         * lateinit, reading them before the first onCreateView throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mediaItems : ArrayList<ParcelableRecord>
        lateinit var appItems : ArrayList<TextPair>
    }
}
