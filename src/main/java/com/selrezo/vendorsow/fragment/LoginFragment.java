/*
 * Signs a vendor in. The login button strips all whitespace from the typed username and password,
 * rejects either when empty, and then runs the LoginJSON task; with no network it shows a blocking
 * retry dialog that starts the same task instead. The task posts the credentials, parses the JSON
 * reply into this fragment's fields in the background, and onPostExecute reads them on the UI
 * thread to choose the next screen from the reply's "screen" value. A "home" reply stores the
 * vendor profile in preferences first, while "otp" and "register_pending" pass data on through
 * intent extras.
 */
package com.selrezo.vendorsow.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.activity.ForgetPasswordActivity;
import com.selrezo.vendorsow.activity.MainActivity;
import com.selrezo.vendorsow.activity.OTPActivity;
import com.selrezo.vendorsow.activity.RegPendingActivity;
import com.selrezo.vendorsow.preference.AppPersistence;
import com.selrezo.vendorsow.preference.AppPreference;
import com.selrezo.vendorsow.utils.Global;
import com.selrezo.vendorsow.utils.RequestMethod;
import com.selrezo.vendorsow.utils.RestClient;
import com.selrezo.vendorsow.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {

    Activity context;
    View view;
    TextView tvLogin, tvShowHide,tvForgotPass;
    EditText etPassword, etUsername;
    LinearLayout llmain;
    /**
     * username and password are set by the login click and read by LoginJSON on its worker thread;
     * the other values start empty, are filled from the reply in doInBackground and read in
     * onPostExecute, and are never reset, so a second attempt in the same fragment sees what the
     * first one left.
     */
    String username, password, app_type = "Android", vendorID = "", vendorCityID = "", vendorName = "", vendorPhone = "", vendorEmail = "", vendorImage = "", otp = "", screen = "",vendorAddress = "";
    Global global;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);

        context = getActivity();
        global = new Global(context);

        Utils.hideKeyboard(context);

        initComp();

        // Masks the password from the start; the toggle below acts only when the label reads
        // exactly "Hide" or "Show", and any other text leaves it unchanged.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        Utils.hideKeyboard(context);

        tvShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.setSelection(etPassword.length());
                // The label's current text is the only toggle state: "Hide" means the password is
                // visible and flips to masked, "Show" does the reverse.
                if (tvShowHide.getText().equals("Hide")) {
                    tvShowHide.setText("Show");
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else if (tvShowHide.getText().equals("Show")) {
                    tvShowHide.setText("Hide");
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every whitespace character, not just the ends, so " a b " is sent as
                // "ab"; the password gets the same treatment.
                username = etUsername.getText().toString().replaceAll("\\s", "");
                password = etPassword.getText().toString().replaceAll("\\s", "");

                // Checks run in order, so an empty username is reported even when the password is
                // also empty.
                if (username.isEmpty()) {
                    Toast.makeText(context, "Enter email or phone!", Toast.LENGTH_SHORT).show();
                } else if (password.isEmpty()) {
                    Toast.makeText(context, "Enter password!", Toast.LENGTH_SHORT).show();
                } else {
                    Utils.hideKeyboard(context);
                    // With no network the request is not sent; loginRetryInternet shows a dialog
                    // that sends it once the network is back.
                    if (Utils.isNetworkAvailable(context))
                        new LoginJSON().execute();
                    else
                        loginRetryInternet();
                }
            }
        });

        tvForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * One login attempt: onPreExecute shows progress and sets the fallback message, doInBackground
     * sends and parses, onPostExecute routes; an AsyncTask runs only once, so each attempt builds
     * a new instance.
     */
    private class LoginJSON extends AsyncTask<String, Void, String> {

        JSONObject jsonObjectList;
        /**
         * resCode stays empty unless the reply is parsed as far as msgcode, and an empty code
         * sends onPostExecute to the final toast.
         */
        String resMessage = "", resCode = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            startProgressDialog();
            // Set on the UI thread before the request, so a failure before "message" is read (no
            // response, bad JSON) still shows this server-error text.
            resMessage = context.getString(R.string.servererror);
        }

        @Override
        protected String doInBackground(String... strings) {

            String strAPI = "https://www.fieldvendor.example/vapp/index.php?view=login20";
            strAPI = strAPI.replaceAll(" ", "%20");
            Log.d("strAPI", strAPI);
            try {
                RestClient client = new RestClient(strAPI);

                // Errors while adding parameters or executing are only printed; getResponse is
                // still read, and a null or empty response leaves resCode empty.
                try {
                    client.AddParam("app_type", app_type);
                    client.AddParam("username", username);
                    client.AddParam("userpass", password);
                    client.Execute(RequestMethod.POST);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String response = client.getResponse();

                // The response carries the OTP, so only its size is logged
                Log.e("API", "response length: " + (response == null ? 0 : response.length()));

                if (response != null && response.length() != 0) {
                    jsonObjectList = new JSONObject(response);

                    if (jsonObjectList.length() != 0) {

                        // getString throws when a key is absent, and the outer catch then stops
                        // parsing with the fields set so far; e.g. msgcode "0" read but "otp"
                        // missing leaves screen at its earlier value ("" on a first attempt), so
                        // onPostExecute only shows a toast.
                        resMessage = jsonObjectList.getString("message");
                        resCode = jsonObjectList.getString("msgcode");

                        if (resCode.equalsIgnoreCase("0")) {

                            otp = jsonObjectList.getString("otp");
                            screen = jsonObjectList.getString("screen");

                            JSONArray jsonArrayvendor = jsonObjectList.getJSONArray("vendor_detail");

                            if (jsonArrayvendor != null && jsonArrayvendor.length() != 0) {
                                // Each entry overwrites the same vendor fields, so with several
                                // entries the last one's values are used.
                                for (int i = 0; i < jsonArrayvendor.length(); i++) {

                                    JSONObject verdorObject = jsonArrayvendor.getJSONObject(i);
                                    vendorID = verdorObject.getString("vendorID");
                                    vendorCityID = verdorObject.getString("cityID");
                                    vendorName = verdorObject.getString("name");
                                    vendorPhone = verdorObject.getString("phone");
                                    vendorEmail = verdorObject.getString("email");
                                    vendorImage = verdorObject.getString("image");
                                    vendorAddress = verdorObject.getString("address");
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();

            // Only msgcode "0" moves on; any other code, including the empty one from a failed
            // request, just shows resMessage.
            if (resCode.equals("0")) {
                if (screen.equals("otp")) {

                    // OTPActivity gets the otp from the reply plus the phone and vendor ID;
                    // nothing is saved to preferences on this path.
                    Intent intent = new Intent(context, OTPActivity.class);
                    intent.putExtra("otp", otp);
                    intent.putExtra("vendorPhone", vendorPhone);
                    intent.putExtra("vendorID", vendorID);
                    Toast.makeText(context, "" + resMessage, Toast.LENGTH_LONG).show();
                    startActivity(intent);
                    // Finishing the host activity keeps the back button from returning to this
                    // login screen.
                    context.finish();

                } else if (screen.equals("home")) {
                    // Only on this path are the "Verify" flag and the vendor profile written to
                    // preferences, each under its own key.
                    global.setPrefBoolean("Verify", true);

                    AppPreference.setPreference(context, AppPersistence.keys.USER_ID, vendorID);
                    AppPreference.setPreference(context, AppPersistence.keys.USER_NAME, vendorName);
                    AppPreference.setPreference(context, AppPersistence.keys.USER_EMAIL,vendorEmail);
                    AppPreference.setPreference(context, AppPersistence.keys.USER_NUMBER, vendorPhone);
                    AppPreference.setPreference(context, AppPersistence.keys.USER_IMAGE, vendorImage);
                    AppPreference.setPreference(context, AppPersistence.keys.CITY, vendorCityID);
                    AppPreference.setPreference(context, AppPersistence.keys.USER_ADDRESS,vendorAddress);

                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    Toast.makeText(context, resMessage, Toast.LENGTH_SHORT).show();
                    context.finish();

                }

                else if (screen.equals("register_pending")) {

                    Utils.hideKeyboard(context);
                    Intent intent = new Intent(context, RegPendingActivity.class);
                    intent.putExtra("resMessage",resMessage);
                    startActivity(intent);
                    context.finish();

                }
                else {
                    // A code of "0" with an unknown or empty screen value stays here and just
                    // shows the message.
                    Toast.makeText(context, resMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, resMessage, Toast.LENGTH_SHORT).show();
            }
        }

    }

    public void loginRetryInternet() {
        // Neither back nor an outside touch closes this dialog, so it stays until a retry finds a
        // network.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_nointernet);
        TextView btnRetryinternet = dialog.findViewById(R.id.btnRetryinternet);
        btnRetryinternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(context)) {
                    dialog.dismiss();
                    // Sends the username and password captured by the last login click.
                    new LoginJSON().execute();
                } else {
                    Toast.makeText(context, R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.show();

    }

    /**
     * Must run after view is inflated in onCreateView, since every listener set there uses the
     * views found here.
     */
    private void initComp() {
        tvLogin = view.findViewById(R.id.tvLogin);
        etPassword = view.findViewById(R.id.etPassword);
        etUsername = view.findViewById(R.id.etUsername);
        tvShowHide = view.findViewById(R.id.tvshowhide);
        tvForgotPass = view.findViewById(R.id.tvforgotpass);


        llmain = view.findViewById(R.id.llmain);
    }
}
