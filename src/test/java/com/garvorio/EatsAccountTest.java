/*
 * Robolectric UI tests for the eats account screens, run with a 2000dp-tall screen qualifier. Each
 * test opens a hub for an account id through EntryTest.hub and reaches "my account" from the hub
 * menu. account then clicks one entry and waits for the expected fragment, and tab switches the
 * ViewPager page and waits for its child fragment. The tests check the transaction dashboard, the
 * history filter and detail, a token transfer with an unknown and then a known code, editing info
 * with postcode checks, and the server_alert dialog when calls fail.
 */
package com.garvorio;

import static com.garvorio.EntryTest.choose;
import static com.garvorio.EntryTest.dialogAfter;
import static com.garvorio.LocalTest.row;
import static com.garvorio.MerchantTest.screen;
import static com.garvorio.MerchantTest.text;
import static com.garvorio.MerchantTest.type;
import static com.garvorio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.myaccount.EatsAccountFragment;
import com.garvorio.eats.myaccount.EatsInfoFragment;
import com.garvorio.eats.mytransaction.EatsTransactionDashboardFragment;
import com.garvorio.eats.mytransaction.EatsTransactionDetailFragment;
import com.garvorio.eats.mytransaction.EatsTransactionHistoryFragment;
import com.garvorio.eats.mytransaction.EatsTransactionListFragment;
import com.garvorio.eats.transfertokens.EatsTransferTokensFragment;
import com.garvorio.stub.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Eats section, the user's side: my transactions, transfer tokens and my info from the eats account screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EatsAccountTest {

    /**
     * A per-test rule; the last test uses its failCalls and leaveBeforeAFailure, and waitFor comes
     * from the same class.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Path: hub for accountId, the my-account menu item, the account screen, a click on the entry
     * view through the hub's onButtonClick, and then a wait until the hub's current screen is an
     * instance of the given class.
     */
    private static Fragment account(String accountId, int entry, Class<? extends Fragment> screen) {
        BaseHeaderActivity hub = EntryTest.hub("eats", accountId);
        choose(hub, R.string.lbl_my_account);
        waitFor(() -> screen(hub) instanceof EatsAccountFragment);
        hub.onButtonClick(screen(hub).getView().findViewById(entry));
        waitFor(() -> screen.isInstance(screen(hub)));
        return screen(hub);
    }

    /**
     * The ViewPager builds pages only when asked, so the wait until a child fragment of the type
     * exists must come before LocalAccountTest.tab looks it up.
     */
    private static <T extends Fragment> T tab(Fragment tabs, int position, Class<T> type) {
        ((ViewPager) tabs.getView().findViewById(R.id.viewPager_lists)).setCurrentItem(position);
        waitFor(() -> tabs.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return LocalAccountTest.tab(tabs, type);
    }

    @Test
    public void transactionsDashboardHistoryAndDetail() throws Exception {
        Fragment tabs = account("1001", R.id.tv_my_transactions, EatsTransactionListFragment.class);
        Fragment dashboard = tab(tabs, 0, EatsTransactionDashboardFragment.class);
        // Account 1001's dashboard must report 2 transactions once loaded.
        waitFor(() -> text(dashboard, R.id.tv_transactions).equals("2"));

        Fragment history = tab(tabs, 2, EatsTransactionHistoryFragment.class);
        RecyclerView rows = history.getView().findViewById(R.id.rv_lists);
        // The history list starts with 2 rows, and picking drop-down position 2 in the merchant
        // filter leaves 1.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        LocalAccountTest.pick(history.getView().findViewById(R.id.dd_merchant), 2);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(history, R.id.rv_lists, 0).findViewById(R.id.tv_view).performClick();
        BaseHeaderActivity hub = (BaseHeaderActivity) tabs.getActivity();
        // The wait covers both the detail fragment being current and its merchant text being
        // filled, because the fragment can appear before its data.
        waitFor(() -> screen(hub) instanceof EatsTransactionDetailFragment && text(screen(hub), R.id.tv_merchant).length() > 0);
        assertEquals("Northern Quarter Books", text(screen(hub), R.id.tv_merchant));
        assertEquals("£12.50", text(screen(hub), R.id.tv_full_transaction_amount));
    }

    @Test
    public void transferTokensRefusesAnUnknownCodeAndMovesTokens() {
        Fragment transfer = account("1002", R.id.tv_transfer_tokens, EatsTransferTokensFragment.class);
        BaseHeaderActivity hub = (BaseHeaderActivity) transfer.getActivity();
        // The balance must have loaded before a code is typed, so the send acts on loaded data.
        waitFor(() -> text(transfer, R.id.tv_current_bal).equals("EUR 15"));
        type(transfer, R.id.et_cust_unic_code, "LOLO9999");
        // dialogAfter runs the click and returns the dialog text; an unknown code gives this exact
        // message.
        assertEquals("Invalid AccountID Or Customer Unique Code",
                dialogAfter(() -> hub.onButtonClick(transfer.getView().findViewById(R.id.btn_send))));
        type(transfer, R.id.et_cust_unic_code, "LOLO1001");
        hub.onButtonClick(transfer.getView().findViewById(R.id.btn_send));
        // A known code moves one token, so the balance drops from EUR 15 to EUR 14 and a toast
        // confirms it.
        waitFor(() -> text(transfer, R.id.tv_current_bal).equals("EUR 14"));
        assertEquals("1 tokens sent to Anna Smith.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myInfoLoadsRefusesABadPostcodeAndSavesAnUpdate() {
        Fragment info = account("1002", R.id.tv_my_info, EatsInfoFragment.class);
        waitFor(() -> text(info, R.id.et_full_name).equals("Ben Jones"));
        type(info, R.id.et_work_postcode, "NOWHERE");
        // An invalid postcode puts an error on the field instead of saving.
        info.getView().findViewById(R.id.btn_next).performClick();
        assertNotNull(((TextView) info.getView().findViewById(R.id.et_work_postcode)).getError());
        type(info, R.id.et_work_postcode, "M3 3AA");
        type(info, R.id.et_full_name, "Benjamin Jones");
        info.getView().findViewById(R.id.btn_next).performClick();
        // A valid save returns to the account screen.
        waitFor(() -> screen((BaseHeaderActivity) info.getActivity()) instanceof EatsAccountFragment);

        // Opening my info again reloads it, so both edited values must come back from the save.
        Fragment again = account("1002", R.id.tv_my_info, EatsInfoFragment.class);
        waitFor(() -> text(again, R.id.et_full_name).equals("Benjamin Jones"));
        assertEquals("M3 3AA", text(again, R.id.et_work_postcode));
    }

    @Test
    public void serverErrorsAreShownAndAScreenLeftBeforeAFailureIsLeftAlone() {
        String alert = RuntimeEnvironment.getApplication().getString(R.string.server_alert);
        Fragment transfer = account("1002", R.id.tv_transfer_tokens, EatsTransferTokensFragment.class);
        BaseHeaderActivity hub = (BaseHeaderActivity) transfer.getActivity();
        waitFor(() -> text(transfer, R.id.tv_current_bal).equals("EUR 15"));
        type(transfer, R.id.et_cust_unic_code, "LOLO1001");
        // With calls failing with 500, sending must show the server_alert text.
        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(() -> hub.onButtonClick(transfer.getView().findViewById(R.id.btn_send))));
        hub.onBackPressed();
        // Under the same failure, opening transfer tokens again from the account screen also shows
        // the alert.
        assertEquals(alert, dialogAfter(() -> hub.onButtonClick(screen(hub).getView().findViewById(R.id.tv_transfer_tokens))));
        // The plus and minus clicks carry no assertion; they pass as long as nothing throws.
        hub.onButtonClick(screen(hub).getView().findViewById(R.id.iv_plus));
        hub.onButtonClick(screen(hub).getView().findViewById(R.id.iv_minus));
        hub.onBackPressed();
        // Calls are set back to StubServer.ANSWER before the last check.
        standIn.failCalls(StubServer.ANSWER);

        // The first action opens my transactions and its history tab, and the second presses back;
        // both go to leaveBeforeAFailure, so the screen is left before a failing call is answered.
        standIn.leaveBeforeAFailure(() -> {
            hub.onButtonClick(screen(hub).getView().findViewById(R.id.tv_my_transactions));
            waitFor(() -> screen(hub) instanceof EatsTransactionListFragment);
            tab(screen(hub), 2, EatsTransactionHistoryFragment.class);
        }, hub::onBackPressed);
    }
}
