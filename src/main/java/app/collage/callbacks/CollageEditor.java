/*
 * Runs the shared part of the collage and frame editors. It reads the requested photo count,
 * template index and image paths from the intent, and keeps only the templates with that many
 * slots. It fills the chosen template's slots with the paths and lists the matching templates in a
 * horizontal strip. Once the parent area has a size, it fits container to the saved ratio and
 * hands the template to the subclass's showTemplate. Taps on stickers or texts on photoView open a
 * delete/cancel menu, with edit added for texts. An edited text comes back through
 * onActivityResult.
 */
package app.collage.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.canvas.CanvasView;
import app.collage.canvas.MultiTouchListener;
import app.collage.dialog.TemplateRepository;
import app.collage.dialog.loader.ItemLoader;
import app.collage.picker.adapters.TemplateAdapter;
import app.ui.editor.menu.ActionMenu;
import app.ui.editor.menu.ActionItem;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.model.TemplateItem;
import instagram.status.hd.images.video.downloader.collage.multitouch.controller.MultiTouchEntity;
import instagram.status.hd.images.video.downloader.collage.multitouch.controller.TextEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the template and frame editors. It reads the chosen template and photos from the
 * extras, offers the other templates with the same photo count, lays the collage out in
 * container at the chosen ratio, and keeps stickers and texts on a canvas (photoView) over it.
 */
public abstract class CollageEditor extends MediaResultActivity implements TemplateAdapter.SelectionListener, MultiTouchListener {
    public static boolean isEditingText;
    /** The longer side of a saved collage, in pixels. */
    public static final float OUTPUT_SIZE = 1200f;

    public ActionMenu imageMenu;
    public ActionMenu textMenu;
    public CanvasView photoView;
    /**
     * Set by onEntitySelected to the tapped entity and cleared by onCanvasReset, so it names the
     * entity the open menu acts on.
     */
    public MultiTouchEntity selectedEntity;
    /**
     * The text being edited; onActivityResult applies the edit result to it only when it is set.
     */
    public TextEntity textEntity;
    public String currentText;
    public int currentTextColor;
    public String currentTypeface;

    public SharedPreferences preferences;
    /** 0 = square, 1 = fit, 2 = golden. */
    public int ratio;

    public boolean isFrameImage;
    /**
     * Only the templates whose slot count matches the requested photo count; the same list is
     * handed to templateAdapter.
     */
    public ArrayList<TemplateItem> templates = new ArrayList<>();
    public TemplateItem currentTemplate;
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public TemplateAdapter templateAdapter;
    public RelativeLayout container;
    /**
     * Factor from on-screen container pixels to output pixels, set by buildLayout before
     * showTemplate runs.
     */
    public float scale = 1;

    public abstract int getLayoutId();

    public abstract void showTemplate(TemplateItem templateItem);

    public abstract Bitmap renderCollage();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(getLayoutId());
        preferences = getSharedPreferences("collage", Context.MODE_PRIVATE);
        // The ratio is kept across sessions in the "collage" preferences and defaults to 1 (fit).
        ratio = preferences.getInt("ratio", 1);

        Intent intent = getIntent();
        isFrameImage = intent.getBooleanExtra("frameImage", false);
        int count = intent.getIntExtra("imageInTemplateCount", 0);
        // Frames and picture-in-picture templates come from different sources, but both give items
        // with slots.
        List<TemplateItem> all = isFrameImage ? ItemLoader.loadItems(this) : TemplateRepository.loadAll();
        for (TemplateItem item : all) {
            // A template is offered only if it has exactly as many slots as photos were picked, so
            // every slot can be filled.
            if (item.slots.size() == count) {
                templates.add(item);
            }
        }
        // The index counts within the filtered list and is clamped to its range; for example, 9
        // with 4 matching templates picks the last one.
        int index = intent.getIntExtra("selectedTemplateIndex", 0);
        currentTemplate = templates.get(Math.max(0, Math.min(index, templates.size() - 1)));
        // The chosen item is flagged in the list the adapter shows.
        currentTemplate.isSelected = true;
        ArrayList<String> imagePaths = intent.getStringArrayListExtra("imagePaths");
        if (imagePaths != null) {
            // Paths fill the slots in order. Extra paths are ignored, and with fewer paths the
            // later slots keep what they had.
            for (int i = 0; i < Math.min(imagePaths.size(), currentTemplate.slots.size()); i++) {
                currentTemplate.slots.get(i).imagePath = imagePaths.get(i);
            }
        }

        RecyclerView templateRecycler = findViewById(R.id.templateRecycler);
        templateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        templateAdapter = new TemplateAdapter(templates, this);
        templateRecycler.setAdapter(templateAdapter);

        container = findViewById(R.id.container);
        photoView = new CanvasView(this);
        // Taps and resets on the canvas come back to this activity's onEntitySelected and
        // onCanvasReset.
        photoView.setMultiTouchListener(this);
        createMenus();

