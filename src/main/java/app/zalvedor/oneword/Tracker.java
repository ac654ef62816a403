/*
 * Broadcast receiver that acts only on the INSTALL_REFERRER broadcast; any other action, or none,
 * returns without work. It reads the referrer extra and builds a Volley POST that sends it with
 * this app's fixed package name as form fields. The request goes to the queue from
 * AppController.getInstance(). A successful reply is stored in responseBody and errors are
 * ignored.
 */
package app.zalvedor.oneword;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.AppController;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class Tracker extends BroadcastReceiver {
    public String responseBody;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) return;
        if (TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER")) {

            try {
                // getStringExtra returns null when the broadcast carries no referrer extra.
                final String referrer = intent.getStringExtra("referrer");
                try {
                    StringRequest myReq = new StringRequest(Request.Method.POST,
                            "http://referrals.example/api/v1/referal_downloads", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Keeps the raw server reply on this receiver instance.
                            responseBody = response;
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }
                    ) {
                        @Override
                        public Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("from_package_name", referrer);
                            params.put("to_package_name", "bc.gn.app.zalvedor.oneword");
                            return params;
                        }

                        @Override
                        public String getBodyContentType() {
                            // Declares the body type to match how getParams is encoded.
                            return "application/x-www-form-urlencoded; charset=UTF-8";
                        }

                    };


                    AppController.getInstance().addToRequestQueue(myReq);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


}
