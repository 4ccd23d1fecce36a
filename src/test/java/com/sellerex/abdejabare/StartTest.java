/*
 * Drives the splash activity, the main menu activity and the settings parser through Robolectric,
 * and checks the intents they start, the dialogs they show and the values left in the static
 * StaticSettings accessor. The accessor outlives each test, so a reset runs first and the waits on
 * the store URL depend on it. The splash tests check that the menu opens only after the settings
 * have loaded, and that it never opens once the user leaves or when there is no network. The menu
 * tests follow each button's intent and the confirm-on-back dialog. The parsing test passes JSON
 * straight to ResponseListener.INSTANCE.
 */
package com.sellerex.abdejabare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.sellerex.abdejabare.Fav.MainActivity_fav;
import com.sellerex.abdejabare.View.ResponseListener;
import com.sellerex.abdejabare.View.Scrine_loding;
import com.sellerex.abdejabare.View.Splash_Scrine;
import com.sellerex.abdejabare.model.StaticSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The splash screen, the settings and the main menu. */
public class StartTest extends AppTest {

    /**
     * A single static accessor serves every test, so a value written in one test is still there in
     * the next unless it is reset.
     */
    private static final StaticSettings.SettingsAccessor settings = StaticSettings.accessor;

    /**
     * Only these two values are cleared. Waits on getStoreUrl() != null need a null start, or they
     * would pass at once. Other values, such as the splash image URL and the privacy policy URL,
     * carry over between tests.
     */
    @Before
    public void clearSettings() {
        settings.setStoreUrl(null);
        settings.setAdMobAppPrefix(null);
    }

    @Test
    public void splashLoadsSettingsThenOpensMainMenu() {
        Splash_Scrine splash = Robolectric.buildActivity(Splash_Scrine.class).setup().get();
        // The settings arrive asynchronously, so nothing is read until a store URL has been
        // stored.
        waitFor(() -> settings.getStoreUrl() != null);
        assertEquals("https://content.example/store", settings.getStoreUrl());
        // The prefix ends in a slash. The parsing test shows it is built as ca-app-pub- plus the
        // poloPRO value plus a slash.
        assertEquals("ca-app-pub-1111111111111111/", settings.getAdMobAppPrefix());
        assertEquals("2000000001", settings.getAdMobBannerId());
        // The settings are in place before any activity has started, so the menu does not open as
        // soon as the settings are stored.
        assertNull(shadowOf(splash).getNextStartedActivity());
        waitFor(splash::isFinishing);
        // The menu, Scrine_loding, is started only once the splash is finishing.
        assertEquals(Scrine_loding.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMenuWaitsForTheSettingsAndNotForASplashTheUserLeft() {
        ActivityController<Splash_Scrine> controller = Robolectric.buildActivity(Splash_Scrine.class).setup();
        // After 5.1 s of main-looper time alone, nothing has started yet, because the menu also
        // waits for the settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        waitFor(() -> settings.getStoreUrl() != null);

        // Pressing back and then taking the activity through pause, stop and destroy models a user
        // who has left the splash. A further 6 s of looper time must still start nothing.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheDialogClosesTheSplash() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case. The splash then shows an AlertDialog during
        // setup with the text11 message and a text12 positive button.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Splash_Scrine splash = Robolectric.buildActivity(Splash_Scrine.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.text11), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(app().getString(R.string.text12), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button closes the splash without starting the menu. Pending looper work is
        // idled before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void mainMenuShowsTheRoundImageAndOpensItsScreens() {
        // Both values are set directly, so this test does not depend on the settings being loaded
        // over the network.
        settings.setSplashImageUrl("https://content.example/images/menu.png");
        settings.setStoreUrl("https://content.example/store");
        Scrine_loding menu = Robolectric.buildActivity(Scrine_loding.class).setup().get();
        ImageView image = menu.findViewById(ResourceIds.image_scrine);
        // The image loads asynchronously and is replaced by a circular RoundedBitmapDrawable.
        waitFor(() -> image.getDrawable() instanceof RoundedBitmapDrawable);
        assertTrue(((RoundedBitmapDrawable) image.getDrawable()).isCircular());

        // Each click starts one activity, read in turn: the favourites screen, then the store URL
        // from the settings, then an ACTION_VIEW intent for this package's details page.
        menu.findViewById(ResourceIds.bu_songs).performClick();
        assertEquals(MainActivity_fav.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(ResourceIds.bu_apstor).performClick();
        assertEquals("https://content.example/store", shadowOf(menu).getNextStartedActivity().getDataString());
        menu.findViewById(ResourceIds.bu_eva).performClick();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=com.sellerex.abdejabare"));
    }

    @Test
    public void backAsksBeforeClosingTheMenu() {
        Scrine_loding menu = Robolectric.buildActivity(Scrine_loding.class).setup().get();
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_no dismisses the dialog and keeps the menu open. A second back press builds a new
        // dialog, whose btn_yes finishes the menu and dismisses that dialog too.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(menu.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsParsingLastEntryDecidesAndAMissingKeyStopsThere() throws Exception {
        // A template holding every key that the parser reads in one entry. Only poloPRO and stor
        // are filled in for each entry.
        String full = "{\"polo\":\"p\",\"poloPRO\":\"%s\",\"nain1\":\"c\",\"nain2\":\"d\",\"nain3\":\"e\",\"nain4\":\"f\","
                + "\"bain1\":\"g\",\"bain2\":\"h\",\"stor\":\"%s\",\"imageurl\":\"j\",\"FAban\":\"k\",\"FAint\":\"l\",\"isadsFG\":\"m\"}";
        // Given two entries, the second overwrites the first: the store URL becomes last and the
        // prefix is rebuilt from poloPRO 2 as ca-app-pub-2/.
        ResponseListener.INSTANCE.onResponse(new JSONObject("{\"euro\":[" + String.format(full, "1", "first") + ","
                + String.format(full, "2", "last") + "]}"));
        assertEquals("last", settings.getStoreUrl());
        assertEquals("ca-app-pub-2/", settings.getAdMobAppPrefix());

        // This entry has only polo and poloPRO. Those two are stored (publisher id 3), but parsing
        // stops at the missing nain1, so the store URL and the prefix keep their earlier values.
        // The prefix therefore stays ca-app-pub-2/ even though poloPRO is now 3.
        ResponseListener.INSTANCE.onResponse(new JSONObject("{\"euro\":[{\"polo\":\"new\",\"poloPRO\":\"3\"}]}"));
        assertEquals("new", settings.getPrivacyPolicyUrl());
        assertEquals("3", settings.getPublisherId());
        assertEquals("last", settings.getStoreUrl());
        assertEquals("ca-app-pub-2/", settings.getAdMobAppPrefix());

        // With no euro array, onResponse returns normally and the earlier values stay.
        ResponseListener.INSTANCE.onResponse(new JSONObject("{}"));
        assertEquals("new", settings.getPrivacyPolicyUrl());
    }
}
