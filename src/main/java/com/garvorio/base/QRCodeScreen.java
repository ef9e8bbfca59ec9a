/*
 * Reads the user stored under LOLO_PREF and puts its qRCodeOutput in a text view. It then draws
 * the same string as a black-and-white QR bitmap with ZXing, and the back icon closes the screen.
 */
package com.garvorio.base;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvorio.R;
import com.garvorio.user.dto.UserBasicInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.utility.PreferenceUtility;

/**
 * Shows the signed-in user's own QR code, which a merchant scans at a sale.
 */
public class QRCodeScreen extends AppCompatActivity {

    /**
     * Requested side in pixels. At 512 by 512, the bitmap holds 262,144 ARGB pixels, about 1 MB.
     */
    private static final int QR_CODE_SIZE = 512;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        // The result is dereferenced at once, so the screen expects a user stored under LOLO_PREF.
        UserBasicInfo userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(this, "LOLO_PREF");
        ((TextView) findViewById(R.id.tv_qr_code)).setText(userBasicInfo.qRCodeOutput);
        // A WriterException only logs its trace, which leaves the text shown and the image empty.
        try {
            ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(encode(userBasicInfo.qRCodeOutput));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private Bitmap encode(String code) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE);
        // Sizes are read from the matrix rather than from QR_CODE_SIZE, so the pixel array fits
        // whatever size the writer returned.
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // The array is row-major. With width 512, x = 3 and y = 2 land at 2 × 512 + 3 =
                // 1027, and a set module is black.
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }

    public void onButtonClick(View view) {
        if (view.getId() == R.id.img_back) {
            onBackPressed();
        }
    }
}
