/*
 * Lists image files from the output directory that belongs to the selected tab in one
 * RecyclerView, and lets the user multi-select and delete them. Showing the fragment registers a
 * refresh receiver, clears every selection list and calls loadMedia. Hiding the fragment or
 * destroying its view unregisters the receiver. loadMedia refills the single mediaList, attaches
 * the adapter for the current tab, then prunes that tab's selection list against the files found
 * and syncs the select-all box, the adapter's select mode and the delete bar. Item taps come back
 * through onItemToggled and onItemOpened, and the static helpers act on whichever selection list
 * the caller passes.
 */
package instagram.status.hd.images.video.downloader.fragment;

import app.collage.dialog.BitmapUtils;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.google.android.material.tabs.TabLayout;

import app.adapter.MediaListAdapter;
import app.adapter.MediaAdapter;
import app.ui.handlers.MediaRefreshReceiver;
import app.ui.handlers.DeleteMediaClickListener;
import app.ui.handlers.MediaSelectAllClickListener;
import app.ui.handlers.NightModeToggleClickListener;
import app.ui.handlers.ViewModeToggleClickListener;
import app.ui.handlers.TabColorSelectedListener;
import app.ui.handlers.MediaMenuClickListener;
import app.util.MediaUtils;
import app.util.PageEventListener;
import app.util.SpacingItemDecoration;
import app.util.AppPreferences;
import app.constants.AppConstants;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.StatusDetail;
import instagram.status.hd.images.video.downloader.model.ImageDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * Shows saved images in four tabs: 0 resized, 1 collage, 2 DP, 3 photo grid. Tab 3 uses
 * photoGridAdapter and the others use imageAdapter. Selections are kept as absolute file paths, one
 * list per tab.
 */
public class MyMediaFragment extends Fragment implements PageEventListener {

    public MediaListAdapter imageAdapter;
    public MediaAdapter photoGridAdapter;
    public TextView titleText;
    public TextView noResultText;
    public RecyclerView recyclerView;
    /**
     * The same list object is passed to both adapters' constructors, and loadMedia clears and
     * refills it in place rather than replacing it.
     */
    public ArrayList<ImageDetails> mediaList;
    public ImageView menuButton;
    public ImageView gridTileButton;
    public ImageView themeButton;
    public TabLayout tabLayout;

    public LinearLayout deleteLayout;
    public LinearLayout checkBoxLayout;
    public ImageView deleteButton;

    public GridLayoutManager gridLayoutManager;
    public LinearLayoutManager linearLayoutManager;
    public IntentFilter receiverFilter;
    public BroadcastReceiver mediaReceiver;

    public AppCompatCheckBox selectAllCheckBox;

    public int viewMode = 0;
    /**
     * Kept in step with selectAllCheckBox: every place in this class that sets one also sets the
     * other.
     */
    public boolean allSelected = false;

    public static final int DEFAULT_TAB = 0;

    /**
     * Because entries are paths rather than positions, a selection outlives a reload that changes
     * the order, and updateSelectionState drops paths whose file is no longer listed.
     */
    public ArrayList<String> imageSelections = new ArrayList<>();
    public ArrayList<String> collageSelections = new ArrayList<>();
    public ArrayList<String> dpSelections = new ArrayList<>();
    public ArrayList<String> gridSelections = new ArrayList<>();

    /**
     * Appends the path of each mediaList entry not already in selectedItems, marks that entry
     * selected and refreshes only that row. Entries already selected are skipped, so calling it
     * twice adds nothing. The list is raw, so the caller must pass the String list of the current
     * tab.
     */
    public static void selectAll(MyMediaFragment fragment, ArrayList selectedItems) {
        for (int item = 0; item < fragment.mediaList.size(); ++item)
            if (!selectedItems.contains(fragment.mediaList.get(item).getImagePath())) {
                selectedItems.add(fragment.mediaList.get(item).getImagePath());
                fragment.mediaList.get(item).setSelected(true);
                // The row is refreshed in the adapter that loadMedia attached for the current tab:
                // the photo grid adapter for tab 3, the list adapter for every other tab.
                if(fragment.tabLayout.getSelectedTabPosition() == 3)
                    fragment.photoGridAdapter.notifyItemChanged(item);
                else
                    fragment.imageAdapter.notifyItemChanged(item);
            }
    }

