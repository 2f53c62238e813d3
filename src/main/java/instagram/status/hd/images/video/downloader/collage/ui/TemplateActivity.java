/*
 * Lists collage templates or frame images in a sectioned recycler, lets the user narrow them by
 * photo count through a popup anchored to a counter view, and starts an image picker for the
 * tapped entry. The picker's paths come back in onActivityResult, are checked against maxImages,
 * and go to launchDetail. launchDetail writes them into the chosen item's slots and opens the
 * template or frame detail screen. allTemplates, selectedIndex and maxImages carry state across
 * this round trip, so onTemplateClick must run before a result arrives for the index and limit to
 * match the item being filled.
 */
package instagram.status.hd.images.video.downloader.collage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tonicartos.superslim.LayoutManager;

import app.collage.picker.adapters.TemplateAdapterHost;
import app.collage.picker.adapters.TemplateListAdapter;
import app.collage.callbacks.BasePickerActivity;
import app.collage.callbacks.TemplateDismissListener;
import app.collage.callbacks.TemplateFilterListener;
import app.collage.dialog.TemplateRepository;
import app.collage.dialog.loader.ItemLoader;
import app.ui.editor.menu.ActionMenu;
import app.ui.editor.menu.ActionItem;
import app.collage.template.ImageSlot;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;
import instagram.status.hd.images.video.downloader.collage.model.TemplateItem;

import java.util.ArrayList;

public class TemplateActivity extends BasePickerActivity implements TemplateAdapterHost.OnTemplateClickListener {
    /**
     * Header mode read from resources in onCreate and handed to the adapter.
     */
    public int defaultHeaderDisplay;
    public boolean marginsFixed;

    public RecyclerHolder recyclerHolder;
    /**
     * Items currently shown: entries of templates whose slot count equals frameCount, or all of
     * them when frameCount is 0; selectedIndex indexes into this list.
     */
    public ArrayList<TemplateItem> allTemplates = new ArrayList<>();
    /**
     * Full set loaded by loadTemplates before any filtering.
     */
    public ArrayList<TemplateItem> templates = new ArrayList<>();

    /**
     * Read from the frameImage intent extra; it selects the data source, how many popup labels are
     * offered and which detail screen launchDetail opens.
     */
    public boolean isFrameImage = false;
    public ImageView backButton;
    public TextView frameCountView;
    /**
     * Photo count to filter on, where 0 means no filter; it also decides how launchDetail computes
     * selectedTemplateIndex.
     */
    public int frameCount = 0;
    public ActionMenu frameCountPopup;
    /**
     * Position in allTemplates of the last tapped item, read back by launchDetail once the picked
     * paths return.
     */
    public int selectedIndex = 0;
    public TemplateListAdapter adapter;

