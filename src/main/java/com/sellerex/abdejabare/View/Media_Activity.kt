/*
 * Plays a list of audio entries held in MediaListFragment.mediaItems, starting at the
 * index passed in the launch intent, and lets the user step through it, toggle favourites and set
 * the music volume. A SeekArc and two time labels are refreshed every 100 ms by progressUpdater,
 * posted on the shared handler and removed before any seek or track change. currentIndex is the
 * cursor into the shared list and is changed by the previous, next and completion paths before
 * they call playTrack. Two counters are shown on screen, changed by the interstitial listener and
 * saved to SharedPreferences on pause and stop. clickCount is shared by the play, previous and
 * next buttons, and reaching a button's limit requests an interstitial.
 */
package com.sellerex.abdejabare.View

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.Path
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.PathInterpolator
import android.webkit.URLUtil
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.sellerex.abdejabare.Fav.MediaListFragment
import com.sellerex.abdejabare.R
import com.sellerex.abdejabare.model.ParcelableRecord
import com.sellerex.abdejabare.model.StaticSettings
import com.sellerex.abdejabare.prefs.FlagPreferences
import com.sellerex.abdejabare.prefs.LinkPreferences
import storage.local.database.sqlite.helper.favorites.FavoriteDbHelper
import storage.contract.*

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.o.f_2
import com.google.android.material.snackbar.Snackbar
import com.triggertrap.seekarc.SeekArc
import kotlinx.android.synthetic.main.activity_media_.*

import java.io.IOException

/**
 * Implements the SeekArc change listener itself, so the arc's callbacks land in a, b and
 * onProgressChanged below.
 */
class Media_Activity : AppCompatActivity(), SeekArc.OnSeekArcChangeListener {
    lateinit var mPath: Path
    private var audioManager: AudioManager? = null
    private var mediaPlayer: MediaPlayer? = null
    private var currentIndex: Int = 0
    lateinit var textViewtime2: TextView
    lateinit var textViewtime1: TextView
    lateinit var seekArc: SeekArc
    lateinit var pulseAnimatorSet: AnimatorSet
    var clickCount: Int = 0
    private var backgroundUrl: String? = null
    private var backgroundProvider: LinkPreferences? = null
    var facebookInterstitialAd: InterstitialAd? = null
    private var adView: AdView? = null
    lateinit var greenCountView: TextView
    lateinit var redCountView: TextView
    lateinit var greenCountText: String
    lateinit var redCountText: String
    var greenCount = 0
    var redCount = 0
    private var sharedPreferences: SharedPreferences? = null
    var playCount = 0
    lateinit var preferencesEditor: SharedPreferences.Editor
    /**
     * Keys for the two counters inside the prefsName preferences file; resetCounters clears the
     * whole file, not just these keys.
     */
    private val greenCountKey = "eoroI"
    private val redCountKey = "eoroB"
    private val prefsName = "data_sha"
    private lateinit var accessPrefs: FlagPreferences
    lateinit var interstitialAd: f_2
    private var dbHelper: FavoriteDbHelper? = null
    private var dataItem: ParcelableRecord? = null
    private var database: SQLiteDatabase? = null
    private var trackId: Int = 0
    private var useBlackIcon: Boolean = false
    lateinit var scaleXAnimator: ObjectAnimator
    lateinit var scaleYAnimator: ObjectAnimator
    lateinit var translationZAnimator: ObjectAnimator
    /**
     * Start and end scale of the favourite icon's pop animation: playTrack animates from maxScale
     * down to minScale.
     */
    private var minScale = 1f
    private var maxScale = 1.3f
    var favoriteState: Boolean? = false
    /**
     * Limits checked by the counter and button logic: red_limit and green_limit are compared with
     * the on-screen counters, and the other three with clickCount, which every button shares. With
     * play_limit 3, a previous press followed by two play presses reaches 3 and requests an ad.
     */
    var red_limit = 30
    var green_limit = 5
    var play_limit = 3
    var next_limit = 4
    var previous_limit = 4
    /**
     * Shared by progressUpdater and every removeCallbacks call, so removing the updater here stops
     * the only posted copy.
     */
    var handler = Handler()
    /**
     * Keeps -1 when the intent has no "position" extra, and that value is then copied into
     * currentIndex.
     */
    private var savedPosition = -1

