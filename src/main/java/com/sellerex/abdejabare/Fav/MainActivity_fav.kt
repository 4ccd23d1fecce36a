/*
 * Hosts a two-tab screen in which a ViewPager pages between a MediaListFragment and a
 * FavoritesFragment, and a TabLayout bound to that pager shows one tab per page. onCreate must
 * give the pager its adapter before calling setupWithViewPager, because the tab strip builds its
 * tabs from the adapter's count. Only after that can the two custom icon-and-text tab views be
 * attached by index.
 */
package com.sellerex.abdejabare.Fav

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.sellerex.abdejabare.R
import com.google.android.material.tabs.TabLayout

class MainActivity_fav : AppCompatActivity() {
    private var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null

    /**
     * Adding order fixes page order: the media list becomes position 0 and favorites position 1,
     * which the tab indices used in onCreate rely on.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter: TabPagerAdapter = TabPagerAdapter(supportFragmentManager)
        adapter.addFragment(MediaListFragment())
        adapter.addFragment(FavoritesFragment())
        viewPager.setAdapter(adapter)
    }

    inner class TabPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager) {
        /**
         * The same fragment objects are handed back by getItem for the adapter's lifetime; a
         * position outside 0 until the list size throws IndexOutOfBoundsException.
         */
        private val fragmentList: ArrayList<Fragment> = ArrayList<Fragment>()

        fun addFragment(fragment: Fragment) {
            fragmentList.add(fragment)
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList.get(position)
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_fav)
        viewPager = findViewById(R.id.viewpager) as ViewPager
        // The adapter must be in place here, before setupWithViewPager below, or the tab strip
        // would have no tabs to customise.
        setupViewPager(viewPager!!)
        tabLayout = findViewById(R.id.tabs) as TabLayout
        tabLayout!!.setupWithViewPager(viewPager)

        val tabOne = LayoutInflater.from(this).inflate(R.layout.text_tab, null) as TextView
        tabOne.text = getString(R.string.text19)
        tabOne.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_library_music_black_24dp,
            0,
            0
        )
        // getTabAt(0) is non-null only because the adapter already holds two fragments; the
        // inflated view replaces the tab's default title.
        tabLayout!!.getTabAt(0)!!.setCustomView(tabOne)
        val tabTwo = LayoutInflater.from(this).inflate(R.layout.text_tab, null) as TextView
        tabTwo.text = getString(R.string.text18)
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_favorite_black_24dp,
            0,
            0
        )
        tabLayout!!.getTabAt(1)!!.setCustomView(tabTwo)
    }
}
