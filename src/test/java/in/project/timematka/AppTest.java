/*
 * Shared base for the Robolectric screen tests. Before each test class it makes sure a backend URL
 * is set. Its helpers seed a logged-in user and pump the main looper until asynchronous replies
 * arrive. They also read the intents that screens start and render list rows through their
 * adapters.
 */
package in.project.timematka;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendStub;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Points the app at the backend stand-in, started once in this JVM, and waits for its replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A mobile number that the backend's data knows, with a password, a profile, a balance and two
     * bets.
     */
    static final String MOBILE = "9876543210";

    @BeforeClass
    public static void startBackend() throws Exception {
        // Runs once per test class, so this property check keeps a single server for the whole JVM
        // and lets a URL set from outside take precedence.
        if (System.getProperty("timematka.baseUrl") == null) {
            // Port 0 lets the operating system pick a free port; the bound port is read back to
            // build the URL.
            int port = BackendStub.start(0).getAddress().getPort();
            System.setProperty("timematka.baseUrl", "http://127.0.0.1:" + port + "/api/");
        }
    }

    /** Runs the main looper, where Ion delivers its callbacks, and its clock until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Each of at most 500 rounds advances the simulated clock by 20 ms and sleeps 20 ms so the
        // HTTP thread can run in real time, so the wait gives up after about 10 seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition met on the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void awaitClosed(DrawerLayout drawer) throws InterruptedException {
        await(() -> {
            drawer.computeScroll(); // a frame of the closing animation, which the host draws on a device
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    static ActivityController<HomeActivity> home(String mobile) {
        // The number is stored under userid in UsrPref before setup, which creates, starts and
        // resumes the activity, so it is in place when the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("UsrPref", Context.MODE_PRIVATE).edit().putString("userid", mobile).commit();
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    static String started(Activity activity) {
        // Takes the intent off the shadow's queue, so consecutive calls return consecutive starts;
        // when nothing was started, getComponent is called on null and throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of one list row, as the list's adapter binds it. */
    static List<String> row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound outside layout, so this works whether or not the row
        // is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        ViewGroup item = (ViewGroup) holder.itemView;
        List<String> texts = new ArrayList<>();
        // Assumes every direct child of the row is a TextView and reads the children in layout
        // order; any other kind of child throws ClassCastException.
        for (int i = 0; i < item.getChildCount(); i++) {
            texts.add(((TextView) item.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
