package instagram.status.hd.images.video.downloader;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import app.util.AdManager;
import app.util.AppOpenLoadCallback;

import instagram.status.hd.images.video.downloader.utils.ActivityManager;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

public class AppController extends Application {


    public static Context appContext ;


    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so that everything started later in this method, and any callback it triggers,
        // can read appContext.
        appContext = this;

        ActivityManager activityManager = new ActivityManager();
        // One ActivityManager instance receives both per-activity callbacks and process-wide
        // lifecycle events, so both views of app state share its fields.
        registerActivityLifecycleCallbacks(activityManager);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(activityManager);

        AppOpenAd appOpenAd = AdManager.appOpenAd;
        AdRequest request = new AdRequest.Builder().build();
        // The load is asynchronous. Its result arrives only through AppOpenLoadCallback, after
        // onCreate has returned.
        AppOpenAd.load(
                this, getString(R.string.admob_appOpen), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenLoadCallback()
        );


        // Runs on every process start. Every install joins the same "all" topic, so one topic
        // message reaches all devices. The default FirebaseApp comes from the google_* resources;
        // this returns the one FirebaseInitProvider made, or makes it where no provider ran.
        FirebaseApp.initializeApp(this);
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        // Replaces the default VM policy so that sharing file:// URIs does not throw FileUriExposedException
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }

        // initialize custom font
        ViewPump.init(
                ViewPump.builder()
                        .addInterceptor(new CalligraphyInterceptor(
                                new CalligraphyConfig.Builder()
                                        .setDefaultFontPath(
                                                "fonts/Poppins-Regular.ttf"
                                        )
                                        .setFontAttrId(R.attr.fontPath)
                                        .build()
                        ))
                        .build()
        );
    }
}
