/*
 * Lists the files in the directory returned by MediaUtils.getSaveDirectory on two tabs, images at
 * position 0 and MP4 videos at position 1, and lets the user multi-select and delete them.
 * onViewCreated builds the views, the adapter over the shared items list, the tabs and the click
 * handlers, and starts a native ad load unless the "isPurchased" preference is set.
 * onHiddenChanged(false) registers a receiver for the deleted-media broadcast, clears both
 * selections and calls loadFiles. loadFiles rebuilds items, prunes the tab's selection through
 * syncSelection and updates the empty view. Selection lives in one path list per tab, mirrored by
 * allSelected, the select-all checkbox, adapter.selectMode and the delete bar.
 */
package instagram.status.hd.images.video.downloader.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.tabs.TabLayout;

import app.adapter.MediaListAdapter;
import app.constants.AppConstants;
import app.ui.handlers.AdErrorListener;
import app.ui.handlers.DeleteConfirmClickListener;
import app.ui.handlers.DownloadNativeAdListener;
import app.ui.handlers.DownloadRefreshReceiver;
import app.ui.handlers.DownloadSelectAllClickListener;
import app.ui.handlers.DownloadTabSelectedListener;
import app.ui.handlers.GridToggleClickListener;
import app.ui.handlers.MainNavigationClickListener;
import app.ui.handlers.NightModeClickListener;
import app.util.AppPreferences;
import app.util.MediaUtils;
import app.util.PageEventListener;
import app.util.SpacingItemDecoration;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.StatusDetail;
import instagram.status.hd.images.video.downloader.model.ImageDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import app.collage.dialog.BitmapUtils;

/**
 * onViewCreated passes this fragment to the MediaListAdapter constructor, and onItemOpened and
 * onItemToggled are its PageEventListener callbacks.
 */
public class DownloadFragment extends Fragment implements PageEventListener {

    public static final int DEFAULT_INDEX = 0;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public int viewMode = DEFAULT_INDEX;
    public TextView noResultText;
    public BroadcastReceiver mediaReceiver;
    public IntentFilter mediaIntentFilter;
    /**
     * loadFiles clears and refills this list rather than replacing it, because the adapter was
     * built with this same instance in onViewCreated.
     */
    public ArrayList<ImageDetails> items;
    public MediaListAdapter adapter;
    public ImageView menuButton, themeButton, gridTileButton, deleteButton;
    public AdLoader adLoader;
    public TextView loadingAdsText;
    public NativeAd nativeAd;
    public NativeAdView nativeAdView;
    public FrameLayout adContainer;
    public LinearLayout deleteLayout, checkBoxLayout;
    public AppCompatCheckBox selectAllCheckBox;
    public boolean allSelected = false;
    /**
     * Holds absolute paths, one list per tab, so switching tabs keeps each tab's selection.
     * loadFiles uses these lists to set each ImageDetails' selected flag. onHiddenChanged empties
     * both each time the fragment is shown.
     */
    public ArrayList<String> selectedImagePaths = new ArrayList<>();
    public ArrayList<String> selectedVideoPaths = new ArrayList<>();

