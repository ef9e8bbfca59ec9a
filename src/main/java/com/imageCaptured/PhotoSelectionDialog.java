/*
 * Runs one photo pick: a tap starts the camera or the gallery for a result, and onActivityResult
 * copies what comes back into a new .png-named cache file, sets the result and finishes. The
 * request code chosen in onButtonClick tells onActivityResult how to read the returned intent.
 */
package com.imageCaptured;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.garvorio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Chooser of a photo, from the camera or the gallery (dialog-themed). It answers RESULT_OK with extra "path",
 * the photo copied into an image file of the app; RESULT_CANCELED when none is chosen.
 */
public class PhotoSelectionDialog extends Activity {

    /**
     * Request codes that onActivityResult uses to choose between the camera thumbnail and the
     * gallery stream.
     */
    private static final int CAMERA = 1, GALLERY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selection);
    }

    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                break;
            case R.id.tv_gallery:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY);
                break;
            default:
                finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty intent sets no result, so the caller receives
        // RESULT_CANCELED, the Activity default.
        if (resultCode == RESULT_OK && data != null) {
            File file = new File(getCacheDir(), "profile_" + System.currentTimeMillis() + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // Without EXTRA_OUTPUT the camera app returns only a small Bitmap under the "data"
                // extra, which is written out as PNG.
                if (requestCode == CAMERA) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        byte[] buffer = new byte[8192];
                        for (int read; (read = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
            } catch (IOException | RuntimeException e) {
                // A failed copy or unexpected intent content still finishes, reporting cancel, so
                // the caller gets no path to a broken file.
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
