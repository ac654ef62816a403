/*
 * Shows the result screen after a round: a random congratulation text with its image, and the
 * stored answer drawn into a bitmap in a custom font. The answer and the sound setting come from
 * the MYHINTUSER preferences. A banner ad is requested only when a network is active. The two
 * buttons play a click sound when sound is on, then either start TwoPicsToWordActivity and close
 * this screen, or open a plain-text share chooser. Back goes to MainActivity, and onDestroy
 * releases the ad view and the player.
 */
package app.zalvedor.oneword;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ResultActivity extends AppCompatActivity {

    public MediaPlayer TFMusicResult;
    public ImageView bt_choitiep, bt_dapan;

    public TextView tvLoiChuc;
    public ImageView tv_IvItemResult;
    public ImageView tv_tvCauTraLoiResutl;
    public int[] loiDen ={R.drawable.e_1,R.drawable.e_2,R.drawable.e_3,R.drawable.e_4,R.drawable.e_5,R.drawable.emoji2};
    public String cauhoi = "";
    public Boolean soundKichhoat = true;

    public AdView mAdView;
    /**
     * Six texts, paired by index with the six loiDen drawables; the random index in onCreate spans
     * lowerr to Upper, 0 to 5, so adding an entry to one array needs one in the other and a higher
     * Upper.
     */
    public String[] vtChucMung = {"EXCELLENT!","AWESOME!","CONGRATULATION","PERFECT!","EXACTLY!","GOOD JOB!"};
    public Animation animationZoom;
    public int Upper = 5;
    public int lowerr =0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_result);
        mAdView = findViewById(R.id.adsview);
        // When no network is connected or connecting, no ad request is made.
        if(isNetworkAvailable()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        // Set an AdListener.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        bt_choitiep = findViewById(R.id.bt_choitiep);
        bt_dapan = findViewById(R.id.bt_khoeban);
        tvLoiChuc = findViewById(R.id.tvloichuc);
        tv_tvCauTraLoiResutl = findViewById(R.id.tv_dapancuoicung);
        tv_IvItemResult = findViewById(R.id.iv_image_result);

        // MediaPlayer.create returns null when the player cannot be made, which is why every use
        // of TFMusicResult checks for null.
        TFMusicResult = MediaPlayer.create(getApplicationContext(), R.raw.soundclick);

        SharedPreferences preftruyen = getSharedPreferences("MYHINTUSER",MODE_PRIVATE);
        // With no saved answer this is an empty string, and createAnswerBitmap then sizes the
        // bitmap to its two side pads only.
        cauhoi = preftruyen.getString("KEY_ANWSER","");
        // Sound is on unless the preference was saved as false.
        soundKichhoat = preftruyen.getBoolean("KEY_ISSOUND",true);


        //image result
        int khoang = lowerr + (int)(Math.random()*(Upper-lowerr+1));
       tvLoiChuc.setText(vtChucMung[khoang]);
       tv_IvItemResult.setImageResource(loiDen[khoang]);

       animationZoom = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoomout);
        tvLoiChuc.startAnimation(animationZoom);
        // The answer is drawn at 29 dp; the bitmap width follows the answer's length.
        Bitmap bitmap = createAnswerBitmap(ResultActivity.this,cauhoi,29f);
        tv_tvCauTraLoiResutl.setImageBitmap(bitmap);


        bt_choitiep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextGame();
            }
        });


        bt_dapan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSoundAndShare();
            }
        });

    }


    /**
     * Plays the click sound first when enabled, then opens the share chooser; any exception from
     * sharing is caught here too.
     */
    public void  playSoundAndShare(){

        if(soundKichhoat){
            if(TFMusicResult != null){
                // A sound still playing from an earlier click is rewound so start() replays it
                // from the beginning.
                if(TFMusicResult.isPlaying()){
                    TFMusicResult.seekTo(0);
                }
                TFMusicResult.start();
            }
          }

        try{
            shareAnswer();
        }catch (Exception e){

        }

    }
    /**
     * Renders text in fonts/InfinitS.ttf: a brown fill pass, then a 2 px white outline at the same
     * spot. At 29 dp on a density-3 screen, textSizePx is 87, pad 87 / 9 = 9, height 87 / 0.75 =
     * 116, and width the measured text plus 18.
     */
    public static Bitmap createAnswerBitmap(Context context, String text,
                                            float dpTextSize){

        int textSizePx = dipToPx(context, dpTextSize);
        // Integer division, so text below 9 px gets a pad of 0.
        int pad = (textSizePx / 9);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Typeface face =Typeface.createFromAsset(context.getApplicationContext().getAssets(),"fonts/InfinitS.ttf");
        paint.setTypeface(face);
        paint.setColor(Color.parseColor("#683314"));
        paint.setTextSize(textSizePx);

        int textWidthPx = (int) (paint.measureText(text) + pad * 2);
        // Height is textSizePx times 4/3, leaving room below the baseline, which sits at y =
        // textSizePx, for descenders.
        int height = (int) (textSizePx / 0.75);
        // ARGB_4444 keeps an alpha channel, so the area outside the glyphs stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(textWidthPx, height,
                Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, pad, textSizePx, paint);

        Paint paint2 = new   Paint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(2);
        paint2.setColor(Color.parseColor("#ffffff"));
        paint2.setTypeface(face);

        paint2.setTextSize(textSizePx);

        // Same typeface, size and position as the fill pass, so the white stroke outlines the
        // brown glyphs exactly.
        canvas.drawText(text, pad, textSizePx, paint2);



        return bitmap;
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero; 29 dp at density
     * 2.0 gives 58.
     */
    private static int dipToPx(Context context, float dpValue) {
        Resources r = context.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, r.getDisplayMetrics());
    }

    /**
     * Sends ShareContent.shareText as plain text through a system chooser titled Share; if
     * starting it throws, the stack trace is printed instead.
     */
    private void shareAnswer(){

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, ShareContent.shareText);
            startActivity(Intent.createChooser(intent, "Share"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Plays the click sound when enabled, then starts TwoPicsToWordActivity and finishes this
     * activity, so back from the next game does not return here.
     */
    public void openNextGame(){
        if(soundKichhoat){
            if(TFMusicResult !=null){
                if(TFMusicResult.isPlaying()){
                    TFMusicResult.seekTo(0);
                }
                TFMusicResult.start();
            }
        }

        startActivity(new Intent(getApplicationContext(),TwoPicsToWordActivity.class));
        finish();

    }

   @Override
    public void onBackPressed() {
        // Back leads to MainActivity, and finish() removes this result screen rather than
        // revealing the activity below it.
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
    }
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the banner view before the player is released.
        mAdView.destroy();
        if (TFMusicResult != null) {
            TFMusicResult.release();
            // Clearing the field makes the null checks in the click handlers skip playback after
            // release.
            TFMusicResult = null;
        }
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; a connecting network also
        // counts as available.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
