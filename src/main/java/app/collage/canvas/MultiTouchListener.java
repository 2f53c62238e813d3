package app.collage.canvas;

import instagram.status.hd.images.video.downloader.collage.multitouch.controller.MultiTouchEntity;

/**
 * Told by a CanvasView when an entity is tapped and when the canvas is reset.
 */
public interface MultiTouchListener {
    void onEntitySelected(CanvasView canvas, MultiTouchEntity entity);

    void onCanvasReset();
}
