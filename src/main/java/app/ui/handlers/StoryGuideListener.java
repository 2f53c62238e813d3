package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/**
 * Nothing further happens when the guide is dismissed. The constructor ignores the screen it is
 * given.
 */
public class StoryGuideListener implements GuideView.GuideListener {

    public StoryGuideListener(StoryScreen story) {
    }

    @Override
    public void onDismiss(View view) {
    }
}
