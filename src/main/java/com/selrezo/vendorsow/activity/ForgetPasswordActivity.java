/*
 * A submit tap strips the entry, then does one of three things: warns when the entry is empty,
 * starts ForgetPasswordJSON when a network is up, or opens a blocking no-network dialog whose
 * retry button starts the same task once a connection appears. The task posts app_type and
 * username through RestClient off the main thread and keeps the reply's message and msgcode in its
 * own fields. Back on the main thread it shows the message as a toast and closes the screen only
 * when msgcode is "0".
 */
package com.selrezo.vendorsow.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrezo.vendorsow.R;
import com.selrezo.vendorsow.utils.RequestMethod;
import com.selrezo.vendorsow.utils.RestClient;
import com.selrezo.vendorsow.utils.Utils;

import org.json.JSONObject;

/**
 * Asks the server to send a vendor's password, found by email or phone, and shows its reply.
 */
public class ForgetPasswordActivity extends BaseActivity {
    EditText etUsername;
    /**
     * Written on each submit tap and read by doInBackground, so a retry from the no-network dialog
     * sends the entry as it was at the last tap.
     */
    String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        etUsername = findViewById(R.id.etUsername);

        findViewById(R.id.tvSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = etUsername.getText().toString().replaceAll("\\s", "");
                if (username.isEmpty()) {
                    Toast.makeText(ForgetPasswordActivity.this, "Enter email or phone!", Toast.LENGTH_SHORT).show();
                } else if (Utils.isNetworkAvailable(ForgetPasswordActivity.this)) {
                    new ForgetPasswordJSON().execute();
                } else {
                    retryInternet();
                }
            }
        });
    }

    public void retryInternet() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither back nor an outside touch closes this dialog. A retry made while connected is
        // its only way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_nointernet);
        TextView btnRetryinternet = dialog.findViewById(R.id.btnRetryinternet);
        btnRetryinternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(ForgetPasswordActivity.this)) {
                    dialog.dismiss();
                    new ForgetPasswordJSON().execute();
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
    }

    private class ForgetPasswordJSON extends AsyncTask<String, Void, String> {
        String resMessage = "", resCode = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            startProgressDialog();
            // Preset so that the toast still shows the server-error text if the request or the
            // JSON parsing throws; resCode then stays "" and the screen stays open.
            resMessage = getString(R.string.servererror);
        }

        @Override
        protected String doInBackground(String... strings) {
            String strAPI = "https://www.fieldvendor.example/vapp/index.php?view=forget_password";
            Log.d("strAPI", strAPI);
            try {
                RestClient client = new RestClient(strAPI);
                client.AddParam("app_type", "Android");
                client.AddParam("username", username);
                client.Execute(RequestMethod.POST);
                // A body that is not a JSON object throws here. If "message" parses but "msgcode"
                // is missing, the server's message is shown yet resCode stays "".
                JSONObject jsonObject = new JSONObject(client.getResponse());
                resMessage = jsonObject.getString("message");
                resCode = jsonObject.getString("msgcode");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgressDialog();
            Toast.makeText(ForgetPasswordActivity.this, resMessage, Toast.LENGTH_SHORT).show();
            // Only a code of "0" closes the screen; any other code, or none, keeps the form for
            // another try.
            if (resCode.equals("0")) {
                finish();
            }
        }
    }
}
