/*
 * Checks the login screen against the backend. A correct login saves the status and user id but
 * not the password, then opens home. A wrong password shows a failure. A nine-digit mobile is
 * refused with no request sent, and sign up opens registration.
 */
package in.project.timematka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    /**
     * A new login screen is built before every test by openLogin.
     */
    LoginActivity login;

    @Before
    public void openLogin() {
        // On a device the host starts Firebase's content provider before the app's screens.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    void logIn(String mobile, String password) {
        ((EditText) login.findViewById(R.id.edt_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void knownUserIsStoredAndSentHome() throws Exception {
        logIn(MOBILE, "secret1");
        // The screen finishes after the server's reply arrives, so the test waits on that.
        await(login::isFinishing);
        SharedPreferences pref = login.getSharedPreferences("UsrPref", Context.MODE_PRIVATE);
        // Status 1 marks a logged-in user; the user id is stored under the same key that AppTest's
        // home helper seeds.
        assertEquals("1", pref.getString("loginstatus", null));
        assertEquals(MOBILE, pref.getString("userid", null));
        assertNull("no password kept on the device", pref.getString("password", null));
        assertEquals(HomeActivity.class.getName(), started(login));
    }

    @Test
    public void wrongPasswordFails() throws Exception {
        // The login endpoint answers status 0 for a wrong password.
        logIn(MOBILE, "secret2");
        await(() -> "Login Failed".equals(ShadowToast.getTextOfLatestToast()));
        // Null means no activity was started, so the user stays on this screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void shortMobileIsRefusedAndNothingSent() {
        // One digit shorter than the accepted test number, which the screen rejects on the device.
        logIn("987654321", "secret1");
        assertEquals("Invalid Data!", ShadowToast.getTextOfLatestToast());
        assertNull("no request's progress dialog", ShadowDialog.getLatestDialog());
    }

    @Test
    public void signUpOpensRegistration() {
        // The sign up link works without any server call, so no waiting is needed.
        login.findViewById(R.id.tv_signup).performClick();
        assertEquals(RegisterUserActivity.class.getName(), started(login));
    }
}
