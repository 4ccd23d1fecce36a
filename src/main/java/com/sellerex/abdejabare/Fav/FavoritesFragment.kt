/*
 * Shows the favorites from the local SQLite helper as a single-column list, or a message instead
 * of the list when there are none. onCreateView builds the views, a fresh shared list given to
 * MediaListAdapter, the database helper and a progress dialog, then starts loadData. loadData
 * reads rows on a background thread and copies them into the shared list on the main thread.
 * Pull-to-refresh and later onResume calls reload the same list on the main thread. Each reload
 * clears and refills the one list object the adapter holds, then notifies the adapter.
 */
package com.sellerex.abdejabare.Fav

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import storage.local.database.sqlite.helper.favorites.FavoriteDbHelper as FavoritesDatabase
import com.sellerex.abdejabare.ResourceIds
import com.sellerex.abdejabare.adapter.MediaListAdapter
import com.sellerex.abdejabare.model.ParcelableRecord

class FavoritesFragment : Fragment() {

    private lateinit var adapter: MediaListAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefresh: SwipeRefreshLayout
    private lateinit var progressDialog: ProgressDialog
    private lateinit var dataSource: FavoritesDatabase
    /**
     * Starts false, so the first onResume after onCreateView does not repeat the read that
     * loadData has already started. It becomes true once that background read has run.
     */
    private var needsReload: Boolean? = false

    companion object{
        /**
         * The list lives in the companion, so it outlives any single fragment, and each
         * onCreateView replaces it. Reading it before the first onCreateView throws
         * UninitializedPropertyAccessException.
         */
        lateinit var son_data_fav: ArrayList<ParcelableRecord>
        fun getFavorites(): ArrayList<ParcelableRecord> {
            return son_data_fav
        }
    }

    @SuppressLint("StaticFieldLeak")
    private fun loadData() {
        object : AsyncTask<Void, Void, ArrayList<ParcelableRecord>>() {
            override fun doInBackground(vararg voids: Void?): ArrayList<ParcelableRecord> {

                // Reads the rows off the main thread; the list the adapter holds is only changed
                // in onPostExecute.
                val favorites = dataSource.getAllFavorites()
                setNeedsReload(true)

                return favorites
            }

            override fun onPostExecute(favorites: ArrayList<ParcelableRecord>) {
                super.onPostExecute(favorites)

                // Refilling in place, rather than assigning a new list, keeps the adapter pointing
                // at the list it was built with.
                getFavorites().clear()
                getFavorites().addAll(favorites)
                adapter.notifyDataSetChanged()
                // The view is gone when the user left the screen before the load finished.
                if (view == null) return
                if (getFavorites().size == 0) {
                    view!!.findViewById<TextView>(ResourceIds.textView).visibility = View.VISIBLE
                    view!!.findViewById<RecyclerView>(ResourceIds.recycler_view1).visibility = View.GONE
                    // The dialog shown in onCreateView is dismissed on both branches, so it never
                    // outlives the first load.
                    progressDialog.dismiss()
                } else {
                    view!!.findViewById<TextView>(ResourceIds.textView).visibility = View.GONE
                    view!!.findViewById<RecyclerView>(ResourceIds.recycler_view1).visibility = View.VISIBLE
                    progressDialog.dismiss()
                }
            }
        }.execute()
    }

    /**
     * Runs on the main thread when the user swipes. Stopping the spinner last keeps it showing
     * until the adapter has been told about the new rows.
     */
    private fun refreshList() {
        getFavorites().clear()
        getFavorites().addAll(dataSource.getAllFavorites())
        adapter.notifyDataSetChanged()
        swipeRefresh.isRefreshing = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // If the load is still running, the dialog is dismissed here, and onPostExecute then skips
        // its own dismiss because the view is null.
        progressDialog.dismiss()
    }

    override fun onResume() {
        super.onResume()

        if (needsReload == true) {
            getFavorites().clear()
            getFavorites().addAll(dataSource.getAllFavorites())
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view: View = inflater.inflate(com.sellerex.abdejabare.R.layout.fragment_profile, container, false)

        swipeRefresh = view.findViewById(com.sellerex.abdejabare.R.id.swipe_container)
        swipeRefresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshList()
            }
        })

        recyclerView = view.findViewById(com.sellerex.abdejabare.R.id.recycler_view1)
        // A span count of 1 puts one item in each row.
        recyclerView.layoutManager = GridLayoutManager(activity!!, 1)

        son_data_fav = ArrayList()
        adapter = MediaListAdapter(son_data_fav, activity!!)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = adapter

        adapter.notifyDataSetChanged()

        // The helper, adapter and dialog must all exist before loadData runs. Its background step
        // reads the helper, and onPostExecute uses the adapter and the dialog.
        dataSource = FavoritesDatabase(activity!!)

        progressDialog = ProgressDialog(activity)
        progressDialog.setMessage(getString(com.sellerex.abdejabare.R.string.text2))
        progressDialog.show()

        loadData()

        return view
    }

    fun setNeedsReload(needsReload: Boolean?) {
        this.needsReload = needsReload
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