        findViewById(R.id.ratio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the current ratio already checked.
                new AlertDialog.Builder(CollageEditor.this)
                        .setTitle("Ratio")
                        .setSingleChoiceItems(new String[]{"Square", "Fit", "Golden"}, ratio, new RatioDialogListener(CollageEditor.this))
                        .show();
            }
        });

        final View area = (View) container.getParent();
        // The parent has no size until its first layout pass, so buildLayout waits for it.
        area.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the layout is built only once, not on every later
                // layout pass.
                area.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                buildLayout(currentTemplate);
            }
        });
    }

    /**
     * Both menus share delete (2) and cancel (3); only the text menu adds edit (1).
     */
    public void createMenus() {
        imageMenu = new ActionMenu(this, 0);
        imageMenu.addItem(new ActionItem(2, getString(R.string.delete), getDrawable(R.drawable.menu_delete)));
        imageMenu.addItem(new ActionItem(3, getString(R.string.cancel), getDrawable(R.drawable.menu_cancel)));
        imageMenu.itemClickListener = new ImageOptionListener(this);
        imageMenu.dismissListener = new NoOpDismissListener(this);
        imageMenu.popupWindow.setOnDismissListener(imageMenu);

        textMenu = new ActionMenu(this, 0);
        textMenu.addItem(new ActionItem(2, getString(R.string.delete), getDrawable(R.drawable.menu_delete)));
        textMenu.addItem(new ActionItem(3, getString(R.string.cancel), getDrawable(R.drawable.menu_cancel)));
        textMenu.addItem(new ActionItem(1, getString(R.string.edit), getDrawable(R.drawable.ic_edit)));
        textMenu.itemClickListener = new TextOptionListener(this);
        textMenu.dismissListener = new NoOpDismissListener(this);
        textMenu.popupWindow.setOnDismissListener(textMenu);
    }

    /**
     * Sizes container to the ratio within the space it has (square, all of it, or 1 : 1.618), then
     * shows the template in it once it is laid out.
     */
    public void buildLayout(final TemplateItem templateItem) {
        View area = (View) container.getParent();
        int width = area.getWidth();
        int height = area.getHeight();
        // Square takes the shorter side; fit (1) leaves the whole area unchanged.
        if (ratio == 0) {
            width = height = Math.min(width, height);
        } else if (ratio == 2) {
            // Golden keeps height = width × 1.618 within the area. For a 1000 × 1200 area, 1618 >
            // 1200, so the width becomes 741. For 600 × 1200, 971 fits, so the height becomes 971.
            if (width * 1.618f > height) {
                width = (int) (height / 1.618f);
            } else {
                height = (int) (width * 1.618f);
            }
        }
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.width = width;
        params.height = height;
        container.setLayoutParams(params);
        // The scale brings the longer side up to OUTPUT_SIZE but never below 1. An 800-pixel side
        // gives 1.5, and a 1500-pixel side gives 1. The inner max(1, …) keeps a zero size from
        // dividing by zero.
        scale = Math.max(1f, OUTPUT_SIZE / Math.max(1, Math.max(width, height)));
        // The new size takes effect only after the next layout pass, so showTemplate waits for it
        // and the listener removes itself after one call.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showTemplate(templateItem);
            }
        });
        container.requestLayout();
    }

    /**
     * Shows the template at the container's current size, without the resizing that buildLayout
     * does.
     */
    public void applyTemplate(TemplateItem templateItem) {
        showTemplate(templateItem);
    }

    @Override
    public void onEntitySelected(CanvasView canvas, MultiTouchEntity entity) {
        selectedEntity = entity;
        // Text entities get the menu with edit; every other entity gets the image menu.
        ActionMenu menu = entity instanceof TextEntity ? textMenu : imageMenu;
        menu.showAt(photoView, (int) entity.posX, (int) entity.posY);
    }

    @Override
    public void onCanvasReset() {
        selectedEntity = null;
    }

    @Override
    public void onTextAdded(String text, int color, String font) {
        TextEntity entity = new TextEntity(text, getResources());
        entity.setColor(color);
        entity.setFont(font, this);
        // Centres the new text on the canvas; for a 600-wide canvas and a 200-wide text, x is 200.
        entity.place(this, (photoView.getWidth() - entity.width) / 2f, (photoView.getHeight() - entity.height) / 2f, 0f);
        photoView.addEntity(entity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101: the text chosen in TextOptionListener was edited
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null && textEntity != null) {
            textEntity.setText(data.getStringExtra("content"));
            // If the result carries no colour, the text turns black.
            textEntity.setColor(data.getIntExtra("color", Color.BLACK));
            textEntity.setFont(data.getStringExtra("font"), this);
            photoView.invalidate();
        }
    }
}