    /**
     * Slot count of the last tapped item; a multi-select gallery result must contain exactly this
     * many images.
     */
    public int maxImages = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_template);
        defaultHeaderDisplay = getResources().getInteger(R.integer.default_header_display);
        marginsFixed = getResources().getBoolean(R.bool.default_margins_fixed);
        recyclerHolder = new RecyclerHolder(findViewById(R.id.recycler_view));
        LayoutManager lm = new LayoutManager(this);
        recyclerHolder.recyclerView.setLayoutManager(lm);

        // The intent flag picks the source: frame images from ItemLoader, otherwise templates from
        // TemplateRepository. Loading runs before the adapter is built, so allTemplates is already
        // filled when it is handed over.
        Intent intent = getIntent();
        isFrameImage = intent.getBooleanExtra("frameImage", false);
        if (isFrameImage) {
            loadTemplates(false);  //Frame Image
        } else {
            loadTemplates(true);  //Template
        }
        // This activity is passed as the click listener, so taps on items arrive in
        // onTemplateClick; refresh is called after each display setting is applied.
        adapter = new TemplateListAdapter(this, defaultHeaderDisplay, allTemplates, this);
        adapter.marginsFixed = marginsFixed;
        adapter.refresh();
        adapter.headerDisplay = defaultHeaderDisplay;
        adapter.refresh();

        recyclerHolder.recyclerView.setAdapter(adapter);

        Log.e("iiiiiiiii", "quickActionCalled");
        frameCountPopup = new ActionMenu(TemplateActivity.this, 1);
        frameCountPopup.scrollContainer.setBackgroundColor(getColor(R.color.colorPrimary));
        String[] frameCountLabels = getResources().getStringArray(R.array.frame_count);
        // Frame mode offers every label in the frame_count array, while template mode offers only
        // the first four, so the array needs at least four entries.
        if (isFrameImage) {
            for (int i = 0; i < frameCountLabels.length; i++) {
                ActionItem action = new ActionItem(i, frameCountLabels[i]);
                frameCountPopup.addItem(action);
            }
        } else {
            for (int i = 0; i < 4; i++) {
                ActionItem action = new ActionItem(i, frameCountLabels[i]);
                frameCountPopup.addItem(action);
            }
        }
        // Selections go to TemplateFilterListener and dismissal to TemplateDismissListener, both
        // bound to this activity; the popup window reports its dismissal to the ActionMenu, which
        // holds that listener.
        frameCountPopup.itemClickListener = new TemplateFilterListener(this);
        TemplateDismissListener dismissListener = new TemplateDismissListener(this);
        frameCountPopup.popupWindow.setOnDismissListener(frameCountPopup);
        frameCountPopup.dismissListener = dismissListener;

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        frameCountView = findViewById(R.id.frameCountView);
        frameCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions the popup by hand: it measures the content, fits it horizontally on
                // screen, places it above or below the anchor depending on free space, and points
                // the arrow at the anchor's centre.
                ActionMenu popup = frameCountPopup;
                View anchor = frameCountView;
                popup.preShow();
                popup.didAction = false;
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                Rect anchorRect = new Rect(location[0], location[1],
                        location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
                popup.rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int rootHeight = popup.rootView.getMeasuredHeight();
                // Width is measured only the first time and then reused from rootWidth.
                if (popup.rootWidth == 0) {
                    popup.rootWidth = popup.rootView.getMeasuredWidth();
                }
                DisplayMetrics metrics = new DisplayMetrics();
                popup.windowManager.getDefaultDisplay().getMetrics(metrics);
                int screenWidth = metrics.widthPixels;
                int screenHeight = metrics.heightPixels;

                // Horizontal position: keep the popup inside the screen
                int xPos;
                // Example: screen width 1080, anchor left 900 and width 100, popup width 300.
                // Since 900 + 300 > 1080, the popup is right-aligned with the anchor at 900 − (300
                // − 100) = 700, and it is clamped to 0 if that would go off the left edge.
                if (anchorRect.left + popup.rootWidth > screenWidth) {
                    xPos = anchorRect.left - (popup.rootWidth - anchor.getWidth());
                    if (xPos < 0) {
                        xPos = 0;
                    }
                } else if (anchor.getWidth() > popup.rootWidth) {
                    xPos = anchorRect.centerX() - popup.rootWidth / 2;
                } else {
                    xPos = anchorRect.left;
                }
                // The arrow offset is measured from the popup's left edge; in the example above,
                // 950 − 700 = 250.
                int arrowPos = anchorRect.centerX() - xPos;

                // Show above the anchor when there is more room there
                int dyTop = anchorRect.top;
                // Example: anchor top 200 and bottom 300 on a 2000-pixel screen give dyTop 200 and
                // dyBottom 1700, so the popup goes below, at y 300.
                int yPos = anchorRect.bottom;
                int dyBottom = screenHeight - yPos;
                boolean onTop = dyTop > dyBottom;
                if (onTop) {
                    // When the popup is too tall for the space above, it is pinned near the top
                    // and its scroll area shrinks to dyTop minus the anchor height.
                    if (rootHeight > dyTop) {
                        yPos = 15;
                        popup.scrollContainer.getLayoutParams().height = dyTop - anchor.getHeight();
                    } else {
                        yPos = dyTop - rootHeight;
                    }
                } else if (rootHeight > dyBottom) {
                    popup.scrollContainer.getLayoutParams().height = dyBottom;
                }
                popup.showArrow(onTop ? R.id.arrow_down : R.id.arrow_up, arrowPos);
                popup.setAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
                popup.popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
            }
        });
    }

    /**
     * Refills templates from the chosen source, then rebuilds allTemplates from it, keeping only
     * items whose slot count equals frameCount when frameCount is above 0. Both lists are cleared
     * first, so repeated calls do not pile up items.
     */
    public final void loadTemplates(boolean loadTemplates) {
        templates.clear();
        if (loadTemplates) {
            templates.addAll(TemplateRepository.loadAll()); //templates
        } else {
            templates.addAll(ItemLoader.loadItems(this));  //frame images
        }
        allTemplates.clear();
        if (frameCount > 0) {
            for (TemplateItem item : templates) {
                if (item.slots.size() == frameCount) {
                    allTemplates.add(item);
                }
            }
        } else {
            allTemplates.addAll(templates);
        }
    }

    /** A tapped template is remembered with its photo count, and that many images are picked. */
    @Override
    public void onTemplateClick(TemplateItem item) {
        // indexOf returns the first equal entry, or −1 when the item is not in allTemplates.
        selectedIndex = allTemplates.indexOf(item);
        maxImages = item.slots.size();
        Intent intent = new Intent(this, PickImageActivity.class);
        // Min and max are both the slot count, so the picker asks for exactly one image per slot.
        intent.putExtra("KEY_LIMIT_MAX_IMAGE", maxImages);
        intent.putExtra("KEY_LIMIT_MIN_IMAGE", maxImages);
        startActivityForResult(intent, 1001);
    }

    /**
     * Fills the selected item's slots in order with the given paths and opens the matching detail
     * screen with the slot count, mode, template index and path list. The paths are written onto
     * the item held in allTemplates, so it keeps them afterwards. Any exception, such as a null
     * list or a selectedIndex of −1, is caught and printed, and nothing is launched.
     */
    public void launchDetail(ArrayList<String> paths) {
        try {
            TemplateItem item = allTemplates.get(selectedIndex);
            // Only the shorter count is assigned: extra paths are dropped, and slots beyond the
            // paths keep whatever path they already had.
            int count = Math.min(item.slots.size(), paths.size());
            for (int i = 0; i < count; i++) {
                ImageSlot slot = item.slots.get(i);
                slot.imagePath = paths.get(i);
            }

            Intent intent;
            if (isFrameImage) {
                intent = new Intent(TemplateActivity.this, FrameDetailActivity.class);
            } else {
                intent = new Intent(TemplateActivity.this, TemplateDetailActivity.class);
            }
            intent.putExtra("imageInTemplateCount", item.slots.size());
            intent.putExtra("frameImage", isFrameImage);
            // Without a filter, the index sent is the item's position among templates that have
            // the same slot count. Example: slot counts [1, 2, 2, 3] with the third item tapped
            // give the list [item 2, item 3] and index 1. With a filter, allTemplates already
            // holds only that count, so selectedIndex is used as is.
            if (frameCount == 0) {
                ArrayList<TemplateItem> sameCountTemplates = new ArrayList<>();
                for (TemplateItem templateItem : allTemplates) {
                    if (templateItem.slots.size() == item.slots.size()) {
                        sameCountTemplates.add(templateItem);
                    }
                }
                intent.putExtra("selectedTemplateIndex", sameCountTemplates.indexOf(item));
            } else {
                intent.putExtra("selectedTemplateIndex", selectedIndex);
            }
            ArrayList<String> list = new ArrayList<>();
            for (ImageSlot slot : item.slots) {
                // Null paths become empty strings, so the list has exactly one entry per slot.
                if (slot.imagePath == null)
                    slot.imagePath = "";
                list.add(slot.imagePath);
            }
            intent.putExtra("imagePaths", list);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled: request 102 carries gallery picks, and 1001 carries
        // the list from the PickImageActivity started in onTemplateClick.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102: // images picked from the gallery
                    if (data != null) {
                        ArrayList<String> paths = new ArrayList<>();
                        if (data.getClipData() != null) {
                            // A multi-select result must match maxImages exactly. For example,
                            // with maxImages 3, picking 2 or 4 shows a toast and returns without
                            // launching.
                            if (data.getClipData().getItemCount() > maxImages) {
                                MediaUtils.showToast(this, "You have selected more images than maximum limit " + maxImages + ". Reselect images again!");
                                return;
                            }

                            if (data.getClipData().getItemCount() < maxImages) {
                                MediaUtils.showToast(this, "You have selected less images than limit " + maxImages + ". Reselect images again!");
                                return;
                            }

                            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                                Uri pickedImage = data.getClipData().getItemAt(i).getUri();
                                Log.d("filesUri [" + String.valueOf(pickedImage) + "] : ", String.valueOf(pickedImage));
                                String path = MediaUtils.getPathFromUri(TemplateActivity.this, pickedImage);
                                paths.add(path);
                            }

                            launchDetail(paths);

                        } else {

                            // A single-image result is accepted only when maxImages is 1 or less.
                            if (1 < maxImages) {
                                MediaUtils.showToast(this, "You have selected less images than limit " + maxImages + ". Reselect images again!");
                                return;
                            }
                            Uri selectedImageUri = data.getData();
                            String filePath = MediaUtils.getPathFromUri(TemplateActivity.this, selectedImageUri);
                            paths.add(filePath);
                            Log.d("fileUri: ", String.valueOf(selectedImageUri));

                            launchDetail(paths);

                        }

                    }
                    break;

                case 1001: // images returned as a "result" list
                    // A null data throws here and is caught; a missing result list reaches
                    // launchDetail as null and fails inside that method's own catch.
                    try {
                        ArrayList<String> paths = data.getStringArrayListExtra("result");
                        launchDetail(paths);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    /**
     * Holds the recycler view found in onCreate.
     */
    public class RecyclerHolder {
        public final RecyclerView recyclerView;

        public RecyclerHolder(RecyclerView rv) {
            recyclerView = rv;
        }
    }
}
