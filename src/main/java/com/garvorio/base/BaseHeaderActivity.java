/*
 * Hosts one section's screens in fl_container under a shared header whose title, icons, search
 * buttons and color follow the section type. onCreate reads "lolotype" from the intent and, on a
 * fresh start only, puts the section's home screen in the container. onPostCreate starts location
 * updates for "local" and "eats", and each fix is handed to whatever BaseFragment is in the
 * container at that moment. Layout clicks reach onButtonClick, which handles the menu and search
 * icons itself and passes the rest to the visible screen. Screens opened from searches and the
 * menu replace the container's content on the back stack, while balance and logout start other
 * activities.
 */
package com.garvorio.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garvorio.R;
import com.garvorio.directory.listing.DirectoryDashboardFragment;
import com.garvorio.directory.myaccount.DirectoryAccountFragment;
import com.garvorio.directory.scanpay.ScanPayFragment;
import com.garvorio.directory.search.DirectoryBusinessSearchFragment;
import com.garvorio.directory.search.DirectoryFilterSearchFragment;
import com.garvorio.directory.search.DirectoryLocationSearchFragment;
import com.garvorio.eats.listing.EatsDashboardFragment;
import com.garvorio.eats.myaccount.EatsAccountFragment;
import com.garvorio.eats.mycart.CartFragment;
import com.garvorio.eats.myorder.OrderListingFragment;
import com.garvorio.eats.myorder.ui.MyOrdersListFragment;
import com.garvorio.eats.search.EatsBusinessSearchFragment;
import com.garvorio.eats.search.EatsFilterSearchFragment;
import com.garvorio.mall.myaccount.MallAccountFragment;
import com.garvorio.merchant.MerchantLoginFragment;
import com.garvorio.user.LoginActivity;
import com.garvorio.user.SplashInfoActivity;
import com.utility.ActivityController;
import com.utility.PreferenceUtility;
import com.utility.location.GetGPSTracking;

import java.util.Arrays;

/**
 * The hub that every section (lolotype "local", "eats" or "mall") runs in: a header, a menu and the
 * section's screens as fragments.
 */
public class BaseHeaderActivity extends AppCompatActivity {

