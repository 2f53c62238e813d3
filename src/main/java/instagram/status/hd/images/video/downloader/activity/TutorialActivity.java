/*
 * Runs a six-page onboarding pager with a row of dot indicators and a prompt whose text becomes
 * "Get Started" on the last page. Each page change rebuilds the dots and stores currentPage, which
 * next() uses to advance. Moving past the last page, or calling skip() directly, records that the
 * tutorial was shown, opens the consent screen or the main screen depending on the consent flag,
 * and finishes.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TutorialPagerAdapter;
import app.util.AppPreferences;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

public class TutorialActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    public TutorialPagerAdapter adapter;
    public TextView[] dots;
    public TextView promptText;
    /**
     * First page, highlighted at start.
     */
    public final static int startPage = 0;
    public int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(TutorialActivity.this);
        // Hides the status bar for the whole tutorial.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_tutorial);

        viewPager = findViewById(R.id.viewPager);
        dotsLayout = findViewById(R.id.dotsLayout);
        promptText = findViewById(R.id.promptText);

        adapter = new TutorialPagerAdapter(TutorialActivity.this);
        viewPager.setAdapter(adapter);
        // The initial page does not trigger onPageSelected, so its dot is highlighted here by
        // hand.
        updateDots(startPage);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Rebuilds all six dots from scratch on every call and colors only the one at pageIndex red.
     */
    public final void updateDots(int pageIndex) {
        try {
            // The count of six must agree with the last-page checks in onPageSelected and next().
            dots = new TextView[6];
            dotsLayout.removeAllViews();

            for (int i = 0; i < dots.length; i++) {
                dots[i] = new TextView(this);
                dots[i].setText(Html.fromHtml("&#8226;"));
                dots[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize_15));
                dots[i].setTextColor(getColor(android.R.color.white));
                dotsLayout.addView(dots[i]);
            }

            // A pageIndex outside 0 to 5 throws, is caught and logged, and leaves every dot white.
            if (dots.length > 0)
                dots[pageIndex].setTextColor(getColor(R.color.red));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
            currentPage = position;

            // Page 5 is the last of six, so its prompt offers to finish.
            if (position == 5)
                promptText.setText("Get Started");
            else
                promptText.setText("Next");
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void skip(View view) {
        // The shown flag is written before navigating.
        AppPreferences.getInstance().putBoolean2("IsShowTutorial", Boolean.TRUE);

        // Users who have not yet accepted consent are sent there first; others go straight to the
        // main screen.
        if (!AppPreferences.getInstance().getBoolean("isUserConsentAccepted")) {
            startActivity(new Intent(TutorialActivity.this, UserConsentActivity.class));
        } else {
            startActivity(new Intent(TutorialActivity.this, MainActivity.class));
        }
        // Finishing removes the tutorial, so back does not return to it.
        finish();
    }

    public void next(View view) {
        // currentPage stays 0 until a page is selected; from page 5, 5 + 1 == 6 ends the tutorial,
        // and any earlier page moves forward one.
        if (currentPage + 1 == 6) {
            skip(view);
        } else {
            viewPager.setCurrentItem(currentPage + 1);
        }
    }
}
