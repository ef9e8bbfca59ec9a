/*
 * Drives the user's side of the local section for accounts 1001 and 1002 under Robolectric: scan
 * and pay with its claim popup and review, the transaction tabs, token transfers, notification
 * settings and the profile form. Screens are reached through account, via the hub's My account
 * entry, and the tab fragments of the transactions screen are found among its child fragments.
 * Conditions on loaded data go to waitFor before assertions. Where a screen reports back through
 * an activity result, the test feeds that result in itself with receiveResult. The server-error
 * test switches StandIn's failCalls between 500 and StubServer.ANSWER around each action it
 * checks.
 */
package com.garvorio;

import static com.garvorio.EntryTest.choose;
import static com.garvorio.EntryTest.dialogAfter;
import static com.garvorio.EntryTest.open;
import static com.garvorio.EntryTest.started;
import static com.garvorio.LocalTest.localHub;
import static com.garvorio.LocalTest.row;
import static com.garvorio.LocalTest.texts;
import static com.garvorio.MerchantTest.scan;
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.myaccount.DirectoryAccountFragment;
import com.garvorio.directory.myaccount.DirectoryInfoFragment;
import com.garvorio.directory.mytransaction.DirectoryTransactionBalanceFragment;
import com.garvorio.directory.mytransaction.DirectoryTransactionDashboardFragment;
import com.garvorio.directory.mytransaction.DirectoryTransactionDetailFragment;
import com.garvorio.directory.mytransaction.DirectoryTransactionHistoryFragment;
import com.garvorio.directory.mytransaction.DirectoryTransactionListFragment;
import com.garvorio.directory.notification.DirectoryNotifcationFragment;
import com.garvorio.directory.review.DirectorySuccessPopupForReviewSubmit;
import com.garvorio.directory.scanpay.DirectorySuccessPopupForOrderSubmit;
import com.garvorio.directory.scanpay.ScanReviewFragment;
import com.garvorio.directory.scanpay.ScanSuccessFragment;
import com.garvorio.directory.transfertokens.DirectoryTransferTokensFragment;
import com.garvorio.user.SplashInfoActivity;
import com.garvorio.stub.StubServer;
import com.garvorio.user.dto.UserBasicInfo;
import com.utility.DropDownViewForXML;
import com.utility.PreferenceUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;

