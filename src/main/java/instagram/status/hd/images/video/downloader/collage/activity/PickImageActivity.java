/*
 * Lets the user pick images from the device's albums and returns their file paths to the caller.
 * onCreate reads the pick limits from the intent and builds the album list synchronously from the
 * media store. It also wires the back, sort and done buttons. ImageLoadTask fills imageList for
 * one folder in the background. The sort dialog hands the choice to listener classes, and
 * sortImages runs ImageSortTask. selectedImages is the shared state read by the count label and by
 * done(), which refuses to finish below minImages.
 */
package instagram.status.hd.images.video.downloader.collage.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.collage.listeners.AlbumPickListener;
import app.collage.listeners.ImagePickListener;
import app.collage.model.AlbumItem;
import app.collage.picker.adapters.AlbumListAdapter;
import app.collage.picker.adapters.ImageGridAdapter;
import app.collage.picker.tasks.AlbumSortListener;
import app.collage.picker.tasks.FolderModifiedComparator;
import app.collage.picker.tasks.ImageSortTask;
import app.collage.picker.tasks.SortModeListener;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Picks images from the device's albums: the albums (folders of the media store's images), an
 * album's images in a grid, and the picked ones in a strip. Done returns their paths as the
 * "result" list when at least KEY_LIMIT_MIN_IMAGE are picked; at most KEY_LIMIT_MAX_IMAGE can be.
 */
public class PickImageActivity extends AppCompatActivity implements AlbumPickListener, ImagePickListener {
    /** Set by the collage home: true when the scrapbook is being made. */
    public static boolean isScrapbook;

