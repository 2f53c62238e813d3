/*
 * Handles the rating panel's submit button. Ratings of 4 or more open the store page, and lower
 * ratings need text feedback, which is sent through an email share intent with the rating as a
 * whole number.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class FeedbackClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    public FeedbackClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // A rating of 0 counts as no selection; e.g. 3.5 stars takes the feedback path and is sent
        // as Ratings: 3.
        if (screen.ratingBar.getRating() < 4) {
            if (screen.ratingBar.getRating() <= 0) {
                MediaUtils.showToast(screen.getActivity(), "Please select rating stars");
            } else if (screen.feedbackEditText.getText().toString().trim().length() > 0) {
                Context activity = screen.getActivity();
                String feedback = "Ratings: " + (int) screen.ratingBar.getRating()+ "<br/><br/>Feedback: " + screen.feedbackEditText.getText().toString().trim();
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "InSave App Review & Feedback");
                    // The feedback is built as HTML, so the br tags become line breaks in the
                    // message text.
                    intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(feedback));
                    intent.setType("message/rfc822");
                    // The send intent is limited to one mail app package; if the chooser cannot be
                    // started, the exception is only printed.
                    intent.setPackage("com.google.android.gm");
                    activity.startActivity(Intent.createChooser(intent, "Send Feedback"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                MediaUtils.showToast(screen.getActivity(), "Please enter feedback");
            }
        } else {
            MediaUtils.openPlayStore(screen.getActivity());
        }
    }
}
