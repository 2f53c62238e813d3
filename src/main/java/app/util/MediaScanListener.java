/*
 * Media scan completion callback that does nothing with the path or URI.
 */
package app.util;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener{

    @Override
    public void onScanCompleted(String path, Uri uri) {

    }
}
