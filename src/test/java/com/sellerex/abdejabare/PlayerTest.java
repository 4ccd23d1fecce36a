/*
 * Drives Media_Activity over a fixed shared list, ad, A, B, ad, C, set on
 * MediaListFragment.mediaItems before each test. Every track comes from record, which registers a
 * 10 s MediaInfo for its link. The shadow player can then report time and reach the end when the
 * clock is advanced. Private state such as mediaPlayer and currentIndex is read through field. The
 * counters live in data_sha, and the limits lead to activuty_never.
 */
package com.sellerex.abdejabare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.sellerex.abdejabare.Fav.MediaListFragment;
import com.sellerex.abdejabare.View.Media_Activity;
import com.sellerex.abdejabare.View.Photo_recyclerView;
import com.sellerex.abdejabare.View.activuty_never;
import com.sellerex.abdejabare.model.ParcelableRecord;
import com.sellerex.abdejabare.model.StaticSettings;
import com.sellerex.abdejabare.prefs.FlagPreferences;
import com.sellerex.abdejabare.prefs.LinkPreferences;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

import storage.local.database.sqlite.helper.favorites.FavoriteDbHelper;

/** The player on the media list, its favourites heart and its counters. */
public class PlayerTest extends AppTest {

    /**
     * Every track shares one cover and gets a link built from its title. MediaInfo(10_000, 0)
     * gives that link 10 s of length and no preparation delay.
     */
    static ParcelableRecord record(String title, int priority) {
        ParcelableRecord record = new ParcelableRecord();
        record.setTitle(title);
        record.setSubtitle("https://content.example/images/cover1.png");
        record.setLink("https://content.example/audio/" + title + ".mp3");
        record.setPriority(priority);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.getLink()), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        return record;
    }

    /** An ad row as the media tab inserts it: priority 2 and nothing else. */
    static ParcelableRecord adRow() {
        ParcelableRecord record = new ParcelableRecord();
        record.setPriority(2);
        return record;
    }

    /**
     * These are the extra names the favourites tab puts on its intent in FavouritesTest,
     * "mediaTitel" included. position is the list index, ad rows counted.
     */
    static Intent opening(Class<?> player, ParcelableRecord record, int position) {
        return new Intent(app(), player).putExtra("mediaTitel", record.getTitle())
                .putExtra("mediaUrl", record.getLink()).putExtra("position", position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The search is depth-first, stops at the first exact match and ignores visibility, so text in
     * a hidden child still counts.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static int imageOf(View root, int id) {
        // This gives the resource id the drawable was created from, so icons compare as R.drawable
        // ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Before
    public void mediaList() {
        StaticSettings.accessor.setAdNetwork("admob");
        StaticSettings.accessor.setFacebookInterstitialId("fa-interstitial-1");
        // A new list each time, because the field is static and would otherwise carry rows from
        // earlier tests. Indices 0 and 3 are ad rows.
        MediaListFragment.mediaItems = new ArrayList<>();
        MediaListFragment.mediaItems.add(adRow());
        MediaListFragment.mediaItems.add(record("A", 1));
        MediaListFragment.mediaItems.add(record("B", 1));
        MediaListFragment.mediaItems.add(adRow());
        MediaListFragment.mediaItems.add(record("C", 1));
    }

    private Media_Activity open(int position) {
        return Robolectric.buildActivity(Media_Activity.class,
                opening(Media_Activity.class, MediaListFragment.mediaItems.get(position), position)).setup().get();
    }

    @Test
    public void playsTheTappedEntryAndItsControlsWork() {
        new LinkPreferences().saveLink(app(), "https://content.example/images/photo1.png");
        Media_Activity player = open(1);
        View root = player.getWindow().getDecorView();
        MediaPlayer mediaPlayer = field(player, "mediaPlayer");
        idle();
        assertTrue(mediaPlayer.isPlaying());
        assertEquals("A", text(root, R.id.t_textView));
        assertEquals(R.drawable.ic_pause_circle_filled_black_24dp, imageOf(root, R.id.but_play));

        // 2050 ms of clock is 2 s into a 10 s track, so elapsed shows 0:02, total shows 0:10, and
        // the arc sits at 20.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2050));
        assertEquals("0:02", text(root, R.id.textViewtime1a));
        assertEquals("0:10", text(root, R.id.textViewtime2a));
        assertEquals(20, ((SeekArc) root.findViewById(R.id.seekArca)).getProgress());

        root.findViewById(R.id.but_play).performClick();
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play_circle_filled_black_24dp, imageOf(root, R.id.but_play));

        SeekArc arc = root.findViewById(R.id.seekArca);
        long now = SystemClock.uptimeMillis();
        float right = arc.getWidth() - 1, middle = arc.getHeight() / 2f;
        // A tap at the arc's right edge, halfway down, is expected to set it to 25, while the
        // paused player reports 2000 ms.
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, right, middle, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, right, middle, 0));
        idle();
        assertEquals(25, arc.getProgress());
        assertEquals(2000, mediaPlayer.getCurrentPosition());

        ((SeekBar) root.findViewById(R.id.volumeSeekbar)).setProgress(3);
        // Setting the bar to 3 is expected to put the music stream at 3 and show 3 beside it.
        assertEquals(3, ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("3", text(root, R.id.volume_TextView));

        root.findViewById(R.id.but_next).performClick();
        idle();
        assertEquals("B", text(root, R.id.t_textView));
        assertEquals(DataSource.toDataSource(MediaListFragment.mediaItems.get(2).getLink()), shadowOf(mediaPlayer).getDataSource());
        root.findViewById(R.id.but_previous).performClick();
        idle();
        assertEquals("A", text(root, R.id.t_textView));

        // Back on A, 10 100 ms of clock passes its 10 s length, so completion is expected to start
        // B by itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10_100));
        idle();
        assertEquals("B", text(root, R.id.t_textView));
        assertTrue(mediaPlayer.isPlaying());

        // The background is expected to load the photo link saved at the start, and the test waits
        // for it before opening the photo grid.
        waitFor(() -> ((ImageView) root.findViewById(R.id.layout_background)).getDrawable() != null);
        root.findViewById(R.id.btn_photo).performClick();
        assertEquals(Photo_recyclerView.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        player.onBackPressed();
        assertFalse(mediaPlayer.isPlaying());
        assertTrue(player.isFinishing());
    }

    @Test
    public void heartAddsAndRemovesTheTrackByTitle() {
        FavoriteDbHelper db = new FavoriteDbHelper(app());
        Media_Activity player = open(1);
        View root = player.getWindow().getDecorView();
        assertEquals(R.drawable.ic_favorite_black_24dp, imageOf(root, R.id.fav_image));

        // No row is stored before this tap. One tap stores A with the link and cover of its list
        // entry and turns the heart red. After the looper runs, it shows text16.
        root.findViewById(R.id.fav_image).performClick();
        assertEquals(1, db.getAllFavorites().size());
        ParcelableRecord stored = db.getAllFavorites().get(0);
        assertEquals("A", stored.getTitle());
        assertEquals(MediaListFragment.mediaItems.get(1).getLink(), stored.getLink());
        assertEquals(MediaListFragment.mediaItems.get(1).getSubtitle(), stored.getSubtitle());
        assertEquals(R.drawable.ic_favorite_red_24dp, imageOf(root, R.id.fav_image));
        idle();
        assertTrue(shows(root, app().getString(R.string.text16)));

        // A second player on the same entry must start red from the table, and its tap removes the
        // row.
        Media_Activity again = open(1);
        assertEquals(R.drawable.ic_favorite_red_24dp, imageOf(again.getWindow().getDecorView(), R.id.fav_image));
        again.findViewById(R.id.fav_image).performClick();
        assertTrue(db.getAllFavorites().isEmpty());
        idle();
        assertTrue(shows(again.getWindow().getDecorView(), app().getString(R.string.text17)));
    }

    /**
     * Runs the looper, then checks that the index, the shadow's data source and the shown title
     * all point to one list entry.
     */
    private static void assertPlays(Media_Activity player, int index) {
        idle();
        assertEquals(index, (int) field(player, "currentIndex"));
        MediaPlayer mediaPlayer = field(player, "mediaPlayer");
        assertEquals(DataSource.toDataSource(MediaListFragment.mediaItems.get(index).getLink()), shadowOf(mediaPlayer).getDataSource());
        assertEquals(MediaListFragment.mediaItems.get(index).getTitle(), text(player.getWindow().getDecorView(), R.id.t_textView));
    }

    @Test
    public void adRowsAreSteppedOverAtTheSameIndexThatPlays() {
        // Next from 2 skips the ad at 3 and lands on 4. Previous from 4 goes to 2, then to 1.
        // Previous from 1 stays at 1, since only an ad lies before it.
        Media_Activity player = open(2);
        player.findViewById(R.id.but_next).performClick();
        assertPlays(player, 4);
        player.findViewById(R.id.but_previous).performClick();
        assertPlays(player, 2);
        player.findViewById(R.id.but_previous).performClick();
        assertPlays(player, 1);
        player.findViewById(R.id.but_previous).performClick();
        assertPlays(player, 1);

        // Each 10 100 ms lets the current 10 s track end, and completion steps forward the same
        // way: 1 to 2, then 2 to 4 past the ad.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10_100));
        assertPlays(player, 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10_100));
        assertPlays(player, 4);
    }

    @Test
    public void anAdRowEndingTheListCannotBePlayed() {
        // An ad at index 5 now ends the list. Next from C is expected to stop on it with text3 as
        // the title, and previous returns to 4.
        MediaListFragment.mediaItems.add(adRow());
        Media_Activity player = open(4);
        player.findViewById(R.id.but_next).performClick();
        idle();
        assertEquals(5, (int) field(player, "currentIndex"));
        assertEquals(app().getString(R.string.text3), text(player.getWindow().getDecorView(), R.id.t_textView));
        player.findViewById(R.id.but_previous).performClick();
        assertPlays(player, 4);
    }

    @Test
    public void closingThePlayerStopsItsUpdater() {
        org.robolectric.android.controller.ActivityController<Media_Activity> controller =
                Robolectric.buildActivity(Media_Activity.class, opening(Media_Activity.class, MediaListFragment.mediaItems.get(1), 1)).setup();
        idle();
        MediaPlayer mediaPlayer = field(controller.get(), "mediaPlayer");
        shadowOf(mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.pause().stop().destroy();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void timeAndPercentConversions() {
        Media_Activity player = open(1);
        // 65_000 ms is 1 min 5 s, and 999 ms is under a second, so it shows 0:00. The percent
        // results lie below the exact 122_650 ms and about 25.07 %. A zero position on a 500 ms
        // total gives 0.
        assertEquals("1:2:05", player.millisToTime(3_725_000));
        assertEquals("1:05", player.millisToTime(65_000));
        assertEquals("0:00", player.millisToTime(999));
        assertEquals(122_000, player.percentToMillis(50, 245_300));
        assertEquals(24, player.millisToPercent(61_500, 245_300));
        assertEquals(0, player.millisToPercent(0, 500));
    }

    @Test
    public void countersAreRestoredMovedAndSaved() {
        SharedPreferences counters = app().getSharedPreferences("data_sha", Context.MODE_PRIVATE);
        // commit writes before it returns, so the counters are in data_sha before the player reads
        // them. eoroI shows in text_vier and eoroB in text_roge.
        counters.edit().putInt("eoroI", 2).putInt("eoroB", 3).commit();
        org.robolectric.android.controller.ActivityController<Media_Activity> controller =
                Robolectric.buildActivity(Media_Activity.class, opening(Media_Activity.class, MediaListFragment.mediaItems.get(1), 1)).setup();
        Media_Activity player = controller.get();
        View root = player.getWindow().getDecorView();
        assertEquals("2", text(root, R.id.text_vier));
        assertEquals("3", text(root, R.id.text_roge));

        // The test expects a() to raise text_roge from 3 to 4, and c() to leave both counters at
        // 3.
        AdListener listener = field(player.interstitialAd, "listener");
        listener.a();
        assertEquals("4", text(root, R.id.text_roge));
        listener.c();
        assertEquals("3", text(root, R.id.text_vier));
        assertEquals("3", text(root, R.id.text_roge));
        // Pausing is expected to write both shown values back as 3.
        controller.pause();
        assertEquals(3, counters.getInt("eoroI", 0));
        assertEquals(3, counters.getInt("eoroB", 0));

        // Two more c() calls are expected to bring both counters to 0 and remove eoroI from the
        // file.
        listener.c();
        listener.c();
        assertEquals("0", text(root, R.id.text_vier));
        assertEquals("0", text(root, R.id.text_roge));
        assertFalse(counters.contains("eoroI"));
    }

    @Test
    public void clicksPastALimitAskForAnInterstitial() {
        Media_Activity player = open(1);
        Object first = player.interstitialAd;
        // Two play taps keep the same interstitial object. The third must replace it and set the
        // click count back to 0.
        player.findViewById(R.id.but_play).performClick();
        player.findViewById(R.id.but_play).performClick();
        assertNotNull(first);
        assertEquals(first, player.interstitialAd);
        player.findViewById(R.id.but_play).performClick();
        assertNotSame(first, player.interstitialAd);
        assertEquals(0, player.getClickCount());
    }

    @Test
    public void theRedLimitClosesTheAppToTheKillScreenForGood() {
        // eoroB starts at 29, so one a() call is expected to finish the player, start
        // activuty_never and clear the flag.
        app().getSharedPreferences("data_sha", Context.MODE_PRIVATE).edit().putInt("eoroB", 29).commit();
        Media_Activity player = open(1);
        AdListener listener = field(player.interstitialAd, "listener");
        listener.a();
        assertTrue(player.isFinishing());
        assertEquals(activuty_never.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new FlagPreferences(app()).isFlag());

        // The cleared flag stays stored, so a new player also goes straight to activuty_never.
        Media_Activity next = open(1);
        assertTrue(next.isFinishing());
        assertEquals(activuty_never.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
