/*
 * Rows show assets through Glide, and a tap calls addSticker. That decodes the asset, writes it as
 * a PNG into a stickers folder under the collage images directory, and builds an ImageEntity from
 * the file. The entity goes both onto the fragment's canvasView and into CollageSession's image
 * list, and then the pickers are hidden. Nothing happens unless the fragment is ready.
 */
package app.ui.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import instagram.status.hd.images.video.downloader.R;

import com.bumptech.glide.Glide;

import app.collage.dialog.CollageSession;
import app.collage.save.PhotoCollageFragment;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.collage.multitouch.controller.ImageEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The scrapbook's sticker list (assets stickers/). A tapped sticker is copied into the collage
 * folder and put, half size, in the middle of the canvas.
 */
public class ScrapbookStickerAdapter extends RecyclerView.Adapter<ScrapbookStickerAdapter.StickerViewHolder> {

    public final Context context;
    public final String[] stickers;
    public final PhotoCollageFragment fragment;

    public ScrapbookStickerAdapter(Context context, String[] stickers, PhotoCollageFragment fragment) {
        this.context = context;
        this.stickers = stickers;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // Final so the row's click listener captures this position's name.
        final String fileName = stickers[position];
        Glide.with(context).load(Uri.parse("file:///android_asset/stickers/" + fileName)).into(holder.image);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSticker(fileName);
            }
        });
    }

    public void addSticker(String fileName) {
        // canvasView is used below, so a detached or finishing fragment ends the call here.
        if (!fragment.isReady()) return;
        // "stickers" is appended to the directory string directly, with no separator added here.
        File dir = new File(MediaUtils.getCollageImagesDirectory(context) + "stickers");
        if (!dir.isDirectory()) {
            // The no-media marker is written only when the folder is first created.
            dir.mkdirs();
            MediaUtils.createNoMediaFile(dir);
        }
        // The copy keeps the asset's name, so tapping the same sticker again overwrites the same
        // file.
        File file = new File(dir, fileName);
        // try-with-resources closes both streams even when decoding or writing fails.
        try (InputStream in = context.getAssets().open("stickers/" + fileName);
             FileOutputStream out = new FileOutputStream(file)) {
            // An asset that will not decode gives null, compress then throws, and the catch below
            // returns without adding anything.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // PNG keeps the sticker's transparency; the quality value has no effect on PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ImageEntity entity = new ImageEntity(Uri.fromFile(file), context.getResources());
        // Half size, as described above.
        entity.initialScale = 0.5d;
        entity.menuHidden = false;
        // Centres the entity: on a 1000×800 canvas, an entity 300 wide and 200 high lands at (350,
        // 300).
        entity.place(context, (fragment.canvasView.getWidth() - entity.width) / 2f, (fragment.canvasView.getHeight() - entity.height) / 2f, 0f);
        fragment.canvasView.addEntity(entity);
        // Recorded in the session's image list as well as drawn on the canvas.
        CollageSession.getInstance().images.add(entity);
        fragment.hidePickers();
    }

    @Override
    public int getItemCount() {
        return stickers == null ? 0 : stickers.length;
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LinearLayout layout;

        public StickerViewHolder(@NonNull View view) {
            super(view);
            layout = view.findViewById(R.id.emoji_layout);
            image = view.findViewById(R.id.emogies);
        }
    }
}
