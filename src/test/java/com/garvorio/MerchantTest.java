package com.garvorio;

import static com.garvorio.EntryTest.choose;
import static com.garvorio.EntryTest.chooseFromHubMenu;
import static com.garvorio.EntryTest.dialogAfter;
import static com.garvorio.EntryTest.next;
import static com.garvorio.EntryTest.open;
import static com.garvorio.EntryTest.started;
import static com.garvorio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.merchant.MerchantLoginFragment;
import com.garvorio.merchant.SaleScanPayFragment;
import com.garvorio.merchant.SaleScanSuccessFragment;
import com.garvorio.merchant.SaleSuccessPopupForOrderSubmit;
import com.garvorio.user.SplashInfoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * Merchant jobs from a section's hub menu: merchant login, the sale scan, the sale and its popup.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Runs the main looper first, so pending fragment transactions are committed before the
     * container is read. This returns null while the container is empty.
     */
    static Fragment screen(BaseHeaderActivity hub) {
        shadowOf(Looper.getMainLooper()).idle();
        return hub.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * The screen's view must already exist, and the id must name a TextView, or the cast fails.
     */
    static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    static void type(Fragment screen, int id, String text) {
        ((TextView) screen.getView().findViewById(id)).setText(text);
    }

    private static BaseHeaderActivity loggedInMerchant(String lolotype) {
        BaseHeaderActivity hub = chooseFromHubMenu(lolotype, R.string.lbl_merchant);
        Fragment login = screen(hub);
        type(login, R.id.et_email, "cafe@example.com");
        type(login, R.id.et_password, "Cafe#2024");
        hub.onButtonClick(login.getView().findViewById(R.id.btn_login));
        waitFor(() -> screen(hub) instanceof SaleScanPayFragment);
        return hub;
    }

    /** Hands a code to the scanner's callback, as the camera would. */
    static void scan(Fragment scanner, String code) throws Exception {
        // Reaches the callback the fragment handed to BarcodeView through its private field. The
        // scan then runs the fragment's own handler with no camera.
        BarcodeView barcodeView = ((DecoratedBarcodeView) scanner.getView().findViewById(R.id.preview)).getBarcodeView();
        // Only the text and the QR format are set. The raw bytes, points and source image stay
        // null, so this works only while the handler reads nothing else.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(barcodeView)).barcodeResult(
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
    }

    @Test
    public void merchantLoginChecksTheFieldsAndThePasswordThenOpensTheScanner() {
        BaseHeaderActivity hub = chooseFromHubMenu("mall", R.string.lbl_merchant);
        Fragment login = screen(hub);
        assertTrue(login instanceof MerchantLoginFragment);
        TextView email = login.getView().findViewById(R.id.et_email);
        TextView password = login.getView().findViewById(R.id.et_password);
        // The address has no top-level domain, so it must be flagged like an empty field.
        type(login, R.id.et_email, "cafe@example");
        type(login, R.id.et_password, "Cafe#2024");
        hub.onButtonClick(login.getView().findViewById(R.id.btn_login));
        assertNotNull(email.getError());
        type(login, R.id.et_email, "cafe@example.com");
        type(login, R.id.et_password, "Cafe");
        hub.onButtonClick(login.getView().findViewById(R.id.btn_login));
        assertNotNull(password.getError());
        // A field error must stop the login before any request, so no progress dialog shows.
        assertFalse(((MerchantLoginFragment) login).mProgressDialog.isShowing());

        // A well-formed but wrong password reaches the server and is refused with a dialog.
        type(login, R.id.et_password, "Wrong#2024");
        assertEquals("Invalid merchant email or password.",
                dialogAfter(() -> hub.onButtonClick(login.getView().findViewById(R.id.btn_login))));

        type(login, R.id.et_password, "Cafe#2024");
        hub.onButtonClick(login.getView().findViewById(R.id.btn_login));
        waitFor(() -> screen(hub) instanceof SaleScanPayFragment);

        // Opening the merchant job again goes straight to the scanner, because the merchant login
        // is kept.
        BaseHeaderActivity later = chooseFromHubMenu("mall", R.string.lbl_merchant);
        assertTrue(screen(later) instanceof SaleScanPayFragment);

        // After logout, a fresh hub must ask for the merchant login again.
        choose(later, R.string.lbl_logout);
        BaseHeaderActivity another = EntryTest.hub("mall", "1002");
        choose(another, R.string.lbl_merchant);
        assertTrue(screen(another) instanceof MerchantLoginFragment);
    }

    @Test
    public void aSaleAppliesTheCustomersTokensAndShowsThePopup() throws Exception {
        BaseHeaderActivity hub = loggedInMerchant("local");
        scan(screen(hub), "LOLO1001");
        Fragment amount = screen(hub);
        assertTrue(amount instanceof SaleScanSuccessFragment);
        // With no amount, a toast shows and the screen stays.
        hub.onButtonClick(amount.getView().findViewById(R.id.btn_next));
        assertEquals("Enter amount", ShadowToast.getTextOfLatestToast());

        type(amount, R.id.et_amount, "200");
        hub.onButtonClick(amount.getView().findViewById(R.id.btn_next));
        SaleSuccessPopupForOrderSubmit popup = open(SaleSuccessPopupForOrderSubmit.class, started(hub, SaleSuccessPopupForOrderSubmit.class));
        assertEquals("Corner Cafe", ((TextView) popup.findViewById(R.id.tv_merchant)).getText().toString());
        assertEquals("Anna Smith", ((TextView) popup.findViewById(R.id.tv_customer)).getText().toString());
        assertEquals("EUR 200.00", ((TextView) popup.findViewById(R.id.tv_unPaid)).getText().toString());
        // The discount is the customer's whole balance: 200.00 - 120.00 leaves 80.00 to pay.
        assertEquals("EUR 120.00", ((TextView) popup.findViewById(R.id.tv_discount)).getText().toString());
        // This field uses the euro sign where the others use "EUR ".
        assertEquals("€80.00", ((TextView) popup.findViewById(R.id.tv_toPay)).getText().toString());

        // All 120 tokens went into the sale, so the balance drops to zero.
        SplashInfoActivity balance = open(SplashInfoActivity.class, null);
        TextView current = balance.findViewById(R.id.tv4);
        waitFor(() -> current.getText().length() > 0);
        assertEquals("EUR 0.00", current.getText().toString());
    }

    @Test
    public void anUnknownCustomerCodeIsRefusedAndTheScannerComesBack() throws Exception {
        BaseHeaderActivity hub = loggedInMerchant("eats");
        // The scanner accepts any code. The customer is refused only when the amount is submitted.
        scan(screen(hub), "NOBODY");
        Fragment amount = screen(hub);
        type(amount, R.id.et_amount, "10");
        hub.onButtonClick(amount.getView().findViewById(R.id.btn_next));
        // The toast follows the server's reply, so it is waited for rather than read at once.
        waitFor(() -> "Unknown customer QR code.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen(hub) instanceof SaleScanPayFragment);
        // After the refusal the scanner works again.
        scan(screen(hub), "NOBODY");
        assertTrue(screen(hub) instanceof SaleScanSuccessFragment);
    }

    @Test
    public void aSaleFromTheMallHubKeepsTheMallHeaderAndReturnsToTheMallHub() throws Exception {
        BaseHeaderActivity hub = loggedInMerchant("mall");
        scan(screen(hub), "LOLO1002");
        Fragment amount = screen(hub);
        // The amount screen keeps the header of the hub the job came from.
        assertEquals(hub.getString(R.string.lbl_mall), ((TextView) hub.findViewById(R.id.tv_header_title)).getText().toString());
        type(amount, R.id.et_amount, "20");
        hub.onButtonClick(amount.getView().findViewById(R.id.btn_next));
        SaleSuccessPopupForOrderSubmit popup = open(SaleSuccessPopupForOrderSubmit.class, started(hub, SaleSuccessPopupForOrderSubmit.class));
        popup.findViewById(R.id.btn_done).performClick();
        // Done reopens the hub of the same section and closes the popup.
        assertEquals("mall", next(popup, BaseHeaderActivity.class).getStringExtra("lolotype"));
        assertTrue(popup.isFinishing());
    }
}
