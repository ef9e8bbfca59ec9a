package com.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

public class CommonUtility {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Decodes an image file, scaled down by a power of two to about the given size; null if it can't be read.
     */
    public static Bitmap decodeFile(int width, int height, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int scale = 1;
        while (options.outWidth / (scale * 2) >= width && options.outHeight / (scale * 2) >= height) {
            scale *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * The bitmap cropped to the target view's aspect ratio (square where the view has no size yet); the
     * placeholder image where there is no bitmap.
     */
    public static Bitmap getAspectBitmap(Context context, Bitmap bitmap, ImageView target, int placeholderResId) {
        if (bitmap == null) {
            return BitmapFactory.decodeResource(context.getResources(), placeholderResId);
        }
        float aspect = target.getWidth() > 0 && target.getHeight() > 0 ? (float) target.getWidth() / target.getHeight() : 1f;
        int width = Math.min(bitmap.getWidth(), Math.round(bitmap.getHeight() * aspect));
        int height = Math.min(bitmap.getHeight(), Math.round(width / aspect));
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }
}
