/*
 * Loads the image at imagePath of the hosting DPCreatorImagePreviewActivity into a single preview
 * view, decoded at dim_100 square. A host of any other class makes the cast throw, and the
 * exception is printed.
 */
package instagram.status.hd.images.video.downloader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.DPCreatorImagePreviewActivity;

import java.io.File;

public class InstagramDPPreviewFragment extends Fragment {

    public ImageView previewImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_instagram_dp_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewImage = getView().findViewById(R.id.ivPreview);
        try {
            // The signature ties the cache entry to the file's last-modified time, so an edited
            // file at the same path is decoded again rather than served from Glide's cache.
            Glide.with(getActivity())
                    .load(((DPCreatorImagePreviewActivity) getActivity()).imagePath)
                    .signature(new ObjectKey(new File(((DPCreatorImagePreviewActivity) getActivity()).imagePath).lastModified()))
                    .override(getResources().getDimensionPixelSize(R.dimen.dim_100), getResources().getDimensionPixelSize(R.dimen.dim_100))
                    .into(previewImage);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
