/*
 * Exercises account creation and access through Robolectric against the StubServer of the StandIn
 * rule: three sign-up steps, the referral scanner, forgot password, login, the balance screen and
 * its QR code. Activities are not launched for each other in tests, so each step is opened with
 * open() from the intent the previous step started, read with next(). Replies arrive off the main
 * thread, so the tests wait with waitFor and read dialogs through dialogAfter. The sign-up and
 * forgot-password tests prove the server's change by logging in with the new credentials.
 */
package com.garvorio;

import static com.garvorio.EntryTest.chooseFromHubMenu;
import static com.garvorio.EntryTest.click;
import static com.garvorio.EntryTest.dialogAfter;
import static com.garvorio.EntryTest.next;
import static com.garvorio.EntryTest.open;
import static com.garvorio.EntryTest.type;
import static com.garvorio.MerchantTest.text;
import static com.garvorio.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvorio.base.BaseHeaderActivity;
import com.garvorio.base.QRCodeScreen;
import com.garvorio.directory.mytransaction.DirectoryTransactionDashboardFragment;
import com.garvorio.directory.mytransaction.DirectoryTransactionListFragment;
import com.garvorio.user.ForgotPasswordActivity;
import com.garvorio.user.LoginActivity;
import com.garvorio.user.SignUpActivity;
import com.garvorio.user.SignUpAdvanceActivity;
import com.garvorio.user.SignUpCongratulationsActivity;
import com.garvorio.user.SignUpFinalActivity;
import com.garvorio.user.SignUpReferralActivity;
import com.garvorio.user.SplashInfoActivity;
import com.garvorio.user.dashboard.ui.DashboardActivity;
import com.garvorio.user.dto.RegisterDataDto;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * User account: sign-up in three steps, referral scan, forgot password, balance and QR code screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * A new StandIn each test reloads the server data, so the account registered in one test does
     * not exist in another.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Step one's form values, given to the scanner so it can pass them back to step one; referral
     * is the code typed before scanning.
     */
    private static Intent signUpExtras(String referral) {
        return new Intent().putExtra("full_name", "Cara New").putExtra("mobile", "07700900003")
                .putExtra("email", "cara@example.com").putExtra("referralcode", referral);
    }

    /**
     * Logs in through the login screen and waits for it to finish (a successful login).
     */
    private static LoginActivity logInAs(String email, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // The login activity finishes only after a successful login, so wrong credentials end in
        // waitFor's timeout here.
        waitFor(() -> login.isFinishing());
        return login;
    }

    @Test
    public void signUpInThreeStepsRegistersAnAccountThatCanLogIn() {
        SignUpActivity step1 = open(SignUpActivity.class, null);
        type(step1, R.id.et_full_name, "Cara New");
        type(step1, R.id.et_mobile, "07700900001");
        type(step1, R.id.et_email, "cara@example.com");
        // This mobile already belongs to an account, so Next shows the exists dialog.
        assertEquals("Email or Mobile Already Exists", dialogAfter(() -> click(step1, R.id.btn_next)));
        type(step1, R.id.et_mobile, "07700900003");
        // An unknown referral code is refused before step two starts.
        type(step1, R.id.et_referralcode, "NOBODY");
        assertEquals("Invalid referal code", dialogAfter(() -> click(step1, R.id.btn_next)));
        type(step1, R.id.et_referralcode, "LOLO1001");
        click(step1, R.id.btn_next);
        // The checks are server calls, so the test waits for step two to be started.
        waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
        Intent toStep2 = next(step1, SignUpAdvanceActivity.class);

        SignUpAdvanceActivity step2 = open(SignUpAdvanceActivity.class, toStep2);
        // The second radio buttons pick an age group and gender; radio_age2 gives the 25-34 group
        // checked below.
        click(step2, R.id.radio_age2);
        click(step2, R.id.radio_gender2);
        // This postcode sets a field error and step two stays open.
        type(step2, R.id.et_home_postcode, "12345");
        click(step2, R.id.btn_next);
        assertNotNull(((TextView) step2.findViewById(R.id.et_home_postcode)).getError());
        // The lower-case postcode is accepted and reaches step three upper-cased.
        type(step2, R.id.et_home_postcode, "ec1a 1bb");
        click(step2, R.id.btn_next);
        Intent toStep3 = next(step2, SignUpFinalActivity.class);
        // Step two passes all the data gathered so far as one serializable RegisterDataDto.
        RegisterDataDto registration = (RegisterDataDto) toStep3.getSerializableExtra("registerDataDto");
        assertEquals("EC1A 1BB", registration.sHomePostcode);
        assertEquals("25-34", registration.sAgeGroup);

        SignUpFinalActivity step3 = open(SignUpFinalActivity.class, toStep3);
        // An empty password, then weakpass, each set a field error and stay on step three.
        type(step3, R.id.et_password, "");
        click(step3, R.id.btn_next);
        assertNotNull(((TextView) step3.findViewById(R.id.et_password)).getError());
        type(step3, R.id.et_password, "weakpass");
        click(step3, R.id.btn_next);
        assertNotNull(((TextView) step3.findViewById(R.id.et_password)).getError());
        // The password has a trailing space, yet login below works without it, so the space is
        // dropped before registering.
        type(step3, R.id.et_password, "Strong#123 ");
        type(step3, R.id.et_conf_password, "Strong#123 ");
        click(step3, R.id.btn_next);
        // Registration is a server call, so the test waits for the congratulations screen to be
        // started.
        waitFor(() -> shadowOf(step3).peekNextStartedActivity() != null);
        SignUpCongratulationsActivity congratulations = open(SignUpCongratulationsActivity.class,
                next(step3, SignUpCongratulationsActivity.class));
        click(congratulations, R.id.btn_next);
        next(congratulations, DashboardActivity.class);

        next(logInAs("cara@example.com", "Strong#123"), DashboardActivity.class);

        // The referrer's transactions dashboard, for user 1001, then shows 10 referral tokens
        // earned from the code used in step one.
        Fragment tabs = LocalAccountTest.account(LocalTest.localHub("1001"), R.id.tv_my_transactions, DirectoryTransactionListFragment.class);
        Fragment referrer = LocalAccountTest.tab(tabs, DirectoryTransactionDashboardFragment.class);
        waitFor(() -> text(referrer, R.id.tv_ref_tokens_earned).equals("10"));
    }

    @Test
    public void aScannedReferralCodeIsLockedIntoStepOneAndSkipKeepsTheTypedOne() {
        // handleResult is given a decoded QR result as the scanner would deliver it.
        SignUpReferralActivity scanner = open(SignUpReferralActivity.class, signUpExtras("LOLO"));
        scanner.handleResult(new Result("LOLO1002", null, null, BarcodeFormat.QR_CODE));
        // The scanned code fills step one's referral field, which is disabled, and the email extra
        // comes back as well.
        SignUpActivity step1 = open(SignUpActivity.class, next(scanner, SignUpActivity.class));
        assertEquals("LOLO1002", ((TextView) step1.findViewById(R.id.et_referralcode)).getText().toString());
        assertFalse(step1.findViewById(R.id.et_referralcode).isEnabled());
        assertEquals("cara@example.com", ((TextView) step1.findViewById(R.id.et_email)).getText().toString());

        // Skip starts step one with the referral as typed, under the qrCodeResult extra.
        click(scanner, R.id.tv_skip);
        assertEquals("LOLO", next(scanner, SignUpActivity.class).getStringExtra("qrCodeResult"));
    }

    @Test
    public void forgotPasswordGivesANewPasswordOnlyForAMatchingEmailAndMobile() {
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, null);
        // Next with an empty email sets an error on the email field.
        click(forgot, R.id.btn_next);
        assertNotNull(((TextView) forgot.findViewById(R.id.et_email)).getError());
        type(forgot, R.id.et_email, "anna@example.com");
        // A mobile that does not match the email's account is refused.
        type(forgot, R.id.et_Mobile, "07700900009");
        assertEquals("No account has this email and mobile number.", dialogAfter(() -> click(forgot, R.id.btn_next)));
        type(forgot, R.id.et_Mobile, "07700900001");
        // With the matching pair the server makes a new password, shown after a fixed prefix and a
        // newline.
        String message = dialogAfter(() -> click(forgot, R.id.btn_next));
        assertTrue(message, message.startsWith("New Password: \nLolo#"));

        // The password is cut out after that prefix and used to log in, which shows the server
        // changed it.
        next(logInAs("anna@example.com", message.substring("New Password: \n".length())), DashboardActivity.class);
    }

    @Test
    public void balanceFromTheHubMenuShowsTheTokensAndLeadsToTheUsersQrCode() {
        // Picking the balance entry in a local hub's menu starts the balance activity.
        BaseHeaderActivity hub = chooseFromHubMenu("local", R.string.lbl_my_balance);

        SplashInfoActivity balance = open(SplashInfoActivity.class, next(hub, SplashInfoActivity.class));
        TextView current = balance.findViewById(R.id.tv4);
        // The balance arrives from the server, so the text is empty until then.
        waitFor(() -> current.getText().length() > 0);
        assertEquals("EUR 120.00", current.getText().toString());
        // The two amounts are formatted differently: one with a currency code, the other with a
        // sign.
        assertEquals("€340.00", ((TextView) balance.findViewById(R.id.tv6)).getText().toString());

        click(balance, R.id.btn_next);
        // Next on the balance leads to the user's QR code screen, which shows the user's referral
        // code.
        QRCodeScreen qrCode = open(QRCodeScreen.class, next(balance, QRCodeScreen.class));
        assertEquals("LOLO1001", ((TextView) qrCode.findViewById(R.id.tv_qr_code)).getText().toString());
    }

    @Test
    public void serverErrorsAreShownAtLoginAndAtEachSignUpStep() {
        String alert = RuntimeEnvironment.getApplication().getString(R.string.server_alert);
        // Every call fails with 500 from the start, so login shows the alert instead of finishing.
        standIn.failCalls(500);
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.et_email, "anna@example.com");
        type(login, R.id.et_password, "Secret#123");
        assertEquals(alert, dialogAfter(() -> click(login, R.id.btn_login)));

        SignUpActivity step1 = open(SignUpActivity.class, null);
        type(step1, R.id.et_full_name, "Dan New");
        type(step1, R.id.et_mobile, "07700900004");
        type(step1, R.id.et_email, "dan@example.com");
        // Step one's checks reach the server, which fails too.
        assertEquals(alert, dialogAfter(() -> click(step1, R.id.btn_next)));

        RegisterDataDto dan = new RegisterDataDto();
        dan.name = "Dan New";
        dan.mobile = "07700900004";
        dan.sEmail = "dan@example.com";
        // Step three is opened directly with a registration built by hand, skipping steps one and
        // two.
        SignUpFinalActivity step3 = open(SignUpFinalActivity.class, new Intent().putExtra("registerDataDto", dan));
        type(step3, R.id.et_password, "Strong#123");
        type(step3, R.id.et_conf_password, "Strong#123");
        assertEquals(alert, dialogAfter(() -> click(step3, R.id.btn_next)));
        // The failure is now set for the login operation only, so the alert after the second Next
        // comes from step three's login call.
        standIn.failCalls(500, "GarvorioUser/custLogin");
        assertEquals(alert, dialogAfter(() -> click(step3, R.id.btn_next)));
    }
}
