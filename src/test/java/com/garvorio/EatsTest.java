/*
 * Drives the eats home, the restaurant list and detail, the menu and the cart of a hub opened for
 * an account under Robolectric, and checks what they show. Static helpers, which EatsOrdersTest
 * uses too, chain into paths: from opening the hub for an account, to the first restaurant of the
 * home's second slider, to choosing a menu item there and adding it to the cart. Every test starts
 * from eatsHub and gives waitFor its conditions on loaded data before asserting. The server-error
 * test switches StandIn's failCalls between 500 and StubServer.ANSWER around each checked action.
 */
package com.garvorio;

import static com.garvorio.EntryTest.choose;
import static com.garvorio.EntryTest.dialogAfter;
import static com.garvorio.EntryTest.fix;
import static com.garvorio.LocalTest.row;
import static com.garvorio.LocalTest.texts;
import static com.garvorio.MerchantTest.screen;
import static com.garvorio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.detail.EatsDetailFragment;
import com.garvorio.eats.listing.EatsListingFragment;
import com.garvorio.eats.mycart.CartFragment;
import com.garvorio.stub.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Eats section: home sliders, restaurant list and detail, the menu and the cart (the device has Wi-Fi, whose
 * address the payments send).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EatsTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Opens the hub's eats section as the given account; the tests use accounts 1001 and 1002.
     */
    static BaseHeaderActivity eatsHub(String accountId) {
        return EntryTest.hub("eats", accountId);
    }

    @Test
    public void homeSlidersShowThePositionKnownWhenTheHubOpens() {
        // The position is set before eatsHub runs, so it is already known when the hub opens.
        fix(RuntimeEnvironment.getApplication(), 51.4940, -0.1265);
        BaseHeaderActivity hub = eatsHub("1001");
        ListView home = hub.findViewById(R.id.rv_main);
        // The home list has three slider rows. The condition also waits for exactly one title in
        // row 0, so the first slider has loaded before its text is compared.
        waitFor(() -> home.getChildCount() == 3 && texts(home.getChildAt(0), R.id.tv_title).size() == 1);
        assertEquals(Arrays.asList("Spice Route"), texts(home.getChildAt(0), R.id.tv_title));
        // Row 1 is compared as a set, so the order of its two restaurants does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Spice Route", "Pasta Place")), new HashSet<>(texts(home.getChildAt(1), R.id.tv_title)));
    }

    /** The view with this id that shows the text, under root; null when there is none. */
    static TextView showing(View root, int id, String text) {
        // Depth-first search in child order that returns the first match. A view with the id is
        // cast to TextView, so the id must belong only to text views.
        if (root.getId() == id && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        // A view that is not a ViewGroup has no children, so a leaf that does not match ends its
        // branch with null.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = showing(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The home, then the top rated list's first restaurant (Spice Route). */
    static EatsDetailFragment spiceRoute(BaseHeaderActivity hub) {
        ListView home = hub.findViewById(R.id.rv_main);
        waitFor(() -> home.getChildCount() == 3);
        // Row 1 of the three-row home is the slider whose view-all link opens the restaurant
        // listing.
        home.getChildAt(1).findViewById(R.id.tv_view_all).performClick();
        waitFor(() -> screen(hub) instanceof EatsListingFragment);
        // Row 0's card is clicked. Waiting for a non-empty title shows that the detail's data is
        // on screen, not just that the fragment exists.
        row(screen(hub), R.id.rv_lists, 0).findViewById(R.id.cv_list).performClick();
        waitFor(() -> screen(hub) instanceof EatsDetailFragment
                && ((TextView) screen(hub).getView().findViewById(R.id.tv_title)).getText().length() > 0);
        return (EatsDetailFragment) screen(hub);
    }

    /** Chooses an item on the detail's menu (order now tab) and adds it to the cart. */
    static void addToCart(EatsDetailFragment detail, String item) {
        ((ViewPager) detail.getView().findViewById(R.id.vp_tabs)).setCurrentItem(1);
        // Page 1 of vp_tabs is the menu, and the item's row exists only after that page loads.
        waitFor(() -> showing(detail.getView(), R.id.tv_food_name, item) != null);
        ((View) showing(detail.getView(), R.id.tv_food_name, item).getParent().getParent()).performClick();
        // Clicking the row two levels above the name opens the item sheet, whose tv_sheet_item
        // must name the chosen item before it is added.
        assertEquals(item, ((TextView) detail.getView().findViewById(R.id.tv_sheet_item)).getText().toString());
        ExpandableListView menu = detail.getView().findViewById(R.id.elv_cart);
        // The menu's adapter is kept so that the add's completion shows as the menu getting a
        // different adapter object; if the same adapter were refreshed in place, the condition
        // would stay false.
        Object before = menu.getExpandableListAdapter();
        detail.getView().findViewById(R.id.btn_add_cart).performClick();
        waitFor(() -> menu.getExpandableListAdapter() != before);
    }

    @Test
    public void restaurantListRowsOpenTheDetailAndTheCallIconDials() {
        BaseHeaderActivity hub = eatsHub("1001");
        ListView home = hub.findViewById(R.id.rv_main);
        waitFor(() -> home.getChildCount() == 3);
        // Row 2 of the home is the slider whose view-all list starts with Spice Route.
        home.getChildAt(2).findViewById(R.id.tv_view_all).performClick();
        waitFor(() -> screen(hub) instanceof EatsListingFragment);
        Fragment list = screen(hub);
        assertEquals(Arrays.asList("Spice Route"), texts(row(list, R.id.rv_lists, 0), R.id.tv_title));
        row(list, R.id.rv_lists, 0).findViewById(R.id.iv_call).performClick();
        // The call icon starts an activity whose data is the restaurant's tel: number;
        // getNextStartedActivity takes that intent.
        assertEquals("tel:02079460021", shadowOf(hub).getNextStartedActivity().getDataString());
        // Row 1's card opens the detail of business 22, passed in the fragment's businessID
        // argument.
        row(list, R.id.rv_lists, 1).findViewById(R.id.cv_list).performClick();
        waitFor(() -> screen(hub) instanceof EatsDetailFragment);
        assertEquals("22", screen(hub).getArguments().getString("businessID"));
    }

    @Test
    public void restaurantDetailShowsInfoDiscountsAndTheMenuGroupedAsServed() {
        EatsDetailFragment detail = spiceRoute(eatsHub("1001"));
        View view = detail.getView();
        assertEquals("3 Horseferry Road,London,SW1P 2AA", ((TextView) view.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(2, ((ViewPager) view.findViewById(R.id.vp_images)).getAdapter().getCount());
        assertEquals(Arrays.asList("Mon-Sun 12:00-23:00"), texts(view.findViewById(R.id.vp_times), R.id.tv_time));
        // Row 1 of rv_discounts is the afternoon discount, 10% on Monday.
        View afternoon = row(detail, R.id.rv_discounts, 1);
        assertEquals("10%", ((TextView) afternoon.findViewById(R.id.tv_disc_mon)).getText().toString());

        ((ViewPager) view.findViewById(R.id.vp_tabs)).setCurrentItem(1);
        ExpandableListView menu = view.findViewById(R.id.elv_cart);
        // The menu is waited on twice: first for an adapter with two groups, then for both header
        // views to be laid out. Each header carries its item count, as in Starters (2), and the
        // four item names follow in group order.
        waitFor(() -> menu.getExpandableListAdapter() != null && menu.getExpandableListAdapter().getGroupCount() == 2);
        waitFor(() -> texts(menu, R.id.lblListHeader).size() == 2);
        assertEquals(Arrays.asList("Starters (2)", "Mains (2)"), texts(menu, R.id.lblListHeader));
        assertEquals(Arrays.asList("Samosa", "Chicken tikka", "Lamb curry", "Dal"), texts(menu, R.id.tv_food_name));
    }

    @Test
    public void itemsAddedFromTheMenuAreInTheCartWhoseQuantitiesAndTotalsFollow() {
        BaseHeaderActivity hub = eatsHub("1001");
        EatsDetailFragment detail = spiceRoute(hub);
        // Samosa twice and Dal once give two cart lines, with quantities 2 and 1.
        addToCart(detail, "Samosa");
        addToCart(detail, "Samosa");
        addToCart(detail, "Dal");
        hub.onButtonClick(detail.getView().findViewById(R.id.btn_cart));
        waitFor(() -> screen(hub) instanceof CartFragment);
        Fragment cart = screen(hub);
        RecyclerView lines = cart.getView().findViewById(R.id.rv_lists);
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("2", "1"), texts(lines, R.id.tv_qty));
        assertEquals("£16.50", ((TextView) cart.getView().findViewById(R.id.tv_tot_price)).getText().toString());

        row(cart, R.id.rv_lists, 1).findViewById(R.id.iv_plus).performClick();
        waitFor(() -> "£24.00".equals(((TextView) cart.getView().findViewById(R.id.tv_tot_price)).getText().toString()));
        row(cart, R.id.rv_lists, 0).findViewById(R.id.iv_minus).performClick();
        waitFor(() -> "£19.50".equals(((TextView) cart.getView().findViewById(R.id.tv_tot_price)).getText().toString()));

        // The cart opened again from the hub menu is a new fragment, hence screen(hub) != cart in
        // the condition. It keeps the total and now shows 1 Samosa and 2 Dal.
        choose(hub, R.string.lbl_my_cart);
        waitFor(() -> screen(hub) instanceof CartFragment && screen(hub) != cart);
        Fragment again = screen(hub);
        waitFor(() -> "£19.50".equals(((TextView) again.getView().findViewById(R.id.tv_tot_price)).getText().toString()));
        assertEquals(Arrays.asList("1", "2"), texts(again.getView().findViewById(R.id.rv_lists), R.id.tv_qty));
    }

    @Test
    @Config(qualifiers = "+de-rDE")
    public void aRestaurantWithNoPromotionShowsNoBadgeWhereTheDecimalMarkIsAComma() {
        // Under the de-DE locale, whose decimal mark is a comma, onlyAPromotionHasABadge is given
        // slider row 2 of account 1001's home and the two restaurant names.
        LocalTest.onlyAPromotionHasABadge(eatsHub("1001"), 2, "Spice Route", "Pasta Place");
    }

    /** From the restaurant list, opens its first restaurant on this tab, and leaves it before its calls fail. */
    static void leaveARestaurantBeforeAFailure(StandIn standIn, BaseHeaderActivity hub, int tab) {
        // The visit is paired with hub::onBackPressed as the way out. The caller must have the
        // restaurant list on screen, since row 0 is read from screen(hub).
        standIn.leaveBeforeAFailure(() -> {
            row(screen(hub), R.id.rv_lists, 0).findViewById(R.id.cv_list).performClick();
            waitFor(() -> screen(hub) instanceof EatsDetailFragment);
            ((ViewPager) screen(hub).getView().findViewById(R.id.vp_tabs)).setCurrentItem(tab);
        }, hub::onBackPressed);
    }

    @Test
    public void serverErrorsAreShownAndAScreenLeftBeforeAFailureIsLeftAlone() {
        String alert = RuntimeEnvironment.getApplication().getString(R.string.server_alert);
        BaseHeaderActivity hub = eatsHub("1001");
        EatsDetailFragment detail = spiceRoute(hub);
        addToCart(detail, "Samosa");
        ((View) showing(detail.getView(), R.id.tv_food_name, "Dal").getParent().getParent()).performClick();
        // Dal's sheet is opened while calls answer, so only its add-to-cart click runs with calls
        // failing.
        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(() -> detail.getView().findViewById(R.id.btn_add_cart).performClick()));
        assertEquals(alert, dialogAfter(() -> hub.onButtonClick(detail.getView().findViewById(R.id.btn_cart))));
        standIn.failCalls(StubServer.ANSWER);
        // With calls answering again, back returns to the detail and the cart opens. The Samosa
        // line is taken before failCalls(500), so only its plus click fails.
        hub.onBackPressed();
        hub.onButtonClick(detail.getView().findViewById(R.id.btn_cart));
        waitFor(() -> screen(hub) instanceof CartFragment);
        View samosa = row(screen(hub), R.id.rv_lists, 0);
        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(() -> samosa.findViewById(R.id.iv_plus).performClick()));
        standIn.failCalls(StubServer.ANSWER);
        hub.onBackPressed();

        standIn.leaveBeforeAFailure(() -> hub.onButtonClick(detail.getView().findViewById(R.id.btn_cart)), hub::onBackPressed);
        // Back from the detail returns to the restaurant list, where
        // leaveARestaurantBeforeAFailure starts; its tab 1 is the menu page.
        hub.onBackPressed();
        leaveARestaurantBeforeAFailure(standIn, hub, 1);
        standIn.failCalls(500);
        // With calls failing, opening a new hub already shows the alert.
        assertEquals(alert, dialogAfter(() -> eatsHub("1001")));
    }
}
