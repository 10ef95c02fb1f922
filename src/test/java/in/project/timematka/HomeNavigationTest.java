/*
 * Drives the drawer items and home buttons and checks which screen each one starts. It then checks
 * that logging out empties both preference files, starts the login screen and finishes home.
 */
package in.project.timematka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.Menu;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;

import java.util.Map;

public class HomeNavigationTest extends AppTest {

    @Test
    public void drawerItemsAndButtonsOpenTheirScreens() throws Exception {
        HomeActivity home = home(MOBILE).get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Map.of has no fixed iteration order, so each round opens the drawer itself instead of
        // relying on the previous item.
        Map<Integer, Class<?>> screens = Map.of(R.id.nav_gamehistory, GameHistoryActivity.class,
                R.id.nav_profile, ProfileActivity.class, R.id.nav_share, ShareActivity.class,
                R.id.nav_transactions, TransactionsActivity.class, R.id.nav_aboutus, AboutUsActivity.class,
                R.id.nav_ratechart, RateChartActivity.class);
        for (Map.Entry<Integer, Class<?>> screen : screens.entrySet()) {
            drawer.openDrawer(GravityCompat.START, false);
            menu.performIdentifierAction(screen.getKey(), 0);
            // started consumes the intent, so later checks see only the starts that come after it.
            assertEquals(screen.getValue().getName(), started(home));
            // Waits for the item's closing animation, so the next openDrawer does not overlap it.
            awaitClosed(drawer);
        }

        // The wallet icon and the add money row both lead to the add funds screen.
        home.findViewById(R.id.iv_wallet).performClick();
        assertEquals(AddFundsActivity.class.getName(), started(home));
        home.findViewById(R.id.rl_addmoney).performClick();
        assertEquals(AddFundsActivity.class.getName(), started(home));
        home.findViewById(R.id.rl_withdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), started(home));
        // Globals.gameType is static and outlives a single test, so it is reset to 0 first to show
        // that the play button itself sets it to 1.
        Globals.gameType = 0;
        home.findViewById(R.id.btn_play).performClick();
        assertEquals(TimingsActivity.class.getName(), started(home));
        assertEquals(1, Globals.gameType);
    }

    @Test
    public void logOutClearsBothStoresAndOpensLogin() throws Exception {
        HomeActivity home = home(MOBILE).get();
        // Waits until the profile name is saved, so AppPref holds data before logout and its
        // emptiness afterwards proves something.
        await(() -> !home.getPref().getUserName().isEmpty());
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Login data lives in UsrPref and the profile in AppPref, and logout must clear both.
        assertTrue(home.getSharedPreferences("UsrPref", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(home.getSharedPreferences("AppPref", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }
}
