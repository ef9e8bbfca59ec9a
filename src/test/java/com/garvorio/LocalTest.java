/*
 * Tests the local section of the hub, from the home sliders to reviews, badges and server errors.
 * It also holds the static helpers localHub, texts and row, which LocalSearchTest reuses. A test
 * opens the hub for an account, waits for the home list rv_main to show its three slider rows, and
 * follows a slider's view-all link into the business list. From there, row reads a laid-out list
 * row and texts collects labels. The florist helper walks from the second slider to Green Leaf
 * Florist's detail, where the detail, review and add-review tests start. Failures are switched on
 * through the StandIn rule, which each test gets fresh.
 */
package com.garvorio;

import static com.garvorio.EntryTest.fix;
import static com.garvorio.EntryTest.next;
import static com.garvorio.EntryTest.open;
import static com.garvorio.EntryTest.started;
import static com.garvorio.MerchantTest.screen;
import static com.garvorio.MerchantTest.type;
import static com.garvorio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.detail.DirectoryDetailFragment;
import com.garvorio.directory.listing.DirectoryListingFragment;
import com.garvorio.directory.review.DirectoryReviewDetailFragment;
import com.garvorio.directory.review.DirectoryReviewsAddFragment;
import com.garvorio.directory.review.DirectoryReviewsListFragment;
import com.garvorio.directory.review.DirectorySuccessPopupForReviewSubmit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Local section: home sliders, business list, business detail, reviews and adding a review, in the hub (on a
 * tall screen, so that the home shows all its rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LocalTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * The hub type "local" is passed to EntryTest.hub together with the account id.
     */
    static BaseHeaderActivity localHub(String accountId) {
        return EntryTest.hub("local", accountId);
    }

    /** Texts of the views with this id under root, in view-tree order. */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        if (root.getId() == id) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return texts;
    }

    /**
     * Waits until the list has an adapter and the layout manager has laid out a view at this
     * position; only laid-out rows can be returned.
     */
    static View row(Fragment screen, int listId, int position) {
        RecyclerView list = screen.getView().findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static DirectoryDetailFragment florist(BaseHeaderActivity hub) {
        ListView home = hub.findViewById(R.id.rv_main);
        // The detail counts as reached only once its title reads the florist's name, so callers
        // see the business's loaded data and not an empty screen.
        waitFor(() -> home.getChildCount() == 3);
        home.getChildAt(1).findViewById(R.id.tv_view_all).performClick();
        waitFor(() -> screen(hub) instanceof DirectoryListingFragment);
        row(screen(hub), R.id.rv_lists, 0).findViewById(R.id.cv_list).performClick();
        waitFor(() -> screen(hub) instanceof DirectoryDetailFragment
                && "Green Leaf Florist".equals(((TextView) screen(hub).getView().findViewById(R.id.tv_title)).getText().toString()));
        return (DirectoryDetailFragment) screen(hub);
    }

    @Test
    public void homeSlidersShowThePositionKnownWhenTheHubOpensAndViewAllOpensTheList() {
        // The fix is set on the application before the hub opens, so the first slider uses this
        // position from the start.
        fix(RuntimeEnvironment.getApplication(), 51.4940, -0.1265);
        BaseHeaderActivity hub = localHub("1001");
        ListView home = hub.findViewById(R.id.rv_main);
        waitFor(() -> home.getChildCount() == 3 && texts(home.getChildAt(0), R.id.tv_title).size() == 2);
        // The slider's order is not asserted, as both sides are sets; the list opened from it is
        // checked in order below.
        assertEquals(new HashSet<>(Arrays.asList("Thames Cycle Repairs", "Green Leaf Florist")),
                new HashSet<>(texts(home.getChildAt(0), R.id.tv_title)));
        // The second slider shows three businesses.
        assertEquals(3, texts(home.getChildAt(1), R.id.tv_title).size());

        home.getChildAt(0).findViewById(R.id.tv_view_all).performClick();
        waitFor(() -> screen(hub) instanceof DirectoryListingFragment);
        assertEquals(Arrays.asList("Thames Cycle Repairs"), texts(row(screen(hub), R.id.rv_lists, 0), R.id.tv_title));
        assertEquals(Arrays.asList("Green Leaf Florist"), texts(row(screen(hub), R.id.rv_lists, 1), R.id.tv_title));
    }

    @Test
    public void businessListRowsOpenTheDetailAndTheCallIconDials() {
        BaseHeaderActivity hub = localHub("1001");
        ListView home = hub.findViewById(R.id.rv_main);
        waitFor(() -> home.getChildCount() == 3);
        // The third slider's view-all link opens a list starting with the florist and the
        // bookshop.
        home.getChildAt(2).findViewById(R.id.tv_view_all).performClick();
        waitFor(() -> screen(hub) instanceof DirectoryListingFragment);
        Fragment list = screen(hub);
        assertEquals(Arrays.asList("Green Leaf Florist"), texts(row(list, R.id.rv_lists, 0), R.id.tv_title));
        assertEquals(Arrays.asList("Northern Quarter Books"), texts(row(list, R.id.rv_lists, 1), R.id.tv_title));
        // The florist's row shows a rating of exactly 4.5.
        assertEquals(4.5f, ((RatingBar) row(list, R.id.rv_lists, 0).findViewById(R.id.rb_reviewRating)).getRating(), 0);

        // The call icon starts a dial intent with a tel: URI built from the business's number,
        // without placing the call.
        row(list, R.id.rv_lists, 0).findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02079460011", dial.getDataString());

        row(list, R.id.rv_lists, 1).findViewById(R.id.cv_list).performClick();
        waitFor(() -> screen(hub) instanceof DirectoryDetailFragment);
        // Opening the second row passes the business id to the detail screen as the "businessID"
        // argument.
        assertEquals("13", screen(hub).getArguments().getString("businessID"));
    }

    @Test
    public void businessDetailShowsInfoImagesOpeningTimesAndDiscounts() {
        BaseHeaderActivity hub = localHub("1001");
        View detail = florist(hub).getView();
        // The address parts are joined with bare commas, with no spaces between them.
        assertEquals("12 Victoria Street,London,SW1E 5ND", ((TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_images)).getAdapter().getCount());
        // Opening times span three pages, one of which holds "Sun closed".
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.vp_times)).getAdapter().getCount());
        assertTrue(texts(detail.findViewById(R.id.vp_times), R.id.tv_time).contains("Sun closed"));
        RecyclerView discounts = detail.findViewById(R.id.rv_discounts);
        // Four discount rows are shown; the first row's heading is a time range, and each day has
        // its own percentage, with 0% where none applies.
        assertEquals(4, discounts.getAdapter().getItemCount());
        View morning = row(screen(hub), R.id.rv_discounts, 0);
        assertEquals("06:00 - 12:00 Hrs", ((TextView) morning.findViewById(R.id.tv_heading)).getText().toString());
        assertEquals("10%", ((TextView) morning.findViewById(R.id.tv_disc_mon)).getText().toString());
        assertEquals("0%", ((TextView) morning.findViewById(R.id.tv_disc_sat)).getText().toString());
    }

    @Test
    public void reviewsListAndDetailWithItsCommentsAndANewComment() {
        BaseHeaderActivity hub = localHub("1001");
        View detail = florist(hub).getView();
        ((ViewPager) detail.findViewById(R.id.vp_tabs)).setCurrentItem(2);
        // After switching to the third tab, the test waits for two reviewer names to load in the
        // pager.
        waitFor(() -> texts(detail.findViewById(R.id.vp_tabs), R.id.tv_user_name).size() == 2);

        detail.findViewById(R.id.tv_review_view_all).performClick();
        waitFor(() -> screen(hub) instanceof DirectoryReviewsListFragment);
        row(screen(hub), R.id.rv_lists, 0).findViewById(R.id.ll_review_detail).performClick();
        waitFor(() -> screen(hub) instanceof DirectoryReviewDetailFragment);
        Fragment review = screen(hub);
        // The review detail shows the review itself and one comment, two tv_review texts in all.
        waitFor(() -> texts(review.getView(), R.id.tv_review).size() == 2);
        assertEquals("Ben Jones", ((TextView) review.getView().findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(Arrays.asList("Beautiful bouquet, and delivered on time.", "Agreed, lovely shop."), texts(review.getView(), R.id.tv_review));

        hub.onButtonClick(review.getView().findViewById(R.id.btn_next));
        // An empty comment gives a toast and nothing is posted.
        assertEquals("Please write your comment.", ShadowToast.getTextOfLatestToast());
        type(review, R.id.et_comment, "Their roses last for weeks.");
        hub.onButtonClick(review.getView().findViewById(R.id.btn_next));
        // Posting a comment leads the hub to the detail screen; going back shows the review detail
        // again with the new comment in its list.
        waitFor(() -> screen(hub) instanceof DirectoryDetailFragment);
        hub.onBackPressed();
        waitFor(() -> screen(hub) instanceof DirectoryReviewDetailFragment
                && texts(screen(hub).getView(), R.id.tv_review).contains("Their roses last for weeks."));
    }

    @Test
    public void addingAReviewEarnsTokensAndTheReviewIsListed() {
        BaseHeaderActivity hub = localHub("1001");
        florist(hub).getView().findViewById(R.id.btn_add_review).performClick();
        waitFor(() -> screen(hub) instanceof DirectoryReviewsAddFragment);
        Fragment add = screen(hub);
        type(add, R.id.et_comment, "Lovely tulips.");
        hub.onButtonClick(add.getView().findViewById(R.id.btn_next));
        // The ratings are checked before the text, so the rating toast shows even though a comment
        // was typed.
        assertEquals("Please rate the product and the service.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) add.getView().findViewById(R.id.rb_reviewRating1)).setRating(4);
        ((RatingBar) add.getView().findViewById(R.id.rb_reviewRating2)).setRating(5);
        // A comment of a single space counts as no review.
        type(add, R.id.et_comment, " ");
        hub.onButtonClick(add.getView().findViewById(R.id.btn_next));
        assertEquals("Please write your review.", ShadowToast.getTextOfLatestToast());

        type(add, R.id.et_comment, "Lovely tulips.");
        hub.onButtonClick(add.getView().findViewById(R.id.btn_next));
        // The popup's intent is taken from what the hub started and opened as its own activity; it
        // shows the tokens earned.
        DirectorySuccessPopupForReviewSubmit popup = open(DirectorySuccessPopupForReviewSubmit.class, started(hub, DirectorySuccessPopupForReviewSubmit.class));
        assertEquals("EUR 5.00", ((TextView) popup.findViewById(R.id.tv_token)).getText().toString());
        popup.findViewById(R.id.btn_next).performClick();
        // The popup's next button starts a hub of type "local".
        assertEquals("local", next(popup, BaseHeaderActivity.class).getStringExtra("lolotype"));

        // Going back on the hub returns to the florist's detail, and its review list then includes
        // the new review.
        hub.onBackPressed();
        waitFor(() -> screen(hub) instanceof DirectoryDetailFragment);
        screen(hub).getView().findViewById(R.id.tv_review_view_all).performClick();
        waitFor(() -> screen(hub) instanceof DirectoryReviewsListFragment);
        waitFor(() -> texts(screen(hub).getView(), R.id.tv_review).contains("Lovely tulips."));
    }

    /** The page of a home slider that shows this title. */
    static View page(View slider, String title) {
        // Takes the first view that findViewsWithText matches for the title.
        ArrayList<View> found = new ArrayList<>();
        slider.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View page = found.get(0);
        // Climbs the parents until one holds a tv_rating view, which marks a slider page; the
        // title must sit inside such a page.
        while (page.findViewById(R.id.tv_rating) == null) {
            page = (View) page.getParent();
        }
        return page;
    }

    /** On the home's top rated and popular sliders, once they show all the businesses, only the one with a promotion has a badge. */
    static void onlyAPromotionHasABadge(BaseHeaderActivity hub, int businesses, String promoted, String notPromoted) {
        ListView home = hub.findViewById(R.id.rv_main);
        // Waits until the third slider shows the given number of businesses before checking
        // badges.
        waitFor(() -> home.getChildCount() == 3 && texts(home.getChildAt(2), R.id.tv_title).size() == businesses);
        // The second and third sliders are both checked; a page without a promotion has its
        // tv_rating gone.
        for (View slider : new View[]{home.getChildAt(1), home.getChildAt(2)}) {
            assertEquals(View.GONE, page(slider, notPromoted).findViewById(R.id.tv_rating).getVisibility());
            assertEquals(View.VISIBLE, page(slider, promoted).findViewById(R.id.tv_rating).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "+de-rDE")
    public void aBusinessWithNoPromotionShowsNoBadgeWhereTheDecimalMarkIsAComma() {
        // Runs the badge check under a German locale added to the class's qualifiers.
        onlyAPromotionHasABadge(localHub("1001"), 3, "Green Leaf Florist", "Thames Cycle Repairs");
    }

    @Test
    public void serverErrorsAreShownAndAHomeLeftBeforeAFailureIsLeftAlone() {
        BaseHeaderActivity hub = localHub("1001");
        ListView home = hub.findViewById(R.id.rv_main);
        waitFor(() -> home.getChildCount() == 3);
        // A second hub is built from the same intent; StandIn receives how to set it up and how to
        // pause, stop and destroy it, to be run before a failure.
        ActivityController<BaseHeaderActivity> left = Robolectric.buildActivity(BaseHeaderActivity.class, hub.getIntent());
        standIn.leaveBeforeAFailure(left::setup, () -> left.pause().stop().destroy());

        home.getChildAt(1).findViewById(R.id.tv_view_all).performClick();
        waitFor(() -> screen(hub) instanceof DirectoryListingFragment);
        View florist = row(screen(hub), R.id.rv_lists, 0);
        // Calls fail only after the row is found, so the list loads normally and only the detail
        // request opened by the click fails.
        standIn.failCalls(500);
        assertEquals(hub.getString(R.string.server_alert), EntryTest.dialogAfter(() -> florist.findViewById(R.id.cv_list).performClick()));
    }
}
