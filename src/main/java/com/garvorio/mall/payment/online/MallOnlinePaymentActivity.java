/*
 * Collects card details for buying a mall voucher and submits them as an online payment for the
 * merchant named in the launching Intent. onCreate reads merchantId from the extras before setView
 * builds the progress dialog, the API client, the stored user and the two button listeners. Place
 * Order runs callPaymentApi, which checks the fields in form order, stops at the first empty or
 * out-of-range one with a toast, and otherwise fills a PaymentRequest and passes it to pay. On
 * success pay shows the server's message; once acknowledged it opens BaseHeaderActivity and closes
 * this screen, while the two static helpers supply the device's Wi-Fi IPv4 address for the
 * request.
 */
package com.garvorio.mall.payment.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garvorio.R;
import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.mycart.dto.CartDetailDto;
import com.garvorio.mall.payment.dto.PaymentRequest;
import com.garvorio.mall.payment.dto.VoucherPurchaseOnlinePay;
import com.garvorio.mall.payment.dto.VoucherPurchaseOnlinePayResponse;
import com.garvorio.mall.payment.dto.VoucherPurchaseOnlinePayResult;
import com.garvorio.user.dto.UserBasicInfo;
import com.garreTra.ApiClient;
import com.garreTra.ApiInterface;
import com.utility.ActivityController;
import com.utility.CommonUtilities;
import com.utility.DialogUtility;
import com.utility.PreferenceUtility;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class MallOnlinePaymentActivity extends AppCompatActivity {


    String TAG = "OnlinePaymentActivity";
    Activity activity;
    Context context;
    EditText cardHolderName, cardHolderEmail, cardNumber, expiresMonth, expiresYear, cvv;
    Button placeOrder, discard;
    private ArrayList<CartDetailDto> cartDetails;
    protected ProgressDialog mProgressDialog;
    public ApiInterface apiInterface;
    private UserBasicInfo userBasicInfo;
    /**
     * Starts empty and is replaced by readFromBundle before any button can be pressed.
     */
    String merchantId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_online_payment);
        context = this;
        activity = this;
        // Runs before setView so merchantId is set before the Place Order listener exists.
        readFromBundle();
        setView();
    }

    private void setView() {

        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        // Its accountId becomes the account sent in the payment request.
        userBasicInfo = (UserBasicInfo) PreferenceUtility.getObjectInAppPreference(context, "LOLO_PREF");
        apiInterface = ApiClient.getApiClientNew().create(ApiInterface.class);
        cardHolderName = findViewById(R.id.card_holder_name);
        cardHolderEmail = findViewById(R.id.card_holder_email);
        cardNumber = findViewById(R.id.card_number);
        expiresMonth = findViewById(R.id.expires_month);
        expiresYear = findViewById(R.id.expires_year);
        cvv = findViewById(R.id.cvv);
        placeOrder = findViewById(R.id.place_order);
        discard = findViewById(R.id.discard);
        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPaymentApi();
            }
        });
        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Discard just closes the screen without sending anything.
                finish();
            }
        });
    }

    private void readFromBundle() {
        // Bundle.getString returns null when the "merchantId" key is absent, and that value is
        // then sent as the merchant id.
        merchantId = getIntent().getExtras().getString("merchantId");
    }

    /**
     * Checks run in form order and the first failing field ends the method with one toast, so the
     * user fixes fields one at a time.
     */
    private void callPaymentApi() {
        String cardName = cardHolderName.getText().toString();
        // Only an empty field is rejected here; a name made only of spaces passes.
        if (cardName == null || cardName.equals("")) {
            Toast.makeText(getApplicationContext(), "Enter card holder name", Toast.LENGTH_SHORT).show();
            return;
        }
        String email = cardHolderEmail.getText().toString();
        if (email == null || email.equals("")) {
            Toast.makeText(getApplicationContext(), "Enter card holder email", Toast.LENGTH_SHORT).show();
            return;
        }
        String CardNumber = cardNumber.getText().toString();
        if (CardNumber == null || CardNumber.equals("")) {
            Toast.makeText(getApplicationContext(), "Enter card number", Toast.LENGTH_SHORT).show();
            return;
        }
        String month = expiresMonth.getText().toString();
        if (month == null || month.equals("")) {
            Toast.makeText(getApplicationContext(), "Enter month", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Only values above 12 are rejected: "13" shows the toast, while "12" continues to the
            // year check.
            int m = Integer.parseInt(month);
            if (m > 12) {
                Toast.makeText(getApplicationContext(), "Enter valid month", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The year is only checked for presence and is sent exactly as typed.
        String year = expiresYear.getText().toString();
        if (year == null || year.equals("")) {
            Toast.makeText(getApplicationContext(), "Enter year", Toast.LENGTH_SHORT).show();
            return;
        }

        String cvvNumber = cvv.getText().toString();
        if (cvvNumber == null || cvvNumber.equals("")) {
            Toast.makeText(getApplicationContext(), "Enter cvv", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog is shown only after every check passes, so a failed check never leaves a
        // spinner up; pay's callbacks dismiss it.
        mProgressDialog.show();
        PaymentRequest request = new PaymentRequest();
        // Form values go into the request as typed strings, next to the token from ApiClient and
        // fixed payment and card type values.
        request.setToken(ApiClient.getToken());
        request.setAccountId(userBasicInfo.accountId);
        request.setPaymentType("OnlinePay");
        request.setCardNo(CardNumber);
        request.setCardType("2");
        request.setExpMonth(month);
        request.setExpYear(year);
        request.setCVV(cvvNumber);
        request.setCardHolderName(cardName);
        request.setCardHolderEmail(email);
        // The address comes from the Wi-Fi DHCP info, read through getIpAddress.
        request.setIpAddress(getIpAddress(context));
        request.setMerchantId(merchantId);
        pay(request);
    }

    /** Sends the card payment: here, the purchase of one of the retailer's vouchers. */
    protected void pay(PaymentRequest request) {
        apiInterface.getOnlinePayMallVoucherPurchase(request).enqueue(new retrofit2.Callback<VoucherPurchaseOnlinePayResponse>() {
            @Override
            public void onResponse(Call<VoucherPurchaseOnlinePayResponse> call, Response<VoucherPurchaseOnlinePayResponse> response) {
                // Dismissed first, so the spinner closes even when the reply cannot be read.
                mProgressDialog.dismiss();
                // A null body or any missing nested object lands in the catch, which only logs the
                // error and shows no dialog.
                try {
                    VoucherPurchaseOnlinePay voucherPurchaseOnlinePay = response.body().getVoucherPurchaseOnlinePay();
                    // An errorCode of 0 means the purchase went through and the server's message
                    // is shown; any other code shows the server's error text instead.
                    if (voucherPurchaseOnlinePay.getErrorDetails().getErrorCode() == 0) {
                        VoucherPurchaseOnlinePayResult voucherPurchaseOnlinePayResult = voucherPurchaseOnlinePay.getVoucherPurchaseOnlinePayResult();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage(voucherPurchaseOnlinePayResult.getMessage());
                        builder.setTitle(R.string.app_name);
                        builder.setNeutralButton(context.getResources().getString(R.string.okay), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // After OK, BaseHeaderActivity starts with "lolotype" set to
                                // "mall", and finish() takes this payment screen off the back
                                // stack.
                                dialog.dismiss();
                                Bundle bundle = new Bundle();
                                bundle.putString("lolotype", "mall");
                                ActivityController.startNextActivity(MallOnlinePaymentActivity.this, BaseHeaderActivity.class, bundle, true);
                                finish();
                            }
                        });
                        builder.show();
                    } else {
                        DialogUtility.showMessageWithOk(voucherPurchaseOnlinePay.getErrorDetails().getErrorMessage(), MallOnlinePaymentActivity.this);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<VoucherPurchaseOnlinePayResponse> call, Throwable t) {
                mProgressDialog.dismiss();
                // Tells a lost connection apart from a server failure so the user sees the
                // matching message.
                if (!CommonUtilities.checkConnectivity(MallOnlinePaymentActivity.this)) {
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.network_unavailable), MallOnlinePaymentActivity.this);
                } else {
                    DialogUtility.showMessageWithOk(getResources().getString(R.string.server_alert), MallOnlinePaymentActivity.this);
                }
            }
        });
    }

    public static String getIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
        return intToInetAddress(wm.getDhcpInfo().ipAddress).toString().substring(1);
    }

    // Converts a little-endian int IPv4 address into an InetAddress
    public static InetAddress intToInetAddress(int hostAddress) {
        // The lowest byte goes first: 0x0501A8C0 becomes bytes C0, A8, 01, 05, which is
        // 192.168.1.5.
        byte[] addressBytes = {(byte) (0xff & hostAddress),
                (byte) (0xff & (hostAddress >> 8)),
                (byte) (0xff & (hostAddress >> 16)),
                (byte) (0xff & (hostAddress >> 24))};
        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            // getByAddress throws only for an array of illegal length, and this array always has
            // four bytes, so this branch is not expected to run.
            throw new AssertionError();
        }
    }
}
