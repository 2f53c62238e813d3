/*
 * Edits a text together with its colour and font. The incoming extras fill the EditText, its
 * colour and the starting font. The font list is built from the file names in the assets fonts
 * folder, and a spinner offers those fonts. A row of swatches inflated from collage_colors
 * recolours the preview as each one is tapped. Done returns the raw text along with textColor and
 * selectedFont.
 */
package instagram.status.hd.images.video.downloader.collage.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.collage.callbacks.FontSelectListener;
import app.collage.model.FontItem;
import app.collage.picker.adapters.FontListAdapter;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Types a text and picks its colour and font (the fonts of assets fonts/). Opened with the extras
 * text, textcolor and typeface it edits that text. Done returns content, color and font.
 */
public class AddTextItemActivity extends AppCompatActivity {

    /**
     * Hands the spinner's listener this activity and the font the screen was opened with.
     */
    public static class FontListHolder {
        public final AddTextItemActivity activity;
        public final String fontName;

        public FontListHolder(AddTextItemActivity activity, String fontName) {
            this.activity = activity;
            this.fontName = fontName;
        }
    }

    public EditText previewText;
    public Spinner fontSpinner;
    public List<FontItem> fonts = new ArrayList<>();
    /**
     * Starts as the typeface extra and is what Done returns as "font". It is null when the screen
     * was opened without one.
     */
    public String selectedFont;
    public int textColor = Color.BLACK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_add_text);

        Intent intent = getIntent();
        String typeface = intent.getStringExtra("typeface");
        selectedFont = typeface;
        // Black when the caller passed no colour.
        textColor = intent.getIntExtra("textcolor", Color.BLACK);
        previewText = findViewById(R.id.textInput);
        if (intent.getStringExtra("text") != null) {
            previewText.setText(intent.getStringExtra("text"));
        }
        previewText.setTextColor(textColor);

        try {
            // "Lobster.ttf" becomes the name "Lobster" with the path "fonts/Lobster.ttf". A file
            // name with no dot, or whose only dot is its first character, is kept whole as the
            // name. If listing the folder fails, the list stays empty and so does the spinner.
            for (String file : getAssets().list("fonts")) {
                int dot = file.lastIndexOf('.');
                fonts.add(new FontItem(dot > 0 ? file.substring(0, dot) : file, "fonts/" + file));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontSpinner = findViewById(R.id.fontSpinner);
        fontSpinner.setAdapter(new FontListAdapter(this, fonts));
        for (int i = 0; i < fonts.size(); i++) {
            if (fonts.get(i).fontPath.equals(typeface)) {
                fontSpinner.setSelection(i);
            }
        }
        fontSpinner.setOnItemSelectedListener(new FontSelectListener(new FontListHolder(this, typeface)));

        LinearLayout colorLayout = findViewById(R.id.colorLayout);
        // Color.parseColor throws IllegalArgumentException for a code it can't read, which would
        // stop onCreate at that swatch.
        for (final String code : getResources().getStringArray(R.array.collage_colors)) {
            View swatch = getLayoutInflater().inflate(R.layout.color_row_item, colorLayout, false);
            swatch.findViewById(R.id.colorImg).setBackgroundColor(Color.parseColor(code));
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same code is parsed again on each tap, and the new colour also becomes
                    // what Done returns.
                    textColor = Color.parseColor(code);
                    previewText.setTextColor(textColor);
                }
            });
            colorLayout.addView(swatch);
        }

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = previewText.getText().toString();
                // A text that is empty or only whitespace is refused with a toast. Otherwise the
                // untrimmed text is what gets returned.
                if (text.trim().length() == 0) {
                    MediaUtils.showToast(AddTextItemActivity.this, "Please enter a text");
                    return;
                }
                Intent result = new Intent();
                result.putExtra("content", text);
                result.putExtra("color", textColor);
                result.putExtra("font", selectedFont);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
    }
}
