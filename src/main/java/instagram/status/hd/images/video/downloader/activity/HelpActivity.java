package instagram.status.hd.images.video.downloader.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.adapter.HelpPagerAdapter;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

/**
 * Class includes all functionality as a guide for the user.
 */
public class HelpActivity extends AppCompatActivity {

    public static final int INITIAL_PAGE = 0;
    public TextView titleView;
    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    public HelpPagerAdapter adapter;
    public ImageView back;
    public HelpActivity activity;

    /* To set their corresponding index to dot on activity screen. */
    public TextView[] dots;

    /* Prompt text showing Next or Done. */
    public TextView promptText;

    /* current position of screen. */
    public int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_help);
        activity = this;

        titleView = (TextView)findViewById(R.id.tvTitle);
        titleView.setText(activity.getResources().getString(R.string.help_title));

        back = (ImageView)findViewById(R.id.ivBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        /*
         * @viewPager is main viewPager instance.
         * @dotsLayout holds the page indicator dots.
         * @promptText is the prompt text.
         */
        viewPager = findViewById(R.id.viewPager);
        dotsLayout = (LinearLayout) findViewById(R.id.dotsLayout);
        promptText = findViewById(R.id.promptText);

        /* adapter that supplies the help pages. */
        adapter = new HelpPagerAdapter(HelpActivity.this);

        /* set adapter object to viewPager. */
        viewPager.setAdapter(adapter);

        /* to add dots on @dotsLayout. */
        updateDots(INITIAL_PAGE);

        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Rebuilds the page indicator dots and highlights the current one.
     */
    public final void updateDots(int currentPosition) {
        try {
            int index = 0;
            // Two dots are hard-coded and must equal the adapter's page count. Dots are rebuilt on
            // every page change, and removeAllViews keeps them from piling up.
            dots = new TextView[2];
            dotsLayout.removeAllViews();
            while (index < dots.length) {
                dots[index] = new TextView(this);
                dots[index].setText(Html.fromHtml("\u2022"));
                dots[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textSize_15));
                dots[index].setTextColor(getColor(R.color.edittext_border_color));
                dotsLayout.addView(dots[index]);
                index++;
            }
            // If currentPosition is 2 or more, this throws, and the catch leaves every dot grey.
            if (dots.length > 0)
                dots[currentPosition].setTextColor(getColor(R.color.red));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * call when screen is changed to another slide.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int screenNo) {
            updateDots(screenNo);
            // next() reads currentPage, so it has to follow every page change.
            currentPage = screenNo;

            // Page 1 is the last of the two pages, so its prompt reads Done.
            if (screenNo == 1) {
                promptText.setText("Done");
            } else {
                promptText.setText("Next");
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * to jump on next slide acc. to current position
     */
    public void next(View v) {
        // With two pages, page 0 advances to page 1, and page 1 finishes the activity instead of
        // moving on.
        if (currentPage + 1 != 2)
            viewPager.setCurrentItem(currentPage + 1);
        else
            skip(v);
    }

    /**
     * call by user from activity screen to finish {@link HelpActivity} or at last slide.
     */
    public void skip(View v) {
        finish();
    }

}
