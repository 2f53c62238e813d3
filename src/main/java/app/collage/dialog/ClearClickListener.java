package app.collage.dialog;

import android.content.DialogInterface;

import app.collage.canvas.CanvasView;
import app.collage.save.ConfirmCallback;

public class ClearClickListener implements DialogInterface.OnClickListener {
    public final DialogHost host;

    /**
     * Instantiates a new Clear click listener.
     *
     * @param dialogHost the dialog host, may be null
     */
    public ClearClickListener(DialogHost dialogHost) {
        this.host = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // With a null host the click does nothing.
        if (this.host != null) {
            // Here host must be a ConfirmCallback, or the cast throws ClassCastException.
            ConfirmCallback callback = (ConfirmCallback) this.host;
            // Reset the shared collage state, then clear and redraw the canvas.
            CollageSession session = CollageSession.getInstance();
            session.images.clear();
            session.photoBg = null;
            session.stickerHistory.clear();
            session.pictures.clear();
            session.backgroundUri = null;
            session.bitmapCache.clear();
            CanvasView canvasView = callback.fragment.canvasView;
            // releaseItems runs before clear so it still sees the items. resetCanvas runs even
            // when items is null.
            if (canvasView.items != null) {
                canvasView.releaseItems();
                canvasView.items.clear();
                canvasView.invalidate();
            }
            callback.fragment.canvasView.resetCanvas();
        }
    }
}
