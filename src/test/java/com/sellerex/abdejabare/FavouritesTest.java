/*
 * Exercises the favourites side of the app against a real FavoriteDbHelper. Rows written through
 * the helper must appear in the favourites tab of MainActivity_fav. The heart on
 * Media_Activity_Fav must follow whether a track's link is stored, and a cleared flag must send
 * that player to activuty_never. The list the favourites player steps through is set directly on
 * FavoritesFragment.son_data_fav before the player is opened.
 */
package com.sellerex.abdejabare;

import static com.sellerex.abdejabare.PlayerTest.imageOf;
import static com.sellerex.abdejabare.PlayerTest.opening;
import static com.sellerex.abdejabare.PlayerTest.record;
import static com.sellerex.abdejabare.PlayerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellerex.abdejabare.Fav.FavoritesFragment;
import com.sellerex.abdejabare.Fav.MainActivity_fav;
import com.sellerex.abdejabare.View.Media_Activity_Fav;
import com.sellerex.abdejabare.View.activuty_never;
import com.sellerex.abdejabare.model.ParcelableRecord;
import com.sellerex.abdejabare.model.StaticSettings;
import com.sellerex.abdejabare.prefs.FlagPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

import storage.contract.FavoritesContractKt;
import storage.local.database.sqlite.helper.favorites.FavoriteDbHelper;

/** The favourites tab, the player on the favourites and its kill switch. */
public class FavouritesTest extends AppTest {

    private FavoriteDbHelper db;

    /**
     * The ad settings go on the shared StaticSettings accessor before any activity reads them. db
     * opens the same favorites.db that the app's own helpers open from this context.
     */
    @Before
    public void database() {
        StaticSettings.accessor.setAdNetwork("admob");
        StaticSettings.accessor.setFacebookInterstitialId("fa-interstitial-1");
        db = new FavoriteDbHelper(app());
    }

