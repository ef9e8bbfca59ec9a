/*
 * Drives the hub's three search screens through Robolectric and checks the business names that
 * each search lists: by name, street or postcode, by category with a minimum rating, and near a
 * position. Each test opens a search screen from a header button with open, fills it, presses next
 * and reads the result with listed, then goes back to the search screen to try a second case. A
 * position comes from fix, from the place picker driven by pickPlace, or from moving the map
 * camera. NamingGeocoder's static field decides what the geocoder answers at a dropped pin. Server
 * failures are switched on through the StandIn rule and checked through the alert dialog's text.
 */
package com.garvorio;

import static com.garvorio.EntryTest.dialogAfter;
import static com.garvorio.EntryTest.fix;
import static com.garvorio.LocalTest.localHub;
import static com.garvorio.LocalTest.row;
import static com.garvorio.LocalTest.texts;
import static com.garvorio.MerchantTest.screen;
import static com.garvorio.MerchantTest.text;
import static com.garvorio.MerchantTest.type;
import static com.garvorio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.directory.listing.DirectoryListingFragment;
import com.garvorio.directory.search.DirectoryBusinessSearchFragment;
import com.garvorio.directory.search.DirectoryFilterSearchFragment;
import com.garvorio.directory.search.DirectoryLocationSearchFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.widget.AutocompleteActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BiConsumer;

