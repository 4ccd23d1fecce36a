/*
 * Plays the tracks in FavoritesFragment's track list with one MediaPlayer. It starts at the
 * position passed in the launching Intent and moves through the list with previous, next and
 * auto-advance on completion. A self-rescheduling Runnable on the main Handler copies playback
 * time onto two TextViews and a SeekArc, and every seek or track change removes it first so that
 * only one loop runs. A heart button adds or removes the current track in the SQLite favorites
 * table, a SeekBar drives the music stream volume, and banner and interstitial ads are shown, with
 * interstitials triggered by a shared click count. Two counters updated from the interstitial
 * listener are saved to SharedPreferences on pause and stop; reaching their limits either clears
 * them or writes a stored flag that makes later launches exit at once.
 */
package com.sellerex.abdejabare.View

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.o.f_2
import com.google.android.material.snackbar.Snackbar
import com.triggertrap.seekarc.SeekArc

import com.sellerex.abdejabare.R
import com.sellerex.abdejabare.Fav.FavoritesFragment
import com.sellerex.abdejabare.model.StaticSettings
import com.sellerex.abdejabare.model.ParcelableRecord
import com.sellerex.abdejabare.prefs.LinkPreferences
import com.sellerex.abdejabare.prefs.FlagPreferences
import storage.local.database.sqlite.helper.favorites.FavoriteDbHelper
import storage.contract.idColumn
import storage.contract.linkColumn
import storage.contract.priorityColumn
import storage.contract.subtitleColumn
import storage.contract.tableName
import storage.contract.titleColumn

import java.io.IOException

/**
 * The activity implements SeekArc's listener itself, so the arc reports user drags back here:
 * progress updates pause during a drag, and the player seeks on release.
 */
class Media_Activity_Fav : AppCompatActivity(), SeekArc.OnSeekArcChangeListener
{
    // Assigned in onCreate from the file named by prefsName. onStop, onPause and resetCounters all
    // dereference it with !!, so they rely on onCreate having run first.
    private var prefs: SharedPreferences? = null
    lateinit var prefsEditor: SharedPreferences.Editor
    // Preference keys under which greenCount and redCount are saved in onPause and onStop and read
    // back in onCreate.
    private val greenCountKey = "eoroI"
    private val redCountKey = "eoroB"
    lateinit var scaleXAnimator: ObjectAnimator
    lateinit var scaleYAnimator: ObjectAnimator
    lateinit var translationZAnimator: ObjectAnimator
    lateinit var pulseAnimatorSet: AnimatorSet
    lateinit var scalePath: Path
    // Index into FavoritesFragment's track list of the loaded track. Previous, next and
    // auto-advance change it before passing it to playTrack.
    private var currentIndex = 0
    // The "position" extra from the Intent, or -1 when absent; onCreate copies it into
    // currentIndex once.
    private var mediaPosition = -1
    private var mediaPlayer: MediaPlayer? = null
    // A no-argument Handler binds to the looper of the thread that builds the activity, so the
    // progress loop runs on the UI thread and may touch views.
    val handler = Handler()
    private var database: SQLiteDatabase? = null
    private lateinit var accessPrefs: FlagPreferences
    private var dbHelper: FavoriteDbHelper? = null
    private var currentItem: ParcelableRecord? = null
    private var trackId = 0
    var favCount = 0
    // Click thresholds for previous, next and play. All three are compared against the single
    // shared navigationCount.
    val nextLimit = 4
    val previousLimit = 4
    val playLimit = 3
    // Counter limits compared as decimal text against the counter labels: green reaching 5 resets
    // both counters, and red reaching 30 calls resetAndExit.
    val greenLimit = 5
    val redLimit = 30
    // These hold the label text read back after each counter change; they are lateinit and
    // assigned only inside the interstitial listener.
    lateinit var greenCountText: String
    lateinit var redCountText: String
    private val prefsName = "data_sha"
    private var backgroundUrl: String? = null
    private var backgroundProvider: LinkPreferences? = null
    // The heart click handler tests favorited == false, so only an exact false takes the add
    // branch, and a null would take the remove branch.
    var favorited: Boolean? = false
    // Start and end values of the heart pulse: each scale animator runs from 1.3 back to 1.0.
    private var maxScale = 1.3f
    private var minScale = 1.0f
    // Swaps which heart drawable marks a favorite; while it is false, red means favorited and
    // black means not.
    private var useBlackIcon = false
    lateinit var adMobInterstitial: f_2
    // Shared by previous, next and play clicks, and reset to 0 whenever any of them reaches its
    // limit. For example, two next clicks followed by one play click reach 3 and fire the play
    // interstitial.
    var navigationCount = 0
    var facebookInterstitial: InterstitialAd? = null
        private set
    private var facebookBanner: AdView? = null
    var greenCount = 0
    private var audioManager: AudioManager? = null
    lateinit var redCountView: TextView
    lateinit var greenCountView: TextView
    lateinit var totalTimeView: TextView
    lateinit var currentTimeView: TextView
    lateinit var seekArc: SeekArc
    var redCount = 0
    // Reposts itself 100 ms after each run, so it keeps looping until removeCallbacks is called.
    // It is first started from onPrepared and restarted after an arc drag, both points where the
    // player has a prepared source.
    val progressUpdater: Runnable = object : Runnable
    {
        override fun run()
        {
            val totalDuration = mediaPlayer!!.duration.toLong()
            val currentPosition = mediaPlayer!!.currentPosition.toLong()
            totalTimeView.text = "" + formatTime(totalDuration)
            currentTimeView.text = "" + formatTime(currentPosition)
            seekArc.progress = positionToPercent(currentPosition, totalDuration)
            handler.postDelayed(this, 100)
        }
    }

