/*
 * Exercises the home screen against the backend. It checks the market grid and the fetched
 * balance, contact number and profile name, and that the balance is refreshed on resume. It also
 * covers the failure message for an unknown user, the chat shortcut, and back closing the drawer
 * before finishing.
 */
package in.project.timematka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HomeActivityTest extends AppTest {

    @Test
    public void showsMarketsBalanceContactAndName() throws Exception {
        ActivityController<HomeActivity> controller = home(MOBILE);
        HomeActivity home = controller.get();
        RecyclerView grid = home.findViewById(R.id.rv_home);
        TextView name = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.tv_username);
        // The four values come from separate requests that may finish in any order, so one
        // condition waits for all of them.
        await(() -> grid.getAdapter().getItemCount() == 3 && name.getText().toString().equals("Ravi Kumar")
                && text(home, R.id.tv_wanumber).equals("9800011122") && text(home, R.id.tv_amount).equals("540"));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The first market's cell holds the title, the result, the open and close times joined by
        // HomeListAdapter, and the status.
        assertEquals(List.of("Morning Star", "128-10-578", "10:00 AM - 11:00 AM", "Closed"), row(grid, 0));
        // The third cell shows the backend's third market, so the grid keeps the order of the
        // reply.
        assertEquals("Night Star", row(grid, 2).get(0));
        // The fetched name is also saved through PrefManager, not only shown in the drawer header.
        assertEquals("Ravi Kumar", home.getPref().getUserName());

        ((TextView) home.findViewById(R.id.tv_amount)).setText("");
        // The amount is blanked first, so seeing it again after pause and resume shows that the
        // balance is fetched anew on resume.
        controller.pause().resume();
        await(() -> text(home, R.id.tv_amount).equals("540"));
    }

    @Test
    public void unknownUserGetsBalanceFailure() throws Exception {
        // The balance endpoint answers status 0 for a number the backend does not know.
        home("9000000000");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed to update balance!\nTry Later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsAppTapOpensChatOrSaysNotInstalled() throws Exception {
        HomeActivity home = home(MOBILE).get();
        // The tap uses the fetched contact number, so the test waits until that number is shown.
        await(() -> text(home, R.id.tv_wanumber).length() > 0);
        // No app resolves the chat intent yet, so the screen reports that the app is not
        // installed.
        home.findViewById(R.id.ll_wa).performClick();
        assertEquals("No Whatsapp Installed", ShadowToast.getTextOfLatestToast());

        // The expected intent is a view link that adds the country code to the fetched number and
        // is limited to the chat app's package.
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=+919800011122&text=Hi"))
                .setPackage("com.whatsapp");
        ResolveInfo whatsApp = new ResolveInfo();
        whatsApp.activityInfo = new ActivityInfo();
        whatsApp.activityInfo.packageName = "com.whatsapp";
        whatsApp.activityInfo.name = "com.whatsapp.Conversation";
        // Registering an activity for that intent lets the package manager resolve it, so the
        // second tap starts it.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(chat, whatsApp);
        home.findViewById(R.id.ll_wa).performClick();
        // filterEquals compares action, data, type, package, component and categories, but not
        // extras.
        assertTrue(chat.filterEquals(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() throws Exception {
        HomeActivity home = home(MOBILE).get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        // The first back only starts closing the drawer, and the activity stays.
        assertFalse(home.isFinishing());
        // Closing is animated, so the test waits before the second back, which then finishes the
        // screen.
        awaitClosed(drawer);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
