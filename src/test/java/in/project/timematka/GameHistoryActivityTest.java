/*
 * Checks that the drawer's game history item opens the history screen, and that this screen lists
 * the test user's bets with the first bet in the first row.
 */
package in.project.timematka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class GameHistoryActivityTest extends AppTest {

    @Test
    public void listsTheUsersBetsFromTheDrawer() throws Exception {
        HomeActivity home = home(MOBILE).get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_gamehistory, 0);
        // Built from the intent the drawer actually started, so whatever extras HomeActivity put
        // in it reach the screen.
        GameHistoryActivity history = Robolectric.buildActivity(GameHistoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_gamehistory);
        // The adapter appears only once the reply is handled, so the test waits for it before
        // counting rows.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The game type line holds both the bet's market and its type, here Morning Star and
        // Single, matching the backend's first bet.
        assertEquals(List.of("Type : Open", "Game Type : Morning Star(Single)", "2026-12-16 09:40", "Digit : 7", "Points : 20"),
                row(list, 0));
    }
}
