/*
 * Lists saved collage images and manages multi-selection for deletion. onResume rebuilds images
 * from the collage directory each time the screen returns, newest first, and drops from
 * selectedPaths any file no longer listed. onItemToggled keeps in step the selectedPaths list,
 * each item's selected flag, adapter.selectMode, the delete bar and the select-all checkbox.
 * Select-all, the layout button and delete are handled by listener objects that are given this
 * activity.
 */
package instagram.status.hd.images.video.downloader.collage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaListAdapter;
import app.ui.editor.BackClickListener;
import app.ui.editor.SelectToggleListener;
import app.ui.editor.LayoutToggleListener;
import app.ui.editor.DeleteClickListener;
import app.ui.editor.TutorialRunnable;
import app.util.MediaUtils;
import app.util.PageEventListener;
import app.util.SpacingItemDecoration;

import app.collage.dialog.BitmapUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.model.ImageDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class MyAlbumActivity extends AppCompatActivity implements PageEventListener {
    public ImageView backButton, gridViewButton, deleteButton;
    public LinearLayout emptyListLayout, checkBoxLayout, deleteLayout;
    public AppCompatCheckBox selectAllCheckBox;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public GridLayoutManager gridLayoutManager;
    public MediaListAdapter adapter;
    /**
     * The adapter gets this same list object. onResume clears and refills it rather than replacing
     * it, so the adapter keeps seeing the current contents after notifyDataSetChanged.
     */
    public ArrayList<ImageDetails> images = new ArrayList<ImageDetails>();
    public boolean allSelected = false;
    /**
     * Selection is keyed by absolute path, not by position, so it survives the re-sorted reload in
     * onResume.
     */
    public ArrayList<String> selectedPaths = new ArrayList<String>();
    public int viewType = 0;

    @Override
    public void onItemOpened(int position) {
        Intent i = new Intent(MyAlbumActivity.this, PreviewActivity.class);
        i.putExtra("path", images.get(position).getImagePath());
        i.putExtra("isCreation", true);
        startActivity(i);
    }

    @Override
    public boolean onItemToggled(int position) {
        // Returns true when the item ends up selected and false when it ends up deselected. The
        // contains and remove calls scan the list by string equality.
        boolean isSelected = selectedPaths.contains(images.get(position).getImagePath());
        if (isSelected) {
            selectedPaths.remove(images.get(position).getImagePath());
            images.get(position).setSelected(false);

            if (selectedPaths.size() > 0)
                adapter.selectMode = true;
            else
                adapter.selectMode = false;

            if (selectedPaths.size() > 0)
                deleteLayout.setVisibility(View.VISIBLE);
            else
                deleteLayout.setVisibility(View.GONE);

            // Any deselection means not everything is selected, so select-all is unchecked without
            // counting.
            allSelected = false;
            selectAllCheckBox.setChecked(false);
            return false;

        } else {
            selectedPaths.add(images.get(position).getImagePath());
            images.get(position).setSelected(true);
            adapter.selectMode = true;
            deleteLayout.setVisibility(View.VISIBLE);

            // For example, with 3 images and 2 selected, selecting the third gives sizes 3 and 3,
            // so select-all becomes checked. This relies on selectedPaths holding only listed
            // paths, which the pruning in onResume keeps true.
            if (images.size() == selectedPaths.size()) {
                allSelected = true;
                selectAllCheckBox.setChecked(true);
            }
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_myalbum);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener(this));

        emptyListLayout = findViewById(R.id.isEmptyList);
        gridViewButton = findViewById(R.id.ivGridTileView);
        deleteLayout = findViewById(R.id.layoutDelete);

        checkBoxLayout = findViewById(R.id.layoutCheckBox);
        checkBoxLayout.setOnClickListener(new SelectToggleListener(this));

        selectAllCheckBox = findViewById(R.id.cbSelectAll);
        gridViewButton.setOnClickListener(new LayoutToggleListener(this));
        deleteButton = findViewById(R.id.floatBtnDelete);
        deleteButton.setOnClickListener(new DeleteClickListener(this));

        adapter = new MediaListAdapter(MyAlbumActivity.this, images, MyAlbumActivity.this, 0);
        recyclerView = findViewById(R.id.rv_fileList);
        // A grid of three columns is attached here. linearLayoutManager is built but not attached
        // in onCreate.
        gridLayoutManager = new GridLayoutManager(MyAlbumActivity.this, 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        linearLayoutManager = new LinearLayoutManager(MyAlbumActivity.this);
        RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(this, R.dimen.dim_1);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from appending duplicates.
        images.clear();
        ArrayList<String> listedPaths = new ArrayList<>();
        String path = MediaUtils.getCollageImagesDirectory(MyAlbumActivity.this);

        File dir = new File(path);

        // listFiles returns null when the directory is missing or unreadable. Both null and an
        // empty array leave images empty.
        File[] listFile = dir.listFiles();
        if (listFile == null || listFile.length == 0) {
        } else {
            try {
                // Newest files come first. If sorting or reading fails, the catch keeps whatever
                // was added before the failure.
                Arrays.sort(listFile, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

                for (File file : listFile) {
                    // Names starting with "." are skipped. The extension test is case-sensitive on
                    // the file URI string, so "a.PNG" is not listed.
                    if (!file.getName().startsWith(".") && (Uri.fromFile(file).toString().endsWith(".png") || Uri.fromFile(file).toString().endsWith(".jpg") || Uri.fromFile(file).toString().endsWith(".jpeg") || Uri.fromFile(file).toString().endsWith(".gif") || Uri.fromFile(file).toString().endsWith(".webp"))) {

                        // The selected flag is restored from selectedPaths, so items picked before
                        // leaving the screen stay marked.
                        ImageDetails imageDetails = new ImageDetails(file.getName(), MediaUtils.formatFileSize(file.length()), file.getAbsolutePath(), BitmapUtils.formatDate(file.lastModified()), selectedPaths.contains(file.getAbsolutePath()));
                        images.add(imageDetails);

                        listedPaths.add(file.getAbsolutePath());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Iterator.remove is used because removing through the list inside the loop would throw
        // ConcurrentModificationException.
        Iterator<String> iterator = selectedPaths.iterator();
        while (iterator.hasNext()) {
            if (!listedPaths.contains(iterator.next())) {
                iterator.remove();
            }
        }

        adapter.notifyDataSetChanged();

        emptyListLayout.setVisibility(images.size() > 0 ? View.GONE : View.VISIBLE);

        gridViewButton.setVisibility(images.size() > 0 ? View.VISIBLE : View.INVISIBLE);

        // When both lists are empty, both sizes are 0 and the checkbox ends up checked.
        if (images.size() == selectedPaths.size()) {
            allSelected = true;
            selectAllCheckBox.setChecked(true);
        } else {
            allSelected = false;
            selectAllCheckBox.setChecked(false);
        }

        if (selectedPaths.size() > 0)
            adapter.selectMode = true;
        else
            adapter.selectMode = false;

        deleteLayout.setVisibility(selectedPaths.size() > 0 ? View.VISIBLE : View.GONE);

        // A tutorial runnable is posted one second later on the main thread, but only when there
        // are images. Each such resume posts another one.
        if (images.size() > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new TutorialRunnable(this), 1000);
        }
    }
}