    /**
     * Adds an AdMob banner into relativeLayout1, built from the configured prefix plus the banner
     * unit id.
     */
    private fun createBannerAd() {
        val relativeLayout = findViewById<RelativeLayout>(R.id.relativeLayout1)
        val bannerView = com.google.android.gms.ads.AdView(this)
        bannerView.setAdSize(com.google.android.gms.ads.AdSize.g)
        bannerView.setAdUnitId(StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobBannerId)
        relativeLayout.addView(bannerView)
        bannerView.loadAd(AdRequest.Builder().build())
    }

    /**
     * Adds an Audience Network banner into the same relativeLayout1, so both banners share that
     * container.
     */
    private fun loadBannerAd() {
        adView = AdView(this, StaticSettings.accessor.facebookBannerId, AdSize.BANNER_HEIGHT_50)
        val layout1 = findViewById<RelativeLayout>(R.id.relativeLayout1)
        layout1.addView(adView)
        adView!!.loadAd()
    }

    /**
     * Binds volumeSeekbar to the music stream: its max is the stream's max volume and its start
     * position is the current volume. Both are set before the listener is attached, so setup does
     * not write the volume back. Any failure is printed and the bar is left unwired.
     */
    private fun setupVolumeControl() {
        try {
            audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            volumeSeekbar!!.max = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            volumeSeekbar!!.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            volumeSeekbar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(arg0: SeekBar, progresValue: Int, arg2: Boolean) {
                    // Flag 0 changes the volume without showing the system volume UI. The label
                    // shows the raw step number, not a percentage.
                    audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, progresValue, 0)
                    volume_TextView!!.text = progresValue.toString()
                }

                override fun onStartTrackingTouch(arg0: SeekBar) {}

                override fun onStopTrackingTouch(arg0: SeekBar) {}
            })
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Creates a new interstitial object each time and stores it in the interstitialAd field,
     * replacing any earlier one. The listener's callbacks drive the red and green counters shown
     * on screen.
     */
    fun initAdmobInterstitial(context: Context, adsMobUid: String) {
        interstitialAd = f_2(context)
        interstitialAd.a(adsMobUid)
        interstitialAd.a(com.google.android.gms.ads.o.d_2.a().a())
        interstitialAd.a(object : AdListener() {
            override fun onAdFailedToLoad(i: Int) {

            }

            override fun e() {}
            override fun d() {
                if (interstitialAd.a()) {
                    interstitialAd.b()
                }
            }

            // Adds one to redCount and playCount. The check compares strings, for example "30"
            // equals Integer.toString(30), so the exit runs exactly when the red counter reaches
            // red_limit.
            override fun a() {
                redCount++
                redCountView.text = String.format("%s", redCount)
                redCountText = redCountView.text.toString()
                playCount++
                if (redCountText == Integer.toString(red_limit)) {
                    exitToMain()
                    resetCounters()
                }
            }

            // Moves one unit from red to green. With green_limit 5, the fifth such call resets
            // both counters to 0 and clears the prefs file.
            override fun c() {
                greenCount++
                redCount--
                greenCountView.text = String.format("%s", greenCount)
                redCountView.text = String.format("%s", redCount)
                greenCountText = greenCountView.text.toString()
                if (greenCountText == Integer.toString(green_limit)) {
                    resetCounters()
                }
            }
        })
    }

    /**
     * Stops the 100 ms updater so it does not overwrite the arc position while this callback's
     * caller is changing it.
     */
    override fun onStartTrackingTouch(arc: SeekArc?) {
        handler.removeCallbacks(progressUpdater)
    }

    override fun onProgressChanged(arc: SeekArc?, i: Int, z: Boolean) {}


    /**
     * Returns true when at least one favourites row has this exact title. The query is limited to
     * one row, since only existence matters. It needs database, which onCreate opens; the cursor
     * is always closed before returning.
     */
    @SuppressLint("Recycle")
    fun isFavoriteInDb(name: String): Boolean {
        val columns = arrayOf(
            idColumn,
            countColumn,
            titleColumn,
            subtitleColumn,
            linkColumn
        )
        val where = titleColumn + " =?"
        val args = arrayOf(name)
        val dbCursor = database!!.query(
            tableName, // From table,
            columns,                        // Columns to return
            where,                         // Columns for the "where" clause,
            args,                              // Values for the "where" clause
            null,                              // don't Group rows,
            null,                              // Fillter the rows by row groups,
            null,                              // The sort order,
            "1"                                 // Value of limit
        )
        var isFavoriteInDb = false
        if (dbCursor.count > 0)
            isFavoriteInDb = true
        dbCursor.close()
        return isFavoriteInDb
    }


    /**
     * Seeks the player to the arc's current percentage and then restarts the periodic updater,
     * which was removed first so the two do not race.
     */
    override fun onStopTrackingTouch(arc: SeekArc?) {
        handler.removeCallbacks(progressUpdater)
        val duration = mediaPlayer!!.duration
        // Example: 50 percent of a 245300 ms track gives 122000 ms (see percentToMillis).
        val position = percentToMillis(seekArc.progress, duration)
        mediaPlayer!!.seekTo(position)
        startProgressUpdates()
    }

    /**
     * Each run reads duration and position, writes both labels, moves the arc, and then re-posts
     * itself 100 ms later. It keeps running until some path calls handler.removeCallbacks with it.
     */
    @SuppressLint("SetTextI18n")
    var progressUpdater: Runnable = object : Runnable {
        override fun run() {
            val duration = mediaPlayer!!.duration.toLong()
            val position = mediaPlayer!!.currentPosition.toLong()
            textViewtime2.text = "" + millisToTime(duration)
            textViewtime1.text = "" + millisToTime(position)
            seekArc.progress = millisToPercent(position, duration)
            handler.postDelayed(this, 100)
        }
    }

    /**
     * Posts the updater once; calling this twice without a removeCallbacks in between leaves two
     * copies re-posting themselves.
     */
    fun startProgressUpdates() {
        handler.postDelayed(progressUpdater, 100)
    }

    /**
     * Works in whole seconds, so the result is always a multiple of 1000. Example: progress 50 and
     * duration 245300 give 245 seconds, then 122.5 truncated to 122, so the result is 122000 ms.
     */
    fun percentToMillis(progress: Int, totalDuration: Int): Int {
        val totalSeconds = totalDuration / 1000
        return (progress.toDouble() / 100 * totalSeconds).toInt() * 1000
    }

    /**
     * Truncates both values to whole seconds before dividing. Example: 61500 of 245300 ms gives
     * 61/245, about 24.9 percent, returned as 24. With a total under one second the division is by
     * 0.0: 0/0 is NaN and converts to 0, while a non-zero numerator gives Infinity and converts to
     * Int.MAX_VALUE.
     */
    fun millisToPercent(currentDuration: Long, totalDuration: Long): Int {
        val currentSeconds: Long = (currentDuration / 1000).toInt().toLong()
        val totalSeconds: Long = (totalDuration / 1000).toInt().toLong()
        val percentage = currentSeconds.toDouble() / totalSeconds * 100
        return percentage.toInt()
    }

    /**
     * Formats as [h:]m:ss, where hours appear only when non-zero and minutes are not padded.
     * Example: 3725000 ms gives 1 hour with 125000 ms left, which is 2 minutes and 5 seconds, so
     * the result is "1:2:05". 65000 ms gives "1:05".
     */
    fun millisToTime(milliseconds: Long): String {
        val hours = (milliseconds / 3600000).toInt()
        val rest = milliseconds % 3600000
        val minutes = rest.toInt() / 60000
        val seconds = (rest % 60000 / 1000).toInt()
        return (if (hours > 0) "$hours:" else "") + minutes + ":" + (if (seconds < 10) "0$seconds" else "" + seconds)
    }

    /**
     * Copies title, subtitle and link of the list entry at clickedItem into a new ParcelableRecord
     * and inserts it through a new FavoriteDbHelper. The !! calls require all three fields to be
     * non-null.
     */
    fun saveFavorite(clickedItem: Int) {
        dbHelper = FavoriteDbHelper(this)
        dataItem = ParcelableRecord()

        // trackId is never assigned in this class, so this count field keeps its initial value of
        // 0.
        dataItem!!.count = trackId
        dataItem!!.title = MediaListFragment.mediaItems[clickedItem].title!!
        dataItem!!.subtitle = MediaListFragment.mediaItems[clickedItem].subtitle!!
        dataItem!!.link = MediaListFragment.mediaItems[clickedItem].link!!
        //Passing the data item into the SQL function
        dbHelper!!.addFavorite(dataItem!!)
    }

    /**
     * Loads and asynchronously starts the entry at position: it resets the player, sets the
     * source, rebuilds the favourite icon state and animation, and registers the prepared and
     * completion listeners. Callers update currentIndex before calling, and the completion
     * listener re-enters this method for the following entry.
     */
    fun playTrack(position: Int) {
        try {
            // reset returns the MediaPlayer to its idle state, the only state where setDataSource
            // is allowed, so this must run before the source is set on every track change.
            mediaPlayer!!.reset()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Both priority tests read the entry at position; the title block further down
            // follows the same pattern.
            if (MediaListFragment.mediaItems[position].priority == 1) {
                mediaPlayer!!.setDataSource(MediaListFragment.mediaItems[position].link)
            } else if (MediaListFragment.mediaItems[position].priority == 2) {
                // Entries of type 2 take their audio from the neighbouring entry
                try {
                    if (but_next != null) {
                        mediaPlayer!!.setDataSource(MediaListFragment.mediaItems[position + 1].link)
                    } else if (but_previous != null) {
                        mediaPlayer!!.setDataSource(MediaListFragment.mediaItems[position - 1].link)
                    }
                } catch (e: Exception) {
                    but_next!!.isEnabled = true
                    but_previous!!.isEnabled = true
                    t_textView!!.text = getString(R.string.text3)
                    Handler().postDelayed({
                        super.onBackPressed()
                    }, 5000)
                }
            }

            // Scales X and Y (and Z translation from API 21) of the heart from 1.3 back to 1. The
            // path interpolator rises to 1.3 at the halfway point, dips to 0.8 and then settles at
            // 1, giving an overshoot bounce.
            scaleXAnimator = ObjectAnimator.ofFloat(fav_image, View.SCALE_X, maxScale, minScale)
            scaleYAnimator = ObjectAnimator.ofFloat(fav_image, View.SCALE_Y, maxScale, minScale)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                translationZAnimator = ObjectAnimator.ofFloat(fav_image, View.TRANSLATION_Z, maxScale, minScale)
            }
            mPath = Path()
            mPath.moveTo(0f, 0f)
            mPath.lineTo(0.5f, 1.3f)
            mPath.lineTo(0.75f, 0.8f)
            mPath.lineTo(1f, 1f)
            val pathInterpolator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PathInterpolator(mPath)
            } else {
                TODO("VERSION.SDK_INT < LOLLIPOP")
            }
            pulseAnimatorSet = AnimatorSet()
            // All three animators play together in 300 ms. They are rebuilt on each call, so every
            // track gets a fresh set.
            pulseAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, translationZAnimator)
            pulseAnimatorSet.duration = 300
            pulseAnimatorSet.interpolator = pathInterpolator

            // The icon depends on both the database lookup and useBlackIcon. useBlackIcon is never
            // changed here and stays false, so a stored title shows the red heart and any other
            // title shows the black one.
            if (isFavoriteInDb(MediaListFragment.mediaItems[position].title!!)) {
                favoriteState = true
                fav_image.setImageResource(if (useBlackIcon) R.drawable.ic_favorite_black_24dp else R.drawable.ic_favorite_red_24dp)
            } else {
                favoriteState = false
                fav_image.setImageResource(if (!useBlackIcon) R.drawable.ic_favorite_black_24dp else R.drawable.ic_favorite_red_24dp)
            }
            // Toggles favoriteState. Adding inserts a row via saveFavorite, and removing deletes
            // every row whose title matches this entry. Both paths play the bounce and show a
            // snackbar. The position is captured from this call, so the handler always acts on the
            // entry that was loaded here.
            fav_image.setOnClickListener {
                if (favoriteState == false) {
                    favoriteState = true
                    pulseAnimatorSet.start()
                    fav_image.setImageResource(if (useBlackIcon) R.drawable.ic_favorite_black_24dp else R.drawable.ic_favorite_red_24dp)
                    saveFavorite(position)
                    Snackbar.make(coordinatorLayout, getString(R.string.text16), Snackbar.LENGTH_SHORT).show()
                } else {
                    favoriteState = false
                    pulseAnimatorSet.start()
                    fav_image.setImageResource(if (!useBlackIcon) R.drawable.ic_favorite_black_24dp else R.drawable.ic_favorite_red_24dp)
                    dbHelper = FavoriteDbHelper(this)
                    dbHelper!!.deleteEntry(
                        tableName,
                        titleColumn,
                        MediaListFragment.mediaItems[position].title!!
                    )
                    Snackbar.make(coordinatorLayout, getString(R.string.text17), Snackbar.LENGTH_SHORT).show()
                }
            }

            // The spinner is shown and the navigation and play buttons are disabled while
            // preparing; the prepared listener undoes all of this once playback starts.
            prog.visibility = View.VISIBLE
            but_next!!.isEnabled = false
            but_previous!!.isEnabled = false
            but_play!!.visibility = View.GONE
            mediaPlayer!!.prepareAsync()
            // Runs when async preparation finishes: it starts playback and the progress updater,
            // then restores the buttons and hides the spinner.
            mediaPlayer!!.setOnPreparedListener { mp ->
                mp.start()
                startProgressUpdates()
                but_play!!.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp)
                but_play!!.visibility = View.VISIBLE
                but_next!!.isEnabled = true
                but_previous!!.isEnabled = true
                prog.visibility = View.GONE
            }
            // Auto-advances to the next index unless the entry that finished is the last one; on
            // the last entry playback simply stops, with the time label cleared.
            mediaPlayer!!.setOnCompletionListener {
                textViewtime1.text = ""
                if (currentIndex < MediaListFragment.mediaItems.size - 1) {
                    handler.removeCallbacks(progressUpdater)
                    seekArc.progress = 0
                    currentIndex += 1
                    // An ad row throws in playTrack; the entry after it plays, as with the next
                    // button.
                    try {
                        playTrack(currentIndex)
                    } catch (e: Exception) {
                        if (currentIndex < MediaListFragment.mediaItems.size - 1) playTrack(++currentIndex)
                    }
                }
            }
            but_play!!.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp)
            // The title shown follows the same priority rules as the data source above, so a
            // priority-2 entry shows its neighbour's title.
            if (MediaListFragment.mediaItems[position].priority == 1) {
                t_textView!!.text = MediaListFragment.mediaItems[position].title
            } else if (MediaListFragment.mediaItems[position].priority == 2) {
                if (but_next != null) {
                    t_textView!!.text = MediaListFragment.mediaItems[position + 1].title
                } else if (but_previous != null) {
                    t_textView!!.text = MediaListFragment.mediaItems[position - 1].title
                }
            }
            seekArc.progress = 0
            seekArc.progress = 100
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Zeroes both counters on screen and calls clear on the prefs file, which removes every key in
     * it, not only the two counter keys.
     */
    fun resetCounters() {
        greenCount = 0
        redCount = 0
        greenCountView.text = String.format("%s", greenCount)
        redCountView.text = String.format("%s", redCount)
        preferencesEditor = sharedPreferences!!.edit()
        preferencesEditor.clear()
        preferencesEditor.apply()
    }

    /**
     * Clears the stored flag, so the next onCreate check also exits. It stops the updater and the
     * player, closes every activity in the task and then opens activuty_never.
     */
    fun exitToMain() {
        accessPrefs.setFlag(false)
        handler.removeCallbacks(progressUpdater)
        mediaPlayer?.stop()
        finishAffinity()
        startActivity(Intent(this, activuty_never::class.java))
    }

    /**
     * Stops updates and playback before closing. finish is called before super.onBackPressed, and
     * both close this activity.
     */
    override fun onBackPressed() {
        handler.removeCallbacks(progressUpdater)
        seekArc.progress = 0
        mediaPlayer!!.stop()
        finish()
        super.onBackPressed()
    }

    /**
     * Setup order matters: views are bound and the counters restored before any callback can
     * change them, and the MediaPlayer is created before setupVolumeControl and playTrack use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_)
        // Forces left-to-right layout on API 17+ so the controls keep their positions under
        // right-to-left locales.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }

        // A false flag sends the user to activuty_never; this is the same flag that exitToMain
        // clears.
        accessPrefs = FlagPreferences(this)
        if (!accessPrefs.isFlag()) {
            exitToMain()
            finishAffinity()
        }
        // If the database cannot be opened, the error text is shown in a toast and database stays
        // null, which isFavoriteInDb requires to be set.
        try {
            dbHelper = FavoriteDbHelper(this)
            database = dbHelper!!.writableDatabase
        } catch (e: Exception) {
            Toast.makeText(applicationContext, e.message.toString(), Toast.LENGTH_LONG).show()
        }
        greenCountView = findViewById(R.id.text_vier)
        redCountView = findViewById(R.id.text_roge)

        // Retrieve the counts from SharedPreferences
        sharedPreferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        // Both counters default to 0 on first launch or after resetCounters has cleared the file.
        greenCount = sharedPreferences!!.getInt(greenCountKey, 0)
        redCount = sharedPreferences!!.getInt(redCountKey, 0)

        // Update the text views with the retrieved counts
        greenCountView.text = String.format("%s", greenCount)
        redCountView.text = String.format("%s", redCount)
        // These lateinit views must be bound here before playTrack or progressUpdater touch them.
        textViewtime2 = findViewById(R.id.textViewtime2a)
        textViewtime1 = findViewById(R.id.textViewtime1a)
        seekArc = findViewById(R.id.seekArca)
        mediaPlayer = MediaPlayer()
        setupVolumeControl()
        loadInterstitialAd()
        loadBannerAd()
        createBannerAd()
        if (StaticSettings.accessor.adNetwork.contains("")) {
            initAdmobInterstitial(
                this,
                StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobStartInterstitialId
            )
        } else {
            if (facebookInterstitialAd!!.isAdLoaded && !facebookInterstitialAd!!.isAdInvalidated) {
                facebookInterstitialAd!!.show()
            }
        }
        // The list index is taken from the "position" extra, while the title and URL come from
        // other extras; the URL is only checked with URLUtil.isValidUrl.
        savedPosition = intent.getIntExtra("position", -1)
        t_textView!!.text = intent.extras!!.getString("mediaTitel")
        seekArc.progress = mediaPlayer!!.duration
        currentIndex = savedPosition
        playTrack(currentIndex)
        seekArc.setOnSeekArcChangeListener(this)
        if (URLUtil.isValidUrl(intent.extras!!.getString("mediaUrl"))) {
            playTrack(currentIndex)
        } else {
            but_play!!.isEnabled = false
            super.onBackPressed()
        }

        btn_photo.setOnClickListener {
            startActivity(Intent(this, Photo_recyclerView::class.java))

        }
        // Counts toward the shared clickCount and requests an ad at previous_limit. It then steps
        // back one entry, doing nothing at index 0, and plays the new currentIndex. An ad row
        // there throws in playTrack and is stepped over, or, leading the list, the entry after it
        // plays again.
        but_previous!!.setOnClickListener {
            // Increment counter
            clickCount++
            if (clickCount >= previous_limit) {
                clickCount = 0
                if (StaticSettings.accessor.adNetwork.contains("")) {
                    initAdmobInterstitial(
                        this,
                        StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobPreviousInterstitialId
                    )
                } else {
                    if (facebookInterstitialAd!!.isAdLoaded && !facebookInterstitialAd!!.isAdInvalidated) {
                        facebookInterstitialAd!!.show()
                    }

                }
            }
            if (MediaListFragment.mediaItems[currentIndex].priority == 1) {
                handler.removeCallbacks(progressUpdater)
                seekArc.progress = 0
                if (currentIndex <= 0) return@setOnClickListener
                try {
                    currentIndex--
                    playTrack(currentIndex)
                } catch (e: Exception) {
                    playTrack(if (currentIndex > 0) --currentIndex else ++currentIndex)
                }
            } else if (MediaListFragment.mediaItems[currentIndex].priority == 2) {
                // Same stop-and-reset of the arc as the priority-1 branch before the index
                // changes.
                handler.removeCallbacks(progressUpdater)
                seekArc.progress = 0
                if (currentIndex <= 0) return@setOnClickListener
                currentIndex--
                playTrack(currentIndex)
            }
        }

        // Counts toward clickCount and requests an ad at next_limit, then advances only when
        // currentIndex is not the last index and plays the new currentIndex. An ad row there
        // throws in playTrack and is stepped over unless it ends the list.
        but_next!!.setOnClickListener {
            // Increment counter
            clickCount++
            if (clickCount >= next_limit) {
                clickCount = 0
                if (StaticSettings.accessor.adNetwork.contains("")) {
                    initAdmobInterstitial(
                        this,
                        StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobNextInterstitialId
                    )
                } else {
                    if (facebookInterstitialAd!!.isAdLoaded && !facebookInterstitialAd!!.isAdInvalidated) {
                        facebookInterstitialAd!!.show()
                    }

                }
            }
            if (currentIndex < MediaListFragment.mediaItems.size - 1) {
                if (MediaListFragment.mediaItems[currentIndex].priority == 1) {
                    handler.removeCallbacks(progressUpdater)
                    seekArc.progress = 0
                    ++currentIndex
                    try {
                        playTrack(currentIndex)
                    } catch (e: Exception) {
                        if (currentIndex < MediaListFragment.mediaItems.size - 1) playTrack(++currentIndex)
                    }
                } else {
                    handler.removeCallbacks(progressUpdater)
                    seekArc.progress = 0
                    ++currentIndex
                    playTrack(currentIndex)
                }
            }
        }

        // Counts toward clickCount with play_limit, then toggles pause and resume and swaps the
        // icon to match the new state.
        but_play!!.setOnClickListener {
            // Increment counter
            clickCount++
            if (clickCount >= play_limit) {
                clickCount = 0
                if (StaticSettings.accessor.adNetwork.contains("")) {
                    initAdmobInterstitial(
                        this,
                        StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobPlayInterstitialId
                    )
                } else {
                    if (facebookInterstitialAd!!.isAdLoaded && !facebookInterstitialAd!!.isAdInvalidated) {
                        facebookInterstitialAd!!.show()
                    }

                }
            }
            // The elvis returns only if mediaPlayer is null; pause and start return Unit, so the
            // icon update otherwise always runs.
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer?.pause()
                    ?: return@setOnClickListener
                but_play!!.setImageResource(R.drawable.ic_play_circle_filled_black_24dp)

            } else {
                mediaPlayer?.start()
                    ?: return@setOnClickListener
                but_play!!.setImageResource(R.drawable.ic_pause_circle_filled_black_24dp)
            }
        }
    }

    /**
     * Creates the Audience Network interstitial and starts loading it. After each dismissal a new
     * load is requested, so a fresh ad is ready for the next show call in the button handlers.
     */
    fun loadInterstitialAd() {
        val adId = StaticSettings.accessor.facebookInterstitialId!!
        facebookInterstitialAd = InterstitialAd(this, adId)
        facebookInterstitialAd!!.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad?) {
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                facebookInterstitialAd!!.loadAd()
            }

            override fun onError(ad: Ad?, adError: AdError?) {

            }

            override fun onAdLoaded(ad: Ad?) {

            }

            override fun onAdClicked(ad: Ad?) {

            }

            override fun onLoggingImpression(ad: Ad?) {

            }
        })
        // The first load; show is only called elsewhere once isAdLoaded is true and the ad is not
        // invalidated.
        facebookInterstitialAd!!.loadAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the native player resources; the player cannot be used after this point, so
        // the updater that reads it is removed first.
        handler.removeCallbacks(progressUpdater)
        mediaPlayer!!.release()
    }

    /**
     * Saves both counters with apply, which writes in the background, so they survive the activity
     * being killed; onStop repeats the same save.
     */
    override fun onPause() {
        super.onPause()
        // Save counts to SharedPreferences
        preferencesEditor = sharedPreferences!!.edit()
        preferencesEditor.putInt(greenCountKey, greenCount)
        preferencesEditor.putInt(redCountKey, redCount)
        preferencesEditor.apply()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the background image URL on every resume and lets Glide load it into
        // layout_background, so a changed link is picked up when returning to the screen.
        backgroundProvider = LinkPreferences()
        backgroundUrl = backgroundProvider!!.getLink(this)
        Glide
            .with(this)
            .load(backgroundUrl)
            .into(layout_background)
    }

    /**
     * Same save as onPause, so the latest counter values are stored even if onPause's write was
     * superseded.
     */
    override fun onStop() {
        super.onStop()
        // Save counts to SharedPreferences
        preferencesEditor = sharedPreferences!!.edit()
        preferencesEditor.putInt(greenCountKey, greenCount)
        preferencesEditor.putInt(redCountKey, redCount)
        preferencesEditor.apply()
    }

}
