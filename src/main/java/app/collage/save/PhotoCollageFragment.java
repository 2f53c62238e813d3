/*
 * Runs the free-form collage editor. It places a CanvasView inside the inflated layout, wires the
 * toolbar buttons to pickers, text entry, clearing and saving, and gets canvas events as the
 * MultiTouchListener. Each added image or text goes onto the canvas and into the CollageSession
 * singleton. Those session lists are written to the instance Bundle and read back in onCreate, so
 * they survive recreation. Selecting an entity opens one of two ActionMenus built by
 * createEntityMenu. Their edit action records editingText and starts request 101, and
 * onActivityResult applies the returned values to that same entity.
 */
package app.collage.save;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.dialog.BitmapUtils;

import app.collage.callbacks.CollageEditor;
import app.collage.canvas.CanvasView;
import app.collage.canvas.MultiTouchListener;
import app.collage.dialog.ButtonColorListener;
import app.collage.dialog.CancelClickListener;
import app.collage.dialog.ClearClickListener;
import app.collage.dialog.CollageSession;
import app.collage.host.ActivityCallback;
import app.ui.editor.menu.ActionMenu;
import app.ui.editor.menu.ActionItem;

import app.ui.editor.BackgroundAdapter;
import app.ui.editor.ScrapbookStickerAdapter;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;
import instagram.status.hd.images.video.downloader.collage.multitouch.controller.ImageEntity;
import instagram.status.hd.images.video.downloader.collage.multitouch.controller.MultiTouchEntity;
import instagram.status.hd.images.video.downloader.collage.multitouch.controller.TextEntity;
import instagram.status.hd.images.video.downloader.collage.ui.AddTextItemActivity;

import java.io.IOException;
import java.util.ArrayList;

public class PhotoCollageFragment extends BaseCollageFragment implements MultiTouchListener {
    /**
     * Container from the inflated layout that receives the canvas created in code.
     */
    public ViewGroup photoLayout;
    /**
     * Created in onCreateView rather than inflated; entities are added to and removed from it
     * alongside CollageSession.images.
     */
    public CanvasView canvasView;
    public ImageView backButton;
    /**
     * Used to centre new images, for example a 1080-wide canvas and a 400-wide image give x =
     * (1080 - 400) / 2 = 340.
     */
    public int canvasWidth;
    public int canvasHeight;

    // 2 = gallery images, 3 = text; 0 would set the picked image as background
    public int pendingAction = 2;


    /**
     * Both menus hold the same three items, but only textMenu's listener acts on edit.
     */
    public ActionMenu entityMenu;
    public ActionMenu textMenu;

    /**
     * Last entity passed to onEntitySelected, including text entities; the menus' delete and edit
     * actions act on it.
     */
    public ImageEntity selectedEntity = null;

    /**
     * Text whose edit (request 101) is outstanding; onActivityResult writes into it and
     * onSaveInstanceState stores its index in the session list.
     */
    public TextEntity editingText;

    /**
     * Font and color copied from the text when edit is chosen and sent to AddTextItemActivity as
     * extras.
     */
    public String editingFont;
    public int editingColor;

    /**
     * Most recent text added or returned by an edit; also sent as the starting text when editing.
     */
    public String lastText;

    public ImageView saveButton;
    public ImageView galleryButton;
    public ImageView textButton;
    public ImageView clearButton;


    /**
     * Horizontal pickers over asset folder listings; hidePickers runs before either is shown, so
     * only the tapped one ends up visible.
     */
    public RecyclerView stickerRecycler, bgRecycler;
    public ImageView stickerButton, bgButton;
    /**
     * Names from the stickers and backgrounds_image asset folders; if listing throws they keep
     * their previous value, null on first creation.
     */
    public String[] stickerNames, backgroundNames;


    /**
     * Set only when the attaching activity implements ActivityCallback, otherwise left null.
     */
    public ActivityCallback host;


