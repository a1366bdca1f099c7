/*
 * Part of the CropImage stand-in (see CropImage.java): asks the system for an image, crops its
 * centre to the aspect ratio in the intent, writes it as a JPEG to the cache folder and returns
 * its Uri, or CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Bitmap picked;
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            }
            int aspectX = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_X, 1);
            int aspectY = getIntent().getIntExtra(CropImage.EXTRA_ASPECT_Y, 1);
            // Unlike the library's activity, which opens an adjustable crop window, this stub
            // chooses the crop itself: the widest centred area of the asked aspect ratio, with no
            // step for the user.
            int width = Math.min(picked.getWidth(), picked.getHeight() * aspectX / aspectY);
            int height = width * aspectY / aspectX;
            Bitmap cropped = Bitmap.createBitmap(picked, (picked.getWidth() - width) / 2,
                    (picked.getHeight() - height) / 2, width, height);
            File out = new File(getCacheDir(), "cropped.jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_URI, Uri.fromFile(out)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                    new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