    /**
     * Tags the location permission request so onRequestPermissionsResult can pick out its result.
     * Results with any other code go to super and nothing more.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 4321;

    /**
     * Section of this hub, taken from the "lolotype" extra, or "" when it is absent. It picks the
     * home screen, the search and account screens, the menu entries and the fallback in section().
     */
    private String lolotype;
    /**
     * Stays null until the permission is granted, then is created once. onDestroy stops it only if
     * it exists.
     */
    private GetGPSTracking gpsTracking;
    private TextView tv_header_title;
    private View img_back, img_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_header);
        tv_header_title = findViewById(R.id.tv_header_title);
        img_back = findViewById(R.id.img_back);
        img_menu = findViewById(R.id.img_menu);
        // A missing extras bundle and a missing key both give "". With "", no home screen is
        // added, and because section() then falls back to "", the header shows the local title on
        // the directory color.
        lolotype = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("lolotype", "");
        setHeader(sectionTitle(lolotype), lolotype);
        // On recreation the fragment manager has already restored the container's screen. Adding
        // the home again would replace what the user was looking at.
        if (savedInstanceState == null && "local".equals(lolotype)) {
            // The home is not on the back stack, so Back from it has no entry to pop and leaves
            // the activity.
            addFragment(DirectoryDashboardFragment.newInstance(), false, DirectoryDashboardFragment.class.getName(), false);
        } else if (savedInstanceState == null && "eats".equals(lolotype)) {
            addFragment(EatsDashboardFragment.newInstance(), false, EatsDashboardFragment.class.getName(), false);
        } else if (savedInstanceState == null && "mall".equals(lolotype)) {
            // The mall section opens on its account screen and never asks for location.
            addFragment(MallAccountFragment.newInstance(), false, MallAccountFragment.class.getName(), false);
        }
    }

    /** The position is asked for once the section's home is in place, so that the first fix reaches it. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if ("local".equals(lolotype) || "eats".equals(lolotype)) {
            startLocationUpdateRequest();
        }
    }

    /**
     * Screens name themselves here; the hub keeps nothing of it, since the screen it shows is the one in
     * fl_container.
     */
    public void setActivityName(String activityName) {
    }

    /**
     * Asks for location updates (and for the permission first, where it is missing); each fix goes to the visible
     * screen's {@link BaseFragment#locationEnabled(double, double)}.
     */
    public void startLocationUpdateRequest() {
        // Only fine location is checked. When it is missing, both permissions are requested and
        // the method returns; onRequestPermissionsResult calls it again on a grant. A denial ends
        // it there, with no retry.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
            return;
        }
        // The null check keeps a single tracker however often this method runs, for example after
        // the grant and again from a screen.
        if (gpsTracking == null) {
            gpsTracking = new GetGPSTracking(this, location -> {
                // The container is looked up on every fix, not once, so fixes follow whichever
                // screen is visible. A screen that is not a BaseFragment, or an empty container,
                // drops the fix.
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).locationEnabled(location.getLatitude(), location.getLongitude());
                }
            });
            gpsTracking.getLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, hence the length check. Index
        // 0 is fine location, the first permission asked for.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The permission check now passes, so this call creates the tracker.
            startLocationUpdateRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tracker is still null when the permission was never granted or the section is mall.
        if (gpsTracking != null) {
            gpsTracking.stopUsingGPS();
        }
    }

    /**
     * replace keeps at most one screen in fl_container. With addToBackStack, the tag also names
     * the back-stack entry, and Back pops it to bring back the screen it replaced.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String tag, boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit runs asynchronously, so findFragmentById can still return the previous screen
        // until the transaction executes. Committing after the state has been saved throws
        // IllegalStateException.
        transaction.commit();
    }

    public void setHeader(String title, String type) {
        // showHeader hides every search icon, so showSearch must run after it to show the
        // section's icons.
        showHeader(title, type, false, true);
        showSearch(type);
    }

    public void setHeaderWithBackIcon(String title, String type) {
        // The title is shown as given, with a back arrow. The search icons stay hidden because
        // showHeader hid them.
        showHeader(title, type, true, true);
    }

    public void setHeaderWithBackFilterButton(String type, String activeSearch) {
        // The title is always the section's name for type.
        showHeader(sectionTitle(type), type, true, true);
        showSearch(type);
    }

    /** The section's searches in the header: by name and filter (local and eats), by location (local). */
    private void showSearch(String type) {
        boolean searches = "local".equals(type) || "eats".equals(type);
        // showHeader passes "" here, which hides all three icons. "eats" shows name and filter but
        // hides location, and "mall" hides all three.
        findViewById(R.id.img_search_name).setVisibility(searches ? View.VISIBLE : View.GONE);
        findViewById(R.id.img_search_filter).setVisibility(searches ? View.VISIBLE : View.GONE);
        findViewById(R.id.img_search_location).setVisibility("local".equals(type) ? View.VISIBLE : View.GONE);
    }

    public void setHeaderWithBackIconButton(String type, String title) {
        // An empty title falls back to the section's name. A null title throws
        // NullPointerException at isEmpty.
        showHeader(title.isEmpty() ? sectionTitle(type) : title, type, true, true);
    }

    public void setOnlyTitleMenuBarHeader(String type, String title) {
        showHeader(title.isEmpty() ? sectionTitle(type) : title, type, false, true);
    }

    public void setOnlyTitleHeader(String type, String title) {
        // Shows neither back nor menu, and the title is shown as given even when it is empty.
        showHeader(title, type, false, false);
    }

    private void showHeader(String title, String type, boolean back, boolean menu) {
        // A type that is not a section takes the hub's own, so "scanpay" in an eats hub gets the
        // eats color.
        type = section(type);
        showSearch("");
        tv_header_title.setText(title);
        img_back.setVisibility(back ? View.VISIBLE : View.GONE);
        img_menu.setVisibility(menu ? View.VISIBLE : View.GONE);
        // Any section other than eats or mall, including local and "", gets the directory color.
        int color = "eats".equals(type) ? R.color.colorEats : "mall".equals(type) ? R.color.colorMall : R.color.colorDirectory;
        findViewById(R.id.rl_header).setBackgroundColor(ContextCompat.getColor(this, color));
    }

    /** The section that a header type names; for a type that is not a section (e.g. "scanpay"), the hub's own. */
    private String section(String type) {
        return Arrays.asList("local", "eats", "mall").contains(type) ? type : lolotype;
    }

    private String sectionTitle(String type) {
        // The default branch covers "local" and also "" from a hub started without lolotype.
        switch (section(type)) {
            case "eats":
                return getString(R.string.lbl_eats);
            case "mall":
                return getString(R.string.lbl_mall);
            default:
                return getString(R.string.lbl_local);
        }
    }

    /**
     * Layout clicks ({@code android:onClick="onButtonClick"}): the menu is the hub's own, the rest goes to
     * the visible screen.
     */
    public void onButtonClick(View view) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Header icons are matched before delegation, so screens never receive menu or search
        // clicks. A back click goes to a BaseFragment screen first and is handled here only when
        // the container holds another kind of fragment or nothing.
        if (view.getId() == R.id.img_menu) {
            showMenu(view);
        } else if (view.getId() == R.id.img_search_name) {
            // Every section other than eats, mall included, opens the directory search.
            Fragment search = "eats".equals(lolotype) ? EatsBusinessSearchFragment.newInstance() : DirectoryBusinessSearchFragment.newInstance();
            addFragment(search, true, search.getClass().getName(), true);
        } else if (view.getId() == R.id.img_search_filter) {
            Fragment filter = "eats".equals(lolotype) ? EatsFilterSearchFragment.newInstance() : DirectoryFilterSearchFragment.newInstance();
            addFragment(filter, true, filter.getClass().getName(), true);
        } else if (view.getId() == R.id.img_search_location) {
            addFragment(DirectoryLocationSearchFragment.newInstance(), true, DirectoryLocationSearchFragment.class.getName(), true);
        } else if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onButtonClick(view);
        } else if (view.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    private void showMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        // A stored object under LOLO_PREF marks a signed-in user. Without one, the menu holds only
        // Logout.
        if (PreferenceUtility.getObjectInAppPreference(this, "LOLO_PREF") != null) {
            // Each entry uses its string resource as its item id, so the click switch below can
            // match on the same R.string constants.
            popupMenu.getMenu().add(Menu.NONE, R.string.lbl_my_balance, Menu.NONE, R.string.lbl_my_balance);
            popupMenu.getMenu().add(Menu.NONE, R.string.lbl_merchant, Menu.NONE, R.string.lbl_merchant);
            if ("local".equals(lolotype)) {
                popupMenu.getMenu().add(Menu.NONE, R.string.lbl_scan_pay, Menu.NONE, R.string.lbl_scan_pay);
            }
            if ("eats".equals(lolotype)) {
                popupMenu.getMenu().add(Menu.NONE, R.string.lbl_my_cart, Menu.NONE, R.string.lbl_my_cart);
                popupMenu.getMenu().add(Menu.NONE, R.string.lbl_my_orders, Menu.NONE, R.string.lbl_my_orders);
                popupMenu.getMenu().add(Menu.NONE, R.string.lbl_order_listing, Menu.NONE, R.string.lbl_order_listing);
            }
            popupMenu.getMenu().add(Menu.NONE, R.string.lbl_my_account, Menu.NONE, R.string.lbl_my_account);
        }
        popupMenu.getMenu().add(Menu.NONE, R.string.lbl_logout, Menu.NONE, R.string.lbl_logout);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.string.lbl_my_balance:
                        ActivityController.startNextActivity(BaseHeaderActivity.this, SplashInfoActivity.class, false);
                        break;
                    case R.string.lbl_merchant:
                        MerchantLoginFragment merchantLogin = MerchantLoginFragment.newInstance();
                        // eats gives 1, mall gives 3, and any other section, local or "", gives 2.
                        merchantLogin.setFragment_no("eats".equals(lolotype) ? 1 : "mall".equals(lolotype) ? 3 : 2);
                        addFragment(merchantLogin, true, MerchantLoginFragment.class.getName(), true);
                        break;
                    case R.string.lbl_scan_pay:
                        addFragment(ScanPayFragment.newInstance(), true, ScanPayFragment.class.getName(), true);
                        break;
                    case R.string.lbl_my_account:
                        Fragment account = "mall".equals(lolotype) ? MallAccountFragment.newInstance()
                                : "eats".equals(lolotype) ? EatsAccountFragment.newInstance() : DirectoryAccountFragment.newInstance();
                        addFragment(account, true, account.getClass().getName(), true);
                        break;
                    case R.string.lbl_my_cart:
                        addFragment(CartFragment.newInstance(), true, CartFragment.class.getName(), true);
                        break;
                    case R.string.lbl_my_orders:
                        addFragment(MyOrdersListFragment.newInstance(), true, MyOrdersListFragment.class.getName(), true);
                        break;
                    case R.string.lbl_order_listing:
                        addFragment(OrderListingFragment.newInstance(), true, OrderListingFragment.class.getName(), true);
                        break;
                    case R.string.lbl_logout:
                        logout();
                        break;
                }
                // Returning true for every item, unknown ones included, marks the click as
                // consumed.
                return true;
            }
        });
        popupMenu.show();
    }

    private void logout() {
        // Saving null under both keys clears the stored user and the stored merchant before
        // LoginActivity starts.
        PreferenceUtility.saveObjectInAppPreference(this, null, "LOLO_PREF");
        PreferenceUtility.saveObjectInAppPreference(this, null, "MERCHANT_LOLO_PREF");
        Bundle bundle = new Bundle();
        // LoginActivity receives isForceFullyLogout set to true.
        bundle.putBoolean("isForceFullyLogout", true);
        ActivityController.startNextActivity(this, LoginActivity.class, bundle, true);
    }
}
