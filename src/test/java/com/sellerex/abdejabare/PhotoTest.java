/*
 * Tests Photo_recyclerView, a three-column grid of photos loaded behind a progress dialog, and
 * item_image_full, the preview it opens for one photo link. The grid must close its dialog whether
 * the request succeeds, fails or brings an empty array, and must set an adapter only when photos
 * arrive. The preview's two buttons are checked through LinkPreferences, the shadow
 * WallpaperManager and the latest toast.
 */
package com.sellerex.abdejabare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellerex.abdejabare.View.Photo_recyclerView;
import com.sellerex.abdejabare.View.item_image_full;
import com.sellerex.abdejabare.prefs.LinkPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/** The photo grid and the preview with its two buttons. */
public class PhotoTest extends AppTest {

    private static final String PHOTOS_URL = "https://content.example/photos.json";
    /**
     * The second photo's address is expected both as the tapped cell's extra and as the preview's
     * source.
     */
    private static final String PHOTO = "https://content.example/images/photo2.png";

    @Test
    public void photoGridShowsThreeColumnsAndOpensThePreview() {
        Photo_recyclerView grid = Robolectric.buildActivity(Photo_recyclerView.class).setup().get();
        RecyclerView photos = grid.findViewById(R.id.recycler_view);
        waitFor(() -> photos.getAdapter() != null);
        // Four photos sit in three columns, and by now the dialog must already be dismissed.
        assertEquals(4, photos.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) photos.getLayoutManager()).getSpanCount());
        assertFalse(((ProgressDialog) field(grid, "progressDialog")).isShowing());
        photos.measure(0, 0);
        photos.layout(0, 0, 480, 1000);
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf((android.app.Application) app()).getNextStartedActivity();
        assertEquals(item_image_full.class.getName(), preview.getComponent().getClassName());
        // Position 1 holds the second photo, so the preview's "id" extra must be PHOTO.
        assertEquals(PHOTO, preview.getStringExtra("id"));
    }

    @Test
    public void aFailedRequestOrAMissingArrayHidesTheDialogAndSetsNoAdapter() throws Exception {
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        // This TLS context's trust manager rejects every certificate. Installed as the default for
        // HttpsURLConnection, it makes the grid's HTTPS request fail during the handshake.
        SSLContext distrusting = SSLContext.getInstance("TLS");
        distrusting.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String type) throws CertificateException {
                throw new CertificateException("distrusted");
            }

            public void checkServerTrusted(X509Certificate[] chain, String type) throws CertificateException {
                throw new CertificateException("distrusted");
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        }}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(distrusting.getSocketFactory());
        try {
            Photo_recyclerView grid = Robolectric.buildActivity(Photo_recyclerView.class).setup().get();
            ProgressDialog dialog = field(grid, "progressDialog");
            waitFor(() -> !dialog.isShowing());
            assertNull(((RecyclerView) grid.findViewById(R.id.recycler_view)).getAdapter());
        } finally {
            // The earlier factory is put back in finally, so the cached case below and later tests
            // connect as before, even if an assertion above fails.
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
        }

        // A cached answer with an empty photos array must also close the dialog and leave the
        // adapter unset.
        answerFromCache(PHOTOS_URL, "{\"photos\":[]}");
        Photo_recyclerView other = Robolectric.buildActivity(Photo_recyclerView.class).setup().get();
        ProgressDialog otherDialog = field(other, "progressDialog");
        waitFor(() -> !otherDialog.isShowing());
        assertNull(((RecyclerView) other.findViewById(R.id.recycler_view)).getAdapter());
    }

    @Test
    public void previewSavesTheBackgroundAndSetsTheWallpaper() {
        item_image_full preview = Robolectric.buildActivity(item_image_full.class,
                new Intent(app(), item_image_full.class).putExtra("id", PHOTO)).setup().get();
        // The test waits for the preview to hold a drawable before it touches the buttons.
        waitFor(() -> ((ImageView) preview.findViewById(R.id.preview)).getDrawable() != null);
        Button save = preview.findViewById(R.id.id_preview2);
        Button wallpaper = preview.findViewById(R.id.id_preview1);
        assertEquals(app().getString(R.string.text6), save.getText().toString());
        assertEquals(app().getString(R.string.text7), wallpaper.getText().toString());

        // Saving is expected to store PHOTO through LinkPreferences and toast text4. A second tap
        // leaves the button with no text.
        save.performClick();
        assertEquals(PHOTO, new LinkPreferences().getLink(app()));
        assertEquals(app().getString(R.string.text4), ShadowToast.getTextOfLatestToast());
        save.performClick();
        assertEquals("", save.getText().toString());

        WallpaperManager wallpapers = WallpaperManager.getInstance(app());
        // The test waits until the shadow WallpaperManager holds a system bitmap, then expects
        // toast text5. A second tap again empties the label.
        wallpaper.performClick();
        waitFor(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(app().getString(R.string.text5), ShadowToast.getTextOfLatestToast());
        wallpaper.performClick();
        assertEquals("", wallpaper.getText().toString());
    }
}
