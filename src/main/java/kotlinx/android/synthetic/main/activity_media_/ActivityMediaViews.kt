/*
 * Typed extension properties give any Activity the controls of the player layout. Each getter
 * calls findViewById with the matching R.id on every read, so nothing is cached, and a view is
 * found only while the activity's content holds that layout.
 */
package kotlinx.android.synthetic.main.activity_media_

import android.app.Activity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.sellerex.abdejabare.R

// The views of layout activity_media_ that Media_Activity reads as properties, looked up by id.
val Activity.but_play: ImageButton get() = findViewById(R.id.but_play)
val Activity.but_next: ImageButton get() = findViewById(R.id.but_next)
val Activity.but_previous: ImageButton get() = findViewById(R.id.but_previous)
val Activity.fav_image: ImageButton get() = findViewById(R.id.fav_image)
val Activity.btn_photo: ImageButton get() = findViewById(R.id.btn_photo)
/**
 * The declared type is the cast target, so an id bound to a view of another class fails when the
 * property is read, not at compile time.
 */
val Activity.prog: ProgressBar get() = findViewById(R.id.prog)
val Activity.t_textView: TextView get() = findViewById(R.id.t_textView)
val Activity.coordinatorLayout: RelativeLayout get() = findViewById(R.id.coordinatorLayout)
val Activity.layout_background: ImageView get() = findViewById(R.id.layout_background)
val Activity.volumeSeekbar: SeekBar get() = findViewById(R.id.volumeSeekbar)
val Activity.volume_TextView: TextView get() = findViewById(R.id.volume_TextView)
