package instagram.status.hd.images.video.downloader.activity;

import app.adapter.HashTagAdapter;

/**
 * Row listener of the hashtag list; HashTagAdapter opens HashActivity through this$0.
 */
public class HashTagClickHandler implements HashTagAdapter.HashTagListener {
    public final HashMainActivity this$0;

    public HashTagClickHandler(HashMainActivity activity) {
        this.this$0 = activity;
    }
}
