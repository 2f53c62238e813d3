package instagram.status.hd.images.video.downloader.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.adapter.DPPreviewPagerAdapter;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

import java.util.ArrayList;

/**
 * Previews the composite under three tabs whose positions equal the ViewPager page indexes. Tabs
 * and pages are kept in sync in both directions.
 */
public class DPCreatorImagePreviewActivity extends AppCompatActivity {
    public ImageView backButton;
    public String imagePath;
    public ViewPager viewPager;
    public ArrayList<String> tabTitles = new ArrayList<>();
    public DPPreviewPagerAdapter pagerAdapter;
    public TabLayout tabLayout;

    @Override
    public void onBackPressed() {
        // Deletes the cached composite when leaving. The creator screen writes a fresh one on its
        // next capture.
        MediaUtils.deleteFile(getIntent().getStringExtra("ImagePath"));
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_dp_creator_image_preview);
        try {
            imagePath = getIntent().getStringExtra("ImagePath");
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });


        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.j();

        TabLayout.g_2 tab1 = tabLayout.h();
        tab1.b(getString(R.string.instagram));
        TabLayout.g_2 tab2 = tabLayout.h();
        tab2.b(getString(R.string.facebook));
        TabLayout.g_2 tab3 = tabLayout.h();
        tab3.b(getString(R.string.whatsapp));

        // Tabs are inserted at positions 0 to 2. This order must match tabTitles below, since tab
        // position and page index are used interchangeably.
        tabLayout.a(tab1, 0, tabLayout.b_3.isEmpty());
        tabLayout.a(tab2, 1, tabLayout.b_3.isEmpty());
        tabLayout.a(tab3, 2, tabLayout.b_3.isEmpty());

        TabLayout.d_2 tabSelectedListener = new TabLayout.d_2() {
            public void a(TabLayout.g_2 tab) {
            }

            // Moves the pager to the page matching the tab position. Positions above 2 are
            // ignored.
            public void b(TabLayout.g_2 tab) {
                int position = tab.d;
                switch (position) {
                    case 0:
                        viewPager.setCurrentItem(0, true);
                        return;
                    case 1:
                        viewPager.setCurrentItem(1, true);
                        return;
                    case 2:
                        viewPager.setCurrentItem(2, true);
                        return;
                    default:
                        return;
                }
            }

            public void c(TabLayout.g_2 tab) {
            }
        };
        if (!tabLayout.Q.contains(tabSelectedListener)) {
            tabLayout.Q.add(tabSelectedListener);
        }

        // The tab listener reads viewPager only when a tab is selected, so it must be assigned
        // before the user can pick a tab.
        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Selects the tab matching the swiped page, mirroring the tab listener above.
                // Pages above 2 select nothing.
                try {
                    if (i == 0) {
                        tabLayout.g(0).a();
                    } else if (i == 1) {
                        tabLayout.g(1).a();
                    } else if (i == 2) {
                        tabLayout.g(2).a();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The title order must match the tab order above: Instagram, Facebook, WhatsApp.
        tabTitles.add(getString(R.string.instagram));
        tabTitles.add(getString(R.string.facebook));
        tabTitles.add(getString(R.string.whatsapp));

        pagerAdapter = new DPPreviewPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive, so switching tabs never recreates
        // a page.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter.notifyDataSetChanged();

    }
}
