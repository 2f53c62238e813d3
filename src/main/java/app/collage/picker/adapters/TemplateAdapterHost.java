package app.collage.picker.adapters;

import instagram.status.hd.images.video.downloader.collage.model.TemplateItem;

/**
 * Holds the callback of the template list.
 */
public class TemplateAdapterHost {

    public interface OnTemplateClickListener {
        void onTemplateClick(TemplateItem item);
    }
}
