/*
 * Shows a small preview of the DP image whose path is held by the host activity, loaded by Glide
 * at a fixed square size.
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

public class WhatsAppDPPreviewFragment extends Fragment {

    public ImageView previewImage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whatsapp_dp_preview, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewImage = (ImageView)getView().findViewById(R.id.ivPreview);
        try {
            // The host must be a DPCreatorImagePreviewActivity; any other host throws a
            // ClassCastException, which the catch prints and ignores, leaving the image empty.
            Glide.with(getActivity())
                    .load(((DPCreatorImagePreviewActivity)getActivity()).imagePath)
                    .signature(new ObjectKey(new File(((DPCreatorImagePreviewActivity)getActivity()).imagePath).lastModified()))
                    .override(getResources().getDimensionPixelSize(R.dimen.dim_56), getResources().getDimensionPixelSize(R.dimen.dim_56))
                    .into(previewImage);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
