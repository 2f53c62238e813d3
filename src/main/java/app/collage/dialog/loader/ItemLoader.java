/*
 * Lists the photo frames from 1 to 4 photos, one or two layouts per count, as new template items
 * on each call.
 */
package app.collage.dialog.loader;

import android.content.Context;

import app.collage.dialog.TemplateRepository;

import instagram.status.hd.images.video.downloader.collage.model.TemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo frames, ordered by photo count: a frame image (600 x 600, assets frames/) with a
 * border and clear inside, where the slots sit with gaps that show the background.
 */
public class ItemLoader {

    /**
     * Slot positions are in the 600 × 600 frame's pixels. A 40 margin plus a 250 cell and a 20 gap
     * puts the second column or row at 310, and it ends at 560, leaving 40 on the far side.
     * Full-size slots are 520 = 600 − 2 × 40.
     */
    public static List<TemplateItem> loadItems(Context context) {
        List<TemplateItem> list = new ArrayList<>();
        list.add(TemplateRepository.create("frames/frame_1a.png", TemplateRepository.slot(40, 40, "rect_520x520")));
        list.add(TemplateRepository.create("frames/frame_1b.png", TemplateRepository.slot(40, 40, "circle_520")));
        list.add(TemplateRepository.create("frames/frame_2a.png", TemplateRepository.slot(40, 40, "rect_250x520"), TemplateRepository.slot(310, 40, "rect_250x520")));
        list.add(TemplateRepository.create("frames/frame_2b.png", TemplateRepository.slot(40, 40, "rect_520x250"), TemplateRepository.slot(40, 310, "rect_520x250")));
        list.add(TemplateRepository.create("frames/frame_3a.png", TemplateRepository.slot(40, 40, "rect_520x250"), TemplateRepository.slot(40, 310, "rect_250x250"), TemplateRepository.slot(310, 310, "rect_250x250")));
        list.add(TemplateRepository.create("frames/frame_3b.png", TemplateRepository.slot(40, 40, "rect_250x520"), TemplateRepository.slot(310, 40, "rect_250x250"), TemplateRepository.slot(310, 310, "rect_250x250")));
        list.add(TemplateRepository.create("frames/frame_4a.png", TemplateRepository.slot(40, 40, "rect_250x250"), TemplateRepository.slot(310, 40, "rect_250x250"), TemplateRepository.slot(40, 310, "rect_250x250"), TemplateRepository.slot(310, 310, "rect_250x250")));
        return list;
    }
}
