/*
 * A VideoView that also holds one PlayPauseListener, set through setPlayPauseListener or the
 * public field. The listener interface declares no methods, so this view only stores the object
 * its page passes in.
 */
package instagram.status.hd.images.video.downloader.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that holds a PlayPauseListener for its page.
 */
public class CustomVideoView extends VideoView {

    public PlayPauseListener playPauseListener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayPauseListener(PlayPauseListener listener) {
        playPauseListener = listener;
    }

    public interface PlayPauseListener {
    }
}