/**
 * Local searches from the hub's header: by name, street and postcode; by category and rating; near a position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LocalSearchTest {

    /**
     * Each test gets its own rule instance; failCalls on it makes the calls after it fail, and
     * waitFor comes from the same class.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Waits for the header button to show before clicking it through the hub's onButtonClick, then
     * waits until the current screen is an instance of the wanted class; the screen is looked up
     * again for the return, so the caller gets the fragment showing after the switch.
     */
    private static Fragment open(BaseHeaderActivity hub, int headerButton, Class<? extends Fragment> screen) {
        waitFor(() -> hub.findViewById(headerButton).isShown());
        hub.onButtonClick(hub.findViewById(headerButton));
        waitFor(() -> screen.isInstance(screen(hub)));
        return screen(hub);
    }

    /** The names that the business list shows, once it shows. */
    private static List<String> listed(BaseHeaderActivity hub) {
        waitFor(() -> screen(hub) instanceof DirectoryListingFragment);
        // The screen is read again here because the wait above only proves that a listing screen
        // is showing, not which instance.
        RecyclerView rows = screen(hub).getView().findViewById(R.id.rv_lists);
        List<String> names = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter gives an empty result
        // instead of failing; names are appended in row order, so callers can assert order.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getItemCount(); i++) {
            names.addAll(texts(row(screen(hub), R.id.rv_lists, i), R.id.tv_title));
        }
        return names;
    }

    @Test
    public void searchByNameStreetOrPostcodeListsTheMatchesOnly() {
        BaseHeaderActivity hub = localHub("1001");
        Fragment search = open(hub, R.id.img_search_name, DirectoryBusinessSearchFragment.class);
        View next = search.getView().findViewById(R.id.btn_next);
        // With every field empty, next shows a dialog instead of searching; dialogAfter returns
        // that dialog's text.
        assertEquals("Enter a business name, a street or a postcode.", dialogAfter(() -> hub.onButtonClick(next)));

        // A postcode alone is enough to search; "SW1" matches two businesses.
        type(search, R.id.et_postcode, "SW1");
        hub.onButtonClick(next);
        assertEquals(Arrays.asList("Green Leaf Florist", "Thames Cycle Repairs"), listed(hub));

        hub.onBackPressed();
        waitFor(() -> screen(hub) instanceof DirectoryBusinessSearchFragment);
        // The search screen is looked up again after going back rather than reusing the search
        // variable.
        Fragment again = screen(hub);
        type(again, R.id.et_business_name, "books");
        type(again, R.id.et_postcode, "SW1");
        hub.onButtonClick(again.getView().findViewById(R.id.btn_next));
        // Adding a name to the same postcode narrows the result to nothing, and the listing then
        // shows its error view instead.
        assertEquals(Arrays.asList(), listed(hub));
        assertTrue(screen(hub).getView().findViewById(R.id.tv_error).isShown());
    }

    @Test
    public void filterSearchByCategoriesAndMinimumRating() {
        BaseHeaderActivity hub = localHub("1001");
        Fragment filter = open(hub, R.id.img_search_filter, DirectoryFilterSearchFragment.class);
        RecyclerView tiles = filter.getView().findViewById(R.id.rv_categories);
        // The category tiles load asynchronously, so the test waits for the adapter and all three
        // rows before reading them.
        waitFor(() -> tiles.getAdapter() != null && tiles.getChildCount() == 3);
        assertEquals(Arrays.asList("Florists", "Bicycles", "Books"), texts(tiles, R.id.tv_category));
        // Pressing next with no category or rating picked gives a toast, not a search.
        hub.onButtonClick(filter.getView().findViewById(R.id.btn_next));
        assertEquals("Select filter", ShadowToast.getTextOfLatestToast());

        row(filter, R.id.rv_categories, 0).findViewById(R.id.ll_root).performClick();
        row(filter, R.id.rv_categories, 2).findViewById(R.id.ll_root).performClick();
        ((RatingBar) filter.getView().findViewById(R.id.rb_reviewRating)).setRating(4);
        // Tiles 0 and 2 are picked with a minimum rating of 4, which leaves only the florist.
        hub.onButtonClick(filter.getView().findViewById(R.id.btn_next));
        assertEquals(Arrays.asList("Green Leaf Florist"), listed(hub));

        String alert = hub.getString(R.string.server_alert);
        hub.onBackPressed();
        // The same filter fragment comes back, and its view must exist again before its rows can
        // be read.
        waitFor(() -> screen(hub) == filter && filter.getView() != null);
        // Clicking the first tile again changes the selection, so the next search sends a request
        // that differs from the previous one.
        row(filter, R.id.rv_categories, 0).findViewById(R.id.ll_root).performClick();
        // Every call from here on fails.
        standIn.failCalls(500);
        assertEquals(alert, dialogAfter(() -> hub.onButtonClick(filter.getView().findViewById(R.id.btn_next))));
        hub.onBackPressed();
        // Opening the filter screen again while calls still fail shows the same alert, so loading
        // the screen itself makes a server call.
        assertEquals(alert, dialogAfter(() -> open(hub, R.id.img_search_filter, DirectoryFilterSearchFragment.class)));
    }

    @Test
    public void locationSearchListsTheBusinessesNearThePositionNearestFirst() {
        BaseHeaderActivity hub = localHub("1001");
        Fragment nearMe = open(hub, R.id.img_search_location, DirectoryLocationSearchFragment.class);
        hub.onButtonClick(nearMe.getView().findViewById(R.id.btn_next));
        // Before any position or picked place is known, next only shows a waiting toast.
        assertEquals(hub.getString(R.string.lbl_waiting_for_location), ShadowToast.getTextOfLatestToast());

        pickPlace(hub, nearMe, (field, places) -> {
            field.setText("tate");
            waitFor(() -> places.getCount() == 1);
            shadowOf(places).performItemClick(0);
        });
        hub.onButtonClick(nearMe.getView().findViewById(R.id.btn_next));
        // With no fix yet, the picked place sets the search centre, and the list is ordered
        // nearest first.
        assertEquals("before any fix, the picked place", Arrays.asList("Thames Cycle Repairs", "Green Leaf Florist"), listed(hub));
        hub.onBackPressed();
        waitFor(() -> screen(hub) == nearMe);

        fix(hub, 51.4940, -0.1265);
        // Idling the main looper delivers the new fix before next is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        hub.onButtonClick(nearMe.getView().findViewById(R.id.btn_next));
        // The fix gives the same nearest-first order as the picked place.
        assertEquals(Arrays.asList("Thames Cycle Repairs", "Green Leaf Florist"), listed(hub));
    }

    /** Opens the location search's place picker, takes these steps in its field and list, and hands its result back. */
    private static void pickPlace(BaseHeaderActivity hub, Fragment nearMe, BiConsumer<TextView, ListView> steps) {
        // The picker is started for a result only after both clicks, in this order; its intent is
        // read from the shadow's record of the next activity started for a result.
        hub.onButtonClick(nearMe.getView().findViewById(R.id.iv_postcode));
        hub.onButtonClick(nearMe.getView().findViewById(R.id.relLayout_address));
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        AutocompleteActivity picker = EntryTest.open(AutocompleteActivity.class, pick);
        // The picker's layout is taken to hold the text field as its first child and the
        // suggestion list as its second, so steps depend on that order.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        steps.accept((TextView) layout.getChildAt(0), (ListView) layout.getChildAt(1));
        // The picker finishes itself once a suggestion is clicked; its result code and intent are
        // then handed to the hub as a delivered activity result.
        waitFor(picker::isFinishing);
        shadowOf(hub).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The device's geocoder: it names the place set here, wherever it is asked. */
    @Implements(Geocoder.class)
    public static class NamingGeocoder {

        /**
         * Static, so it outlives a single test; the test that uses this shadow resets it to null
         * first.
         */
        static Address named;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Null means no address anywhere; otherwise the same single address is returned for
            // any coordinates and any maxResults.
            return named == null ? Collections.emptyList() : Collections.singletonList(named);
        }
    }

    @Test
    @Config(shadows = NamingGeocoder.class)
    public void aPickedPlaceOrADroppedPinIsWhereTheLocationSearchLooks() throws Exception {
        NamingGeocoder.named = null;
        // The fix is set on the application before the hub opens, so it is already known when the
        // search screen starts.
        fix(RuntimeEnvironment.getApplication(), 48.8566, 2.3522);
        BaseHeaderActivity hub = localHub("1001");
        Fragment nearMe = open(hub, R.id.img_search_location, DirectoryLocationSearchFragment.class);
        pickPlace(hub, nearMe, (field, places) -> {
            field.setText("london SW1P");
            // "london SW1P" gives two suggestions, and "tate" narrows them to one; each suggestion
            // reads as name, newline, address line.
            waitFor(() -> places.getCount() == 2);
            field.setText("tate");
            waitFor(() -> places.getCount() == 1);
            assertEquals("Tate Britain\nMillbank, London SW1P 4RG, UK", places.getItemAtPosition(0));
            shadowOf(places).performItemClick(0);
        });
        // Only the address line, without the place's name, is shown as the search place.
        assertEquals("Millbank, London SW1P 4RG, UK", text(nearMe, R.id.tvSearchPlace));
        // The private postCode field is read by reflection and polled until it holds the postcode
        // found at the end of the picked address.
        Field postCode = DirectoryLocationSearchFragment.class.getDeclaredField("postCode");
        postCode.setAccessible(true);
        waitFor(() -> {
            try {
                return "SW1P 4RG".equals(postCode.get(nearMe));
            } catch (IllegalAccessException e) {
                // An access failure is rethrown as an assertion error so the wait stops with the
                // cause.
                throw new AssertionError(e);
            }
        });
        SupportMapFragment map = (SupportMapFragment) nearMe.getChildFragmentManager().findFragmentById(R.id.map);
        LatLng manchester = new LatLng(53.4808, -2.2367);
        // The camera is moved to the second position at zoom 15, and idling the looper runs the
        // map callbacks that follow the move.
        map.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(manchester, 15)));
        shadowOf(Looper.getMainLooper()).idle();
        hub.onButtonClick(nearMe.getView().findViewById(R.id.btn_next));
        // With the geocoder naming nothing at the new camera position, the search still uses the
        // picked place.
        assertEquals("still the place: the geocoder names nothing at the pin",
                Arrays.asList("Thames Cycle Repairs", "Green Leaf Florist"), listed(hub));

        hub.onBackPressed();
        waitFor(() -> screen(hub) == nearMe);
        // Dropping the pin comes before the geocoder is given an address; the camera move after it
        // asks the geocoder again.
        hub.onButtonClick(nearMe.getView().findViewById(R.id.iv_droppin));
        NamingGeocoder.named = new Address(Locale.UK);
        NamingGeocoder.named.setAddressLine(0, "Piccadilly, Manchester M1 1RG");
        NamingGeocoder.named.setCountryName("United Kingdom");
        map.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(manchester, 15)));
        shadowOf(Looper.getMainLooper()).idle();
        hub.onButtonClick(nearMe.getView().findViewById(R.id.btn_next));
        // Once the geocoder names an address at the pin, the search centres there and lists only
        // the business nearby.
        assertEquals(Arrays.asList("Northern Quarter Books"), listed(hub));
    }
}
