/*
 * Toggles the navigation drawer of the host MainActivity when the media screen's menu view is
 * clicked. A host of another type or a missing activity raises an exception that is only printed.
 */
package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.fragment.MyMediaFragment;

public class MediaMenuClickListener implements View.OnClickListener {

    public final MyMediaFragment fragment;

    public MediaMenuClickListener(MyMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {((MainActivity) fragment.getActivity()).toggleDrawer();} catch (Exception e) {e.printStackTrace();}
    }
}
