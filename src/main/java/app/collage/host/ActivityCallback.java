package app.collage.host;

/**
 * Implemented by the activity that hosts the scrapbook fragment.
 */
public interface ActivityCallback {
}
