/*
 * Runs a camera scanner that accepts only QR codes, and when it reads a new non-empty code it
 * beeps and opens ScanSuccessFragment with that text under the "qrCode" argument. onCreateView
 * inflates the layout and creates the BeepManager before initView wires up the scanner, because
 * the decode callback uses both. The scanner follows the fragment lifecycle: it is resumed in
 * onResume and paused in onPause. lastText holds the last text read, so repeated frames of the
 * same code do not open the next screen again.
 */
package com.garvorio.directory.scanpay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.garvorio.R;
import com.garvorio.base.BaseFragment;
import com.garvorio.base.BaseHeaderActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class ScanPayFragment extends BaseFragment {

    /**
     * Scanner view found in initView; onResume and onPause use it, so initView must run first.
     */
    private DecoratedBarcodeView decoratedBarcodeView;
    private BeepManager beepManager;
    /**
     * Last decoded text. Because it lives on the fragment, the same code scanned again after
     * returning here is ignored until a different code is read.
     */
    private String lastText;

    public static ScanPayFragment newInstance() {
        return new ScanPayFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_directory_scanpay, container, false);
        beepManager = new BeepManager(getActivity());
        initView();
        return view;
    }

    /**
     * Sets the header, then configures the scanner and attaches the result callback. The view must
     * already be inflated into the view field.
     */
    private void initView() {
        ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setOnlyTitleHeader("scanpay", "Scan, Pay and Earn");
        decoratedBarcodeView = view.findViewById(R.id.preview);
        decoratedBarcodeView.setStatusText("Scan Your QR Code");
        // Limiting the decoder to QR_CODE means other barcode formats never reach the callback.
        decoratedBarcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(Arrays.asList(BarcodeFormat.QR_CODE)));
        // Applies any scanner settings carried by the hosting activity's intent.
        decoratedBarcodeView.initializeFromIntent(getActivity().getIntent());
        // Continuous decoding keeps scanning after each hit and calls barcodeResult for every
        // decode, which is why duplicates are filtered below.
        decoratedBarcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                String strQRCodeResult = result.getText();
                if (strQRCodeResult != null) {
                    // Only a change of text counts as a new scan. For example, reading "A", "A",
                    // then "B" beeps twice and navigates twice.
                    if (!strQRCodeResult.equals(lastText)) {
                        lastText = strQRCodeResult;
                        beepManager.playBeepSoundAndVibrate();
                        // An empty result is recorded and beeps but does not navigate.
                        if (lastText.length() > 0) {
                            System.out.println("QR_CODE : " + lastText);
                            Bundle bnd = new Bundle();
                            ScanSuccessFragment scanSuccessFragment = ScanSuccessFragment.newInstance();
                            bnd.putString("qrCode", lastText);
                            scanSuccessFragment.setArguments(bnd);
                            ((BaseHeaderActivity) getActivity()).addFragment(scanSuccessFragment, true, ScanSuccessFragment.class.getName(), true);
                        }
                    }
                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts or restarts the camera preview each time the fragment becomes visible.
        decoratedBarcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera while the fragment is not in the foreground.
        decoratedBarcodeView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }
}