/**
 * Local section, the user's side: scan & pay, my transactions, transfer tokens, notifications and my info.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LocalAccountTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /** Opens an entry of the local account screen (hub menu, "My account"). */
    static Fragment account(BaseHeaderActivity hub, int entry, Class<? extends Fragment> screen) {
        choose(hub, R.string.lbl_my_account);
        waitFor(() -> screen(hub) instanceof DirectoryAccountFragment);
        // The My account fragment must be on screen before its entry is looked up in its view. The
        // returned fragment is whatever of the wanted class is then on screen.
        hub.onButtonClick(screen(hub).getView().findViewById(entry));
        waitFor(() -> screen.isInstance(screen(hub)));
        return screen(hub);
    }

    @Test
    public void scanAndPayShowsTheTokensAndLeadsToAReview() throws Exception {
        BaseHeaderActivity hub = localHub("1002");
        choose(hub, R.string.lbl_scan_pay);
        scan(screen(hub), "RCPT-11-0001");
        // The condition needs tv_balance_pay to be non-empty, not just the success fragment,
        // before the four amounts are compared.
        waitFor(() -> screen(hub) instanceof ScanSuccessFragment && text(screen(hub), R.id.tv_balance_pay).length() > 0);
        Fragment paid = screen(hub);
        assertEquals("EUR 15.00", text(paid, R.id.tv_token_reedemed));
        assertEquals("EUR 2.00", text(paid, R.id.tv_tokens_earned));
        assertEquals("EUR 4.00", text(paid, R.id.tv_token_balance));
        assertEquals("€25.00", text(paid, R.id.tv_balance_pay));

        hub.onButtonClick(paid.getView().findViewById(R.id.tv_claim));
        // The claim link starts the order-submit popup for a result. The test opens that popup
        // from the same intent, clicks its btn_next, and passes the popup's result code and intent
        // back to the hub, which then shows the review screen.
        Intent claim = shadowOf(hub).getNextStartedActivityForResult().intent;
        DirectorySuccessPopupForOrderSubmit popup = open(DirectorySuccessPopupForOrderSubmit.class, claim);
        assertEquals("EUR 2.00", ((TextView) popup.findViewById(R.id.tv_bonus_tokens)).getText().toString());
        popup.findViewById(R.id.btn_next).performClick();
        shadowOf(hub).receiveResult(claim, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        waitFor(() -> screen(hub) instanceof ScanReviewFragment);

        Fragment review = screen(hub);
        ((RatingBar) review.getView().findViewById(R.id.rb_reviewRating1)).setRating(5);
        ((RatingBar) review.getView().findViewById(R.id.rb_reviewRating2)).setRating(4);
        type(review, R.id.et_comment, "Quick and friendly.");
        hub.onButtonClick(review.getView().findViewById(R.id.btn_next));
        // The review popup is opened from the intent that started returns, and it shows a EUR 5.00
        // token, as the eats review does.
        DirectorySuccessPopupForReviewSubmit reviewed = open(DirectorySuccessPopupForReviewSubmit.class, started(hub, DirectorySuccessPopupForReviewSubmit.class));
        assertEquals("EUR 5.00", ((TextView) reviewed.findViewById(R.id.tv_token)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(Fragment tabs, Class<T> type) {
        // Returns the first child fragment of the class among those held by the tabs fragment's
        // child manager; if the tab is missing, the test ends with an AssertionError naming the
        // class.
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Chooses an entry of a drop-down through its list. */
    static void pick(DropDownViewForXML dropDown, int position) throws Exception {
        // The drop-down is clicked first to show its list, since ListPopupWindow.performItemClick
        // does nothing while the popup is hidden. The list is the private popup field, read by
        // reflection.
        dropDown.performClick();
        Field popup = DropDownViewForXML.class.getDeclaredField("popup");
        popup.setAccessible(true);
        ((ListPopupWindow) popup.get(dropDown)).performItemClick(position);
    }

    @Test
    public void transactionsDashboardBalanceHistoryAndDetail() throws Exception {
        BaseHeaderActivity hub = localHub("1001");
        Fragment tabs = account(hub, R.id.tv_my_transactions, DirectoryTransactionListFragment.class);
        // The dashboard and balance tabs are pages 0 and 1 and already exist when the screen
        // opens, so tab finds them without paging.
        Fragment dashboard = tab(tabs, DirectoryTransactionDashboardFragment.class);
        waitFor(() -> text(dashboard, R.id.tv_transactions).equals("2"));
        assertEquals("10", text(dashboard, R.id.tv_tokens_received));
        assertEquals("3", text(dashboard, R.id.tv_tokens_earned));
        assertEquals("2", text(dashboard, R.id.tv_bonus_token));
        assertEquals("120", text(dashboard, R.id.tv_current_bal));

        Fragment balance = tab(tabs, DirectoryTransactionBalanceFragment.class);
        waitFor(() -> text(balance, R.id.tv_tokens_earned).equals("340"));
        assertEquals("220", text(balance, R.id.tv_tokens_redeemed));

        ((ViewPager) tabs.getView().findViewById(R.id.viewPager_lists)).setCurrentItem(2);
        // Selecting page 2 adds the history tab as a third child fragment; tab would fail before
        // it exists.
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 3);
        Fragment history = tab(tabs, DirectoryTransactionHistoryFragment.class);
        RecyclerView rows = history.getView().findViewById(R.id.rv_lists);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Picking merchant 1 in dd_merchant narrows the two history rows to one.
        pick(history.getView().findViewById(R.id.dd_merchant), 1);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);

        // Moving the from date 70 days back widens the range, so a second row for that merchant
        // appears.
        history.getView().findViewById(R.id.from_date).performClick();
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate before = LocalDate.now().minusDays(70);
        // DatePickerDialog counts months from 0, hence getMonthValue() - 1.
        from.updateDate(before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Row 1's price shows one decimal, €45.0, unlike the two decimals of the detail amounts.
        assertEquals(Arrays.asList("€45.0"), texts(row(history, R.id.rv_lists, 1), R.id.tv_price));

        row(history, R.id.rv_lists, 0).findViewById(R.id.tv_view).performClick();
        // The detail's merchant text is filled after the fragment opens, so the condition waits
        // for it to be non-empty.
        waitFor(() -> screen(hub) instanceof DirectoryTransactionDetailFragment && text(screen(hub), R.id.tv_merchant).length() > 0);
        assertEquals("Green Leaf Florist", text(screen(hub), R.id.tv_merchant));
        assertEquals("Card", text(screen(hub), R.id.tv_payment_mode));
        assertEquals("€30.00", text(screen(hub), R.id.tv_full_transaction_amount));
        assertEquals("€20.00", text(screen(hub), R.id.tv_final_payment_made));
    }

    @Test
    public void transferTokensRefusesWhatTheBalanceCantCoverAndMovesTokens() {
        BaseHeaderActivity hub = localHub("1002");
        Fragment transfer = account(hub, R.id.tv_transfer_tokens, DirectoryTransferTokensFragment.class);
        waitFor(() -> text(transfer, R.id.tv_current_bal).equals("EUR 15"));
        type(transfer, R.id.et_cust_unic_code, "LOLO9999");
        // An unknown customer code is refused with a dialog before any tokens are chosen.
        assertEquals("Invalid AccountID Or Customer Unique Code",
                dialogAfter(() -> hub.onButtonClick(transfer.getView().findViewById(R.id.btn_send))));

        hub.onButtonClick(transfer.getView().findViewById(R.id.iv_plus));
        hub.onButtonClick(transfer.getView().findViewById(R.id.iv_plus));
        // Two plus clicks make the amount 3, as the toast below confirms, so the balance after
        // transfer reads 15 − 3 = 12.
        assertEquals("EUR 12", text(transfer, R.id.tv_bal_after_transfer));
        type(transfer, R.id.et_cust_unic_code, "LOLO1001");
        hub.onButtonClick(transfer.getView().findViewById(R.id.btn_send));
        // The current balance drops to 12 only once the send has gone through, and the toast names
        // the holder of code LOLO1001.
        waitFor(() -> text(transfer, R.id.tv_current_bal).equals("EUR 12"));
        assertEquals("3 tokens sent to Anna Smith.", ShadowToast.getTextOfLatestToast());

        // The rest is spent from another device; this screen still shows 12.
        BaseHeaderActivity other = localHub("1002");
        // A second hub for the same account shows the new balance of 12, while the first screen
        // still holds 12 and an amount of 3.
        Fragment otherTransfer = account(other, R.id.tv_transfer_tokens, DirectoryTransferTokensFragment.class);
        waitFor(() -> text(otherTransfer, R.id.tv_current_bal).equals("EUR 12"));
        // The two clicks that took the first screen to 3 imply a starting amount of 1, so eleven
        // clicks here make 12, the whole balance, leaving EUR 0.
        for (int i = 1; i < 12; i++) {
            other.onButtonClick(otherTransfer.getView().findViewById(R.id.iv_plus));
        }
        type(otherTransfer, R.id.et_cust_unic_code, "LOLO1001");
        other.onButtonClick(otherTransfer.getView().findViewById(R.id.btn_send));
        waitFor(() -> text(otherTransfer, R.id.tv_current_bal).equals("EUR 0"));
        type(transfer, R.id.et_cust_unic_code, "LOLO1001");
        // The first screen still shows 12 and asks to send 3, yet the send is refused, so the
        // refusal follows the balance now at 0, not the number on screen.
        assertEquals("You don't have enough tokens for this transfer.",
                dialogAfter(() -> hub.onButtonClick(transfer.getView().findViewById(R.id.btn_send))));

        // A UserBasicInfo for account 1001 is saved under LOLO_PREF before the splash screen
        // opens, so that screen shows 1001. Its 135.00 fits the 120 on 1001's dashboard plus the 3
        // and 12 tokens received: 120 + 3 + 12 = 135.
        UserBasicInfo anna = new UserBasicInfo();
        anna.accountId = "1001";
        PreferenceUtility.saveObjectInAppPreference(hub, anna, "LOLO_PREF");
        SplashInfoActivity friend = open(SplashInfoActivity.class, null);
        waitFor(() -> ((TextView) friend.findViewById(R.id.tv4)).getText().length() > 0);
        assertEquals("EUR 135.00", ((TextView) friend.findViewById(R.id.tv4)).getText().toString());
    }

    @Test
    public void notificationSettingsToggleAndStay() {
        BaseHeaderActivity hub = localHub("1001");
        Fragment settings = account(hub, R.id.tv_notifications, DirectoryNotifcationFragment.class);
        RecyclerView push = settings.getView().findViewById(R.id.rv_lists1);
        waitFor(() -> push.getAdapter() != null && ((RecyclerView) settings.getView().findViewById(R.id.rv_lists2)).getAdapter() != null);
        // Row 1 of the first list is itself the CheckBox, labelled Replies to my reviews. It
        // starts unchecked, while row 0 and the second list's row 0 start checked.
        CheckBox replies = (CheckBox) row(settings, R.id.rv_lists1, 1);
        assertEquals("Replies to my reviews", replies.getText().toString());
        assertTrue(((CheckBox) row(settings, R.id.rv_lists1, 0)).isChecked() && !replies.isChecked());
        assertTrue(((CheckBox) row(settings, R.id.rv_lists2, 0)).isChecked());

        replies.performClick();
        // The condition reads the row again from the fragment on screen rather than keeping the
        // clicked view.
        waitFor(() -> ((CheckBox) row(screen(hub), R.id.rv_lists1, 1)).isChecked());
        hub.onBackPressed();
        // Leaving and reopening builds a new settings fragment that loads again, and the reply
        // setting stays checked.
        Fragment again = account(hub, R.id.tv_notifications, DirectoryNotifcationFragment.class);
        waitFor(() -> ((RecyclerView) again.getView().findViewById(R.id.rv_lists1)).getAdapter() != null);
        assertTrue(((CheckBox) row(again, R.id.rv_lists1, 1)).isChecked());
    }

    @Test
    public void myInfoLoadsChecksAndSavesTheProfileAndShowsAPickedPhoto() throws Exception {
        BaseHeaderActivity hub = localHub("1001");
        Fragment info = account(hub, R.id.tv_my_info, DirectoryInfoFragment.class);
        // Account 1001's profile loads as Anna Smith, with passion 3 checked and the second gender
        // option chosen.
        waitFor(() -> text(info, R.id.et_full_name).equals("Anna Smith"));
        assertTrue(((CheckBox) info.getView().findViewById(R.id.cb_passions3)).isChecked());
        assertEquals(R.id.radio_gender2, ((RadioGroup) info.getView().findViewById(R.id.radiogroup_gender)).getCheckedRadioButtonId());

        type(info, R.id.et_home_postcode, "NOT A CODE");
        // An invalid postcode is refused with an error set on its field.
        info.getView().findViewById(R.id.btn_next).performClick();
        assertNotNull(((TextView) info.getView().findViewById(R.id.et_home_postcode)).getError());
        type(info, R.id.et_home_postcode, "SW1A 1AA");
        ((RadioGroup) info.getView().findViewById(R.id.radiogroup_gender)).clearCheck();
        // With a valid postcode but no gender checked, the save is refused with a toast instead.
        info.getView().findViewById(R.id.btn_next).performClick();
        assertEquals("Please Select Your Gender", ShadowToast.getTextOfLatestToast());

        ((RadioGroup) info.getView().findViewById(R.id.radiogroup_gender)).check(R.id.radio_gender2);
        type(info, R.id.et_city, "Bath");
        ((CheckBox) info.getView().findViewById(R.id.cb_passions8)).setChecked(true);
        // A valid save returns to My account; reopening the form shows the saved city and passion
        // 8.
        info.getView().findViewById(R.id.btn_next).performClick();
        waitFor(() -> screen(hub) instanceof DirectoryAccountFragment);
        Fragment again = account(hub, R.id.tv_my_info, DirectoryInfoFragment.class);
        waitFor(() -> text(again, R.id.et_city).equals("Bath"));
        assertTrue(((CheckBox) again.getView().findViewById(R.id.cb_passions8)).isChecked());

        again.getView().findViewById(R.id.iv_profileImage_base).performClick();
        // Tapping the picture starts a chooser for a result. The test writes a 400 × 300 PNG into
        // the cache dir and returns RESULT_OK with the file's path in the path extra, after which
        // the image view holds a BitmapDrawable.
        Intent chooser = shadowOf(hub).getNextStartedActivityForResult().intent;
        File photo = new File(hub.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(hub).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        ImageView picture = again.getView().findViewById(R.id.iv_profileImage_base);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
    }

    /** The history tab of the transactions screen. */
    private static Fragment history(Fragment tabs) {
        ((ViewPager) tabs.getView().findViewById(R.id.viewPager_lists)).setCurrentItem(2);
        // Page 2 is selected first because the history tab's fragment only joins the child
        // fragments, making three, after that.
        waitFor(() -> tabs.getChildFragmentManager().getFragments().size() == 3);
        return tab(tabs, DirectoryTransactionHistoryFragment.class);
    }

    @Test
    public void serverErrorsAreShownAndAScreenLeftBeforeAFailureIsLeftAlone() throws Exception {
        String alert = RuntimeEnvironment.getApplication().getString(R.string.server_alert);
        BaseHeaderActivity hub = localHub("1001");
        Fragment settings = account(hub, R.id.tv_notifications, DirectoryNotifcationFragment.class);
        // The replies row is taken while calls answer, so only its click runs with calls failing.
        View replies = row(settings, R.id.rv_lists1, 1);
        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(replies::performClick));
        hub.onBackPressed();

        // A one-element array carries the fragment out of the lambda, which can only capture
        // effectively final locals. Opening the transfer screen shows the alert, but the fragment
        // still comes back.
        Fragment[] transfer = new Fragment[1];
        assertEquals(alert, dialogAfter(() -> transfer[0] = account(hub, R.id.tv_transfer_tokens, DirectoryTransferTokensFragment.class)));
        // Plus and minus are clicked on the screen that failed to load, with calls still failing.
        hub.onButtonClick(transfer[0].getView().findViewById(R.id.iv_plus));
        hub.onButtonClick(transfer[0].getView().findViewById(R.id.iv_minus));
        hub.onBackPressed();
        standIn.failCalls(StubServer.ANSWER);
        Fragment sending = account(hub, R.id.tv_transfer_tokens, DirectoryTransferTokensFragment.class);
        waitFor(() -> text(sending, R.id.tv_current_bal).length() > 0);
        // The code is typed while calls answer, so only the send fails.
        type(sending, R.id.et_cust_unic_code, "LOLO1002");
        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(() -> hub.onButtonClick(sending.getView().findViewById(R.id.btn_send))));
        hub.onBackPressed();

        // Opening my transactions while calls fail also shows the alert.
        assertEquals(alert, dialogAfter(() -> account(hub, R.id.tv_my_transactions, DirectoryTransactionListFragment.class)));
        hub.onBackPressed();
        standIn.failCalls(StubServer.ANSWER);
        Fragment history = history(account(hub, R.id.tv_my_transactions, DirectoryTransactionListFragment.class));
        // The first row is taken while calls answer, for the detail click that fails below.
        View first = row(history, R.id.rv_lists, 0);
        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(() -> {
            // pick throws a checked Exception that the lambda may not throw, so it is wrapped in
            // an AssertionError.
            try {
                pick(history.getView().findViewById(R.id.dd_merchant), 1);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        assertEquals(alert, dialogAfter(() -> first.findViewById(R.id.tv_view).performClick()));
        standIn.failCalls(StubServer.ANSWER);
        hub.onBackPressed();

        // Back from the failed detail leaves the transactions screen on screen, so history can
        // start from screen(hub).
        View again = row(history(screen(hub)), R.id.rv_lists, 0);
        // Each leaveBeforeAFailure pairs an opening action with hub::onBackPressed: first a
        // transaction detail, then, from My account, each account entry in turn.
        standIn.leaveBeforeAFailure(() -> again.findViewById(R.id.tv_view).performClick(), hub::onBackPressed);
        hub.onBackPressed();
        standIn.leaveBeforeAFailure(() -> history(account(hub, R.id.tv_my_transactions, DirectoryTransactionListFragment.class)),
                hub::onBackPressed);
        standIn.leaveBeforeAFailure(() -> account(hub, R.id.tv_my_info, DirectoryInfoFragment.class), hub::onBackPressed);
        standIn.leaveBeforeAFailure(() -> account(hub, R.id.tv_notifications, DirectoryNotifcationFragment.class), hub::onBackPressed);
        standIn.leaveBeforeAFailure(() -> account(hub, R.id.tv_transfer_tokens, DirectoryTransferTokensFragment.class), hub::onBackPressed);
    }
}
