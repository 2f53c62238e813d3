package app.collage.dialog;

import app.collage.template.ImageSlot;

import instagram.status.hd.images.video.downloader.collage.model.TemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture-in-picture templates, ordered by photo count. Each template image (600 x 600,
 * assets templates/) is clear where its slots are; each slot has a mask of its own size (assets
 * masks/). Every call gives new items.
 */
public class TemplateRepository {
    public static final String ASSETS = "assets://";

    public static List<TemplateItem> loadAll() {
        List<TemplateItem> list = new ArrayList<>();
        list.add(create("templates/pip_1_rect.png", slot(120, 120, "rect_360x360")));
        list.add(create("templates/pip_1_circle.png", slot(120, 120, "circle_360")));
        list.add(create("templates/pip_2_rect.png", slot(40, 120, "rect_240x360"), slot(320, 120, "rect_240x360")));
        list.add(create("templates/pip_2_circle.png", slot(40, 180, "circle_240"), slot(320, 180, "circle_240")));
        list.add(create("templates/pip_3_rect.png", slot(30, 150, "rect_160x300"), slot(220, 150, "rect_160x300"), slot(410, 150, "rect_160x300")));
        list.add(create("templates/pip_3_circle.png", slot(30, 220, "circle_160"), slot(220, 220, "circle_160"), slot(410, 220, "circle_160")));
        return list;
    }

    /** A template whose image is also its preview. */
    public static TemplateItem create(String image, ImageSlot... slots) {
        TemplateItem item = new TemplateItem();
        item.image = ASSETS + image;
        item.preview = ASSETS + image;
        for (ImageSlot slot : slots) {
            item.slots.add(slot);
        }
        return item;
    }

    /** A slot at (x, y) in template pixels with the mask assets masks/<mask>.png. */
    public static ImageSlot slot(float x, float y, String mask) {
        return new ImageSlot(x, y, ASSETS + "masks/" + mask + ".png");
    }
}
