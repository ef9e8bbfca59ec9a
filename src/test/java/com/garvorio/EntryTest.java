package com.garvorio;

import static com.garvorio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.user.LoginActivity;
import com.garvorio.user.TermsAndConditionActivity;
import com.garvorio.user.WelcomeSplashActivity;
import com.garvorio.user.dashboard.ui.DashboardActivity;
import com.garvorio.user.dto.UserBasicInfo;
import com.utility.PreferenceUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The first screens: chooser, login, home dashboard, terms and conditions, and logout from the hub.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Takes the next started intent off the queue, so successive calls check the starts in order.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits until the activity starts the screen, and returns its intent; other screens started before it (a
     * permission request, a screen started for a result) are passed over.
     */
    static Intent started(Activity activity, Class<?> expected) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // The loop stops pulling once the screen is found, so intents started after it stay
            // queued; those before it are dropped.
            for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null && found[0] == null;
                 intent = shadowOf(activity).getNextStartedActivity()) {
                // Intents without a component, such as implicit ones, are passed over.
                if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Runs the action and waits for the message dialog that it leads to (not the progress dialog); returns
     * the dialog's message.
     */
    static String dialogAfter(Runnable action) {
        // The dialog already showing is noted so that it is not taken for the answer.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        // ProgressDialog is an AlertDialog too, so the wait skips it and ends at the message
        // dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static <T extends Activity> T open(Class<T> activity, Intent intent) {
        // setup takes the activity through create, start and resume, as when it is shown.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens the hub of a section for a signed-in user of the stand-in's data (user id = account id + 1000, code
     * LOLO + account id), on a device that has Wi-Fi and grants the location permission.
     */
    static BaseHeaderActivity hub(String lolotype, String accountId) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so location needs no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Gives the device Wi-Fi with DHCP info to read.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
        UserBasicInfo user = new UserBasicInfo();
        user.accountId = accountId;
        // Account "1001" becomes user "2001" and code "LOLO1001"; a non-numeric id throws
        // NumberFormatException.
        user.userId = String.valueOf(Integer.parseInt(accountId) + 1000);
        user.qRCodeOutput = "LOLO" + accountId;
        // Stored under "LOLO_PREF", the key the login writes and logout clears.
        PreferenceUtility.saveObjectInAppPreference(app, user, "LOLO_PREF");
        return open(BaseHeaderActivity.class, new Intent().putExtra("lolotype", lolotype));
    }

    /** Hands the device a GPS fix, as its location provider would. */
    static void fix(Context context, double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Delivered through the shadow LocationManager as a provider update.
        shadowOf((LocationManager) context.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /**
     * Opens the hub of a section for user 1001 and chooses a menu entry.
     */
    static BaseHeaderActivity chooseFromHubMenu(String lolotype, int item) {
        BaseHeaderActivity hub = hub(lolotype, "1001");
        choose(hub, item);
        return hub;
    }

    /** Chooses an entry of the hub's menu. */
    static void choose(BaseHeaderActivity hub, int item) {
        // The click builds the popup, and the latest one is then taken from Robolectric.
        click(hub, R.id.img_menu);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the item looked up by id; an id not in the menu
        // gives null.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void chooserOpensTheHubForLocalAndEatsAndLoginForMall() {
        WelcomeSplashActivity chooser = open(WelcomeSplashActivity.class, null);
        click(chooser, R.id.rl_local);
        // Each click starts one screen, and next checks them in order.
        assertEquals("local", next(chooser, BaseHeaderActivity.class).getStringExtra("lolotype"));
        click(chooser, R.id.rl_eats);
        assertEquals("eats", next(chooser, BaseHeaderActivity.class).getStringExtra("lolotype"));
        click(chooser, R.id.rl_mall);
        next(chooser, LoginActivity.class);
    }

    @Test
    public void loginRefusesBadFieldsAndWrongPasswordThenStoresTheUser() {
        LoginActivity login = open(LoginActivity.class, null);
        // The address has no dot after the @, so the email field gets the error.
        type(login, R.id.et_email, "anna@example");
        type(login, R.id.et_password, "Secret#123");
        click(login, R.id.btn_login);
        assertNotNull(((TextView) login.findViewById(R.id.et_email)).getError());
        type(login, R.id.et_email, "anna@example.com");
        // A five-character password is refused before any call, so no progress dialog shows.
        type(login, R.id.et_password, "12345");
        click(login, R.id.btn_login);
        assertNotNull(((TextView) login.findViewById(R.id.et_password)).getError());
        assertFalse(login.mProgressDialog.isShowing());

        // A well-formed but wrong password is answered with a dialog.
        type(login, R.id.et_password, "Wrong#123");
        assertEquals("Invalid email or password.", dialogAfter(() -> click(login, R.id.btn_login)));

        type(login, R.id.et_password, "Secret#123");
        click(login, R.id.btn_login);
        // After a success, login finishes itself and starts the dashboard.
        waitFor(() -> login.isFinishing());
        next(login, DashboardActivity.class);
        assertEquals("1001", ((UserBasicInfo) PreferenceUtility.getObjectInAppPreference(login, "LOLO_PREF")).accountId);
    }

    @Test
    public void dashboardShowsTheSectionsAndAsksForTheTermsFirst() {
        DashboardActivity dashboard = open(DashboardActivity.class, null);
        TextView local = dashboard.findViewById(R.id.tv_local);
        // The section names fill in after the screen opens.
        waitFor(() -> local.getText().length() > 0);
        assertTrue(local.getText().toString().startsWith("Local"));
        assertTrue(((TextView) dashboard.findViewById(R.id.tv_mall)).getText().toString().startsWith("Mall"));

        click(dashboard, R.id.rl_eats);
        // Without the termsAndCondition flag, a section opens the terms first and carries the
        // section along.
        assertEquals("eats", next(dashboard, TermsAndConditionActivity.class).getStringExtra("lolotype"));
        PreferenceUtility.saveBooleanInPreference(dashboard, "termsAndCondition", true);
        click(dashboard, R.id.rl_mall);
        // With the flag saved, mall goes straight to the hub.
        assertEquals("mall", next(dashboard, BaseHeaderActivity.class).getStringExtra("lolotype"));
    }

    @Test
    public void acceptingTheTermsSavesThemAndOpensTheSection() {
        Intent intent = new Intent().putExtra("lolotype", "local");
        TermsAndConditionActivity terms = open(TermsAndConditionActivity.class, intent);
        click(terms, R.id.termsAndCondition_textView_continue);
        assertTrue(PreferenceUtility.getBooleanFromPreference(terms, "termsAndCondition"));
        assertEquals("local", next(terms, BaseHeaderActivity.class).getStringExtra("lolotype"));
        // The terms screen closes itself, so back doesn't return to it.
        assertTrue(terms.isFinishing());
    }

    @Test
    public void logoutForgetsTheUserAndOpensLoginWithoutBack() {
        BaseHeaderActivity hub = chooseFromHubMenu("eats", R.string.lbl_logout);

        assertNull(PreferenceUtility.getObjectInAppPreference(hub, "LOLO_PREF"));
        LoginActivity login = open(LoginActivity.class, next(hub, LoginActivity.class));
        // The login screen opened after logout hides its back button.
        assertEquals(View.GONE, login.findViewById(R.id.img_back).getVisibility());
    }
}