    /**
     * One entry per folder, ordered by each folder's newest image. loadAlbums rebuilds it.
     */
    public ArrayList<AlbumItem> albumList = new ArrayList<>();
    /**
     * Images of the open album. ImageLoadTask replaces its contents on the main thread.
     */
    public ArrayList<AlbumItem> imageList = new ArrayList<>();
    /**
     * Picked images in pick order. done() returns their paths in this order, and
     * updateSelectedCount shows its size.
     */
    public ArrayList<AlbumItem> selectedImages = new ArrayList<>();
    public AlbumListAdapter albumAdapter;
    /**
     * May be null while no grid adapter exists, which is why ImageLoadTask checks it before
     * notifying.
     */
    public ImageGridAdapter imageAdapter;
    public ListView albumListView;
    public GridView imageGridView;
    public ViewGroup selectedLayout;
    public HorizontalScrollView selectedScrollView;
    public TextView countText;
    public Dialog sortDialog;
    /**
     * Built in onCreate with the message "Sorting…" and cancelable set to false, so a back press
     * cannot dismiss it.
     */
    public ProgressDialog progressDialog;
    public int maxImages;
    public int minImages;
    /**
     * Index of the checked row in the sort dialog. The two dialogs list their options in different
     * orders, so index 1 means Date for albums but Size for images.
     */
    public int sortType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_pick_image);
        // Extras missing from the intent fall back to a maximum of 30 and a minimum of 1.
        maxImages = getIntent().getIntExtra("KEY_LIMIT_MAX_IMAGE", 30);
        minImages = getIntent().getIntExtra("KEY_LIMIT_MIN_IMAGE", 1);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sorting…");
        progressDialog.setCancelable(false);

        albumListView = findViewById(R.id.albumListView);
        imageGridView = findViewById(R.id.imageGridView);
        selectedLayout = findViewById(R.id.selectedLayout);
        selectedScrollView = findViewById(R.id.selectedScrollView);
        countText = findViewById(R.id.txtTotalImage);

        // loadAlbums runs before the adapter is created, so the adapter starts with the full list.
        // The media store query runs on the main thread.
        loadAlbums();
        albumAdapter = new AlbumListAdapter(this, R.layout.piclist_row_album, albumList);
        // Taps on album rows come back to this activity through AlbumPickListener.
        albumAdapter.listener = this;
        albumListView.setAdapter(albumAdapter);
        // Shows the empty count before anything is picked, e.g. "0 / 30".
        updateSelectedCount();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnSort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortDialog();
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
    }

    /** One album per folder holding images, with its newest image as cover. */
    public void loadAlbums() {
        // Cleared first so that a repeat call rebuilds the list instead of appending to it.
        albumList.clear();
        HashSet<String> folders = new HashSet<>();
        Cursor cursor = null;
        try {
            // Only the path column is read, newest modified first. The first path seen in a folder
            // is therefore its newest image and becomes the cover.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file no longer exists, are skipped, so stale media
                // store entries produce no album.
                if (path == null || !new File(path).exists()) continue;
                File folder = new File(path).getParentFile();
                // HashSet.add returns false for a folder already seen. Each folder therefore
                // yields exactly one album, taken from its first (newest) row.
                if (folder != null && folders.add(folder.getAbsolutePath())) {
                    albumList.add(new AlbumItem(folder.getName(), path, folder.getAbsolutePath()));
                }
            }
        } catch (Exception e) {
            // Any query error keeps the albums collected so far. The finally block closes the
            // cursor in every case.
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /** Loads the images of one folder into the grid, newest first. */
    public class ImageLoadTask extends AsyncTask<Void, Void, ArrayList<AlbumItem>> {
        public final String folderPath;

        public ImageLoadTask(String folderPath) {
            this.folderPath = folderPath;
        }

        @Override
        protected ArrayList<AlbumItem> doInBackground(Void... params) {
            ArrayList<AlbumItem> images = new ArrayList<>();
            // listFiles returns null for a folder that is unreadable or gone. The task then yields
            // an empty grid.
            File[] files = new File(folderPath).listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName().toLowerCase();
                    // Only plain, non-hidden files ending in jpg, jpeg or png, in any letter case,
                    // are listed. For example, "IMG.JPG" is kept, while ".thumb.jpg" and "a.gif"
                    // are not.
                    if (file.isFile() && !name.startsWith(".") && (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg"))) {
                        images.add(new AlbumItem(file.getName(), file.getAbsolutePath(), folderPath));
                    }
                }
            }
            Collections.sort(images, new FolderModifiedComparator(this));
            return images;
        }

        @Override
        protected void onPostExecute(ArrayList<AlbumItem> images) {
            // onPostExecute runs on the main thread, so the shared list is swapped here and never
            // touched from doInBackground.
            imageList.clear();
            imageList.addAll(images);
            if (imageAdapter != null) imageAdapter.notifyDataSetChanged();
        }
    }

    public void updateSelectedCount() {
        // For example, 3 picks under a limit of 30 show "3 / 30".
        countText.setText(selectedImages.size() + " / " + maxImages);
    }

    public void refreshAlbumList() {
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a background ImageSortTask for the chosen mode and returns at once.
     */
    public static void sortImages(PickImageActivity activity, int mode) {
        new ImageSortTask(activity, mode).execute();
    }

    /** Total size of the files in a folder and its sub-folders (a file's own size for a file). */
    public static long getFolderSize(File file) {
        // Recursion ends at anything that is not a directory. A path that does not exist is not a
        // directory, and its length() is 0.
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        // An unreadable directory returns null from listFiles and adds nothing to the total.
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** Albums sort by name, date or size; an open album's images by name, size or date. */
    public void showSortDialog() {
        // The grid's visibility decides which list is being sorted: a visible grid means an album
        // is open.
        boolean images = imageGridView.getVisibility() == View.VISIBLE;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Sort by");
        if (images) {
            // The two option lists are ordered differently, so the same sortType index can pick a
            // different order in each dialog.
            builder.setSingleChoiceItems(new String[]{"Name", "Size", "Date"}, sortType, new SortModeListener(this));
        } else {
            builder.setSingleChoiceItems(new String[]{"Name", "Date", "Size"}, sortType, new AlbumSortListener(this));
        }
        // show() both builds and displays the dialog, and the returned handle is kept in
        // sortDialog.
        sortDialog = builder.show();
    }

    public void done() {
        // For example, with minImages 2 and one pick, a toast asks for at least 2 and the activity
        // stays open.
        if (selectedImages.size() < minImages) {
            MediaUtils.showToast(this, "Please select at least " + minImages + " images");
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        for (AlbumItem item : selectedImages) {
            // Only the paths are returned, in pick order, under the "result" key.
            paths.add(item.imagePath);
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra("result", paths);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // from an album's images back to the albums
        if (imageGridView.getVisibility() == View.VISIBLE) {
            // Only the grid is hidden here. A further back press, with the grid already hidden,
            // finishes the activity without setting a result.
            imageGridView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
