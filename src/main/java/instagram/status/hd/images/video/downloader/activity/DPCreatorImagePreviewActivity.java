/*
 * Shows the rendered profile picture in three swipeable pages labelled Instagram, Facebook and
 * WhatsApp. A TabLayout and a ViewPager are wired both ways: picking a tab moves the pager, and
 * swiping the pager selects the matching tab. The page contents come from DPPreviewPagerAdapter,
 * built from the same three titles. Back deletes the cached image named by the "ImagePath" extra.
 */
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

public class DPCreatorImagePreviewActivity extends AppCompatActivity {
    public ImageView backButton;
    public String imagePath;
    public ViewPager viewPager;
    public ArrayList<String> tabTitles = new ArrayList<>();
    public DPPreviewPagerAdapter pagerAdapter;
    public TabLayout tabLayout;

    @Override
    public void onBackPressed() {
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
        tabLayout.removeAllTabs();

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(getString(R.string.instagram));
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(getString(R.string.facebook));
        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText(getString(R.string.whatsapp));

        // The selected flag is true only while the layout is empty, so only the first tab is added
        // as selected. The listener is attached afterwards, so that initial selection triggers no
        // callback.
        tabLayout.addTab(tab1, 0, tabLayout.getTabCount() == 0);
        tabLayout.addTab(tab2, 1, tabLayout.getTabCount() == 0);
        tabLayout.addTab(tab3, 2, tabLayout.getTabCount() == 0);

        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // viewPager is assigned after this listener is registered. This works because
            // selection callbacks come from user taps or from onPageSelected, both of which happen
            // after onCreate finishes.
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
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

            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                try {
                    if (i == 0) {
                        // Selecting a tab that is already selected goes to onTabReselected, which
                        // does nothing, so the tab and pager listeners do not keep triggering each
                        // other.
                        tabLayout.getTabAt(0).select();
                    } else if (i == 1) {
                        tabLayout.getTabAt(1).select();
                    } else if (i == 2) {
                        tabLayout.getTabAt(2).select();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The titles must stay in the same order as the tabs above, because tab position and page
        // index are used interchangeably.
        tabTitles.add(getString(R.string.instagram));
        tabTitles.add(getString(R.string.facebook));
        tabTitles.add(getString(R.string.whatsapp));

        pagerAdapter = new DPPreviewPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps all three pages in memory from any position, so swiping between them
        // does not rebuild fragments.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter.notifyDataSetChanged();

    }
}
