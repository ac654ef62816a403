/*
 * Fetches the cross-promotion catalog with one Volley GET to the ads service's ads_apps endpoint
 * and fills three lists from the JSON arrays main_ads, exit_ads and trending_ads. The request goes
 * onto the app-wide queue, so the constructor returns at once and the lists stay empty until the
 * response arrives. Only after all three lists are filled is the creating activity told through
 * AdsDataListener, so callers should read the fields only once onAdsReady has run.
 */
package app.zalvedor.oneword;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils.AppController;
import bc.gn.app.zalvedor.oneword.MitUtils.LoadMakSekure;

/**
 * Loads the cross-promotion catalog from the ads service and hands it to the activity that created
 * it. A failed request leaves the lists empty and calls nobody.
 */
public class AdsDataHolder {

    /**
     * Implemented by the activity passed to the constructor: the response handler casts that
     * activity to this type, so an activity that does not implement it fails with a
     * ClassCastException when the catalog arrives.
     */
    public interface AdsDataListener {
        void onAdsReady();
    }

    /**
     * The lists are only ever appended to and never replaced, so a reference taken before the
     * response still sees the items once they are added.
     */
    public ArrayList<ListItem> mainAds = new ArrayList<ListItem>();
    public ArrayList<ListItem> exitAds = new ArrayList<ListItem>();
    public ArrayList<ListItem> adsList = new ArrayList<ListItem>();

    public AdsDataHolder(final AppCompatActivity activity) {
        String url = new LoadMakSekure(activity).MitAdsService() + "ads_apps";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        readApps(response.optJSONArray("main_ads"), mainAds);
                        readApps(response.optJSONArray("exit_ads"), exitAds);
                        readApps(response.optJSONArray("trending_ads"), adsList);
                        ((AdsDataListener) activity).onAdsReady();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Appends one ListItem per array entry, in array order, reading name, package and icon with
     * optString, so an absent key gives an empty string; a null array, from a missing key, adds
     * nothing.
     */
    private static void readApps(JSONArray apps, ArrayList<ListItem> into) {
        for (int i = 0; apps != null && i < apps.length(); i++) {
            JSONObject app = apps.optJSONObject(i);
            into.add(new ListItem(app.optString("name"), app.optString("package"), app.optString("icon")));
        }
    }
}
