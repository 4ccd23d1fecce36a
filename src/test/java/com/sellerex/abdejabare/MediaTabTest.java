/*
 * Checks how the media tab of MainActivity_fav builds its list. Tracks come from the media
 * response, with an ad row of priority 2 at every index divisible by ten. A second list holds app
 * rows whose tap opens a store page. Some tests plant bodies in Volley's cache under MEDIA_URL.
 * The last test checks that a cleared flag sends the tabs to activuty_never before the lists fill.
 */
package com.sellerex.abdejabare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellerex.abdejabare.Fav.MainActivity_fav;
import com.sellerex.abdejabare.Fav.MediaListFragment;
import com.sellerex.abdejabare.View.activuty_never;
import com.sellerex.abdejabare.model.StaticSettings;
import com.sellerex.abdejabare.prefs.FlagPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The media tab with its ad rows and its app row, and the kill switch in front of it. */
public class MediaTabTest extends AppTest {

    /**
     * This must equal the URL the tab requests, or bodies planted under it are never read.
     */
    private static final String MEDIA_URL = "https://content.example/y/master/media-list";

    @Before
    public void settings() {
        StaticSettings.accessor.setAdNetwork("admob");
    }

    private static RecyclerView list(MainActivity_fav activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void mediaTabShowsCardsWithAdRowsAndTheAppRow() {
        MainActivity_fav tabs = Robolectric.buildActivity(MainActivity_fav.class).setup().get();
        RecyclerView media = list(tabs, R.id.media_RecyclerView);
        RecyclerView apps = list(tabs, R.id.appl_RecyclerView);
        waitFor(() -> media.getAdapter() != null && apps.getAdapter() != null);
        // 14 rows are 12 tracks plus ad rows at 0 and 10; ad rows report view type 2 and track
        // rows report 1.
        assertEquals(14, media.getAdapter().getItemCount());
        assertEquals(2, media.getAdapter().getItemViewType(0));
        assertEquals(1, media.getAdapter().getItemViewType(1));
        assertEquals(2, media.getAdapter().getItemViewType(10));
        assertEquals("Track 1", MediaListFragment.mediaItems.get(1).getTitle());
        // Laying out at 480 by 2000 makes the holder at position 1 exist, so its title can be
        // read.
        media.measure(0, 0);
        media.layout(0, 0, 480, 2000);
        TextView firstTitle = media.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.textView2);
        assertEquals("Track 1", firstTitle.getText().toString());

        assertEquals(2, apps.getAdapter().getItemCount());
        apps.measure(0, 0);
        apps.layout(0, 0, 480, 200);
        // Tapping the second app row is expected to start an intent whose data is that app's store
        // address.
        apps.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent store = shadowOf(tabs).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app2", store.getDataString());
    }

    @Test
    public void adRowsGoAtEveryTenthPlace() {
        StringBuilder json = new StringBuilder("{\"media\":[");
        // 25 tracks give 28 rows: ads at 0, 10 and 20; t1 to t9 at 1 to 9; t10 at 11; and t19 to
        // t25 at 21 to 27.
        for (int i = 1; i <= 25; i++) {
            json.append(i > 1 ? "," : "").append("{\"name\":\"t").append(i).append("\",\"imageurl\":\"x\",\"uel\":\"u\"}");
        }
        answerFromCache(MEDIA_URL, json.append("]}").toString());
        MainActivity_fav tabs = Robolectric.buildActivity(MainActivity_fav.class).setup().get();
        waitFor(() -> list(tabs, R.id.media_RecyclerView).getAdapter() != null);
        assertEquals(28, MediaListFragment.mediaItems.size());
        for (int i = 0; i < 28; i++) {
            assertEquals("entry " + i, i % 10 == 0 ? 2 : 1, MediaListFragment.mediaItems.get(i).getPriority());
        }
        assertEquals("t9", MediaListFragment.mediaItems.get(9).getTitle());
        assertEquals("t10", MediaListFragment.mediaItems.get(11).getTitle());
    }

    @Test
    public void anEmptyListGetsOneAdRow() {
        // With no tracks, the list still gets its ad row at index 0, so it holds one entry of
        // priority 2.
        answerFromCache(MEDIA_URL, "{\"media\":[]}");
        MainActivity_fav tabs = Robolectric.buildActivity(MainActivity_fav.class).setup().get();
        waitFor(() -> list(tabs, R.id.media_RecyclerView).getAdapter() != null);
        assertEquals(1, MediaListFragment.mediaItems.size());
        assertEquals(2, MediaListFragment.mediaItems.get(0).getPriority());
    }

    @Test
    public void aResponseWithoutItsArraySetsNoAdapter() {
        answerFromCache(MEDIA_URL, "{\"songs\":[]}");
        MainActivity_fav tabs = Robolectric.buildActivity(MainActivity_fav.class).setup().get();
        // The app list's adapter shows that the responses were handled. The media list has no
        // media array to read, so it stays without an adapter, and the activity keeps running.
        waitFor(() -> list(tabs, R.id.appl_RecyclerView).getAdapter() != null);
        assertNull(list(tabs, R.id.media_RecyclerView).getAdapter());
        assertTrue(MediaListFragment.mediaItems.isEmpty());
        assertFalse(tabs.isFinishing());
    }

    @Test
    public void aClearedFlagSendsTheMediaTabToTheKillScreen() {
        new FlagPreferences(app()).setFlag(false);
        MainActivity_fav tabs;
        // Holding the main queue keeps the lists' answers from being posted until the tabs are gone.
        synchronized (Looper.getMainLooper().getQueue()) {
            ActivityController<MainActivity_fav> controller = Robolectric.buildActivity(MainActivity_fav.class).setup();
            tabs = controller.get();
            assertTrue(tabs.isFinishing());
            // The tabs are destroyed while the queue is still held, so any answer reaches them
            // only after destroy.
            controller.pause().stop().destroy();
        }
        assertEquals(activuty_never.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new FlagPreferences(app()).isFlag());
        // After 1.5 s of real time and clock, the held answers have had their chance to arrive,
        // and the media list must still be empty.
        runFor(1500);
        assertTrue(MediaListFragment.mediaItems.isEmpty());
    }
}
