package com.sellerex.abdejabare;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric against the content stand-in (stubs/content/serve.sh). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper and its clock run until the condition holds, for up to 15 s. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lets the main looper and its clock run for about ms of real time. */
    protected static void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a fresh answer for url in Volley's disk cache, so the app's request gets it from there. */
    protected static void answerFromCache(String url, String body) {
        DiskBasedCache cache = new DiskBasedCache(new File(app().getCacheDir(), "volley"));
        cache.initialize();
        Cache.Entry entry = new Cache.Entry();
        entry.data = body.getBytes(StandardCharsets.UTF_8);
        entry.ttl = entry.softTtl = System.currentTimeMillis() + 600_000;
        cache.put(url, entry);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A new MediaPlayer on a device answers getDuration() with 0 before it has a source; the
     * host's shadow has no duration to give then, so each new player starts with an empty one.
     */
    @Before
    public void freshPlayersHaveNoDuration() {
        DataSource none = DataSource.toDataSource("none");
        ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.doSetDataSource(none);
            shadow.setState(ShadowMediaPlayer.State.IDLE);
        });
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }
}
