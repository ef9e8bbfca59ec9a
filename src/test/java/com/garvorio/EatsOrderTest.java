/*
 * Robolectric tests of the eats ordering flow for account 1001, run with a 2000dp-tall screen
 * qualifier. EatsTest helpers open spiceRoute's detail screen and add items by name. checkout then
 * moves through the cart to CheckOutFragment, and payment moves on to ChoosePaymentFragment, each
 * waiting on the hub's current screen and on the latest dialog having closed. The address dialogs
 * are found in the fragment manager under their class name as tag. The tests cover totals handed
 * to payment, addresses, cash and card payment, server_alert on failures, and dialogs closed
 * before a failing call.
 */
package com.garvorio;

import static com.garvorio.EatsTest.addToCart;
import static com.garvorio.EatsTest.eatsHub;
import static com.garvorio.EatsTest.spiceRoute;
import static com.garvorio.EntryTest.choose;
import static com.garvorio.EntryTest.dialogAfter;
import static com.garvorio.EntryTest.next;
import static com.garvorio.EntryTest.open;
import static com.garvorio.EntryTest.started;
import static com.garvorio.LocalTest.row;
import static com.garvorio.MerchantTest.screen;
import static com.garvorio.MerchantTest.text;
import static com.garvorio.MerchantTest.type;
import static com.garvorio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.detail.EatsDetailFragment;
import com.garvorio.eats.mycart.CartFragment;
import com.garvorio.eats.mycart.CheckOutFragment;
import com.garvorio.eats.payment.ChoosePaymentFragment;
import com.garvorio.eats.payment.EatsSuccessPopupForOrderSubmit;
import com.garvorio.eats.payment.online.OnlinePaymentActivityEat;
import com.garvorio.stub.StubServer;
import com.garvorio.user.manageaddress.ui.AddNewAddress;
import com.garvorio.user.manageaddress.ui.AddressSelection;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Eats orders: checkout, delivery addresses, cash on delivery and card payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EatsOrderTest {

    /**
     * A per-test rule; its failCalls, cardPaymentsPay and leaveBeforeAFailure set how the calls
     * below are answered.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** Spice Route's items in the cart, the cart's delivery choice, and its checkout. */
    static CheckOutFragment checkout(BaseHeaderActivity hub, int deliveryChoice, String... items) {
        // Items are added one by one, so a repeated name adds that item twice; two "Samosa" give
        // the €9.00 subtotal checked below, which is €4.50 each.
        EatsDetailFragment detail = spiceRoute(hub);
        for (String item : items) {
            addToCart(detail, item);
        }
        hub.onButtonClick(detail.getView().findViewById(R.id.btn_cart));
        // The cart counts as ready only when its next button is visible and the latest dialog is
        // no longer showing.
        waitFor(() -> screen(hub) instanceof CartFragment && screen(hub).getView().findViewById(R.id.btn_next).isShown()
                && !ShadowDialog.getLatestDialog().isShowing());
        ((RadioButton) screen(hub).getView().findViewById(deliveryChoice)).setChecked(true);
        hub.onButtonClick(screen(hub).getView().findViewById(R.id.btn_next));
        // The tokens text ends in " 0" until the balance loads, so waiting for any other ending
        // means "EUR 9" has arrived.
        waitFor(() -> screen(hub) instanceof CheckOutFragment && !text(screen(hub), R.id.tv_tokens).endsWith(" 0"));
        return (CheckOutFragment) screen(hub);
    }

    /** The payment screen, once it has loaded the addresses. */
    static ChoosePaymentFragment payment(BaseHeaderActivity hub) {
        // Must be called while the checkout is the current screen, since this presses its next
        // button.
        hub.onButtonClick(screen(hub).getView().findViewById(R.id.btn_next));
        // The payment screen counts as loaded once the latest dialog (shown while addresses load)
        // has closed.
        waitFor(() -> screen(hub) instanceof ChoosePaymentFragment && !ShadowDialog.getLatestDialog().isShowing());
        return (ChoosePaymentFragment) screen(hub);
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T dialog(BaseHeaderActivity hub, Class<T> type) {
        // The lookup uses the dialog's full class name as fragment tag and waits until the
        // fragment is present; a fragment of another class under that tag would fail the cast at
        // the caller.
        waitFor(() -> hub.getSupportFragmentManager().findFragmentByTag(type.getName()) != null);
        return (T) hub.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** Fills in the add-address dialog and submits it. */
    private static void submitAddress(BaseHeaderActivity hub, String name) {
        // All five fields are filled and submitted with no wait, so callers can act while the
        // dialog may still be open.
        AddNewAddress add = dialog(hub, AddNewAddress.class);
        type(add, R.id.et_receiver_name, name);
        type(add, R.id.et_address_one, "1 Horse Guards Road");
        type(add, R.id.et_city, "London");
        type(add, R.id.et_postcode, "SW1A 2HQ");
        type(add, R.id.et_phone_number, "07700900001");
        add.getView().findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Waits until the AddNewAddress fragment has left the fragment manager, which marks a finished
     * save.
     */
    private static void addAddress(BaseHeaderActivity hub, String name) {
        submitAddress(hub, name);
        waitFor(() -> hub.getSupportFragmentManager().findFragmentByTag(AddNewAddress.class.getName()) == null);
    }

    @Test
    public void checkoutHandsTheOrderTotalsAndTokensToThePayment() {
        BaseHeaderActivity hub = eatsHub("1001");
        // Two Samosa with delivery: subtotal €9.00, delivery fee €2.50 and a token balance of EUR
        // 9.
        CheckOutFragment checkout = checkout(hub, R.id.radio_delivery, "Samosa", "Samosa");
        assertEquals("€9.00", text(checkout, R.id.tv_subtotal));
        assertEquals("€2.50", text(checkout, R.id.tv_delivery_fee));
        assertEquals("EUR 9", text(checkout, R.id.tv_tokens));
        ((CheckBox) checkout.getView().findViewById(R.id.cb_use_tokens)).setChecked(true);
        // Using tokens leaves 9.00 + 2.50 − 9 = €2.50 to pay.
        assertEquals("€2.50", text(checkout, R.id.tv_pay));

        ChoosePaymentFragment payment = payment(hub);
        // The payment gets these arguments as strings: retailer "21", the 9 redeemed tokens, the
        // delivery mode, and an order total of "9.0", which leaves out the €2.50 fee.
        assertEquals("21", payment.getArguments().getString("RetailerId"));
        assertEquals("9", payment.getArguments().getString("totalLolaltyPointRedeemed"));
        assertEquals("Delivery", payment.getArguments().getString("delivery"));
        assertEquals("9.0", payment.getArguments().getString("orderTotal"));
    }

    @Test
    public void deliveryAddressesAreAddedChosenAndRemoved() {
        BaseHeaderActivity hub = eatsHub("1001");
        checkout(hub, R.id.radio_delivery, "Dal");
        ChoosePaymentFragment payment = payment(hub);
        hub.onButtonClick(payment.getView().findViewById(R.id.btn_add_new_address));
        AddNewAddress add = dialog(hub, AddNewAddress.class);
        // Submitting an empty form sets an error on the receiver name and keeps the dialog open.
        add.getView().findViewById(R.id.btn_submit).performClick();
        assertNotNull(((TextView) add.getView().findViewById(R.id.et_receiver_name)).getError());
        addAddress(hub, "Anna Smith");
        assertEquals("Anna Smith", text(payment, R.id.tv_name));
        // Once an address exists, the same button opens AddressSelection, whose own add button
        // leads on to AddNewAddress.
        hub.onButtonClick(payment.getView().findViewById(R.id.btn_add_new_address));
        dialog(hub, AddressSelection.class).getView().findViewById(R.id.btnAddNewAddress).performClick();
        addAddress(hub, "Anna at work");
        // A newly added address becomes the one shown on the payment screen.
        waitFor(() -> text(payment, R.id.tv_name).equals("Anna at work"));

        hub.onButtonClick(payment.getView().findViewById(R.id.btn_add_new_address));
        AddressSelection selection = dialog(hub, AddressSelection.class);
        RecyclerView list = selection.getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        row(selection, R.id.recyclerView, 0).findViewById(R.id.radio_address_select).performClick();
        // Idling the main looper lets the list redraw after the click, so exactly one radio button
        // is checked when the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) row(selection, R.id.recyclerView, 0).findViewById(R.id.radio_address_select)).isChecked());
        assertFalse(((RadioButton) row(selection, R.id.recyclerView, 1).findViewById(R.id.radio_address_select)).isChecked());
        selection.getView().findViewById(R.id.btn_deliver_here).performClick();
        // Deliver-here makes the first address the shown one again.
        waitFor(() -> text(payment, R.id.tv_name).equals("Anna Smith"));

        hub.onButtonClick(payment.getView().findViewById(R.id.btn_add_new_address));
        AddressSelection more = dialog(hub, AddressSelection.class);
        RecyclerView addresses = more.getView().findViewById(R.id.recyclerView);
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 2);
        // Removing the second row leaves one address and shows a toast.
        row(more, R.id.recyclerView, 1).findViewById(R.id.btn_remove).performClick();
        waitFor(() -> addresses.getAdapter().getItemCount() == 1);
        assertEquals("Address removed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndEmptiesTheCart() {
        BaseHeaderActivity hub = eatsHub("1001");
        CheckOutFragment checkout = checkout(hub, R.id.radio_delivery, "Lamb curry", "Lamb curry");
        ((CheckBox) checkout.getView().findViewById(R.id.cb_use_tokens)).setChecked(true);
        ChoosePaymentFragment payment = payment(hub);
        hub.onButtonClick(payment.getView().findViewById(R.id.btn_add_new_address));
        // Cash on delivery needs an address, so one is added first.
        addAddress(hub, "Anna Smith");
        ((RadioButton) payment.getView().findViewById(R.id.radioButtonCashOnDelivery)).setChecked(true);
        hub.onButtonClick(payment.getView().findViewById(R.id.btn_submit));
        // started gives the intent the hub fired, and open launches that activity; two Lamb curry
        // with tokens earn EUR 2 in bonus tokens and leave a balance of EUR 100.
        EatsSuccessPopupForOrderSubmit popup = open(EatsSuccessPopupForOrderSubmit.class, started(hub, EatsSuccessPopupForOrderSubmit.class));
        assertEquals("EUR 2", ((TextView) popup.findViewById(R.id.tv_bonus_tokens)).getText().toString());
        assertEquals("EUR 100", ((TextView) popup.findViewById(R.id.tv_token_balance)).getText().toString());
        popup.findViewById(R.id.btn_done).performClick();
        // Done leads back to a BaseHeaderActivity in the eats section.
        assertEquals("eats", next(popup, BaseHeaderActivity.class).getStringExtra("lolotype"));

        choose(hub, R.string.lbl_my_cart);
        waitFor(() -> screen(hub) instanceof CartFragment && ((RecyclerView) screen(hub).getView().findViewById(R.id.rv_lists)).getAdapter() != null);
        // After the order, the cart list is empty and its next button is hidden.
        assertEquals(0, ((RecyclerView) screen(hub).getView().findViewById(R.id.rv_lists)).getAdapter().getItemCount());
        assertTrue(!screen(hub).getView().findViewById(R.id.btn_next).isShown());
    }

    @Test
    public void cardPaymentRefusesBadCardsAndPlacesTheOrderOnlyWhenPaid() {
        BaseHeaderActivity hub = eatsHub("1001");
        checkout(hub, R.id.radio_collection, "Dal");
        ChoosePaymentFragment payment = payment(hub);
        // With no cash option checked, submit goes to the card activity, carrying the delivery
        // mode in its "data" bundle.
        hub.onButtonClick(payment.getView().findViewById(R.id.btn_submit));
        Intent toCard = next(hub, OnlinePaymentActivityEat.class);
        assertEquals("Collection", toCard.getBundleExtra("data").getString("delivery"));

        OnlinePaymentActivityEat card = open(OnlinePaymentActivityEat.class, toCard);
        card.findViewById(R.id.place_order).performClick();
        // An empty card form is stopped first at the holder name.
        assertEquals("Enter card holder name", ShadowToast.getTextOfLatestToast());
        MallTest.fillCard(card);
        // A filled card whose payment does not complete shows this dialog and places no order.
        assertEquals("The card payment was not completed.", dialogAfter(() -> card.findViewById(R.id.place_order).performClick()));

        // Once card payments pay, the same click places the order and the balance reaches EUR 120.
        standIn.cardPaymentsPay();
        card.findViewById(R.id.place_order).performClick();
        EatsSuccessPopupForOrderSubmit popup = open(EatsSuccessPopupForOrderSubmit.class, started(card, EatsSuccessPopupForOrderSubmit.class));
        assertEquals("EUR 120", ((TextView) popup.findViewById(R.id.tv_token_balance)).getText().toString());
    }

    @Test
    public void serverErrorsAreShownAtCheckoutAndPayment() {
        String alert = RuntimeEnvironment.getApplication().getString(R.string.server_alert);
        BaseHeaderActivity hub = eatsHub("1001");
        CheckOutFragment checkout = checkout(hub, R.id.radio_collection, "Dal");
        standIn.failCalls(500);
        // A failing checkout call shows the alert; calls are then set back so payment can load.
        assertEquals(alert, dialogAfter(() -> hub.onButtonClick(checkout.getView().findViewById(R.id.btn_next))));
        standIn.failCalls(StubServer.ANSWER);
        ChoosePaymentFragment payment = payment(hub);
        hub.onButtonClick(payment.getView().findViewById(R.id.btn_submit));
        OnlinePaymentActivityEat card = open(OnlinePaymentActivityEat.class, next(hub, OnlinePaymentActivityEat.class));
        MallTest.fillCard(card);
        standIn.failCalls(500);
        // A failing card order shows the alert, and the payment fragment held from before is then
        // reused for the cash route.
        assertEquals(alert, dialogAfter(() -> card.findViewById(R.id.place_order).performClick()));
        ((RadioButton) payment.getView().findViewById(R.id.radioButtonPayOnCash)).setChecked(true);
        // Switching to pay on cash and submitting under the same failure also shows the alert.
        assertEquals(alert, dialogAfter(() -> hub.onButtonClick(payment.getView().findViewById(R.id.btn_submit))));
    }

    @Test
    public void addressDialogsClosedBeforeTheirCallsFailAreLeftAlone() {
        List<Throwable> errors = new ArrayList<>();
        // RxJava errors that reach no subscriber go to the global handler, so collecting them here
        // shows whether a closed dialog's failing call still raised one; the reset in finally
        // restores the default handler for later tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            BaseHeaderActivity hub = eatsHub("1001");
            checkout(hub, R.id.radio_delivery, "Dal");
            ChoosePaymentFragment payment = payment(hub);
            hub.onButtonClick(payment.getView().findViewById(R.id.btn_add_new_address));
            addAddress(hub, "Anna Smith");
            // The selection dialog is opened and then dismissed before its failing call returns.
            standIn.leaveBeforeAFailure(() -> hub.onButtonClick(payment.getView().findViewById(R.id.btn_add_new_address)),
                    () -> dialog(hub, AddressSelection.class).dismiss());
            // Here the add-address form is submitted, and both dialogs are dismissed before the
            // save fails.
            standIn.leaveBeforeAFailure(() -> {
                hub.onButtonClick(payment.getView().findViewById(R.id.btn_add_new_address));
                dialog(hub, AddressSelection.class).getView().findViewById(R.id.btnAddNewAddress).performClick();
                submitAddress(hub, "Anna at work");
            }, () -> {
                dialog(hub, AddNewAddress.class).dismiss();
                dialog(hub, AddressSelection.class).dismiss();
            });
            // No RxJava error may have reached the handler.
            assertEquals(Collections.emptyList(), errors);
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
