/*
 * Shows a live camera QR scanner for a merchant sale, with its colour and header chosen by
 * fragment_no, and opens SaleScanSuccessFragment with the scanned text. initView sets the colour
 * and the "sale" header for values 1 to 3; any other value leaves both unchanged. Decoding is
 * limited to QR codes and runs continuously. Each new distinct text beeps and pushes the next
 * fragment, passing the text under "qrCode" and the same fragment_no. The camera preview follows
 * the lifecycle through resume in onResume and pause in onPause.
 */
package com.garvorio.merchant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.garvorio.user.dto.UserBasicInfo;
import com.utility.PreferenceUtility;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SaleScanPayFragment extends BaseFragment {
    /**
     * Read only once, in initView during onCreateView, so it must be set before the fragment is
     * shown.
     */
    private int fragment_no = 0;

    private TextView textBackground;

    private DecoratedBarcodeView decoratedBarcodeView;
    private BeepManager beepManager;
    /**
     * Last decoded text, used to ignore the same code seen again in later frames. initView sets it
     * back to null, so a re-created view accepts the same code once more.
     */
    private String lastText;

    private UserBasicInfo userBasicInfo;

    public static SaleScanPayFragment newInstance() {
        return new SaleScanPayFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_merchant_scanpay, container, false);

        beepManager = new BeepManager(getActivity());

        initView();
        return view;
    }

    private void initView() {
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(getActivity(), "LOLO_PREF");
        textBackground = view.findViewById(R.id.tx_text_background);

        // 1, 2 and 3 map to the eats, local and mall colours and header subtitles.
        switch (fragment_no) {
            case 1: {
                textBackground.setBackgroundColor(getContext().getResources().getColor(R.color.colorEats));
                ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeader("sale", "eats");
                break;
            }
            case 2: {
                textBackground.setBackgroundColor(getContext().getResources().getColor(R.color.colorLocal));
                ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeader("sale", "local");
                break;
            }
            case 3: {
                textBackground.setBackgroundColor(getContext().getResources().getColor(R.color.colorMall));
                ((BaseHeaderActivity) Objects.requireNonNull(getActivity())).setHeader("sale", "mall");
                break;
            }
        }

        decoratedBarcodeView = view.findViewById(R.id.preview);
        decoratedBarcodeView.setStatusText("Scan Your QR Code");
        // Only QR_CODE is decoded; other barcode formats in view are ignored.
        decoratedBarcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(Arrays.asList(BarcodeFormat.QR_CODE)));
        // Applies any scanner settings carried in the host activity's intent.
        decoratedBarcodeView.initializeFromIntent(getActivity().getIntent());

        //[START SCAN QR]

        lastText = null;
        // The callback fires for each decoded frame while the preview runs, not just once.
        decoratedBarcodeView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult barcodeResult) {

                String result = barcodeResult.getText();
                // A code held in view for many frames triggers only once. Scanning code A, then B,
                // then A again triggers three times, because only the immediately previous text is
                // compared.
                if (result == null || result.equals(lastText)) {
                    return;
                }
                lastText = result;

                beepManager.playBeepSoundAndVibrate();

                // An empty text still beeps but opens nothing.
                if (lastText.length() > 0) {

                    System.out.println("QR_CODE : " + lastText);

                    Bundle bundle = new Bundle();
                    SaleScanSuccessFragment fragmentNew = SaleScanSuccessFragment.newInstance();
                    fragmentNew.setFragment_no(fragment_no);
                    bundle.putString("qrCode", lastText);
                    fragmentNew.setArguments(bundle);

                    ((BaseHeaderActivity) getActivity()).addFragment(fragmentNew, true, SaleScanSuccessFragment.class.getName(), true);

                }
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {

            }
        });

        //[END SCAN QR]
    }

    public int getFragment_no() {
        return fragment_no;
    }

    public void setFragment_no(int fragment_no) {
        this.fragment_no = fragment_no;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera preview starts only after resume and is released again in onPause.
        decoratedBarcodeView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        decoratedBarcodeView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.img_back: {
                getActivity().onBackPressed();
                break;
            }
        }
    }
}
