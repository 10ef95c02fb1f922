/*
 * Login screen. gotoHome requests a Firebase Cloud Messaging token, checks the mobile number and
 * password locally, and once the token task completes, posts mobile, password and the stored token
 * to login.php with Ion. When the status text is "1", it saves a login flag and the user id in
 * "UsrPref", sets Globals.userId and opens HomeActivity; any other result shows "Login Failed".
 * gotoHome_Old performs the same login and success handling with Volley but sends no device id.
 */
package in.project.timematka;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.messaging.FirebaseMessaging;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import in.project.timematka.Helper.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    TextInputEditText edtmobile, edtpassword;
    View view;

    Context mContext;


    ProgressDialog dialog;

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = LoginActivity.this;
        pref = getApplicationContext().getSharedPreferences("UsrPref", Context.MODE_PRIVATE);
        editor = pref.edit();
        // Copies any stored user id into Globals. It stays "0" when nobody has logged in.
        Globals.userId = pref.getString("userid", "0");
        edtmobile = findViewById(R.id.edt_login_mobile);
        edtpassword = findViewById(R.id.edt_login_password);
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Processing...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);


        Log.d("getpref", "pref > " + pref.getAll().keySet());

    }

    public void gotoForgetPassword(View view) {
    }

    public void gotoSignup(View view) {
        Intent i = new Intent(this, RegisterUserActivity.class);
        startActivity(i);
        // finish removes the login screen, so back from registration does not return here.
        finish();
    }

    public void gotoHome(View view) {

        // The token request starts before the input is checked, so it also runs when the input is
        // then rejected. Its listener saves the token under "token" with commit.
        Task<String> tokenTask = FirebaseMessaging.getInstance().getToken()

                .addOnCompleteListener(task -> {
                    // When fetching the token fails, nothing is stored. The login below still runs
                    // and sends whatever "token" holds, or an empty string if no token was ever
                    // saved.
                    if (!task.isSuccessful()) {
                        Log.d("token","not generated "+task);
                        Log.w("TAG", "Exception while registering FCM token with Braze.", task.getException());
                        return;
                    }
                    String FcmToken = task.getResult();
                    editor.putString("token",FcmToken);
                    editor.commit();
                    Log.d("token","token > received");
                    Log.d("token","token > stored");

                });

        String mobileno = edtmobile.getText().toString();
        String password = edtpassword.getText().toString();
        // Length checks only: the mobile field must be exactly 10 characters and the password at
        // least 3. For example, "98765" or a 2-character password stops here with "Invalid Data!".
        if (mobileno.length() != 10 || password.length()<3) {
            Toast.makeText(mContext, "Invalid Data!", Toast.LENGTH_LONG).show();
            return;
        }
        Ion.getDefault(mContext).getConscryptMiddleware().enable(false);
        dialog.show();
        // The request is sent only after the token task completes, whether it succeeded or not.
        // device_id comes from preferences at that moment, not from the task result. Mobile and
        // password are read again from the fields at send time, not taken from the checked locals.
        tokenTask.addOnCompleteListener(task -> Ion.with(mContext)
                .load(Globals.baseUrl + "login.php")
                .progressDialog(dialog).setBodyParameter("mobile_no",
                        edtmobile.getText().toString()
                ).setBodyParameter("password", edtpassword.getText().toString()).setBodyParameter("device_id", pref.getString("token", "")).asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // Dismissed before any branch, so the dialog closes whatever the outcome.
                        dialog.dismiss();
                        if (e == null) {
                            try {
                                dialog.dismiss();
                                JSONObject jsonObject = new JSONObject(result);

                                Log.d("result", "result >>" + result);

                                // The status is compared as text, case-insensitively, so both "1"
                                // and a numeric 1 count as success.
                                if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                                    // The mobile number becomes the user id, and later requests
                                    // send it as mobile_no.
                                    Globals.userId = edtmobile.getText().toString();

                                    editor.putString("loginstatus", "1");
                                    editor.putString("userid", edtmobile.getText().toString());
                                    // Removes any "password" key, so no password is left in the
                                    // preferences after a successful login.
                                    editor.remove("password");
                                    editor.commit();
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                                    Intent intent = new Intent(mContext, HomeActivity.class);
                                    startActivity(intent);
                                    // finish removes the login screen, so back from HomeActivity
                                    // does not return to it.
                                    finish();

                                } else {
                                    Toast.makeText(getApplicationContext(), "Login Failed", Toast.LENGTH_LONG).show();

                                }

                                Log.e("RESP", result);
                            } catch (Exception ew) {
                                ew.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Login Failed", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }));
    }


    /**
     * Same length checks and success handling as gotoHome, but sent as a Volley POST with form
     * parameters and no device id. The token task plays no part.
     */
    public void gotoHome_Old(View view) {
        String mobileno = edtmobile.getText().toString();
        String password = edtpassword.getText().toString();
        if (mobileno.length() != 10 || password.length()<3) {
            Toast.makeText(mContext, "Invalid Data!", Toast.LENGTH_LONG).show();
            return;
        }
        String url = Globals.baseUrl + "login.php";
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("status").equalsIgnoreCase("1")) {

                                Globals.userId = edtmobile.getText().toString();

                                editor.putString("loginstatus", "1");
                                editor.putString("userid", edtmobile.getText().toString());
                                editor.remove("password");
                                editor.commit();
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                                Intent intent = new Intent(mContext, HomeActivity.class);
                                startActivity(intent);
                                finish();

                            } else {
                                Toast.makeText(getApplicationContext(), "Login Failed", Toast.LENGTH_LONG).show();

                            }

                            Log.e("RESP", response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Login Failed", Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile_no", mobileno);

                params.put("password", password);
                return params;
            }
        };
        // A new request queue is created on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);


    }
}