    /**
     * Deletes every file in selectedItems and empties that list, then leaves select mode on the
     * current tab's adapter, hides the delete bar and clears the select-all state. mediaList
     * itself is not changed here.
     */
    public static void deleteSelected(MyMediaFragment fragment, ArrayList selectedItems) {
        for (Iterator<String> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
            String filePath = iterator.next();
            MediaUtils.deleteFile(filePath);
            // Removing through the iterator empties the list while it is being walked, without a
            // ConcurrentModificationException.
            iterator.remove();
        }
        if(fragment.tabLayout.getSelectedTabPosition() == 3)
            fragment.photoGridAdapter.selectMode = false;
        else
            fragment.imageAdapter.selectMode = false;
        fragment.deleteLayout.setVisibility(View.GONE);
        fragment.allSelected = false;
        fragment.selectAllCheckBox.setChecked(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download, container, false);
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // Each time the fragment is shown, a new receiver is registered for the media-deleted
        // action and the view is rebuilt from disk, with no selection on any of the four tabs.
        if (!isHidden) {
            mediaReceiver = new MediaRefreshReceiver(this);
            receiverFilter = new IntentFilter();
            receiverFilter.addAction(AppConstants.TOOLS_MEDIA_DELETED_EVENT);
            getActivity().registerReceiver(mediaReceiver, receiverFilter);
            gridSelections.clear();
            collageSelections.clear();
            imageSelections.clear();
            dpSelections.clear();
            deleteLayout.setVisibility(View.GONE);
            allSelected = false;
            selectAllCheckBox.setChecked(false);
            loadMedia();
        }else if (mediaReceiver!= null) {
            getActivity().unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field after unregistering lets onHiddenChanged see that nothing is
        // registered any more.
        if (mediaReceiver != null) {
            getActivity().unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)getView().findViewById(R.id.lblLoadingAds)).setVisibility(View.GONE);
        titleText = getView().findViewById(R.id.tvTitle);
        titleText.setText("My Media");
        recyclerView = (RecyclerView) getView().findViewById(R.id.rv_fileList);

        deleteLayout = (LinearLayout) getView().findViewById(R.id.layoutDelete);
        checkBoxLayout = (LinearLayout) getView().findViewById(R.id.layoutCheckBox);
        checkBoxLayout.setOnClickListener(new MediaSelectAllClickListener(this));
        selectAllCheckBox = (AppCompatCheckBox)getView().findViewById(R.id.cbSelectAll);

        deleteButton = (ImageView) getView().findViewById(R.id.floatBtnDelete);
        deleteButton.setOnClickListener(new DeleteMediaClickListener(this));

        mediaList = new ArrayList<>();
        // Both adapters start with the same empty list; loadMedia later picks which one the
        // RecyclerView shows.
        imageAdapter = new MediaListAdapter(getActivity(), mediaList, this, 0);
        photoGridAdapter = new MediaAdapter(getActivity(), mediaList, this, 0);
        // Three columns. The linear manager is built here but not attached; the view starts in the
        // grid layout.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager = new LinearLayoutManager(getActivity());

        SpacingItemDecoration spaceDecoration = new SpacingItemDecoration(getActivity(), R.dimen.dim_1);
        recyclerView.addItemDecoration(spaceDecoration);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(imageAdapter);
        noResultText = (TextView)getView().findViewById(R.id.tv_NoResult);

        menuButton = (ImageView) getView().findViewById(R.id.ivMenu);
        menuButton.setOnClickListener(new MediaMenuClickListener(this));

        themeButton = getView().findViewById(R.id.ivChangeTheme);
        // The icon is ic_night only when the stored value is exactly "no"; a missing key defaults
        // to "" and shows ic_day.
        themeButton.setImageResource(AppPreferences.getInstance().preferences.getString("NightMode", "").equals("no") ? R.drawable.ic_night : R.drawable.ic_day);
        themeButton.setOnClickListener(new NightModeToggleClickListener(this));

        gridTileButton = getView().findViewById(R.id.ivGridTileView);
        gridTileButton.setOnClickListener(new ViewModeToggleClickListener(this));

        getView().findViewById(R.id.loginBtn).setVisibility(View.GONE);

        tabLayout = (TabLayout)getView().findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(getActivity().getColor(R.color.primary));

        tabLayout.removeAllTabs();
        TabLayout.Tab resizedTab = tabLayout.newTab();
        TabLayout.Tab collageTab = tabLayout.newTab();
        TabLayout.Tab gridTab = tabLayout.newTab();
        TabLayout.Tab dpTab = tabLayout.newTab();

        View resResizedTab = getLayoutInflater().inflate(R.layout.custom_tab, null);
        ImageView img1 = (ImageView) resResizedTab.findViewById(R.id.icon);
        img1.setImageResource(R.drawable.ic_baseline_aspect_ratio_24);
        // Only the first icon gets the primary tint here, because the first tab is the one that
        // starts selected.
        img1.getDrawable().setTint(getActivity().getColor(R.color.primary));
        resizedTab.setCustomView(resResizedTab);
        // getTabCount() is 0 only for the first addTab call, so only the resized tab is added as
        // selected and the other three are added unselected.
        tabLayout.addTab(resizedTab, 0, tabLayout.getTabCount() == 0);

        View resCollageTab = getLayoutInflater().inflate(R.layout.custom_tab, null);
        ImageView img2 = (ImageView) resCollageTab.findViewById(R.id.icon);
        img2.setImageResource(R.drawable.ic_baseline_space_dashboard_24);
        collageTab.setCustomView(resCollageTab);
        tabLayout.addTab(collageTab, 1, tabLayout.getTabCount() == 0);

        View resDPTab = getLayoutInflater().inflate(R.layout.custom_tab, null);
        ImageView img3 = (ImageView) resDPTab.findViewById(R.id.icon);
        img3.setImageResource(R.drawable.ic_person);
        dpTab.setCustomView(resDPTab);
        // The DP tab goes in at index 2 and the grid tab at index 3, whatever order the tabs were
        // created in; loadMedia, updateEmptyView and onItemToggled all depend on these indexes.
        tabLayout.addTab(dpTab, 2, tabLayout.getTabCount() == 0);

        View resGridTab = getLayoutInflater().inflate(R.layout.custom_tab, null);
        ImageView img4 = (ImageView) resGridTab.findViewById(R.id.icon);
        img4.setImageResource(R.drawable.ic_photo_grid);
        gridTab.setCustomView(resGridTab);
        tabLayout.addTab(gridTab, 3, tabLayout.getTabCount() == 0);

        // The four icon views are handed over in tab-index order, so the listener can recolour
        // icons when the selection changes.
        tabLayout.addOnTabSelectedListener(new TabColorSelectedListener(this, img1, img2, img3, img4));
    }