    fun startProgressUpdates()
    {
        // Posts without removing any earlier post, so callers remove progressUpdater first;
        // otherwise two loops would each keep reposting and update the views twice as often.
        handler.postDelayed(progressUpdater, 100)
    }

    // Splits milliseconds into hours, minutes and seconds, pads only the seconds to two digits and
    // omits the hours when they are zero. For example, 3,725,000 ms gives 1 h, 2 min and 5 s and
    // returns "1:2:05", while 65,000 ms returns "1:05".
    fun formatTime(milliseconds: Long): String
    {
        val hours = (milliseconds / (1000 * 60 * 60)).toInt()
        val minutes = ((milliseconds % (1000 * 60 * 60)) / (1000 * 60)).toInt()
        val seconds = ((milliseconds % (1000 * 60)) / 1000).toInt()
        val timeString = StringBuilder()
        if (hours > 0)
        {
            timeString.append("$hours:")
        }
        timeString.append("$minutes:")
        if (seconds < 10)
        {
            timeString.append("0$seconds")
        } else
        {
            timeString.append("$seconds")
        }
        return timeString.toString()
    }

    // Seek percentage to a playback position, rounded down to whole seconds.
    fun percentToPosition(percentage: Int, totalDuration: Int): Int =
        (totalDuration / 1000 * (percentage / 100.0)).toInt() * 1000

    // Playback position to a percentage, both taken in whole seconds.
    fun positionToPercent(currentPosition: Long, totalDuration: Long): Int =
        ((currentPosition / 1000)
            .toInt().toLong().toDouble() /
                (totalDuration / 1000).toInt().toLong().toDouble() * 100.0).toInt()

    // A drag stops the progress loop so that the loop does not overwrite the arc under the user's
    // finger.
    override fun onStartTrackingTouch(v: SeekArc?)
    {
        handler.removeCallbacks(progressUpdater)
    }

    // Left empty because seeking happens only on release, so dragging does not issue a seek at
    // every step.
    override fun onProgressChanged(v: SeekArc?, percentage: Int, fromUser: Boolean)
    {
    }

    // On release the arc's percentage is converted to milliseconds. For example, 50% of a 185,500
    // ms track gives 185 s × 0.5 = 92.5, truncated to 92, so the player seeks to 92,000 ms; the
    // loop is then restarted.
    override fun onStopTrackingTouch(v: SeekArc?)
    {
        handler.removeCallbacks(progressUpdater)
        val totalDuration = mediaPlayer!!.duration
        val newPosition = percentToPosition(seekArc.progress, totalDuration)
        mediaPlayer!!.seekTo(newPosition)
        startProgressUpdates()
    }