    @Override
    public void onEntitySelected(CanvasView canvas, MultiTouchEntity entity) {
        if (!isReady()) return;
        selectedEntity = (ImageEntity) entity;
        // An entity with menuHidden still becomes the selection, so later menu actions target it,
        // but no popup is shown.
        if (selectedEntity.menuHidden) return;

        if (entity instanceof TextEntity) { textMenu.showAt(canvasView, (int) entity.posX, (int) entity.posY); } else {
            entityMenu.showAt(canvasView, (int) entity.posX, (int) entity.posY);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            CollageSession collageSession = CollageSession.getInstance();
            collageSession.images = savedInstanceState.getParcelableArrayList("imagesKey");
            // Each missing list becomes an empty one, so later add and remove calls always have a
            // list to work on.
            if (collageSession.images == null) {
                collageSession.images = new ArrayList<>();
            }
            collageSession.photoBg = savedInstanceState.getParcelable("photoBgKey");

            collageSession.stickerHistory = savedInstanceState.getParcelableArrayList("frameStickerKey");
            if (collageSession.stickerHistory == null) {
                collageSession.stickerHistory = new ArrayList<>();
            }
            collageSession.backgroundUri = savedInstanceState.getParcelable("frameBackgroundKey");
            collageSession.pictures = savedInstanceState.getParcelableArrayList("frameImageKey");
            if (collageSession.pictures == null) {
                collageSession.pictures = new ArrayList<>();
            }

            // The restored size is used for centring until the layout listener reports the new
            // one.
            canvasWidth = savedInstanceState.getInt("width");
            canvasHeight = savedInstanceState.getInt("height");
            // The text whose edit (request 101) may still be open is found again in the list.
            int editingIndex = savedInstanceState.getInt("editingTextKey", -1);
            // A stored -1 (the default, or indexOf not finding the entity) means no edit was
            // pending.
            if (editingIndex >= 0) {
                editingText = (TextEntity) collageSession.images.get(editingIndex);
            }
        }
        createEntityMenu();
    }


    /**
     * Collapses both pickers and deselects their buttons; the sticker and background buttons call
     * it before opening their own picker.
     */
    public void hidePickers() {
        stickerRecycler.setVisibility(View.GONE);
        bgRecycler.setVisibility(View.GONE);
        stickerButton.setSelected(false);
        bgButton.setSelected(false);
    }

