/*
 * Shows the space-separated hashtags passed in the "Tag" extra as tappable chips under the "Head"
 * title, and copies the chosen ones to the clipboard. Selection state lives in three places that
 * each handler keeps in step: each chip's selected flag, the ordered tagset list, and the all flag
 * with its check icon. A chip click or the select-all row updates all three and refreshes the
 * "COPY (n)" label. The copy row joins tagset with single spaces, puts it on the clipboard and
 * logs an event.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.flexbox.FlexboxLayout;

import app.util.AdManager;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

import java.util.ArrayList;

public class HashActivity extends AppCompatActivity {

    public FlexboxLayout tagsLayout;
    public String[] tags;
    /**
     * Selected tag texts in the order they were picked, or in chip order after select-all; the
     * copy handler joins them in this order.
     */
    public ArrayList<String> tagset=new ArrayList<>();
    public TextView titleView,copytext;
    public ImageView back,selectAllIcon;
    /**
     * True only while every chip is selected; a chip click recomputes it by comparing tagset's
     * size with tags.length.
     */
    public boolean all=false;
    public LinearLayout selectAllLayout;
    public RelativeLayout copyLayout;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_hash);
        // Splitting on a single space means "#a  #b" gives three entries with an empty middle one,
        // and that empty entry still becomes its own chip.
        tags=getIntent().getStringExtra("Tag").split(" ");
        AdManager.showInterstitial(this);
        copytext=(TextView)findViewById(R.id.tvCopy);
        selectAllIcon=(ImageView)findViewById(R.id.cbAll);
        selectAllLayout=(LinearLayout)findViewById(R.id.layoutSelectAll);
        // tagsLayout is only assigned further down, but it is set before onCreate returns, so it
        // is ready before any click can reach this listener.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    all = !all;
                    if (all) {
                        selectAllIcon.setImageResource(R.drawable.ic_check);
                    } else {
                        selectAllIcon.setImageResource(R.drawable.ic_uncheck);
                    }

                    // The list is rebuilt from scratch, so select-all followed by deselect-all
                    // leaves it empty rather than holding duplicates.
                    tagset.clear();
                    for (int j = 0; j < tagsLayout.getChildCount(); j++) {
                        TextView tag = (TextView) tagsLayout.getChildAt(j);
                        tag.setSelected(all);
                        if (all == true) {
                            tag.setBackgroundResource(R.drawable.tagshape_selected);
                            tag.setTextColor(getColor(android.R.color.white));
                            // Child j was added from tags[j] by the loop below, so indexing tags
                            // by child position gives the chip's text.
                            tagset.add(tags[j]);
                        } else {
                            tag.setBackgroundResource(R.drawable.tagshape);
                            tag.setTextColor(getColor(R.color.grey_font));
                        }

                    }
                    copytext.setText("COPY (" + tagset.size() + ")");
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });


        tagsLayout = (FlexboxLayout) this.findViewById(R.id.layoutHashTags);


        for (int j = 0; j < tags.length; j++) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0,0,getResources().getDimensionPixelSize(R.dimen.dim_15),getResources().getDimensionPixelSize(R.dimen.dim_15));
            final TextView tagView = new TextView(this);
            tagView.setLayoutParams(lp);
            tagView.setText(tags[j]);
            tagView.setGravity(Gravity.CENTER);
            final String tag = tags[j];
            tagView.setPadding(getResources().getDimensionPixelSize(R.dimen.dim_8), getResources().getDimensionPixelSize(R.dimen.dim_3), getResources().getDimensionPixelSize(R.dimen.dim_8), getResources().getDimensionPixelSize(R.dimen.dim_3));
            tagView.setTextIsSelectable(false);
            tagView.setTextSize(17);
            tagView.setTextColor(getColor(R.color.grey_font));
            tagView.setBackgroundResource(R.drawable.tagshape);
            // Set the click listener for TextView
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Selection is tracked by the view, so tags with the same text each add
                        // and remove their own entry.
                        String tag = ((TextView) view).getText().toString();
                        // A chip whose text is already in tagset through an equal chip still goes
                        // by its own selected flag, so remove() drops only the first equal entry.
                        if (tagView.isSelected()) {
                            tagView.setSelected(false);
                            tagView.setBackgroundResource(R.drawable.tagshape);
                            tagView.setTextColor(getColor(R.color.grey_font));
                            tagset.remove(tag);
                        } else {
                            tagView.setSelected(true);
                            tagView.setBackgroundResource(R.drawable.tagshape_selected);
                            tagView.setTextColor(getColor(android.R.color.white));
                            tagset.add(tag);
                        }
                        // With three chips, selecting the third brings the size to 3 and ticks the
                        // select-all icon; deselecting any chip afterwards clears it.
                        if (tagset.size() == tags.length) {
                            all = true;
                            selectAllIcon.setImageResource(R.drawable.ic_check);
                        } else if (tagset.size() != tags.length) {
                            all = false;
                            selectAllIcon.setImageResource(R.drawable.ic_uncheck);
                        }
                        copytext.setText("COPY (" + tagset.size() + ")");
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
            // Add the tag view to the flexbox layout
            tagsLayout.addView(tagView);
        }

        titleView = (TextView)findViewById(R.id.tvTitle);
        String title = getIntent().getStringExtra("Head");
        titleView.setText(title);

        back = (ImageView)findViewById(R.id.ivBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        copyLayout = (RelativeLayout) findViewById(R.id.copy);
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty selection only shows a prompt, which also guarantees finaltext
                    // below is non-empty before its last character is cut.
                    if (tagset.size() > 0) {
                        String finaltext = "";
                        for (int m = 0; m < tagset.size(); m++) {
                            finaltext += tagset.get(m) + " ";
                        }
                        // Drops the trailing space added after the last tag, e.g. ["#a", "#b"]
                        // builds "#a #b " and copies "#a #b".
                        String text = finaltext.substring(0, finaltext.length() - 1);
                        ClipboardManager clipboard = (ClipboardManager) HashActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", text);
                        clipboard.setPrimaryClip(clip);
                        MediaUtils.showToast(HashActivity.this, "Copied");
                        // The event label tells apart a copy made while every chip was selected
                        // from a partial one.
                        MediaUtils.logDownloadEvent(HashActivity.this,"HashTag Generator Tool",all?"HashTag Generator -> Copy All":"HashTag Generator -> Copy","FeatureUsabilityEvent","InSaveCustomEvents");
                    }else {
                        MediaUtils.showToast(HashActivity.this, "Please select at least one tag");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }
}
