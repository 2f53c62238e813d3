package instagram.status.hd.images.video.downloader.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import e.b.a.b;
import e.b.a.q.d_2;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.DPCreatorImagePreviewActivity;

import java.io.File;

/**
 * Shows the chosen picture together with the frame_fb image. The host must be
 * DPCreatorImagePreviewActivity. Otherwise the casts throw ClassCastException, which is caught and
 * printed, and both images stay empty.
 */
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
            b.g(getActivity())
                    .m(((DPCreatorImagePreviewActivity) getActivity()).imagePath)
                    .g(getResources().getDimensionPixelSize(R.dimen._155sdp), getResources().getDimensionPixelSize(R.dimen._155sdp))
                    .l(new d_2(new File(((DPCreatorImagePreviewActivity) getActivity()).imagePath).lastModified()))
                    .x(previewImage);
            // The frame uses _160sdp, against _155sdp for the photo.
            b.g(getActivity())
                    .l(R.drawable.frame_fb)
                    .g(getResources().getDimensionPixelSize(R.dimen._160sdp), getResources().getDimensionPixelSize(R.dimen._160sdp))
                    .x(frameImage);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