    public final void loadMedia() {
        try {
            mediaList.clear();
            ArrayList<String> files = new ArrayList<>();
            // Tab 3 reads its directory inline and leaves the listFiles order unsorted. Every
            // other tab goes through loadFiles, which sorts by date.
            if(tabLayout.getSelectedTabPosition() == 3) {
                File[] externalStorageImagesDirectory = new File(MediaUtils.getPhotoGridImagesDirectory(getActivity())).listFiles();
                if(externalStorageImagesDirectory != null) {
                    for (File file : externalStorageImagesDirectory) {
                        // Hidden names are skipped, and the extension test is made on the file URI
                        // string and is case-sensitive, so a name ending in ".JPG" is left out.
                        if (!file.getName().startsWith(".") && (Uri.fromFile(file).toString().endsWith(".png") || Uri.fromFile(file).toString().endsWith(".jpg")
                                || Uri.fromFile(file).toString().endsWith(".jpeg")
                                || Uri.fromFile(file).toString().endsWith(".gif") || Uri.fromFile(file).toString().endsWith(".webp"))) {
                            ImageDetails imageDetails = new ImageDetails(file.getName(), MediaUtils.formatFileSize(file.length()), file.getAbsolutePath(), BitmapUtils.formatDate(file.lastModified()), gridSelections.contains(file.getAbsolutePath()));
                            // Inserting at index 0 puts the entries in the reverse of the
                            // listFiles order; for listFiles returning a, b, c the list becomes c,
                            // b, a.
                            mediaList.add(0, imageDetails);
                            files.add(file.getAbsolutePath());
                        }
                    }
                }
                // files holds the path of every accepted entry, so grid selections whose file is
                // gone are dropped before the checkbox and delete bar are set.
                updateSelectionState(files, gridSelections);
                recyclerView.setAdapter(photoGridAdapter);
                photoGridAdapter.notifyDataSetChanged();
            }else {
                if(tabLayout.getSelectedTabPosition() == 0){
                    loadFiles(files, new File(MediaUtils.getResizedImagesDirectory(getActivity())).listFiles(), imageSelections);
                    updateSelectionState(files, imageSelections);
                }else if(tabLayout.getSelectedTabPosition() == 1){
                    loadFiles(files, new File(MediaUtils.getCollageImagesDirectory(getActivity())).listFiles(), collageSelections);
                    updateSelectionState(files, collageSelections);
                }else{
                    // Any position other than 0 and 1 reaches this branch, so tab 2 and a state
                    // with no tab selected both read the DP creator directory.
                    loadFiles(files, new File(MediaUtils.getDpCreatorImagesDirectory(getActivity())).listFiles(), dpSelections);
                    updateSelectionState(files, dpSelections);
                }
                recyclerView.setAdapter(imageAdapter);
                imageAdapter.notifyDataSetChanged();
            }
            updateEmptyView();
            // After one second the tooltip is anchored to the first child of the RecyclerView,
            // which by then should be laid out. It is only scheduled when at least one image was
            // found.
            if(mediaList.size()>0){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = recyclerView.getChildAt(0);
                        MediaUtils.showTooltip(getActivity(), false, 0, "MY MEDIA", view, "Delete Media",  "Long press on image to select and delete multiple images." , "Ok", null);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            // Any failure during loading is printed and swallowed, so mediaList and the adapters
            // may be left partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Appends the accepted image files to mediaList, newest first, and records their paths in
     * files. Each entry's selected flag comes from whether its path is in selections. A null
     * array, which listFiles returns for a missing or unreadable directory, adds nothing.
     */
    public final void loadFiles(ArrayList<String> files, File[] externalStorageImagesDirectory, ArrayList<String> selections) {
        if(externalStorageImagesDirectory != null) {
            try {
                // LASTMODIFIED_REVERSE orders newest first. If sorting throws, the array is still
                // walked in its current order.
                Arrays.sort(externalStorageImagesDirectory, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            }catch (Exception ex){
                ex.printStackTrace();
            }
            for (File file : externalStorageImagesDirectory) {
                if (!file.getName().startsWith(".") && (Uri.fromFile(file).toString().endsWith(".png") || Uri.fromFile(file).toString().endsWith(".jpg")
                        || Uri.fromFile(file).toString().endsWith(".jpeg")
                        || Uri.fromFile(file).toString().endsWith(".gif") || Uri.fromFile(file).toString().endsWith(".webp"))) {
                    ImageDetails imageDetails = new ImageDetails(file.getName(), MediaUtils.formatFileSize(file.length()), file.getAbsolutePath(),  BitmapUtils.formatDate(file.lastModified()), selections.contains(file.getAbsolutePath()));
                    mediaList.add(imageDetails);
                    files.add(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Hides the grid or tile toggle while the list is empty and shows a message chosen by tab
     * index, with the grid message covering every index above 2.
     */
    public final void updateEmptyView() {
        if (mediaList.size() > 0) {
            gridTileButton.setVisibility(View.VISIBLE);
            noResultText.setVisibility(View.GONE);
        } else {
            gridTileButton.setVisibility(View.INVISIBLE);
            noResultText.setVisibility(View.VISIBLE);
            if(tabLayout.getSelectedTabPosition() == 0)
                noResultText.setText("No resized images available. Edit any image using Resize tool.");
            else if(tabLayout.getSelectedTabPosition() == 1)
                noResultText.setText("You have not created any collage image yet. Combine multiple images and create amazing collage picture using Collage tool.");
            else if(tabLayout.getSelectedTabPosition() == 2)
                noResultText.setText("You have not created any DP image yet. Create amazing profile pictures using DP Creator tool and set it as a profile picture on your social media accounts.");
            else
                noResultText.setText("No grid images available. Create grid images using Photo Grid tool and share on your instagram account.");
        }
    }

    /**
     * Drops from selections every path not present in files, then derives the UI state from what
     * is left. For example, with selections a, b, c and files a, c, the list becomes a, c. If
     * mediaList then holds 2 entries, 2 equals 2 and the select-all box is checked.
     */
    public final void updateSelectionState(ArrayList<String> files, ArrayList<String> selections) {
        for (Iterator<String> iterator = selections.iterator(); iterator.hasNext(); ) {
            String filePath = iterator.next();
            if (!files.contains(filePath))
                iterator.remove();
        }
        // The size check stops an empty tab with no selections from counting as all selected,
        // because 0 would equal 0.
        if(mediaList.size() > 0 && mediaList.size() == selections.size()) {
            allSelected = true;
            selectAllCheckBox.setChecked(true);
        }
        else {
            allSelected = false;
            selectAllCheckBox.setChecked(false);
        }

        // Select mode is set on the adapter for the current tab and is on exactly when at least
        // one path is still selected.
        if(tabLayout.getSelectedTabPosition() == 3)
            photoGridAdapter.selectMode = selections.size() > 0;
        else
            imageAdapter.selectMode = selections.size() > 0;
        deleteLayout.setVisibility(selections.size() > 0 ? View.VISIBLE : View.GONE);
    }
    /* Interface Methods */

    @Override
    public boolean onItemToggled(int position) {
        // Routes the tap to the current tab's selection list. The returned value is the item's new
        // state: true if it is now selected.
        if(tabLayout.getSelectedTabPosition() == 0){
            return toggleSelection(position, imageSelections);
        }else if(tabLayout.getSelectedTabPosition() == 1){
            return toggleSelection(position, collageSelections);
        }else if(tabLayout.getSelectedTabPosition() == 2){
            return toggleSelection(position, dpSelections);
        }else{
            return toggleSelection(position, gridSelections);
        }
    }

    @Override
    public void onItemOpened(int position) {
        // Logs the preview event before opening the detail screen.
        MediaUtils.logDownloadEvent(getActivity(), "My Media", "My Media -> Preview", "FeatureUsabilityEvent", "InSaveCustomEvents");
        Intent intent = new Intent(getActivity(), StatusDetail.class);
        // The list goes as a Serializable extra, so every ImageDetails element must be
        // serializable.
        intent.putExtra("ImageDataFile", mediaList);
        // The detail screen gets the whole current list plus the tapped position, so the position
        // must index the list as it was loaded.
        intent.putExtra("Position", position);
        intent.putExtra("isFromTools", true);
        startActivity(intent);
    }

    /**
     * A path already in selections is removed; otherwise it is added. Each branch updates the
     * entry's flag, the current adapter's select mode and the delete bar to match. Removing always
     * clears select-all, while adding sets it only when every entry is selected.
     */
    public final boolean toggleSelection(int position, ArrayList<String> selections) {
        if (selections.contains(mediaList.get(position).getImagePath())) {
            selections.remove(mediaList.get(position).getImagePath());
            mediaList.get(position).setSelected(false);
            if(tabLayout.getSelectedTabPosition() == 3)
                photoGridAdapter.selectMode = selections.size() > 0;
            else
                imageAdapter.selectMode = selections.size() > 0;
            deleteLayout.setVisibility(selections.size() > 0 ? View.VISIBLE : View.GONE);
            allSelected = false;
            selectAllCheckBox.setChecked(false);
            return false;
        } else {
            selections.add(mediaList.get(position).getImagePath());
            mediaList.get(position).setSelected(true);
            if(tabLayout.getSelectedTabPosition() == 3)
                photoGridAdapter.selectMode = true;
            else
                imageAdapter.selectMode = true;
            deleteLayout.setVisibility(View.VISIBLE);
            // For example, with 3 entries and 2 already selected, adding the third gives 3 equals
            // 3, so the select-all box becomes checked.
            if(mediaList.size() == selections.size()) {
                allSelected = true;
                selectAllCheckBox.setChecked(true);
            }
            return true;
        }
    }
}