    /**
     * Adds every item path that is not yet in selected, marks that item and redraws only its row,
     * so a repeated call adds no duplicates. It does not change allSelected, the checkbox,
     * adapter.selectMode or the delete bar.
     */
    public static void selectAll(DownloadFragment main, ArrayList selected) {
        for (int i = 0; i < main.items.size(); i++) {
            if (!selected.contains(main.items.get(i).getImagePath())) {
                selected.add(main.items.get(i).getImagePath());
                main.items.get(i).setSelected(true);
                main.adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Deletes each selected path through MediaUtils.deleteFile and drops it with the iterator's
     * remove, which avoids a ConcurrentModificationException and leaves selected empty. Then it
     * leaves select mode and resets the delete bar and select-all state. items and the adapter are
     * not changed here.
     */
    public static void deleteSelectedFiles(DownloadFragment main, ArrayList selected) {
        Iterator<String> selectedIterator = selected.iterator();
        String path;
        while (selectedIterator.hasNext()) {
            path = selectedIterator.next();

            MediaUtils.deleteFile(path);
            selectedIterator.remove();
        }
        main.adapter.selectMode = false;
        main.deleteLayout.setVisibility(View.GONE);
        main.allSelected = false;
        main.selectAllCheckBox.setChecked(false);
    }

    /**
     * Binds the headline, body, call-to-action and icon views that sit inside main.nativeAdView,
     * so that view must already be inflated before this runs. It then shows the ad view as the
     * only child of fl.
     */
    public static void populateNativeAd(DownloadFragment main, FrameLayout fl, NativeAd nativeAd) {
        NativeAdView adView = main.nativeAdView;
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing body or call to action is made INVISIBLE so its space stays in the layout. A
        // missing icon, below, is made GONE so its space collapses.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Runs after every asset view is registered and filled, so the SDK sees the finished view.
        adView.setNativeAd(nativeAd);
        // Clearing fl first means a repeat call swaps the ad view in rather than stacking a second
        // one.
        fl.removeAllViews();
        fl.addView(adView);
    }

    @Override
    public void onItemOpened(int position) {
        // Logs an analytics event before the preview opens.
        MediaUtils.logDownloadEvent(getActivity(), "Downloads", "Downloads -> Preview", "FeatureUsabilityEvent", "InSaveCustomEvents");

        Intent intent = new Intent(getActivity(), StatusDetail.class);
        // An ArrayList goes through the Serializable overload of putExtra, so ImageDetails must be
        // Serializable. Position is an index into this same list.
        intent.putExtra("ImageDataFile", items);
        intent.putExtra("Position", position);
        startActivity(intent);
    }


    @Override
    public boolean onItemToggled(int position) {
        // Tab 0 toggles the image selection and any other tab toggles the video one. The returned
        // value is the item's new selected state.
        if (tabLayout.getSelectedTabPosition() == 0) {
            return toggleItem(position, selectedImagePaths);
        } else {
            return toggleItem(position, selectedVideoPaths);
        }
    }

    /**
     * If the path is already selected, it is removed. Select mode and the delete bar stay only
     * while other paths remain, and select-all is cleared. Otherwise the path is added and the
     * delete bar is shown. Returns true when the item ends up selected.
     */
    public final boolean toggleItem(int position, ArrayList<String> selected) {
        if (selected.contains(items.get(position).getImagePath())) {
            selected.remove(items.get(position).getImagePath());
            items.get(position).setSelected(false);
            adapter.selectMode = selected.size() > 0;
            deleteLayout.setVisibility(selected.size() > 0 ? View.VISIBLE : View.GONE);
            allSelected = false;
            selectAllCheckBox.setChecked(false);
            return false;
        } else {
            selected.add(items.get(position).getImagePath());
            items.get(position).setSelected(true);
            adapter.selectMode = true;
            deleteLayout.setVisibility(View.VISIBLE);
            // Example: with 3 items and 2 already selected, selecting the third gives 3 == 3, so
            // the checkbox is checked. The check only works because syncSelection keeps selected
            // limited to paths that are in items.
            if (items.size() == selected.size()) {
                allSelected = true;
                selectAllCheckBox.setChecked(true);
            }
            return true;
        }
    }

    /**
     * Removes selected paths that are missing from list, the paths found by the latest load for
     * this tab, for example files deleted elsewhere. It then recomputes select-all state, select
     * mode and the delete bar from what remains.
     */
    public final void syncSelection(ArrayList<String> list, ArrayList<String> selected) {
        Iterator<String> selectedIterator = selected.iterator();
        while (selectedIterator.hasNext()) {
            if (!list.contains(selectedIterator.next())) {
                selectedIterator.remove();
            }
        }
        // The items.size() > 0 test stops an empty tab from showing as all selected. Without it, 0
        // items and 0 selected would compare equal.
        if (items.size() > 0 && items.size() == selected.size()) {
            allSelected = true;
            selectAllCheckBox.setChecked(true);
        } else {
            allSelected = false;
            selectAllCheckBox.setChecked(false);
        }
        adapter.selectMode = selected.size() > 0;
        deleteLayout.setVisibility(selected.size() > 0 ? View.VISIBLE : View.GONE);
    }

    public final void updateEmptyView() {
        try {
            if (items.size() > 0) {
                noResultText.setVisibility(View.GONE);
                gridTileButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the toggle's slot in the toolbar while the list
                // is empty.
                gridTileButton.setVisibility(View.INVISIBLE);
                noResultText.setVisibility(View.VISIBLE);
                noResultText.setText(tabLayout.getSelectedTabPosition() == 0 ? "No downloaded images available" : "No downloaded videos available");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every load. listFiles returns null when the directory is missing or unreadable,
     * which yields an empty list. Names starting with "." are skipped. The extension tests use
     * endsWith on the file URI and are case-sensitive, so "a.JPG" is not listed. Each entry is
     * created with the selected flag from its tab's list, so a selection survives a reload.
     */
    public final void loadFiles() {
        try {
            items.clear();
            ArrayList<String> list = new ArrayList<>();
            File directory = new File(MediaUtils.getSaveDirectory(getActivity()));
            File[] files = directory.listFiles();

            if (files != null){
                try {
                    // Sorts newest first by modification time. If sorting throws, the listing
                    // keeps the order listFiles gave it.
                    Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (File file : files) {
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        if (!file.getName().startsWith(".") && (Uri.fromFile(file).toString().endsWith(".png")
                                || Uri.fromFile(file).toString().endsWith(".jpg")
                                || Uri.fromFile(file).toString().endsWith(".jpeg") || Uri.fromFile(file).toString().endsWith(".gif") || Uri.fromFile(file).toString().endsWith(".webp"))) {
                            ImageDetails imageDetails = new ImageDetails(file.getName(), MediaUtils.formatFileSize(file.length()), file.getAbsolutePath(), BitmapUtils.formatDate(file.lastModified()), selectedImagePaths.contains(file.getAbsolutePath()));
                            items.add(imageDetails);
                            // Collects the paths that are shown, so syncSelection can drop
                            // selections for files that no longer exist.
                            list.add(file.getAbsolutePath());
                        }
                    } else {
                        if (!file.getName().startsWith(".") && Uri.fromFile(file).toString().endsWith(".mp4")) {
                            ImageDetails imageDetails = new ImageDetails(file.getName(), MediaUtils.formatFileSize(file.length()), file.getAbsolutePath(), BitmapUtils.formatDate(file.lastModified()), selectedVideoPaths.contains(file.getAbsolutePath()));
                            items.add(imageDetails);
                            list.add(file.getAbsolutePath());
                        }
                    }
                }
            }

            // Runs after the loop so the selection is checked against the complete listing. After
            // onHiddenChanged empties the lists, this resets select mode to false and hides the
            // delete bar.
            if (tabLayout.getSelectedTabPosition() == 0) {
                syncSelection(list, selectedImagePaths);
            } else {
                syncSelection(list, selectedVideoPaths);
            }

            updateEmptyView();

            // The whole list was rebuilt, so the full data set is refreshed rather than single
            // rows.
            adapter.notifyDataSetChanged();

            if (items.size() > 0) {
                // Show the multi-select hint once the list has been laid out
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View v = recyclerView.getChildAt(0);
                        MediaUtils.showTooltip(getActivity(), false, 0,
                                "DOWNLOADS", v, "Delete Media", "Long press on image or video to select and delete multiple media.", "Ok", null);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    /**
     * Releases the ad objects and the deletion receiver with the view and nulls the fields, so a
     * recreated view does not reuse them. adContainer is hidden and nulled only when nativeAdView
     * existed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            if (nativeAdView != null) {
                nativeAdView.removeAllViews();
                nativeAdView.destroy();
                nativeAdView = null;
                adContainer.setVisibility(View.GONE);
                adContainer = null;
            }
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            // The receiver is registered in onHiddenChanged. Nulling it here and on hide keeps it
            // from being unregistered twice; unregisterReceiver throws IllegalArgumentException
            // for a receiver that is not registered.
            if (mediaReceiver != null) {
                getActivity().unregisterReceiver(mediaReceiver);
                mediaReceiver = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mediaReceiver = new DownloadRefreshReceiver(this);
            mediaIntentFilter = new IntentFilter();
            mediaIntentFilter.addAction(AppConstants.DOWNLOADED_MEDIA_DELETED_EVENT);
            getActivity().registerReceiver(mediaReceiver, mediaIntentFilter);
            selectedImagePaths.clear();
            selectedVideoPaths.clear();
            deleteLayout.setVisibility(View.GONE);
            allSelected = false;
            selectAllCheckBox.setChecked(false);
            loadFiles();
        } else {
            if (mediaReceiver != null) {
                getActivity().unregisterReceiver(mediaReceiver);
                mediaReceiver = null;
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = getView().findViewById(R.id.rv_fileList);
        loadingAdsText = getView().findViewById(R.id.lblLoadingAds);
        deleteLayout = getView().findViewById(R.id.layoutDelete);
        checkBoxLayout = getView().findViewById(R.id.layoutCheckBox);
        checkBoxLayout.setOnClickListener(new DownloadSelectAllClickListener(this));
        selectAllCheckBox = getView().findViewById(R.id.cbSelectAll);
        deleteButton = getView().findViewById(R.id.floatBtnDelete);
        deleteButton.setOnClickListener(new DeleteConfirmClickListener(this));
        items = new ArrayList<>();
        adapter = new MediaListAdapter(getActivity(), items, this, 0);
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getActivity(), R.dimen.dim_1);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        noResultText = getView().findViewById(R.id.tv_NoResult);
        gridTileButton = getView().findViewById(R.id.ivGridTileView);
        gridTileButton.setOnClickListener(new GridToggleClickListener(this));
        themeButton = getView().findViewById(R.id.ivChangeTheme);
        // The night icon shows only when "NightMode" is exactly "no". Any other value, including
        // the "" default for an unset key, shows the day icon.
        themeButton.setImageResource(AppPreferences.getInstance().preferences.getString("NightMode", "").equals("no") ? R.drawable.ic_night : R.drawable.ic_day);
        themeButton.setOnClickListener(new NightModeClickListener(this));
        menuButton = getView().findViewById(R.id.ivMenu);
        menuButton.setOnClickListener(new MainNavigationClickListener(this));
        getView().findViewById(R.id.loginBtn).setVisibility(View.GONE);

        tabLayout = getView().findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(getActivity().getColor(R.color.primary));
        // Clears any existing tabs so a recreated view does not add duplicates. The images tab
        // must be at index 0 and the videos tab at index 1, because the rest of the class branches
        // on getSelectedTabPosition() == 0.
        tabLayout.removeAllTabs();
        TabLayout.Tab tabImages = tabLayout.newTab();
        TabLayout.Tab tabVideos = tabLayout.newTab();

        View customLayoutImages = getLayoutInflater().inflate(R.layout.custom_tab, null);
        ImageView iconImages = customLayoutImages.findViewById(R.id.icon);
        iconImages.setImageResource(R.drawable.ic_gallery_image_new);
        // Only the images icon gets the primary tint at first, matching its selected tab. The
        // listener below is given both icons.
        iconImages.getDrawable().setTint(getActivity().getColor(R.color.primary));
        tabImages.setCustomView(customLayoutImages);
        // The count is 0 only here, so the images tab is added as selected. When the videos tab is
        // added the count is 1, so it is not selected.
        tabLayout.addTab(tabImages, 0, tabLayout.getTabCount() == 0);

        View customLayoutVideos = getLayoutInflater().inflate(R.layout.custom_tab, null);
        ImageView iconVideos = customLayoutVideos.findViewById(R.id.icon);
        iconVideos.setImageResource(R.drawable.ic_gallery_video_new);
        tabVideos.setCustomView(customLayoutVideos);
        tabLayout.addTab(tabVideos, 1, tabLayout.getTabCount() == 0);

        DownloadTabSelectedListener tabSelectedListener = new DownloadTabSelectedListener(this, iconImages, iconVideos);
        // Register the tab listener only once
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        try {
            // Failures that are thrown while building or starting the request are only printed, so
            // the fragment works without an ad. Loaded ads go to DownloadNativeAdListener and load
            // errors go to AdErrorListener.
            if (!AppPreferences.getInstance().getBoolean("isPurchased")) {
                adLoader = new AdLoader.Builder(getActivity(), getString(R.string.admob_native1))
                        .forNativeAd(new DownloadNativeAdListener(this))
                        .withAdListener(new AdErrorListener(this))
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
