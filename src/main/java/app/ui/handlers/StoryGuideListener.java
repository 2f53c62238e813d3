package app.ui.handlers;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/**
 * Implements GuideView.a with no members. The constructor ignores the screen it is given.
 */
public class StoryGuideListener implements GuideView.a {

    public StoryGuideListener(StoryScreen story) {
    }
}
