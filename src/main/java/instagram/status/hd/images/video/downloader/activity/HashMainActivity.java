/*
 * Shows the hashtag sets read from a raw text resource as a vertical list. Unless the
 * "isPurchased" preference is set, it also requests one native ad. onCreate starts the ad request
 * through an AdLoader wired to HashNativeAdLoadedListener and HashAdListener, then builds the
 * list. populateNativeAd fills nativeAdView from a loaded ad and puts it into a container.
 * onDestroy destroys whatever ad is held in nativeAd.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.adapter.HashTagAdapter;
import app.listener.HashAdListener;
import app.listener.HashNativeAdLoadedListener;
import app.model.MediaItem;
import app.util.AppPreferences;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Lists the hashtag sets of res/raw/hashtags.txt, one "name|icon drawable|tags" line each; a tap
 * opens HashActivity with the set.
 */
public class HashMainActivity extends AppCompatActivity {
    /**
     * Read by onDestroy, which destroys it when it is non-null.
     */
    public NativeAd nativeAd;
    public AdLoader adLoader;
    public FrameLayout adPlaceholder;
    public NativeAdView nativeAdView;
    public View loadingView;
    public HashTagAdapter hashTagAdapter;

    /**
     * Fills nativeAdView from a loaded native ad and places it in the given container.
     */
    public static void populateNativeAd(HashMainActivity activity, FrameLayout frameLayout, NativeAd nativeAd) {
        // nativeAdView must already be inflated before this runs, because every view lookup below
        // goes through it.
        activity.nativeAdView.findViewById(R.id.viewNativeAd).setBackgroundResource(R.drawable.rectangle_dark_blue);
        TextView headlineView = activity.nativeAdView.findViewById(R.id.ad_headline);
        // Headline and body are forced to white so they show against the dark blue background set
        // just above.
        headlineView.setTextColor(activity.getColor(android.R.color.white));
        TextView bodyView = activity.nativeAdView.findViewById(R.id.ad_body);
        bodyView.setTextColor(activity.getColor(android.R.color.white));
        // Registering the asset views with the NativeAdView lets the ads SDK tie clicks and
        // impressions to them.
        activity.nativeAdView.setHeadlineView(headlineView);
        activity.nativeAdView.setBodyView(bodyView);
        activity.nativeAdView.setCallToActionView(activity.nativeAdView.findViewById(R.id.ad_call_to_action));
        activity.nativeAdView.setIconView(activity.nativeAdView.findViewById(R.id.ad_app_icon));
        headlineView.setText(nativeAd.getHeadline());
        // Each optional asset (body, call to action, icon) is hidden with INVISIBLE when the ad
        // lacks it. INVISIBLE keeps the view's space, so the layout does not shift.
        if (nativeAd.getBody() == null) {
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            activity.nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            activity.nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) activity.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            activity.nativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) activity.nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            activity.nativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        // setNativeAd comes after every asset view is registered and filled, binding this ad to
        // the finished view.
        activity.nativeAdView.setNativeAd(nativeAd);
        // Clearing the container first means it holds only this ad view.
        frameLayout.removeAllViews();
        frameLayout.addView(activity.nativeAdView);
    }

    /**
     * Each line becomes one set. For example, "Travel | ic_travel | #trip #sea" gives new
     * MediaItem("Travel", id of ic_travel, "#trip #sea", ""). A drawable name that does not exist
     * gives id 0.
     */
    public ArrayList<MediaItem> readHashTags() {
        ArrayList<MediaItem> hashTags = new ArrayList<>();
        // try-with-resources closes the reader. A read error stops parsing, is printed, and the
        // sets read so far are still returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.hashtags), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // split drops trailing empty parts, so "a|b|" yields 2 parts and is skipped. A '|'
                // inside the tags gives 4 parts and is skipped too.
                String[] parts = line.split("\\|");
                if (parts.length == 3) {
                    int icon = getResources().getIdentifier(parts[1].trim(), "drawable", getPackageName());
                    hashTags.add(new MediaItem(parts[0].trim(), icon, parts[2].trim(), ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashTags;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_hash_main);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        loadingView = findViewById(R.id.lblLoadingAds);
        // When purchased, no ad is requested at all, so adLoader and nativeAd stay null.
        if (!AppPreferences.getInstance().getBoolean("isPurchased")) {
            adLoader = new AdLoader.Builder(this, getString(R.string.admob_native1))
                    .forNativeAd(new HashNativeAdLoadedListener(this))
                    .withAdListener(new HashAdListener(this))
                    .withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            // The load is asynchronous. Its outcome arrives later on the two listeners built with
            // this activity.
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        RecyclerView recyclerView = findViewById(R.id.rvHashTags);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The resource is read on the main thread during onCreate. The adapter gets the list and a
        // click handler bound to this activity.
        hashTagAdapter = new HashTagAdapter(this, readHashTags(), new HashTagClickHandler(this));
        recyclerView.setAdapter(hashTagAdapter);
    }

    @Override
    public void onDestroy() {
        // nativeAd is null when no ad was loaded. Otherwise it is destroyed before super.onDestroy
        // to release the ad.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