    @Override
    public void onCanvasReset() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                String text = data.getStringExtra("content");
                String font = data.getStringExtra("font");
                int color = data.getIntExtra("color", Color.BLACK);
                editingText.setText(text);
                editingText.setColor(color);
                editingText.setFont(font, getActivity());
                lastText = text;
            }
        }
    }

    @Override
    public void onTextAdded(String text, int color, String font) {
        Log.e("iiiiiii", "textAdded");
        TextEntity textEntity = new TextEntity(text, getResources());
        textEntity.setColor(color);
        textEntity.setFont(font, getActivity());
        textEntity.place(getActivity(), (canvasView.getWidth() - textEntity.width) / 2, (canvasView.getHeight() - textEntity.height) / 2, 0.0f);
        textEntity.menuHidden = false;
        textEntity.newlyAdded = true;
        lastText = textEntity.getText();

        canvasView.addEntity(textEntity);
        // The canvas always receives the entity; the session list only when it exists.
        if (CollageSession.getInstance().images != null) {
            CollageSession.getInstance().images.add(textEntity);
        }
    }

    @Override
    public void onImageAdded(Uri uri) {
        if (!isReady()) return;
        if (pendingAction == 0) {
            canvasView.setPhotoBackground(uri);
            CollageSession.getInstance().photoBg = uri;
            return;
        }

        ImageEntity entity = new ImageEntity(uri, getResources());
        entity.menuHidden = false;
        entity.place(getActivity(), (canvasWidth - entity.width) / 2, (canvasHeight - entity.height) / 2, 0.0f);
        canvasView.addEntity(entity);
        if (CollageSession.getInstance().images != null) {
            CollageSession.getInstance().images.add(entity);
        }

    }

    @Override
    public void onImagesAdded(Uri[] uri) {
        if (!isReady()) return;

        for(int i = 0; i < uri.length; i++)
        {
            ImageEntity entity = new ImageEntity(uri[i], getResources());
            entity.alpha = .5;
            entity.menuHidden = false;
            // The last place argument grows by PI / 20 per index, so i = 2 gives PI / 10, about
            // 0.314.
            entity.place(getActivity(), (canvasWidth - entity.width) / 2, (canvasHeight - entity.height) / 2, (float) (i * Math.PI / 20));
            canvasView.addEntity(entity);
            if (CollageSession.getInstance().images != null) {
                CollageSession.getInstance().images.add(entity);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.getSharedPreferences("photocollagePrefs", Context.MODE_PRIVATE);

        try {
            if (activity instanceof ActivityCallback) {
                this.host = (ActivityCallback) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_photocollage, container, false);

        photoLayout = view.findViewById(R.id.photoLayout);
        canvasView = new CanvasView(getActivity());
        // The canvas fills photoLayout.
        photoLayout.addView(canvasView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Runs once after the first layout and then unregisters itself, so later layout passes
        // leave canvasWidth and canvasHeight alone.
        canvasView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                canvasWidth = canvasView.getWidth();
                canvasHeight = canvasView.getHeight();
                canvasView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        canvasView.setMultiTouchListener(this);

        // activity is refreshed here because createEntityMenu, called at the end of this method,
        // reads strings and drawables from it.
        activity = getActivity();
        activity.setTitle(R.string.create_from_photo);

        galleryButton = view.findViewById(R.id.gallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Marks the next picked images as collage items rather than a background.
                pendingAction = 2;
                // On API 30 (R) and later the system document picker allows multiple selection
                // (request 102). Earlier versions use PickImageActivity with 1 to 20 images
                // (request 1001).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    startActivityForResult(intent, 102);
                } else {
                    Intent intent = new Intent(getActivity(), PickImageActivity.class);
                    intent.putExtra("KEY_LIMIT_MAX_IMAGE", 20);
                    intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
                    startActivityForResult(intent, 1001);
                }
            }
        });
        backButton = view.findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        // The view with id ratio is the clear button: once isReady, it shows a non-cancelable
        // confirm dialog whose OK and Cancel listeners both get a ConfirmCallback for this
        // fragment.
        clearButton = view.findViewById(R.id.ratio);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isReady()) return;

                Activity owner = getActivity();
                ConfirmCallback callback = new ConfirmCallback(PhotoCollageFragment.this);
                String title = owner.getResources().getString(R.string.confirm);
                String message = owner.getResources().getString(R.string.confirm_delete_photo);
                // No dialog is built for an activity that is already finishing.
                if (!owner.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                    builder.setTitle(title).setMessage(message).setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new ClearClickListener(callback))
                            .setNegativeButton(android.R.string.cancel, new CancelClickListener(callback));
                    AlertDialog dialog = builder.create();
                    // ButtonColorListener runs when the dialog is shown, once its buttons exist.
                    dialog.setOnShowListener(new ButtonColorListener(dialog, owner));
                    dialog.show();
                }
            }
        });

        saveButton = view.findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                if (!isReady()) return;

                activity = getActivity();
                // The canvas is drawn into a new bitmap of its current size on the UI thread.
                // SaveImageTask then runs on the shared thread pool rather than AsyncTask's serial
                // default.
                new SaveImageTask(PhotoCollageFragment.this, canvasView.renderTo(BitmapUtils.createBitmap(canvasView.getWidth(), canvasView.getHeight()))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });

        stickerRecycler = view.findViewById(R.id.stickerRecycler);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        try {
            // The listing is handed to the adapter even when it failed; the adapter also receives
            // this fragment as its callback.
            stickerNames = getActivity().getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        ScrapbookStickerAdapter stickerAdapter = new ScrapbookStickerAdapter(getActivity(),stickerNames, this);
        stickerRecycler.setAdapter(stickerAdapter);

        stickerButton = view.findViewById(R.id.sticker);
        stickerButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                hidePickers();
                stickerRecycler.setVisibility(View.VISIBLE);

                stickerButton.setSelected(true);
            }
        });

        bgRecycler = view.findViewById(R.id.bgImgRecycler);
        bgRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        try {
            backgroundNames = getActivity().getAssets().list("backgrounds_image");
        } catch (IOException e) {
            e.printStackTrace();
        }
        BackgroundAdapter bgAdapter = new BackgroundAdapter(getActivity(),backgroundNames, this);
        bgRecycler.setAdapter(bgAdapter);

        bgButton = view.findViewById(R.id.bgBtn);
        bgButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                hidePickers();
                bgRecycler.setVisibility(View.VISIBLE);
                bgButton.setSelected(true);
            }
        });

        textButton = view.findViewById(R.id.textBtn);
        textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // pendingAction 3 marks text entry; the request 1000 result reaches only the
                // superclass's onActivityResult.
                pendingAction = 3;
                if (isReady()) {
                    startActivityForResult(new Intent(getActivity(), AddTextItemActivity.class), 1000);
                }
            }
        });

        // Rebuilt here so the menus use the activity assigned above.
        createEntityMenu();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        canvasView.pause();
        canvasView.setImageEntities(null);
        canvasView.recycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with restoreState in onResume, which is followed by invalidate to force a redraw.
        canvasView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        canvasView.restoreState(getActivity());
        canvasView.invalidate();
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CollageSession collageSession = CollageSession.getInstance();

        outState.putParcelableArrayList("imagesKey", collageSession.images);
        outState.putParcelable("photoBgKey", collageSession.photoBg);


        outState.putParcelableArrayList("frameStickerKey", collageSession.stickerHistory);
        outState.putParcelable("frameBackgroundKey", collageSession.backgroundUri);
        outState.putParcelableArrayList("frameImageKey", collageSession.pictures);

        outState.putInt("width", canvasWidth);
        outState.putInt("height", canvasHeight);
        // indexOf gives -1 when editingText is null or no longer in the list, which onCreate
        // treats as no pending edit.
        outState.putInt("editingTextKey", collageSession.images.indexOf(editingText));

        outState.putParcelableArrayList("imageEntities", canvasView.getImageEntities());
        outState.putParcelable("backgroundUri", canvasView.getPhotoBackgroundUri());

        outState.putParcelable("mSelectedEntity", selectedEntity);
    }


    // Action ids: 1 = edit, 3 = delete, 4 = cancel
    public final void createEntityMenu() {

        Log.e("method:", "action called");
        ActionItem delete = new ActionItem(3, activity.getString(R.string.delete), activity.getDrawable(R.drawable.menu_delete));
        ActionItem cancel = new ActionItem(4, activity.getString(R.string.cancel), activity.getDrawable(R.drawable.menu_cancel));
        ActionItem edit = new ActionItem(1, activity.getString(R.string.edit), activity.getDrawable(R.drawable.ic_edit));

        textMenu = new ActionMenu(activity, 0);
        entityMenu = new ActionMenu(activity, 0);

        textMenu.addItem(delete);
        textMenu.addItem(cancel);
        textMenu.addItem(edit);

        entityMenu.addItem(delete);
        entityMenu.addItem(cancel);
        entityMenu.addItem(edit);

        // The image menu acts only on delete; choosing edit or cancel just closes the popup.
        entityMenu.itemClickListener = new ActionMenu.OnItemClickListener() {
            @Override
            public void onItemClick(ActionMenu menu, int position, int action) {
                entityMenu.popupWindow.dismiss();

                if (action == 3) {
                    canvasView.removeEntity(selectedEntity);
                    CollageSession.getInstance().images.remove(selectedEntity);
                }
            }
        };

        textMenu.itemClickListener = new ActionMenu.OnItemClickListener() {
            @Override
            public void onItemClick(ActionMenu menu, int position, int action) {
                textMenu.popupWindow.dismiss();
                // Delete removes the entity from the canvas and the session list.
                if (action == 3) {
                    canvasView.removeEntity(selectedEntity);
                    CollageSession.getInstance().images.remove(selectedEntity);

                }
                // Edit copies the text's content, color and font, sets the
                // CollageEditor.isEditingText flag and opens AddTextItemActivity with them as
                // extras. editingText stays set, so the request 101 result updates this same
                // entity.
                if (action == 1) {
                    editingText = (TextEntity) selectedEntity;
                    lastText = editingText.getText();
                    editingColor = editingText.getColor();
                    editingFont = editingText.getFont();
                    CollageEditor.isEditingText = true;

                    Intent intent = new Intent(getActivity(), AddTextItemActivity.class);
                    intent.putExtra("text", lastText);
                    intent.putExtra("textcolor", editingColor);
                    intent.putExtra("typeface", editingFont);
                    startActivityForResult(intent, 101);
                }
            }
        };

        // The popup's dismiss callback goes to textMenu, which gets an empty DismissListener;
        // entityMenu is given neither.
        textMenu.popupWindow.setOnDismissListener(textMenu);
        textMenu.dismissListener = new ActionMenu.DismissListener() {
            @Override
            public void onDismiss() {
            }
        };
    }

}
