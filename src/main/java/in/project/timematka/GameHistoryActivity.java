/*
 * Shows the current user's game history as a vertical list. onCreate builds a progress dialog and
 * the RecyclerView, then calls getData. getData posts the user id held in Globals to the history
 * endpoint with Ion. Its callback turns each entry of the response's "message" array into a
 * GameHistoryModel made of labelled strings, then installs a new GamesHistoryCustomAdapter over
 * that list. When the request fails or the status is not 0, no adapter is set.
 */
package in.project.timematka;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import in.project.timematka.Adapters.GamesHistoryCustomAdapter;
import in.project.timematka.Models.GameHistoryModel;

import java.util.ArrayList;

public class GameHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Replaced at the start of getData, so the adapter only ever receives rows from a single
     * response.
     */
    private ArrayList<GameHistoryModel> data;

    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_history);

        dialog = new ProgressDialog(GameHistoryActivity.this);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        // Because the dialog can't be cancelled by the user, it stays up until the request
        // callback cancels it.
        dialog.setCancelable(false);

        recyclerView = findViewById(R.id.rv_gamehistory);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(GameHistoryActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        data = new ArrayList<GameHistoryModel>();
        getData();
    }

    private void getData() {
        // A fresh list means that calling getData again does not append to rows from an earlier
        // response.
        data= new ArrayList<GameHistoryModel>();

        // Turns off Conscrypt on Ion's shared default instance before the request. HomeActivity
        // and LoginActivity do the same before their calls.
        Ion.getDefault(GameHistoryActivity.this).getConscryptMiddleware().enable(false);
        dialog.show();

        Ion.with(GameHistoryActivity.this)
                .load(Globals.baseUrl+"game-history.php")
                .setBodyParameter("mobile_no", Globals.userId)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // The dialog is cancelled before the result is checked, so it also closes
                        // when the request fails.
                        dialog.cancel();
                        // This endpoint counts status 0 as success. On an exception or any other
                        // status, the list stays empty and no adapter is attached.
                        if (e==null && result.get("status").getAsInt()==0) {
                            Log.e("RSL", result.toString());
                            // A missing or non-string field throws inside the loop, and the catch
                            // keeps any rows added before it. For example, if the third entry
                            // lacks "digits", two rows are still shown, because the adapter is set
                            // after the catch.
                            try {
                                JsonArray history=result.get("message").getAsJsonArray();
                                for (int i = 0; i < history.size(); i++) {
                                    JsonObject historyObject=history.get(i).getAsJsonObject();

                                    // Example: section "open", market "M1" and type "single" give
                                    // the rows "Type : open" and "Game Type : M1(single)".
                                    // date_time is passed through without a label.
                                    data.add(new GameHistoryModel("Type : "+historyObject.get("section").getAsString(),
                                            "Game Type : "+historyObject.get("market").getAsString()+"("+historyObject.get("type").getAsString()+")",
                                            historyObject.get("date_time").getAsString(),
                                            "Digit : "+historyObject.get("digits").getAsString(),
                                            "Points : "+historyObject.get("points").getAsString()));
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            adapter = new GamesHistoryCustomAdapter(data, GameHistoryActivity.this);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                });
    }
}