    /**
     * Picks the first FavoritesFragment among the tab activity's fragments. get() throws if setup
     * attached none.
     */
    private static View favouritesTab(MainActivity_fav tabs) {
        return tabs.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FavoritesFragment).findFirst().get().getView();
    }

    @Test
    public void favouritesTabListsStoredTracksAndReloads() {
        db.addFavorite(record("A", 1));
        ActivityController<MainActivity_fav> controller = Robolectric.buildActivity(MainActivity_fav.class).setup();
        View tab = favouritesTab(controller.get());
        RecyclerView list = tab.findViewById(ResourceIds.recycler_view1);
        // The looper runs until the list is shown with the one stored row; only then is the empty
        // message expected to be hidden.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, tab.findViewById(ResourceIds.textView).getVisibility());

        db.addFavorite(record("B", 1));
        // The refresh listener is read from SwipeRefreshLayout's private field, so a refresh can
        // be fired without a drag gesture.
        SwipeRefreshLayout.OnRefreshListener swipe = field(tab.findViewById(R.id.swipe_container), "mListener");
        // This is a one-element array, because the anonymous observer can capture only a final
        // local but must still report back.
        boolean[] told = {false};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        // onRefresh is expected to reload the shared list at once, now two rows, and to notify the
        // adapter so that onChanged fires.
        swipe.onRefresh();
        assertEquals(2, FavoritesFragment.Companion.getFavorites().size());
        assertTrue(told[0]);

        db.addFavorite(record("C", 1));
        // Pausing and resuming, with no waiting, is expected to pick up the third row.
        controller.pause().resume();
        assertEquals(3, list.getAdapter().getItemCount());

        // Measuring with 0, an unspecified spec, and laying out at 480 by 1000 makes the
        // RecyclerView create view holders. Before that, findViewHolderForAdapterPosition has none
        // to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1000);
        // Rows come back in id order A, B, C, so position 1 is B. Its extras must carry that
        // title, the link that record built from it, and the position.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent player = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Media_Activity_Fav.class.getName(), player.getComponent().getClassName());
        assertEquals("B", player.getStringExtra("mediaTitel"));
        assertEquals("https://content.example/audio/B.mp3", player.getStringExtra("mediaUrl"));
        assertEquals(1, player.getIntExtra("position", -1));
    }

    @Test
    public void noFavouritesShowsTheMessage() {
        MainActivity_fav tabs = Robolectric.buildActivity(MainActivity_fav.class).setup().get();
        View tab = favouritesTab(tabs);
        waitFor(() -> tab.findViewById(ResourceIds.textView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(ResourceIds.recycler_view1).getVisibility());
    }

    @Test
    public void favouritesPlayerMatchesTheHeartByLink() {
        ParcelableRecord stored = record("A", 1);
        db.addFavorite(stored);
        // The player's list holds the stored A and an unsaved B, so the heart can be checked in
        // both states.
        FavoritesFragment.son_data_fav = new ArrayList<>(db.getAllFavorites());
        FavoritesFragment.son_data_fav.add(record("B", 1));
        ActivityController<Media_Activity_Fav> controller =
                Robolectric.buildActivity(Media_Activity_Fav.class, opening(Media_Activity_Fav.class, stored, 0)).setup();
        Media_Activity_Fav player = controller.get();
        View root = player.getWindow().getDecorView();
        idle();
        assertEquals("A", text(root, R.id.t_textView));
        assertEquals(R.drawable.ic_favorite_red_24dp, imageOf(root, R.id.fav_image));

        // The first tap is expected to delete A's row, and the second to store it again with the
        // same link.
        root.findViewById(R.id.fav_image).performClick();
        assertTrue(db.getAllFavorites().isEmpty());
        root.findViewById(R.id.fav_image).performClick();
        assertEquals("https://content.example/audio/A.mp3", db.getAllFavorites().get(0).getLink());

        root.findViewById(R.id.but_next).performClick();
        idle();
        assertEquals("B", text(root, R.id.t_textView));
        assertEquals(R.drawable.ic_favorite_black_24dp, imageOf(root, R.id.fav_image));
        // 3_725_000 ms is 1 h 2 min 5 s, so minutes are left unpadded and seconds are padded. The
        // next two expectations lie below the exact figures, 92_750 ms and about 25.07 %.
        assertEquals("1:2:05", player.formatTime(3_725_000));
        assertEquals(92_000, player.percentToPosition(50, 185_500));
        assertEquals(24, player.positionToPercent(61_500, 245_300));

        MediaPlayer mediaPlayer = field(player, "mediaPlayer");
        // With the shadow set to emulate a device on calls made in a wrong state, the player is
        // destroyed and the clock runs 500 ms more. The test passes only if nothing still
        // scheduled throws.
        shadowOf(mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void aClearedFlagSendsTheFavouritesPlayerToTheKillScreen() {
        // The flag is cleared before opening, so the player must finish during setup, start
        // activuty_never and leave the flag false.
        new FlagPreferences(app()).setFlag(false);
        ParcelableRecord stored = record("A", 1);
        FavoritesFragment.son_data_fav = new ArrayList<>();
        FavoritesFragment.son_data_fav.add(stored);
        Media_Activity_Fav player = Robolectric.buildActivity(Media_Activity_Fav.class, opening(Media_Activity_Fav.class, stored, 0)).setup().get();
        assertTrue(player.isFinishing());
        assertEquals(activuty_never.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, new FlagPreferences(app()).isFlag());
    }

    @Test
    public void tableAddsFindsAndDeletesWithParameters() {
        ParcelableRecord quoted = record("It's", 1);
        // A quote in the title and a count of 7 show that both text and numbers survive the round
        // trip.
        quoted.setCount(7);
        db.addFavorite(quoted);
        db.addFavorite(record("Other", 1));
        assertEquals(2, db.getAllFavorites().size());
        ParcelableRecord first = db.getAllFavorites().get(0);
        assertEquals("It's", first.getTitle());
        assertEquals(7, first.getCount());
        assertEquals(1, first.getPriority());

        // This value holds a quote and an OR clause. Bound as one parameter, it equals no title,
        // so both rows remain.
        db.deleteEntry(FavoritesContractKt.tableName, FavoritesContractKt.titleColumn, "It' OR '1'='1");
        assertEquals(2, db.getAllFavorites().size());
        // The link built for It's matches exactly one row, which leaves Other.
        db.deleteEntry(FavoritesContractKt.tableName, FavoritesContractKt.linkColumn, "https://content.example/audio/It's.mp3");
        assertEquals(1, db.getAllFavorites().size());
        assertEquals("Other", db.getAllFavorites().get(0).getTitle());
    }
}
