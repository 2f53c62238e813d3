package instagram.status.hd.images.video.downloader.activity;

import app.adapter.HashTagAdapter;

/**
 * Row listener of the hashtag list; HashTagAdapter opens HashActivity from activity.
 */
public class HashTagClickHandler implements HashTagAdapter.HashTagListener {
    public final HashMainActivity activity;

    public HashTagClickHandler(HashMainActivity activity) {
        this.activity = activity;
    }
}