    // Binds the volume SeekBar to the music stream: its range is the stream's maximum index and
    // its start is the current index, so one bar step equals one volume step. Any exception during
    // setup is only printed, which leaves the bar unbound.
    private fun setUpVolumeControl()
    {
        try
        {
            audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            val volumeSeekBar = findViewById<SeekBar>(R.id.volumeSeekbar)
            volumeSeekBar.max = audioManager!!.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            volumeSeekBar.progress = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
            volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener
            {
                override fun onStopTrackingTouch(arg0: SeekBar)
                {
                }

                override fun onStartTrackingTouch(arg0: SeekBar)
                {
                }

                override fun onProgressChanged(
                    arg0: SeekBar, progress: Int, arg2: Boolean)
                {
                    // Flag 0 changes the volume without showing the system volume panel. The label
                    // beside the bar shows the raw volume index, not a percentage.
                    audioManager!!.setStreamVolume(
                        AudioManager.STREAM_MUSIC, progress, 0
                    )
                    val textView = findViewById<TextView>(R.id.volume_TextView)
                    textView.text = progress.toString()
                }
            })
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
    }

    // Creates the Google Mobile Ads banner in code and adds it to relativeLayout1; its unit id is
    // the concatenation of two StaticSettings values.
    private fun setUpAdMobBanner()
    {
        val mainLayout = findViewById<RelativeLayout>(R.id.relativeLayout1)
        val adView = com.google.android.gms.ads.AdView(this)
        adView.setAdSize(com.google.android.gms.ads.AdSize.g)
        adView.setAdUnitId(StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobBannerId)
        mainLayout.addView(adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    // Adds a 50 dp Facebook banner to the same relativeLayout1 as the other banner and starts
    // loading it at once.
    private fun setUpFacebookBanner()
    {
        facebookBanner = AdView(
            this,
            StaticSettings.accessor.facebookBannerId,
            AdSize.BANNER_HEIGHT_50
        )
        val mainLayout = findViewById<RelativeLayout>(R.id.relativeLayout1)
        mainLayout.addView(facebookBanner)
        facebookBanner!!.loadAd()
    }

    // Builds a new interstitial on every call and stores it in adMobInterstitial, replacing the
    // previous one; its listener drives the green and red counters.
    fun setUpAdMobInterstitial(ctx: Context, adUnitId: String)
    {
        adMobInterstitial = f_2(ctx)
        adMobInterstitial.a(adUnitId)
        val adRequest = com.google.android.gms.ads.o.d_2.a().a()
        adMobInterstitial.a(adRequest)
        adMobInterstitial.a(object : AdListener()
        {
            override fun d()
            {
                if (adMobInterstitial.a())
                {
                    adMobInterstitial.b()
                }
            }

            override fun e()
            {
            }

            override fun onAdFailedToLoad(errorCode: Int)
            {
            }

            // Adds one to redCount and to favCount, then compares the label text with redLimit.
            // For example, red at 29 becomes 30, the text "30" matches, and resetAndExit runs
            // before resetCounters.
            override fun a()
            {
                redCount = redCount + 1
                redCountView.text =
                    String.format("%s", redCount)
                redCountText = redCountView.text.toString()
                favCount = favCount + 1

                if (redCountText == redLimit.toString())
                {
                    resetAndExit()
                    resetCounters()
                }
            }

            // Moves one count from redCount to greenCount and reads the green label back as text.
            // When it equals "5", both counters and every stored preference in the file are
            // cleared.
            override fun c()
            {
                greenCount = greenCount + 1
                redCount = redCount - 1
                greenCountView.text = String.format("%s", greenCount)
                redCountView.text = String.format("%s", redCount)
                greenCountText = greenCountView.text.toString()
                if (greenCountText == greenLimit.toString())
                {
                    resetCounters()
                }
            }
        })
    }

    // Requires facebookInterstitialId to be set, since !! throws otherwise. The ad loads once here
    // and again after each dismissal, so a fresh ad is pending after every show; the click
    // handlers show it only when isAdLoaded is true and isAdInvalidated is false.
    fun loadFacebookInterstitial()
    {
        val adUnitId = StaticSettings.accessor.facebookInterstitialId!!
        facebookInterstitial = InterstitialAd(this, adUnitId)
        facebookInterstitial!!.setAdListener(object : InterstitialAdListener
        {
            override fun onInterstitialDismissed(p0: Ad?)
            {
                facebookInterstitial!!.loadAd()
            }

            override fun onInterstitialDisplayed(p0: Ad?)
            {
            }

            override fun onError(p0: Ad?, p1: AdError?)
            {
            }

            override fun onAdLoaded(p0: Ad?)
            {
            }

            override fun onAdClicked(p0: Ad?)
            {
            }

            override fun onLoggingImpression(p0: Ad?)
            {
            }
        })
        facebookInterstitial!!.loadAd()
    }

    // Looks for a favorites row whose link column equals the argument, bound as a ? selection
    // argument, with LIMIT 1 because only existence matters. The cursor is closed before
    // returning. This needs the database opened in onCreate; if opening failed, database is null
    // and !! throws.
    fun isInFavorites(link: String): Boolean
    {
        val columns = arrayOf(
            idColumn,
            titleColumn,
            linkColumn,
            subtitleColumn,
            priorityColumn
        )
        val selection = "$linkColumn =?"
        val selectionArgs = arrayOf(link)
        val limit = "1"
        val cursor = database!!.query(
            tableName, columns, selection, selectionArgs, null, null, null, limit
        )
        val exists = cursor.count > 0
        cursor.close()
        return exists
    }

    // Copies the title, subtitle and link of the track at this position into a new
    // ParcelableRecord, with trackId as its count, and inserts it through a new FavoriteDbHelper
    // that also replaces the one held in dbHelper. Each !! throws if the track lacks that field.
    fun setCurrentItem(position: Int)
    {
        dbHelper = FavoriteDbHelper(this)
        currentItem = ParcelableRecord()
        currentItem!!.setCount(trackId)
        currentItem!!.setTitle(
            FavoritesFragment.Companion.getFavorites().get(position).getTitle()!!
        )
        currentItem!!.setSubtitle(
            FavoritesFragment.Companion.getFavorites().get(position).getSubtitle()!!
        )
        currentItem!!.setLink(
            FavoritesFragment.Companion.getFavorites().get(position).getLink()!!
        )
        dbHelper!!.addFavorite(currentItem!!)
    }

    // Reloads the player with the track at the given position and rebuilds the heart-button state
    // for it. reset returns the player to the idle state that setDataSource requires, whatever
    // state the previous track left it in. Errors from setting the source or preparing are printed
    // and swallowed.
    fun playTrack(position: Int)
    {
        try
        {
            mediaPlayer!!.reset()
            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mediaPlayer!!.setDataSource(
                FavoritesFragment.Companion.getFavorites().get(position).getLink()
            )
            // Both scale animators go from 1.3 to 1.0, so each pulse starts enlarged and settles
            // at normal size. On API 21 and later, the same values also animate the button's
            // elevation in pixels.
            scaleXAnimator = ObjectAnimator.ofFloat(findViewById<ImageButton>(R.id.fav_image), View.SCALE_X, *floatArrayOf(maxScale, minScale))
            scaleYAnimator = ObjectAnimator.ofFloat(findViewById<ImageButton>(R.id.fav_image), View.SCALE_Y, *floatArrayOf(maxScale, minScale))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                translationZAnimator = ObjectAnimator.ofFloat(findViewById<ImageButton>(R.id.fav_image), View.TRANSLATION_Z, *floatArrayOf(maxScale, minScale))
            }
            // PathInterpolator needs a path from (0,0) to (1,1). The points in between make
            // progress overshoot to 1.3 at half time and dip to 0.8 at three quarters before
            // settling, which gives a bounce over the 300 ms set below.
            scalePath = Path()
            scalePath.moveTo(0f, 0f)

            scalePath.lineTo(0.5f, 1.3f)
            scalePath.lineTo(0.75f, 0.8f)
            scalePath.lineTo(1f, 1f)
            val scaleInterpolator =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    PathInterpolator(scalePath)
                } else
                {
                    TODO("VERSION.SDK_INT < LOLLIPOP")
                }

            pulseAnimatorSet = AnimatorSet()
            pulseAnimatorSet.playTogether(scaleXAnimator, scaleYAnimator, translationZAnimator)
            pulseAnimatorSet.duration = 300
            pulseAnimatorSet.interpolator = scaleInterpolator
            val mediaLink = FavoritesFragment.Companion.getFavorites().get(position).getLink()!!
            val isInFavorites = isInFavorites(mediaLink)
            // Sets the heart to match the stored state when the track loads. The click handler
            // below uses the same drawable choice, so the two stay consistent.
            if (isInFavorites)
            {
                favorited = true
                val heartIcon = if (useBlackIcon) R.drawable.ic_favorite_black_24dp else R.drawable.ic_favorite_red_24dp
                findViewById<ImageButton>(R.id.fav_image).setImageResource(heartIcon)
            } else
            {
                favorited = false
                val heartIcon = if (useBlackIcon) R.drawable.ic_favorite_red_24dp else R.drawable.ic_favorite_black_24dp
                findViewById<ImageButton>(R.id.fav_image).setImageResource(heartIcon)
            }
            // setOnClickListener replaces the previous track's listener, and this one captures
            // this call's position, so a click always acts on the track loaded here.
            findViewById<ImageButton>(R.id.fav_image).setOnClickListener(object : View.OnClickListener
            {
                override fun onClick(v: View)
                {
                    // Adding stores the record through setCurrentItem; removing deletes through a
                    // fresh FavoriteDbHelper matched on the link column. Each branch flips
                    // favorited first, so a quick second click takes the other branch.
                    if (favorited == false)
                    {
                        favorited = true
                        pulseAnimatorSet.start()
                        findViewById<ImageButton>(R.id.fav_image).setImageResource(if (useBlackIcon) R.drawable.ic_favorite_black_24dp else R.drawable.ic_favorite_red_24dp)
                        setCurrentItem(position)
                        Snackbar.make(findViewById<RelativeLayout>(R.id.coordinatorLayout), getString(R.string.text16), Snackbar.LENGTH_SHORT).show()
                    } else
                    {
                        favorited = false
                        pulseAnimatorSet.start()
                        findViewById<ImageButton>(R.id.fav_image).setImageResource(if (useBlackIcon) R.drawable.ic_favorite_red_24dp else R.drawable.ic_favorite_black_24dp)
                        dbHelper = FavoriteDbHelper(this@Media_Activity_Fav)
                        dbHelper!!.deleteEntry(
                            tableName, linkColumn,
                            FavoritesFragment.Companion.getFavorites().get(position).getLink()!!
                        )
                        Snackbar.make(findViewById<RelativeLayout>(R.id.coordinatorLayout), getString(R.string.text17), Snackbar.LENGTH_SHORT).show()
                    }
                }
            })
            // While the track prepares, next and previous are disabled and play is hidden, so no
            // other track change can reset the player mid-preparation; onPrepared restores them.
            val progressBar = findViewById<ProgressBar>(R.id.prog)
            progressBar.visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.but_next).isEnabled = false
            findViewById<ImageButton>(R.id.but_previous).isEnabled = false
            findViewById<ImageButton>(R.id.but_play).visibility = View.GONE
            // prepareAsync returns at once. Playback starts only in onPrepared, which also starts
            // the progress loop.
            mediaPlayer!!.prepareAsync()
            mediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener
            {
                override fun onPrepared(mp1: MediaPlayer)
                {
                    mp1.start()
                    startProgressUpdates()
                    findViewById<ImageButton>(R.id.but_play).setImageResource(R.drawable.ic_pause_circle_filled_black_24dp)
                    findViewById<ImageButton>(R.id.but_play).visibility = View.VISIBLE
                    findViewById<ImageButton>(R.id.but_next).isEnabled = true
                    findViewById<ImageButton>(R.id.but_previous).isEnabled = true
                    val progressBar = findViewById<ProgressBar>(R.id.prog)
                    progressBar.visibility = View.GONE
                }
            })
            // At the end of a track, the loop is removed and the arc zeroed before advancing, so
            // the next onPrepared starts a single fresh loop. After the last track, playback
            // simply stops.
            mediaPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener
            {
                override fun onCompletion(mp1: MediaPlayer)
                {
                    currentTimeView.text = ""
                    if (currentIndex < FavoritesFragment.Companion.getFavorites().size - 1)
                    {
                        handler.removeCallbacks(progressUpdater)
                        seekArc.progress = 0
                        playTrack(++currentIndex)
                    }
                }
            })
            findViewById<ImageButton>(R.id.but_play).setImageResource(R.drawable.ic_pause_circle_filled_black_24dp)
            findViewById<TextView>(R.id.t_textView).text = FavoritesFragment.Companion.getFavorites().get(position).getTitle()
            seekArc.progress = 0
            seekArc.progress = 100
        } catch (e: IllegalArgumentException)
        {
            e.printStackTrace()
        } catch (e: IllegalStateException)
        {
            e.printStackTrace()
        } catch (e: IOException)
        {
            e.printStackTrace()
        }
    }

    // Order matters here: the flag check runs first, the views and the player are bound before
    // playTrack because the progress loop and listeners use them, and the database must be open
    // before playTrack calls isInFavorites.
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_)
        // Forces a left-to-right layout on API 17 and later, so right-to-left locales do not
        // mirror the player controls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            window.decorView.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        accessPrefs = FlagPreferences(this)
        // When the stored flag is false, the activity exits at once through resetAndExit.
        // resetAndExit itself writes false to this flag, which sends later launches down this path
        // for as long as it stays false.
        if (!accessPrefs.isFlag)
        {
            resetAndExit()
            finishAffinity()
        }
        greenCountView = findViewById(R.id.text_vier)
        redCountView = findViewById(R.id.text_roge)
        // Restores the counters saved by onPause and onStop; missing keys give 0.
        prefs = this.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        greenCount = prefs!!.getInt(greenCountKey, 0)
        redCount = prefs!!.getInt(redCountKey, 0)
        greenCountView.text =
            String.format("%s", greenCount)
        redCountView.text =
            String.format("%s", redCount)
        totalTimeView = findViewById(R.id.textViewtime2a)
        currentTimeView = findViewById(R.id.textViewtime1a)
        seekArc = findViewById(R.id.seekArca)
        mediaPlayer = MediaPlayer()
        setUpVolumeControl()
        setUpAdMobBanner()
        loadFacebookInterstitial()
        setUpFacebookBanner()
        if (StaticSettings.accessor.adNetwork.contains(""))
        {
            val interstitialUnitId = StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobStartInterstitialId
            setUpAdMobInterstitial(this, interstitialUnitId)
        } else
        {
            if (facebookInterstitial!!.isAdLoaded)
            {
                if (!facebookInterstitial!!.isAdInvalidated)
                {
                    facebookInterstitial!!.show()
                }
            }
        }
        // The Intent must carry extras: "position" picks the start track, "mediaTitel" the title
        // shown before preparation, and "mediaUrl" is checked below. intent.extras!! throws when
        // no extras are present.
        mediaPosition = intent.getIntExtra("position", -1)
        findViewById<TextView>(R.id.t_textView).text = intent.extras!!.getString("mediaTitel")
        // A failure to open the database is only shown as a Toast, which leaves database null.
        try
        {
            dbHelper = FavoriteDbHelper(this)
            database = dbHelper!!.writableDatabase
        } catch (e: Exception)
        {
            Toast.makeText(applicationContext, e.message.toString(), Toast.LENGTH_LONG).show()
        }
        seekArc.progress = mediaPlayer!!.duration
        currentIndex = mediaPosition
        playTrack(currentIndex)
        seekArc.setOnSeekArcChangeListener(this)
        // When mediaUrl is not a valid URL, play is disabled and the superclass back handling
        // closes the activity, bypassing this class's own onBackPressed.
        if (URLUtil.isValidUrl(intent.extras!!.getString("mediaUrl")))
        {
            playTrack(currentIndex)
        } else
        {
            val playButton = findViewById<ImageButton>(R.id.but_play)
            playButton.isEnabled = false
            super.onBackPressed()
        }
        val photoButton = findViewById<ImageButton>(R.id.btn_photo)
        photoButton.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this@Media_Activity_Fav, Photo_recyclerView::class.java))
        })
        // Each navigation handler counts the click toward the shared interstitial limit before
        // acting, removes the progress loop and zeroes the arc, then moves only if a neighbouring
        // track exists. At index 0, previous just stops the updates.
        val previous = findViewById<ImageButton>(R.id.but_previous)
        previous.setOnClickListener(View.OnClickListener {
            navigationCount++
            if (navigationCount >= previousLimit)
            {
                navigationCount = 0
                if (StaticSettings.accessor.adNetwork.contains(""))
                {
                    setUpAdMobInterstitial(
                        this@Media_Activity_Fav,
                        StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobPreviousInterstitialId
                    )
                } else
                {
                    if (facebookInterstitial!!.isAdLoaded)
                    {
                        if (!facebookInterstitial!!.isAdInvalidated)
                        {
                            facebookInterstitial!!.show()
                        }
                    }
                }
            }
            handler.removeCallbacks(progressUpdater)
            seekArc.progress = 0
            if (currentIndex > 0)
            {
                playTrack(--currentIndex)
            }
        })
        val next = findViewById<ImageButton>(R.id.but_next)
        next.setOnClickListener(View.OnClickListener {
            navigationCount++
            if (navigationCount >= nextLimit)
            {
                navigationCount = 0
                if (StaticSettings.accessor.adNetwork.contains(""))
                {
                    setUpAdMobInterstitial(
                        this@Media_Activity_Fav,
                        StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobNextInterstitialId
                    )
                } else
                {
                    if (facebookInterstitial!!.isAdLoaded)
                    {
                        if (!facebookInterstitial!!.isAdInvalidated)
                        {
                            facebookInterstitial!!.show()
                        }
                    }
                }
            }
            handler.removeCallbacks(progressUpdater)
            seekArc.progress = 0
            if (currentIndex < FavoritesFragment.Companion.getFavorites().size - 1)
            {
                playTrack(++currentIndex)
            }
        })
        // Toggles between pause and start on the same prepared player without preparing it again,
        // and swaps the icon to show the action the next click will take.
        val play = findViewById<ImageButton>(R.id.but_play)
        play.setOnClickListener(View.OnClickListener {
            navigationCount++
            if (navigationCount >= playLimit)
            {
                navigationCount = 0
                if (StaticSettings.accessor.adNetwork.contains(""))
                {
                    setUpAdMobInterstitial(
                        this@Media_Activity_Fav,
                        StaticSettings.accessor.adMobAppPrefix + StaticSettings.accessor.adMobPlayInterstitialId
                    )
                } else
                {
                    if (facebookInterstitial!!.isAdLoaded)
                    {
                        if (!facebookInterstitial!!.isAdInvalidated)
                        {
                            facebookInterstitial!!.show()
                        }
                    }
                }
            }
            if (mediaPlayer!!.isPlaying)
            {
                if (mediaPlayer == null) return@OnClickListener
                mediaPlayer!!.pause()
                findViewById<ImageButton>(R.id.but_play).setImageResource(R.drawable.ic_play_circle_filled_black_24dp)
            } else
            {
                if (mediaPlayer == null) return@OnClickListener
                mediaPlayer!!.start()
                findViewById<ImageButton>(R.id.but_play).setImageResource(R.drawable.ic_pause_circle_filled_black_24dp)
            }
        })
    }

    // Releases the player after the superclass teardown; nothing may use mediaPlayer after this
    // point, so the updater that reads it is removed first.
    public override fun onDestroy()
    {
        super.onDestroy()
        handler.removeCallbacks(progressUpdater)
        mediaPlayer!!.release()
    }

    // Writes false to the stored flag so that onCreate exits on later launches. It then stops the
    // loop and playback, closes every activity in the task and starts activuty_never.
    fun resetAndExit()
    {
        accessPrefs.isFlag = false
        handler.removeCallbacks(progressUpdater)
        mediaPlayer?.stop()
        finishAffinity()
        startActivity(Intent(this@Media_Activity_Fav, activuty_never::class.java))
    }

    // Zeroes both counters and their labels, then clears every key in the prefsName file, not only
    // the two counter keys.
    fun resetCounters()
    {
        greenCount = 0
        redCount = 0
        greenCountView.text =
            String.format("%s", greenCount)
        redCountView.text =
            String.format("%s", redCount)
        prefsEditor = prefs!!.edit()
        prefsEditor.clear()
        prefsEditor.apply()
    }

    // Stops the loop and playback before leaving, so audio does not continue after the activity
    // closes.
    override fun onBackPressed()
    {
        handler.removeCallbacks(progressUpdater)
        seekArc.progress = 0
        mediaPlayer!!.stop()
        this.finish()
        super.onBackPressed()
    }

    // onPause and onStop both save the counters under the keys read in onCreate; apply writes them
    // in the background.
    override fun onStop()
    {
        super.onStop()
        prefsEditor = prefs!!.edit()
        prefsEditor.putInt(greenCountKey, greenCount)
        prefsEditor.putInt(redCountKey, redCount)
        prefsEditor.apply()
    }

    override fun onPause()
    {
        super.onPause()
        prefsEditor = prefs!!.edit()
        prefsEditor.putInt(greenCountKey, greenCount)
        prefsEditor.putInt(redCountKey, redCount)
        prefsEditor.apply()
    }

    // Reloads the background image on every resume, so a link changed while the activity was
    // hidden is picked up when it returns; Glide loads it asynchronously into layout_background.
    override fun onResume()
    {
        super.onResume()
        backgroundProvider = LinkPreferences()
        backgroundUrl = backgroundProvider!!.getLink(this)
        val image = findViewById<ImageView>(R.id.layout_background)
        Glide.with(this@Media_Activity_Fav).load(backgroundUrl).into(image)
    }
}
