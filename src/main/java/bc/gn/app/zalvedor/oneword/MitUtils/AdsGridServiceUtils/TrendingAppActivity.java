/*
 * Full-screen activity that shows a grid of promoted apps and sends the user to a store page when
 * one is tapped. onCreate builds an AdsDataHolder, finds the views and shows a no-connection panel
 * when ConnectivityReceiver reports no network; onAdsReady later fills the grid from that holder's
 * adsList. The back button closes the activity, and the privacy text opens the policy through
 * AppLinks.
 */
package bc.gn.app.zalvedor.oneword.MitUtils.AdsGridServiceUtils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.app.zalvedor.oneword.MitUtils.UnderlineTextView;
import app.zalvedor.oneword.R;
import app.zalvedor.oneword.AdsGridAdapter;
import app.zalvedor.oneword.AdsDataHolder;
import app.zalvedor.oneword.AppLinks;

public class TrendingAppActivity extends AppCompatActivity implements
        AdsDataHolder.AdsDataListener {
    public RelativeLayout adsLayout;
    public AdsDataHolder adsCatalog;
    public UnderlineTextView privacyText;
    private GridView gridView;
    private AppCompatActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_trendind_app);
        activity = TrendingAppActivity.this;
        adsCatalog = new AdsDataHolder(activity);

        ImageView btnAdsBack = findViewById(R.id.btn_Adsback);

        RelativeLayout no_internet_layout = findViewById(R.id.no_internet_layout);
        adsLayout = findViewById(R.id.layout_adstext);
        gridView = findViewById(R.id.ads_gridview);
        // The connectivity check runs once here, so the panel does not change if the network comes
        // or goes later.
        if (ConnectivityReceiver.isConnected()) {
            no_internet_layout.setVisibility(View.GONE);
        } else {
            no_internet_layout.setVisibility(View.VISIBLE);
        }

        btnAdsBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        privacyText = findViewById(R.id.privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppLinks.openPrivacyPolicy(activity);
            }
        });
    }

    @Override
    public void onAdsReady() {
        // With an empty list, the grid and the ad heading keep whatever visibility the layout
        // gives them, and no adapter is set.
        if (adsCatalog.adsList.size() != 0) {

            gridView.setVisibility(View.VISIBLE);
            adsLayout.setVisibility(View.VISIBLE);

            AdsGridAdapter adapter = new AdsGridAdapter(activity,
                    R.layout.ads_griditem, adsCatalog.adsList);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // position indexes the same adsList that backs the adapter, so it maps
                    // straight to the tapped entry.
                    String pkgname = adsCatalog.adsList.get(position).getAppPackage();
                    // Opens the store page through a market URI. If no installed app handles that
                    // scheme, nothing opens.
                    try {
                        startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + pkgname
                                        + "&&referrer=bc.gn.app.zalvedor.oneword")));
                    } catch (ActivityNotFoundException e) {
                    }

                }
            });
        }
    }
}
