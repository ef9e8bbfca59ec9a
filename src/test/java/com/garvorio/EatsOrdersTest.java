/*
 * Drives the eats screens of a hub opened for an account under Robolectric, clicking real views
 * and checking what the lists, details, popups, toasts and alert dialogs show. Every test starts
 * either from orderPlaced, which places a cash collection order of two Dal, or from eatsHub. Tests
 * move between screens through the hub menu (fromMenu) or row clicks, and read whichever fragment
 * is on screen with screen(hub). Conditions that depend on loaded data go to waitFor before
 * anything is asserted. The server-error test sets the StandIn rule's failCalls to 500 around each
 * action whose alert it checks, and to StubServer.ANSWER before moving on.
 */
package com.garvorio;

import static com.garvorio.EatsOrderTest.checkout;
import static com.garvorio.EatsOrderTest.payment;
import static com.garvorio.EatsTest.eatsHub;
import static com.garvorio.EatsTest.spiceRoute;
import static com.garvorio.EntryTest.choose;
import static com.garvorio.EntryTest.dialogAfter;
import static com.garvorio.EntryTest.fix;
import static com.garvorio.EntryTest.open;
import static com.garvorio.EntryTest.started;
import static com.garvorio.LocalTest.row;
import static com.garvorio.LocalTest.texts;
import static com.garvorio.MerchantTest.screen;
import static com.garvorio.MerchantTest.text;
import static com.garvorio.MerchantTest.type;
import static com.garvorio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.eats.detail.EatsDetailFragment;
import com.garvorio.eats.listing.EatsListingFragment;
import com.garvorio.eats.myorder.OrderDetailFragment;
import com.garvorio.eats.myorder.OrderListingFragment;
import com.garvorio.eats.myorder.ui.MyOrdersDetailsFragment;
import com.garvorio.eats.myorder.ui.MyOrdersListFragment;
import com.garvorio.eats.payment.ChoosePaymentFragment;
import com.garvorio.eats.payment.EatsSuccessPopupForOrderSubmit;
import com.garvorio.eats.review.EatsReviewDetailFragment;
import com.garvorio.eats.review.EatsReviewsAddFragment;
import com.garvorio.eats.review.EatsReviewsListFragment;
import com.garvorio.eats.review.EatsSuccessPopupForReviewSubmit;
import com.garvorio.eats.search.EatsBusinessSearchFragment;
import com.garvorio.eats.search.EatsFilterSearchFragment;
import com.garvorio.stub.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/**
 * Eats: my orders, the order history, restaurant reviews and the eats searches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EatsOrdersTest {

    /**
     * Each test gets its own StandIn rule instance; the server-error test steers it through
     * failCalls and leaveBeforeAFailure.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /** Orders two Dal from Spice Route for collection, in cash, through the screens. */
    private static BaseHeaderActivity orderPlaced() {
        BaseHeaderActivity hub = eatsHub("1001");
        // checkout gets the collection radio id and one argument per item, so Dal twice makes the
        // quantity 2 that the my-orders details later show and the £15.00 the order history totals
        // show.
        checkout(hub, R.id.radio_collection, "Dal", "Dal");
        ChoosePaymentFragment payment = payment(hub);
        ((RadioButton) payment.getView().findViewById(R.id.radioButtonPayOnCash)).setChecked(true);
        // Cash is checked before the submit click, so the order is submitted with the pay-on-cash
        // choice.
        hub.onButtonClick(payment.getView().findViewById(R.id.btn_submit));
        // The success popup's start goes through started, but its intent is not kept here, unlike
        // in postReview, which returns it.
        started(hub, EatsSuccessPopupForOrderSubmit.class);
        return hub;
    }

    /**
     * Opens a hub menu entry by its string id and returns the fragment on screen once it is of the
     * wanted class; while a screen of any other class is shown, waitFor's condition stays false.
     */
    private static Fragment fromMenu(BaseHeaderActivity hub, int item, Class<? extends Fragment> screen) {
        choose(hub, item);
        waitFor(() -> screen.isInstance(screen(hub)));
        return screen(hub);
    }

    /**
     * Clicks the positive button of the newest AlertDialog, which is the confirmation a cancel
     * button shows in these tests. It then idles the main looper so work posted by that click runs
     * before the caller goes on.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills in the review form that the hub shows and posts it; returns the success popup's intent. */
    private static Intent postReview(BaseHeaderActivity hub, float product, float service, String comment) {
        // The caller's click (the add review button or an order row's review link) leads here; the
        // condition holds only once the add-review fragment is on screen.
        waitFor(() -> screen(hub) instanceof EatsReviewsAddFragment);
        Fragment add = screen(hub);
        ((RatingBar) add.getView().findViewById(R.id.rb_reviewRating1)).setRating(product);
        ((RatingBar) add.getView().findViewById(R.id.rb_reviewRating2)).setRating(service);
        // The two ratings are set on the bars before the comment is typed; the delivered-order
        // test reads them back from the order row as 4 and 3.
        type(add, R.id.et_comment, comment);
        hub.onButtonClick(add.getView().findViewById(R.id.btn_next));
        // The popup's intent is returned so a caller can open the popup with it and read its token
        // text, as the restaurant review test does.
        return started(hub, EatsSuccessPopupForReviewSubmit.class);
    }

    @Test
    public void myOrdersListThePlacedOrderAndItsDetails() {
        BaseHeaderActivity hub = orderPlaced();
        Fragment orders = fromMenu(hub, R.string.lbl_my_orders, MyOrdersListFragment.class);
        RecyclerView rows = orders.getView().findViewById(R.id.rv_lists);
        // The adapter can still be null when the fragment first appears, so the condition checks
        // it before the count of one, the single placed order.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Order placed"), texts(rows, R.id.tv_status));
        assertEquals(Arrays.asList("Spice Route"), texts(rows, R.id.tv_trading_name));

        // Clicking row 0 opens that order's details. Its item list has one line, Dal with quantity
        // 2, since checkout got Dal twice.
        row(orders, R.id.rv_lists, 0).performClick();
        waitFor(() -> screen(hub) instanceof MyOrdersDetailsFragment);
        RecyclerView items = screen(hub).getView().findViewById(R.id.rv_ordered_items);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Dal"), texts(items, R.id.tv_item_name));
        assertEquals(Arrays.asList("2"), texts(items, R.id.tv_quantity));
    }

    @Test
    public void cancellingAPlacedOrderAsksFirstAndShowsItCancelled() {
        BaseHeaderActivity hub = orderPlaced();
        Fragment orders = fromMenu(hub, R.string.lbl_my_orders, MyOrdersListFragment.class);
        RecyclerView rows = orders.getView().findViewById(R.id.rv_lists);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The cancel button inside the row is clicked, not the row itself, and it asks for
        // confirmation that confirm then gives.
        row(orders, R.id.rv_lists, 0).findViewById(R.id.btn_item_cancel).performClick();
        confirm();
        waitFor(() -> "Your order is cancelled.".equals(ShadowToast.getTextOfLatestToast()));
        // After the toast, the main looper's clock moves on 200 ms, so work the looper holds back
        // for up to that long runs before the status text is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> texts(rows, R.id.tv_status).equals(Arrays.asList("Cancelled")));

        row(orders, R.id.rv_lists, 0).performClick();
        // The details fill tv_status after they open, so the condition also needs non-empty text
        // before the status is compared.
        waitFor(() -> screen(hub) instanceof MyOrdersDetailsFragment && text(screen(hub), R.id.tv_status).length() > 0);
        assertEquals("Cancelled", text(screen(hub), R.id.tv_status));
    }

    @Test
    public void orderHistoryListsTheOrderCancelsItAndShowsItsTotals() {
        BaseHeaderActivity hub = orderPlaced();
        Fragment history = fromMenu(hub, R.string.lbl_order_listing, OrderListingFragment.class);
        RecyclerView rows = history.getView().findViewById(R.id.rv_lists);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Spice Route"), texts(rows, R.id.tv_name));
        // The order history has its own cancel button and its own toast text, different from the
        // my-orders list.
        row(history, R.id.rv_lists, 0).findViewById(R.id.btn_order_cancel).performClick();
        confirm();
        waitFor(() -> "Order cancelled successfully.".equals(ShadowToast.getTextOfLatestToast()));

        // The row opens through its card view cv_list. Both totals are £15.00, two Dal at £7.50
        // each (the Dal price the cart test in EatsTest also implies), and the amount paid equals
        // the subtotal.
        row(history, R.id.rv_lists, 0).findViewById(R.id.cv_list).performClick();
        waitFor(() -> screen(hub) instanceof OrderDetailFragment);
        assertEquals("£15.00", text(screen(hub), R.id.tv_subtotal));
        assertEquals("£15.00", text(screen(hub), R.id.tv_actual_pay));
    }

    @Test
    public void restaurantReviewsListCommentAndAddAReview() {
        BaseHeaderActivity hub = eatsHub("1001");
        EatsDetailFragment detail = spiceRoute(hub);
        ((ViewPager) detail.getView().findViewById(R.id.vp_tabs)).setCurrentItem(2);
        // Page 2 of vp_tabs holds the reviews. Texts are read under the whole pager, and the one
        // review already there is by Ben Jones.
        waitFor(() -> texts(detail.getView().findViewById(R.id.vp_tabs), R.id.tv_user_name).equals(Arrays.asList("Ben Jones")));

        detail.getView().findViewById(R.id.btn_add_review).performClick();
        // postReview runs between the add click and open, so the 4-and-4 review is posted before
        // the popup is built from the intent it returns.
        EatsSuccessPopupForReviewSubmit popup = open(EatsSuccessPopupForReviewSubmit.class, postReview(hub, 4, 4, "Lovely samosas."));
        assertEquals("EUR 5.00", ((TextView) popup.findViewById(R.id.tv_token)).getText().toString());

        // Back from the popup returns to the restaurant detail, whose view-all link opens the full
        // list; the condition waits for the new comment, not just for the fragment class.
        hub.onBackPressed();
        waitFor(() -> screen(hub) instanceof EatsDetailFragment);
        screen(hub).getView().findViewById(R.id.tv_review_view_all).performClick();
        waitFor(() -> screen(hub) instanceof EatsReviewsListFragment
                && texts(screen(hub).getView(), R.id.tv_review).contains("Lovely samosas."));

        // Row 0 is the Ben Jones review, as the condition checks through tv_user_name. The comment
        // typed there is posted with btn_next, which returns to the detail; back then shows the
        // review detail again with the new text among its tv_review texts.
        row(screen(hub), R.id.rv_lists, 0).findViewById(R.id.ll_review_detail).performClick();
        waitFor(() -> screen(hub) instanceof EatsReviewDetailFragment && text(screen(hub), R.id.tv_user_name).equals("Ben Jones"));
        Fragment review = screen(hub);
        type(review, R.id.et_comment, "Worth the trip.");
        hub.onButtonClick(review.getView().findViewById(R.id.btn_next));
        waitFor(() -> screen(hub) instanceof EatsDetailFragment);
        hub.onBackPressed();
        waitFor(() -> screen(hub) instanceof EatsReviewDetailFragment
                && texts(screen(hub).getView(), R.id.tv_review).contains("Worth the trip."));
    }

    @Test
    public void aReviewGivenFromADeliveredOrderShowsItsRatingsOnTheOrder() {
        // Account 1002's order history starts with an order whose row shows the review link, so no
        // order is placed first.
        BaseHeaderActivity hub = eatsHub("1002");
        Fragment history = fromMenu(hub, R.string.lbl_order_listing, OrderListingFragment.class);
        waitFor(() -> row(history, R.id.rv_lists, 0).findViewById(R.id.tv_review).isShown());
        row(history, R.id.rv_lists, 0).findViewById(R.id.tv_review).performClick();
        postReview(hub, 4, 3, "Hot and on time.");

        // Back after the review leads to the order history, where the review link is hidden and
        // ll_rate shows the two ratings.
        hub.onBackPressed();
        waitFor(() -> screen(hub) instanceof OrderListingFragment
                && row(screen(hub), R.id.rv_lists, 0).findViewById(R.id.ll_rate).isShown());
        View order = row(screen(hub), R.id.rv_lists, 0);
        assertFalse(order.findViewById(R.id.tv_review).isShown());
        assertEquals(4f, ((RatingBar) order.findViewById(R.id.rb_rating1)).getRating(), 0);
        assertEquals(3f, ((RatingBar) order.findViewById(R.id.rb_rating2)).getRating(), 0);
        Fragment orders = fromMenu(hub, R.string.lbl_my_orders, MyOrdersListFragment.class);
        // The my-orders row shows a single rating, the mean of the product and service ratings
        // given above: (4 + 3) / 2 = 3.5.
        waitFor(() -> ((RatingBar) row(orders, R.id.rv_lists, 0).findViewById(R.id.rb_reviewRating)).getRating() == 3.5f);
    }

    @Test
    public void searchByNameAndFilterListOnlyTheMatchingRestaurants() {
        BaseHeaderActivity hub = eatsHub("1001");
        // The search icons belong to the hub's header, so they are found on the activity rather
        // than on a fragment.
        waitFor(() -> hub.findViewById(R.id.img_search_name).isShown());
        hub.onButtonClick(hub.findViewById(R.id.img_search_name));
        waitFor(() -> screen(hub) instanceof EatsBusinessSearchFragment);
        Fragment search = screen(hub);
        // With the name field left empty, btn_next shows a dialog with this text instead of
        // searching.
        assertEquals("Enter a business name, a street or a postcode.",
                dialogAfter(() -> hub.onButtonClick(search.getView().findViewById(R.id.btn_next))));
        // The lower-case spice matches Spice Route in the listing that follows.
        type(search, R.id.et_business_name, "spice");
        hub.onButtonClick(search.getView().findViewById(R.id.btn_next));
        waitFor(() -> screen(hub) instanceof EatsListingFragment);
        assertEquals(Arrays.asList("Spice Route"), texts(row(screen(hub), R.id.rv_lists, 0), R.id.tv_title));

        hub.onButtonClick(hub.findViewById(R.id.img_search_filter));
        waitFor(() -> screen(hub) instanceof EatsFilterSearchFragment);
        Fragment filter = screen(hub);
        RecyclerView tiles = filter.getView().findViewById(R.id.rv_categories);
        // getChildCount counts laid-out views, not adapter items, so both tiles must be laid out
        // before their names are read.
        waitFor(() -> tiles.getAdapter() != null && tiles.getChildCount() == 2);
        assertEquals(Arrays.asList("Indian", "Italian"), texts(tiles, R.id.tv_category));
        // Tile 1 is Italian. Its ll_root is clicked before btn_next runs the filter search, and
        // Pasta Place is the only result.
        row(filter, R.id.rv_categories, 1).findViewById(R.id.ll_root).performClick();
        hub.onButtonClick(filter.getView().findViewById(R.id.btn_next));
        waitFor(() -> screen(hub) instanceof EatsListingFragment && screen(hub) != filter);
        RecyclerView found = screen(hub).getView().findViewById(R.id.rv_lists);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Pasta Place"), texts(row(screen(hub), R.id.rv_lists, 0), R.id.tv_title));
    }

    @Test
    public void serverErrorsAreShownAndAScreenLeftBeforeAFailureIsLeftAlone() {
        // Every failing call in this test is compared with this server_alert text.
        String alert = RuntimeEnvironment.getApplication().getString(R.string.server_alert);
        BaseHeaderActivity hub = orderPlaced();
        Fragment history = fromMenu(hub, R.string.lbl_order_listing, OrderListingFragment.class);
        // The row view is taken while calls still answer, so it exists before failCalls(500).
        View order = row(history, R.id.rv_lists, 0);
        standIn.failCalls(500);
        order.findViewById(R.id.btn_order_cancel).performClick();
        // confirm runs inside dialogAfter because the cancel request is only sent when the
        // confirmation's positive button is clicked.
        assertEquals(alert, dialogAfter(EatsOrdersTest::confirm));
        assertEquals(alert, dialogAfter(() -> fromMenu(hub, R.string.lbl_order_listing, OrderListingFragment.class)));
        standIn.failCalls(StubServer.ANSWER);
        Fragment orders = fromMenu(hub, R.string.lbl_my_orders, MyOrdersListFragment.class);
        View placed = row(orders, R.id.rv_lists, 0);
        // Opening the placed order's details is paired with hub::onBackPressed as the way out of
        // that screen.
        standIn.leaveBeforeAFailure(placed::performClick, hub::onBackPressed);

        // A second hub, home, is opened; the reviews page (tab 2) of its Spice Route detail is
        // what fails next.
        BaseHeaderActivity home = eatsHub("1001");
        EatsDetailFragment detail = spiceRoute(home);
        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(() -> ((ViewPager) detail.getView().findViewById(R.id.vp_tabs)).setCurrentItem(2)));
        standIn.failCalls(StubServer.ANSWER);
        // Back from the detail leaves the restaurant list on screen, which
        // leaveARestaurantBeforeAFailure needs for its row 0 click; tab 2 is again the reviews
        // page.
        home.onBackPressed();
        EatsTest.leaveARestaurantBeforeAFailure(standIn, home, 2);

        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(() -> home.onButtonClick(home.findViewById(R.id.img_search_filter))));
        standIn.failCalls(StubServer.ANSWER);
        home.onBackPressed();
        // The filter screen is reopened with calls answering so its tiles exist. Tile 1 is picked
        // before calls fail, so only the btn_next search fails.
        home.onButtonClick(home.findViewById(R.id.img_search_filter));
        waitFor(() -> screen(home) instanceof EatsFilterSearchFragment);
        row(screen(home), R.id.rv_categories, 1).findViewById(R.id.ll_root).performClick();
        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(() -> home.onButtonClick(screen(home).getView().findViewById(R.id.btn_next))));
    }

    @Test
    public void theFilterSearchAsksForTheLocationPermissionAndReadsThePositionOnceGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseHeaderActivity hub = eatsHub("1001");
        // Both location permissions are denied before the filter screen opens, so opening it leads
        // to a permission request that the shadow activity records.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        waitFor(() -> hub.findViewById(R.id.img_search_filter).isShown());
        hub.onButtonClick(hub.findViewById(R.id.img_search_filter));
        waitFor(() -> screen(hub) instanceof EatsFilterSearchFragment);
        // The device position is set after the screen has asked but before the grant, so the
        // latitude read later comes from a position known once permission is given.
        fix(app, 51.4940, -0.1265);
        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The results array has two PERMISSION_GRANTED entries, one for each permission denied
        // above. The shadow application grants the same list first, so any check of those
        // permissions passes.
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // latitude is a private field of EatsFilterSearchFragment, read by reflection; the 1e-6
        // tolerance allows for floating-point error.
        Field latitude = EatsFilterSearchFragment.class.getDeclaredField("latitude");
        latitude.setAccessible(true);
        assertEquals(51.4940, (Double) latitude.get(screen(hub)), 1e-6);
    }
}
