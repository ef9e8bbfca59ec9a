/*
 * Drives the mall section through Robolectric against the StubServer that the StandIn rule starts
 * for each test, reaching every screen from the mall account screen of a hub activity for user
 * 1001. Each test opens an entry with mall(), then clicks, types and picks in views and polls with
 * waitFor, because server replies arrive on other threads and only take effect once the main
 * looper is idled. Helpers from EntryTest, LocalTest, MerchantTest and LocalAccountTest open
 * activities and read rows and texts. The error test makes the server fail with StandIn.failCalls,
 * checks the shared alert text, then sets it back to StubServer.ANSWER.
 */
package com.garvorio;

import static com.garvorio.EntryTest.dialogAfter;
import static com.garvorio.EntryTest.next;
import static com.garvorio.EntryTest.open;
import static com.garvorio.LocalTest.row;
import static com.garvorio.LocalTest.texts;
import static com.garvorio.MerchantTest.screen;
import static com.garvorio.MerchantTest.text;
import static com.garvorio.MerchantTest.type;
import static com.garvorio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.mall.MallMyVoucherDetailFragment;
import com.garvorio.mall.myaccount.MallAccountFragment;
import com.garvorio.mall.myaccount.MallInfoFragment;
import com.garvorio.mall.mytransaction.MallMyTransactionDashboardFragment;
import com.garvorio.mall.mytransaction.MallMyTransactionHistoryFragment;
import com.garvorio.mall.mytransaction.MallMyTransactionListFragment;
import com.garvorio.mall.mytransaction.MallTransactionDetailFragment;
import com.garvorio.mall.myvouchers.MallMyVouchersFragment;
import com.garvorio.mall.notification.MallNotifcationFragment;
import com.garvorio.mall.payment.online.MallOnlinePaymentActivity;
import com.garvorio.stub.StubServer;
import com.garvorio.user.dto.UserBasicInfo;
import com.utility.PreferenceUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Mall section: my vouchers, a voucher's detail and buying one by card, my transactions, notifications, my info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MallTest {

    /**
     * A new StandIn for each test builds a new StubServer from stubs/data.json, so vouchers
     * bought, settings saved or failures set by one test do not reach the next. Its before() sets
     * the base URL properties before the test body opens any screen.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** The mall hub of user 1001: it opens on the mall account screen; then one of its entries. */
    private static Fragment mall(int entry, Class<? extends Fragment> screen) {
        // The account screen must be shown before the entry view is looked up in its view below.
        BaseHeaderActivity hub = EntryTest.hub("mall", "1001");
        waitFor(() -> screen(hub) instanceof MallAccountFragment);
        // The entry view is passed straight to the hub's onButtonClick rather than being clicked.
        hub.onButtonClick(screen(hub).getView().findViewById(entry));
        // isInstance also matches subclasses; the returned fragment may not have its data yet, so
        // callers wait for adapters or texts themselves.
        waitFor(() -> screen.isInstance(screen(hub)));
        return screen(hub);
    }

    private static RecyclerView rows(Fragment screen) {
        // The vouchers and history lists share this view id; the notification settings list uses
        // rv_lists2 and is read directly in those tests.
        return screen.getView().findViewById(R.id.rv_lists);
    }

    /** Fills the card form (mall vouchers and eats orders share it) with a complete card. */
    static void fillCard(Activity form) {
        EntryTest.type(form, R.id.card_holder_name, "Anna Smith");
        EntryTest.type(form, R.id.card_holder_email, "anna@example.com");
        EntryTest.type(form, R.id.card_number, "4111111111111111");
        EntryTest.type(form, R.id.expires_month, "09");
        EntryTest.type(form, R.id.expires_year, "2029");
        EntryTest.type(form, R.id.cvv, "123");
    }

    @Test
    public void myVouchersListTheAccountsVouchersOfTheChosenRetailer() throws Exception {
        Fragment vouchers = mall(R.id.tv_my_vouchers, MallMyVouchersFragment.class);
        // A non-null adapter marks the first reply as shown.
        waitFor(() -> rows(vouchers).getAdapter() != null);
        // The dropdown starts on its first retailer and the list shows only that retailer's
        // vouchers.
        assertEquals("Book Nook", text(vouchers, R.id.dd_merchant));
        assertEquals(Arrays.asList("BN-0001"), texts(rows(vouchers), R.id.tv_voucher_code));

        // Picking index 1 reloads the list for the second retailer; the wait compares the whole
        // code list, so it also fails if the old row stays next to the new one.
        LocalAccountTest.pick(vouchers.getView().findViewById(R.id.dd_merchant), 1);
        waitFor(() -> texts(rows(vouchers), R.id.tv_voucher_code).equals(Arrays.asList("SS-0002")));
    }

    @Test
    public void buyingAVoucherByCardNeedsTheCardAndAPaidPayment() {
        Fragment vouchers = mall(R.id.tv_my_vouchers, MallMyVouchersFragment.class);
        BaseHeaderActivity hub = (BaseHeaderActivity) vouchers.getActivity();
        // Tapping the first voucher row opens its detail in the same hub.
        row(vouchers, R.id.rv_lists, 0).performClick();
        waitFor(() -> screen(hub) instanceof MallMyVoucherDetailFragment);
        assertEquals("BN-0001", text(screen(hub), R.id.tv_voucher_code));
        assertEquals("Book Nook", text(screen(hub), R.id.tv_trading));
        // Buy starts the payment activity; next() returns the started intent, which carries the
        // merchant id as a string.
        hub.onButtonClick(screen(hub).getView().findViewById(R.id.btn_buy));
        Intent toPayment = next(hub, MallOnlinePaymentActivity.class);
        assertEquals("1", toPayment.getStringExtra("merchantId"));

        // Robolectric records started activities without launching them, so the payment screen is
        // opened from that intent by hand.
        MallOnlinePaymentActivity payment = open(MallOnlinePaymentActivity.class, toPayment);
        // With an empty form, the toast names the holder name first.
        payment.findViewById(R.id.place_order).performClick();
        assertEquals("Enter card holder name", ShadowToast.getTextOfLatestToast());
        fillCard(payment);
        // Month 13 is out of range, so with every other field filled the toast is the month error.
        EntryTest.type(payment, R.id.expires_month, "13");
        payment.findViewById(R.id.place_order).performClick();
        assertEquals("Enter valid month", ShadowToast.getTextOfLatestToast());
        EntryTest.type(payment, R.id.expires_month, "09");
        // With a valid form the payment reaches the server, whose card payments do not pay by
        // default, so the not-completed dialog shows.
        assertEquals("The card payment was not completed.", dialogAfter(() -> payment.findViewById(R.id.place_order).performClick()));

        // From here card payments pay; the same click now buys a voucher whose code follows the
        // existing one, BN-0001 then BN-0002.
        standIn.cardPaymentsPay();
        assertEquals("Voucher BN-0002 is yours.", dialogAfter(() -> payment.findViewById(R.id.place_order).performClick()));
        // Idling after the neutral button lets its handler start the next activity before the
        // started intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity started after payment is a hub whose lolotype extra is "mall".
        assertEquals("mall", next(payment, BaseHeaderActivity.class).getStringExtra("lolotype"));

        // Back from the detail returns to the vouchers list, which must load again to show the
        // bought voucher after the first.
        hub.onBackPressed();
        waitFor(() -> screen(hub) instanceof MallMyVouchersFragment
                && texts(rows(screen(hub)), R.id.tv_voucher_code).equals(Arrays.asList("BN-0001", "BN-0002")));
    }

    @Test
    public void myTransactionsDashboardHistoryByMerchantAndDetail() throws Exception {
        // My transactions is a tabbed screen; its child fragment manager holds one fragment per
        // page made so far, the dashboard first.
        Fragment tabs = mall(R.id.tv_my_transactions, MallMyTransactionListFragment.class);
        Fragment dashboard = tabs.getChildFragmentManager().getFragments().get(0);
        assertTrue(dashboard instanceof MallMyTransactionDashboardFragment);
        // The counts come from the server, so the test waits for the transaction count before
        // reading the token total.
        waitFor(() -> text(dashboard, R.id.tv_transactions).equals("2"));
        assertEquals("10", text(dashboard, R.id.tv_tokens_received));

        ((ViewPager) tabs.getView().findViewById(R.id.viewPager_lists)).setCurrentItem(1);
        // Moving to page 1 makes the pager create the history fragment, so the child list grows to
        // two.
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        Fragment history = tabs.getChildFragmentManager().getFragments().get(1);
        assertTrue(history instanceof MallMyTransactionHistoryFragment);
        // Unfiltered, the history holds two transactions; the merchant at index 2 leaves one.
        waitFor(() -> rows(history).getAdapter() != null && rows(history).getAdapter().getItemCount() == 2);
        LocalAccountTest.pick(history.getView().findViewById(R.id.dd_merchant), 2);
        waitFor(() -> rows(history).getAdapter().getItemCount() == 1);

        // The view link inside the row, not the row itself, opens the detail.
        row(history, R.id.rv_lists, 0).findViewById(R.id.tv_view).performClick();
        BaseHeaderActivity hub = (BaseHeaderActivity) tabs.getActivity();
        // The detail screen shows before its data; a non-empty trading name marks the reply as
        // shown.
        waitFor(() -> screen(hub) instanceof MallTransactionDetailFragment && text(screen(hub), R.id.tv_trading).length() > 0);
        assertEquals("Northern Quarter Books", text(screen(hub), R.id.tv_trading));
        assertEquals("Cash", text(screen(hub), R.id.tv_payment_mode));
        assertEquals("€12.50", text(screen(hub), R.id.tv_denomination_value));
    }

    @Test
    public void notificationSettingsToggleAndStay() {
        Fragment settings = mall(R.id.tv_notifications, MallNotifcationFragment.class);
        // Each row of this list is itself a CheckBox, so row() can be cast directly.
        RecyclerView email = settings.getView().findViewById(R.id.rv_lists2);
        waitFor(() -> email.getAdapter() != null);
        CheckBox news = (CheckBox) row(settings, R.id.rv_lists2, 1);
        assertEquals("News from Garvorio", news.getText().toString());
        assertTrue(!news.isChecked());
        // The wait reads the row again instead of reusing news, so the check still passes if the
        // list is rebound after the reply.
        news.performClick();
        waitFor(() -> ((CheckBox) row(settings, R.id.rv_lists2, 1)).isChecked());

        // Calling mall() again reaches the screen afresh and loads the settings again, so a
        // checked box here shows the change was saved by the server, not only kept in the view.
        Fragment again = mall(R.id.tv_notifications, MallNotifcationFragment.class);
        waitFor(() -> ((RecyclerView) again.getView().findViewById(R.id.rv_lists2)).getAdapter() != null);
        assertTrue(((CheckBox) row(again, R.id.rv_lists2, 1)).isChecked());
    }

    @Test
    public void myInfoRefusesMissingFieldsAndSavesThePickedDateOfBirth() {
        Fragment info = mall(R.id.tv_my_info, MallInfoFragment.class);
        BaseHeaderActivity hub = (BaseHeaderActivity) info.getActivity();
        // The form is filled from the server first; the full name marks it as loaded.
        waitFor(() -> text(info, R.id.et_full_name).equals("Anna Smith"));
        // Next before the work postcode is typed sets an error on that field instead of saving.
        info.getView().findViewById(R.id.btn_next).performClick();
        assertNotNull(((TextView) info.getView().findViewById(R.id.et_work_postcode)).getError());

        type(info, R.id.et_work_postcode, "EC1A 1BB");
        // Tapping the date of birth opens a DatePickerDialog; updateDate takes a zero-based month,
        // so 2 is March, saved below as 1990-03-15.
        info.getView().findViewById(R.id.tv_home_dob).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dob.updateDate(1990, 2, 15);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date callback that writes the picked date into the form before Next
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        info.getView().findViewById(R.id.btn_next).performClick();
        // A successful save returns to the mall account screen.
        waitFor(() -> screen(hub) instanceof MallAccountFragment);

        Fragment again = mall(R.id.tv_my_info, MallInfoFragment.class);
        waitFor(() -> text(again, R.id.et_work_postcode).equals("EC1A 1BB"));
        // The saved date of birth is also kept in the app preference under LOLO_PREF as a
        // UserBasicInfo, written year-month-day with a one-based month.
        assertEquals("1990-03-15", ((UserBasicInfo) PreferenceUtility.getObjectInAppPreference(hub, "LOLO_PREF")).dob);
    }

    @Test
    public void aVoucherShownAgainAfterItsScreenIsMadeAgain() {
        // Only the hub's intent is taken from EntryTest.hub, because recreate() needs an
        // ActivityController built here.
        Intent mallHub = EntryTest.hub("mall", "1001").getIntent();
        ActivityController<BaseHeaderActivity> controller = Robolectric.buildActivity(BaseHeaderActivity.class, mallHub).setup();
        BaseHeaderActivity hub = controller.get();
        waitFor(() -> screen(hub) instanceof MallAccountFragment);
        hub.onButtonClick(screen(hub).getView().findViewById(R.id.tv_my_vouchers));
        waitFor(() -> screen(hub) instanceof MallMyVouchersFragment && rows(screen(hub)).getAdapter() != null);
        row(screen(hub), R.id.rv_lists, 0).performClick();
        waitFor(() -> screen(hub) instanceof MallMyVoucherDetailFragment);

        // recreate() replaces the hub with a new one from saved state; it must come back on the
        // voucher detail with the same voucher, not on the account screen.
        BaseHeaderActivity again = controller.recreate().get();
        waitFor(() -> screen(again) instanceof MallMyVoucherDetailFragment);
        assertEquals("BN-0001", text(screen(again), R.id.tv_voucher_code));
    }

    @Test
    public void serverErrorsAreShownAndAScreenLeftBeforeAFailureIsLeftAlone() {
        // Every server failure in this test shows this same alert string.
        String alert = RuntimeEnvironment.getApplication().getString(R.string.server_alert);
        Fragment settings = mall(R.id.tv_notifications, MallNotifcationFragment.class);
        BaseHeaderActivity hub = (BaseHeaderActivity) settings.getActivity();
        // The row is read before calls fail, while the list still loads normally.
        View news = row(settings, R.id.rv_lists2, 1);
        // From now on every call gets HTTP 500 with no body.
        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(news::performClick));
        // Each back returns to the mall account screen so the next entry can be clicked there.
        hub.onBackPressed();
        assertEquals(alert, dialogAfter(() -> hub.onButtonClick(screen(hub).getView().findViewById(R.id.tv_my_vouchers))));
        hub.onBackPressed();
        assertEquals(alert, dialogAfter(() -> hub.onButtonClick(screen(hub).getView().findViewById(R.id.tv_my_transactions))));
        hub.onBackPressed();
        // Answers go back to normal so the transactions screen and its history load before the
        // next failures.
        standIn.failCalls(StubServer.ANSWER);

        hub.onButtonClick(screen(hub).getView().findViewById(R.id.tv_my_transactions));
        waitFor(() -> screen(hub) instanceof MallMyTransactionListFragment);
        Fragment tabs = screen(hub);
        ((ViewPager) tabs.getView().findViewById(R.id.viewPager_lists)).setCurrentItem(1);
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 2);
        Fragment history = tabs.getChildFragmentManager().getFragments().get(1);
        // The first history row is kept so its view link can be clicked once calls fail.
        View first = row(history, R.id.rv_lists, 0);
        standIn.failCalls(500);
        // LocalAccountTest.pick declares a checked exception, which the Runnable given to
        // dialogAfter cannot throw, so it is wrapped in an AssertionError.
        assertEquals(alert, dialogAfter(() -> {
            try {
                LocalAccountTest.pick(history.getView().findViewById(R.id.dd_merchant), 1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        assertEquals(alert, dialogAfter(() -> first.findViewById(R.id.tv_view).performClick()));
        standIn.failCalls(StubServer.ANSWER);
        hub.onBackPressed();
        hub.onBackPressed();

        hub.onButtonClick(screen(hub).getView().findViewById(R.id.tv_my_info));
        // The full name marks the info form as loaded.
        waitFor(() -> screen(hub) instanceof MallInfoFragment && text(screen(hub), R.id.et_full_name).length() > 0);
        Fragment info = screen(hub);
        // With the postcode typed, the form passes its check and Next sends the save, which then
        // fails.
        type(info, R.id.et_work_postcode, "EC1A 1BB");
        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(() -> info.getView().findViewById(R.id.btn_next).performClick()));
        standIn.failCalls(StubServer.ANSWER);
        hub.onBackPressed();

        // For each entry, leaveBeforeAFailure holds the answers, opens the entry and goes back,
        // then drops the held calls and waits a second; a left screen must not react to those late
        // failures.
        for (int entry : new int[]{R.id.tv_notifications, R.id.tv_my_vouchers, R.id.tv_my_transactions, R.id.tv_my_info}) {
            standIn.leaveBeforeAFailure(() -> {
                hub.onButtonClick(screen(hub).getView().findViewById(entry));
                waitFor(() -> !(screen(hub) instanceof MallAccountFragment));
                // The transactions screen makes its tab fragments after it appears; waiting for
                // them means their calls are already held when back is pressed, and every other
                // entry passes this check at once.
                waitFor(() -> entry != R.id.tv_my_transactions || !screen(hub).getChildFragmentManager().getFragments().isEmpty());
            }, hub::onBackPressed);
        }
    }
}
