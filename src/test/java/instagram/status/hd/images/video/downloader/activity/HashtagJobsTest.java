/*
 * Drives the hashtag flow as a user would and checks what ends up on the clipboard. The story
 * tab's hashtag tile opens a list screen, a row there opens a set screen, and the set screen shows
 * one chip per tag. Tapping chips, select-all and copy changes the copy label's count and the
 * clipboard text. openSet starts the set screen directly from its two extras, and copied reads
 * back what the copy button wrote.
 */
package instagram.status.hd.images.video.downloader.activity;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

@RunWith(RobolectricTestRunner.class)
public class HashtagJobsTest {

    /**
     * "Tag" holds the tags as one space-separated string, and the screen makes one chip per tag;
     * "#a #b #c" gives three. setup() runs the full create, start and resume sequence before get()
     * returns the screen.
     */
    private static HashActivity openSet(String head, String tags) {
        Intent intent = new Intent().putExtra("Head", head).putExtra("Tag", tags);
        return Robolectric.buildActivity(HashActivity.class, intent).setup().get();
    }

    private static String copied(HashActivity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when no clip was ever set, which lets selectionRules show that copying an
        // empty selection writes nothing.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void storyTileListsSetsAndCopiesSelectedTags() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Work posted during setup runs first, so the story fragment is attached before it is
        // looked up by its tag.
        idle();
        StoryScreen story = (StoryScreen) main.getSupportFragmentManager().findFragmentByTag("Story");
        story.getView().findViewById(R.id.layoutHashTag).performClick();
        HashMainActivity list = next(main, HashMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.rvHashTags);
        // Rows are only created by a measure and layout pass; an exact 1080 x 4000 px size gives
        // room for all six rows, so getChildAt(1) is the second row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        assertEquals(6, rows.getAdapter().getItemCount());
        View travel = rows.getChildAt(1);
        assertEquals("Travel", ((TextView) travel.findViewById(R.id.tvName)).getText().toString());
        // no-fill from the ads stand-in: the placeholder stays hidden
        assertEquals(View.GONE, list.findViewById(R.id.fl_adplaceholder).getVisibility());
        travel.performClick();

        HashActivity tags = next(list, HashActivity.class);
        assertEquals("Travel", ((TextView) tags.findViewById(R.id.tvTitle)).getText().toString());
        FlexboxLayout chips = tags.findViewById(R.id.layoutHashTags);
        assertEquals(15, chips.getChildCount());
        // Chips 0 and 2 are selected and chip 1 is skipped, so the copied text joins only the
        // chosen tags in chip order, separated by single spaces.
        chips.getChildAt(0).performClick();
        chips.getChildAt(2).performClick();
        tags.findViewById(R.id.copy).performClick();
        assertEquals("#travel #wanderlust", copied(tags));
        // The label counts the selected chips, not the tags in the set.
        assertEquals("COPY (2)", ((TextView) tags.findViewById(R.id.tvCopy)).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        tags.findViewById(R.id.layoutSelectAll).performClick();
        tags.findViewById(R.id.copy).performClick();
        // With every chip selected, the copied text equals the original "Tag" extra, so the chips
        // are rejoined in their original order.
        assertEquals(tags.getIntent().getStringExtra("Tag"), copied(tags));
        assertEquals("COPY (15)", ((TextView) tags.findViewById(R.id.tvCopy)).getText().toString());
    }

    @Test
    public void selectionRules() {
        HashActivity tags = openSet("Set", "#a #b #c");
        FlexboxLayout chips = tags.findViewById(R.id.layoutHashTags);
        TextView copy = tags.findViewById(R.id.tvCopy);
        // nothing selected: nothing copied
        tags.findViewById(R.id.copy).performClick();
        assertEquals("Please select at least one tag", ShadowToast.getTextOfLatestToast());
        assertNull(copied(tags));
        // tapping every chip turns select-all on; tapping one again turns it off
        for (int i = 0; i < 3; i++) chips.getChildAt(i).performClick();
        // all is set once each chip has been selected one by one, not only through the select-all
        // control.
        assertEquals(true, tags.all);
        chips.getChildAt(1).performClick();
        assertEquals(false, tags.all);
        // Deselecting chip 1 leaves chips 0 and 2 selected.
        assertEquals("COPY (2)", copy.getText().toString());
        // select all, then select all again: everything deselected
        tags.findViewById(R.id.layoutSelectAll).performClick();
        assertEquals("COPY (3)", copy.getText().toString());
        tags.findViewById(R.id.layoutSelectAll).performClick();
        assertEquals("COPY (0)", copy.getText().toString());
        tags.findViewById(R.id.copy).performClick();
        assertEquals("Please select at least one tag", ShadowToast.getTextOfLatestToast());
    }
}
