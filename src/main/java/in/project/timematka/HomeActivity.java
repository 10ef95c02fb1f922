/*
 * Main screen after login. onCreate wires a toolbar with a navigation drawer and copies the stored
 * user id from the "UsrPref" preferences into Globals. It then starts three Ion requests: the
 * market list for a two-column grid, a contact number for the chat shortcut, and the profile for
 * the drawer header and the preference helper. The wallet balance is fetched in onResume, so it
 * refreshes each time the screen comes to the front. Drawer items open other screens, and logout
 * clears both preference stores before returning to LoginActivity.
 */
package in.project.timematka;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import in.project.timematka.Adapters.HomeListAdapter;
import in.project.timematka.Helper.BaseActivity;
import in.project.timematka.Models.GameModel;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Used by onBackPressed and onNavigationItemSelected to close the drawer.
     */
    DrawerLayout drawer;

    RecyclerView rv_home;
    RelativeLayout rl_withdraw;
    RelativeLayout rl_addmoney;
    ArrayList<GameModel> mGames;
    HomeListAdapter mAdapter;
    /**
     * tv_wanumber is filled by getWAMobileNumber and read again on each tap of ll_wa.
     */
    TextView tv_username, tv_heading, tv_amount, tv_wanumber;

    ImageView iv_wallet;
    LinearLayout ll_wa;

    Context mContext;


    ProgressDialog dialog;

    /**
     * This is the same "UsrPref" file that LoginActivity writes. The editor is kept so logout can
     * clear it.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation button. syncState sets the indicator to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);        //Enable up button

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.circle_sm);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The user-name field sits in the navigation view's first header, and getProfile fills it
        // in later.
        View headerLayout = navigationView.getHeaderView(0);
        tv_username = headerLayout.findViewById(R.id.tv_username);

        mContext = HomeActivity.this;

        pref = getApplicationContext().getSharedPreferences("UsrPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        Log.d("getpref", "pref > " + pref.getAll().keySet());
        // This must run before the requests at the end of onCreate, because getProfile sends
        // Globals.userId. When no login was stored, "0" is sent.
        Globals.userId = pref.getString("userid", "0");

        ll_wa=findViewById(R.id.ll_wa);

        dialog = new ProgressDialog(HomeActivity.this);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);

        tv_heading = findViewById(R.id.tv_heading);
        tv_amount = findViewById(R.id.tv_amount);

        tv_wanumber = findViewById(R.id.tv_wanumber);

        iv_wallet = findViewById(R.id.iv_wallet);
        // Marks the heading as selected, which a TextView with marquee ellipsizing needs before it
        // will scroll.
        tv_heading.setSelected(true);




        // initialisation
        mGames = new ArrayList<GameModel>();
        rv_home = findViewById(R.id.rv_home);

        // grid layout
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        rv_home.setLayoutManager(layoutManager);
        rv_home.setHasFixedSize(true);

        // The adapter starts over an empty list, and getData replaces it once the markets arrive.
        mAdapter = new HomeListAdapter(HomeActivity.this, mGames);
        rv_home.setAdapter(mAdapter);

        // listeners

        iv_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, AddFundsActivity.class);
                startActivity(intent);
            }
        });

        ll_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the label at tap time, so a tap before getWAMobileNumber
                // completes uses whatever text the layout holds.
                gotoWhatsApp(tv_wanumber.getText().toString()
                );
            }
        });

        // The three requests run at the same time and may finish in any order. getData and
        // getWAMobileNumber both show the one shared dialog, so the first callback to dismiss it
        // hides it while the others may still be loading.
        getData();
        getWAMobileNumber();
        getProfile();

    }

    /**
     * Builds a send link by putting +91 in front of the given number and adding a URL-encoded "Hi"
     * as the text. The intent is limited to the "com.whatsapp" package and started only if an
     * activity resolves; otherwise a toast is shown.
     */
    private void gotoWhatsApp(String mob_number) {

        PackageManager packageManager = this.getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            String url = "https://api.whatsapp.com/send?phone=" + "+91" + mob_number + "&text=" + URLEncoder.encode("Hi", "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            // resolveActivity returns null when no installed activity in that package handles the
            // link, so startActivity never throws ActivityNotFoundException here.
            if (i.resolveActivity(packageManager) != null) {
                this.startActivity(i);
            } else {
                Toast.makeText(this, "No Whatsapp Installed", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Whatsapp not supporting", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Posts the user id and reads the "message" object without checking a status field. full_name
     * goes to the drawer header, the preference helper and Globals.userName. The fields are
     * applied in order, so if "email" is missing, the name has already been shown and stored
     * before the exception is caught.
     */
    private void getProfile() {
        Ion.with(mContext)
                .load(Globals.baseUrl + "get-my-profile.php")

                .progressDialog(dialog).setBodyParameter("mobile_no",Globals.userId
                ).asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {

                        if (e == null) {
                            try {
                                if (result != null) {
                                    JSONObject jsonObject = new JSONObject(result);
                                    Log.d("result", "profile > " + result);
                                    JSONObject profile = jsonObject.getJSONObject("message");
                                    tv_username.setText(profile.getString("full_name"));
                                    getPref().setUserName(profile.getString("full_name"));
                                    getPref().setUsermail(profile.getString("email"));
                                    getPref().setNumber(profile.getString("contact_no"));
                                    Log.d("number","number > "+getPref().getNumber()+getPref().getUserName()+getPref().getUsermail());


                                    Globals.userName = profile.getString("full_name");

                                    Log.e("RESP", result);
                                } else {
                                    // A null result with no exception shows the app name in place
                                    // of a user name.
                                    tv_username.setText(getResources().getString(R.string.app_name));
                                }

                            } catch (Exception ew) {
                                ew.printStackTrace();
                            }
                        }

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // When the drawer is open, back closes it instead of leaving the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    private void getData() {

        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();

        Ion.with(mContext)
                .load(Globals.baseUrl+"market-list.php")
                .progressDialog(dialog)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        dialog.dismiss();
                        // Unlike the other calls on this screen, the market list counts status 1
                        // as success.
                        if (e == null && result.get("status").getAsInt() == 1) {
                            Log.e("RSL", result.toString());

                            JsonArray markets = result.getAsJsonArray("message");
                            // The list is cleared before it is refilled, so a repeated call does
                            // not duplicate markets.
                            mGames.clear();
                            for (int i = 0; i < markets.size(); i++) {
                                JsonObject obj = markets.get(i).getAsJsonObject();
                                // The argument order must match the GameModel constructor.
                                // "winner_nnumber" is read with exactly the spelling the response
                                // is expected to use.
                                mGames.add(new GameModel(obj.get("id").getAsString(),
                                        obj.get("market_title").getAsString(),
                                        obj.get("open_time").getAsString(),
                                        obj.get("close_time").getAsString(),
                                        obj.get("winner_nnumber").getAsString(),
                                        obj.get("game_status").getAsString(),
                                        obj.get("open_last_time").getAsString(),
                                        obj.get("close_last_time").getAsString(),
                                        obj.get("open_result_time").getAsString(),
                                        obj.get("close_result_time").getAsString()
                                ));
                            }

                            // A new adapter is attached in place of notifying the first one, even
                            // though both wrap the same mGames list.
                            mAdapter = new HomeListAdapter(HomeActivity.this, mGames);
                            rv_home.setAdapter(mAdapter);


                        }
                    }
                });

    }

    /**
     * On status 0, puts the "message" string into tv_wanumber, which the ll_wa tap handler passes
     * to gotoWhatsApp.
     */
    private void getWAMobileNumber() {

        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();

        Ion.with(mContext)
                .load(Globals.baseUrl+"getContactNo.php")
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The result is logged before the checks, so a failed request logs "null".
                        Log.e("onCompleted: ", result + "");
                        dialog.dismiss();
                        if (e == null && result.get("status").getAsInt() == 0) {

                            tv_wanumber.setText(result.get("message").getAsString());

                        }
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate on the first start and again on every return, for example
        // after coming back from AddFundsActivity or WithdrawActivity, so the balance is
        // re-fetched each time.
        getBalance();
    }

    /**
     * Runs without the progress dialog. The response is parsed as text, and the status is compared
     * as a string. org.json's getString turns a numeric 1 into "1", so both forms count as
     * success.
     */
    private void getBalance() {
        Ion.getDefault(this).getConscryptMiddleware().enable(false);

        Ion.with(this)
                .load(Globals.baseUrl+"get-payments.php")
                .setBodyParameter("mobile_no",Globals.userId)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {

                        Log.d("payment","result  > "+result);
                        if (e==null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                                    // Stored in Globals so other screens can read the latest
                                    // balance. It replaces the initial "120".
                                    Globals.walletBalance = jsonObject.getString("message");

                                    tv_amount.setText(Globals.walletBalance);
                                    Log.e("WB", Globals.walletBalance);

                                } else {
                                    Toast.makeText(getApplicationContext(), "Failed to update balance!\nTry Later!", Toast.LENGTH_LONG).show();

                                }
                            } catch (Exception ef) {
                                ef.printStackTrace();
                            }
                        } else {
                            // Appending an empty string turns a null exception message into the
                            // text "null".
                            Log.e("RESP", e.getMessage() + "");
                        }

                    }
                });
    }


    /**
     * gotoWithdraw, gotoAddFunds and gotoPlayNoshib are public and take a View, which is the
     * signature that layout android:onClick handlers need.
     */
    public void gotoWithdraw(View view) {
        Intent i = new Intent(this, WithdrawActivity.class);
        startActivity(i);
    }

    public void gotoAddFunds(View view) {
        Intent i = new Intent(this, AddFundsActivity.class);
        startActivity(i);
    }

    public void gotoPlayNoshib(View view) {
        // Sets the shared game type to 1 before starting the timings screen.
        Globals.gameType=1;
        Intent i = new Intent(this, TimingsActivity.class);
        startActivity(i);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Intent i;

        // An item id that is not listed opens nothing, but the drawer still closes below.
        switch (item.getItemId()) {

            case R.id.nav_gamehistory:
                i = new Intent(this, GameHistoryActivity.class);
                startActivity(i);
                break;

            case R.id.nav_profile:
                i = new Intent(this, ProfileActivity.class);
                startActivity(i);
                break;

            case R.id.nav_share:
                i = new Intent(this, ShareActivity.class);
                startActivity(i);
                break;

            case R.id.nav_transactions:
                i = new Intent(this, TransactionsActivity.class);
                startActivity(i);
                break;

            case R.id.nav_aboutus:
                i = new Intent(this, AboutUsActivity.class);
                startActivity(i);
                break;

            case R.id.nav_ratechart:
                i = new Intent(this, RateChartActivity.class);
                startActivity(i);
                break;

            case R.id.nav_logout:

                // Clears everything in "UsrPref", including userid, loginstatus and token, and
                // then clears the store behind getPref. finish removes this screen, so back from
                // login does not return here.
                editor.clear();
                editor.commit();
                getPref().clear();

                i = new Intent(this, LoginActivity.class);
                startActivity(i);
                finish();
                break;
        }

        drawer.closeDrawer(GravityCompat.START);
        // Returning false tells NavigationView not to show the tapped item as selected.
        return false;
    }
}
