/*
 * A full-screen preview of one image, whose URL comes in the "id" intent extra and is loaded by
 * Glide, with two morphing buttons below it. The preview2 button stores that URL through
 * LinkPreferences. The preview1 button loads the image again as a bitmap and passes it to
 * WallpaperManager. Each button has its own click-state int: in state 1 a click runs the action
 * and morphs the button into a green round check icon, and in state 0 a click morphs it back to a
 * blank gray label. onCreate gives both buttons their first text labels with zero-length morphs.
 */
package com.sellerex.abdejabare.View;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellerex.abdejabare.R;
import com.sellerex.abdejabare.prefs.LinkPreferences;
import com.dd.morphingbutton.MorphingButton;

import java.io.IOException;

public final class item_image_full extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_preview);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.text9));
        progressDialog.show();

        // The launching intent must carry a string "id" extra; ImageListAdapter puts the tapped
        // image's URL there.
        idImage = getIntent().getStringExtra("id").toString();

        previewImage = findViewById(R.id.preview);
        prefs = new LinkPreferences();

        // The dialog is dismissed before Glide starts loading, so it never stays up while the
        // image downloads.
        progressDialog.dismiss();

        // Glide loads asynchronously, so onCreate returns before the preview image appears.
        Glide
                .with(this)
                .load(idImage)
                .into(previewImage);

        View preview2View = findViewById(R.id.id_preview2);
        preview2 = (MorphingButton) preview2View;

        View preview1View = findViewById(R.id.id_preview1);
        preview1 = (MorphingButton) preview1View;

        preview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                item_image_full activity = item_image_full.this;
                MorphingButton button = activity.getPreview2Button();
                String string = item_image_full.this.getString(R.string.text4);
                handleSaveClick(activity, button, string);
            }
        });
        preview1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                item_image_full activity = item_image_full.this;
                MorphingButton button = activity.getPreview1Button();
                String string = activity.getString(R.string.text5);
                handleWallpaperClick(activity, button, string);
            }
        });
        // A duration of 0 applies the starting labels without animation.
        morphLabel(preview2, 0, getString(R.string.text6));
        morphSubtitle(preview1, 0, getString(R.string.text7));
    }

    private ProgressDialog progressDialog;
    public String idImage;
    private ImageView previewImage;
    private LinkPreferences prefs;
    public MorphingButton preview2;
    public MorphingButton preview1;
    // 1: the next click performs the action, 0: the next click restores the label
    private int saveClickState = 1;
    /**
     * This is kept apart from saveClickState so the two buttons toggle independently of each
     * other.
     */
    private int wallpaperClickState = 1;

    /**
     * Morphs the button into the flat gray rectangle with a corner radius of 5 and the given text;
     * used for the save button.
     */
    private void morphLabel(MorphingButton button, int durationMillis, String str) {
        button.morph(MorphingButton.Params.create().duration(durationMillis).cornerRadius(5).color(getResources().getColor(R.color.gray_bold)).colorPressed(getResources().getColor(R.color.gray)).text(str));
    }

    /**
     * When saveClickState is 1, it is set to 0 and the button morphs into a 100x100 green circle
     * (a corner radius of 60 is more than half of 100) with a check icon. Touch is then blocked on
     * preview2, the message is shown and the link is saved. When the state is 0, it goes back to 1
     * and the button returns to the gray style with empty text, not its starting label.
     */
    private void confirmSave(MorphingButton button, String msg) {
        int i = saveClickState;
        if (i == 0) {
            i++;
            saveClickState = i;
            morphLabel(button, 500, "");
        } else if (i == 1) {
            saveClickState = 0;
            button.morph(MorphingButton.Params.create()
                    .duration(500)
                    .cornerRadius(60)
                    .width(100)
                    .height(100)
                    .color(Color.GREEN)
                    .colorPressed(Color.GREEN)
                    .icon(R.drawable.ic_done_black_24dp));
            preview2.blockTouch();
            Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
            prefs.saveLink(getBaseContext(), idImage);
            // idImage is reassigned from what LinkPreferences returns, so a later wallpaper load
            // uses the stored value.
            idImage = String.valueOf(prefs.getLink(getBaseContext()));
        }
    }

    /**
     * A static bridge that lets the anonymous click listener reach the private confirmSave.
     */
    public static void handleSaveClick(item_image_full activity, MorphingButton button, String str) {
        activity.confirmSave(button, str);
    }

    /**
     * This has the same body as morphLabel and is used for the wallpaper button.
     */
    private void morphSubtitle(MorphingButton button, int durationMillis, String str) {
        button.morph(MorphingButton.Params.create().duration(durationMillis).cornerRadius(5).color(getResources().getColor(R.color.gray_bold)).colorPressed(getResources().getColor(R.color.gray)).text(str));
    }

    /**
     * Works through the same two states as confirmSave. The wallpaper is set only after Glide
     * delivers the bitmap, so the button shows the check icon before the wallpaper actually
     * changes.
     */
    private final void applyWallpaper(MorphingButton button, String msg) {
        if (wallpaperClickState == 0) {
            wallpaperClickState++;
            morphSubtitle(button, 500, "");
        } else if (wallpaperClickState == 1) {
            wallpaperClickState = 0;
            button.morph(MorphingButton.Params.create()
                    .duration(500)
                    .cornerRadius(60)
                    .width(100)
                    .height(100)
                    .color(Color.GREEN)
                    .colorPressed(Color.GREEN)
                    .icon(R.drawable.ic_done_black_24dp));
            preview1.blockTouch();

            RequestBuilder<Bitmap> itemRequest = Glide.with(item_image_full.this.getBaseContext()).asBitmap();
            itemRequest.load(item_image_full.this.idImage);
            itemRequest.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bArt, Transition<? super Bitmap> transition) {
                    try {
                        // setBitmap can throw IOException; in that case neither toast is shown and
                        // the trace is only printed.
                        WallpaperManager.getInstance(item_image_full.this.getBaseContext()).setBitmap(bArt);
                        Toast.makeText(item_image_full.this.getBaseContext(), msg, Toast.LENGTH_LONG).show();
                        Toast.makeText(item_image_full.this.getBaseContext(), item_image_full.this.getString(R.string.text5), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public static void handleWallpaperClick(item_image_full activity, MorphingButton button, String str) {
        activity.applyWallpaper(button, str);
    }

    /**
     * Getter that the click listeners use to pass the button into the static handlers.
     */
    public final MorphingButton getPreview1Button() {
        return preview1;
    }

    public final MorphingButton getPreview2Button() {
        return preview2;
    }

}
