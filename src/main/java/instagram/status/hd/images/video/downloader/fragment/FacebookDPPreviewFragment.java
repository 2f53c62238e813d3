/*
 * Previews the image at imagePath of the hosting DPCreatorImagePreviewActivity inside a frame
 * drawable. The photo is decoded at 155sdp square and drawn under the frame, which is decoded at
 * 160sdp. The host must be that activity class. Otherwise the cast throws ClassCastException,
 * which is caught and printed, and neither image loads.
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

public class FacebookDPPreviewFragment extends Fragment {

    public ImageView previewImage, frameImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_facebook_dp_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewImage = getView().findViewById(R.id.ivPreview);
        frameImage = getView().findViewById(R.id.ivFrame);
        try {
            // The ObjectKey signature uses the file's last-modified time, so after the file is
            // rewritten Glide reloads it instead of serving a cached bitmap. A missing file gives
            // lastModified 0.
            Glide.with(getActivity())
                    .load(((DPCreatorImagePreviewActivity) getActivity()).imagePath)
                    .override(getResources().getDimensionPixelSize(R.dimen._155sdp), getResources().getDimensionPixelSize(R.dimen._155sdp))
                    .signature(new ObjectKey(new File(((DPCreatorImagePreviewActivity) getActivity()).imagePath).lastModified()))
                    .into(previewImage);
            // The frame is decoded 5sdp larger than the photo.
            Glide.with(getActivity())
                    .load(R.drawable.frame_fb)
                    .override(getResources().getDimensionPixelSize(R.dimen._160sdp), getResources().getDimensionPixelSize(R.dimen._160sdp))
                    .into(frameImage);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
