/*
 * Turns a text, a colour and a font into the bitmap that an ImageEntity draws. render() lays out
 * each line of the text with a paint sized from the display's scaled density, and every setter and
 * load() end by calling it. Text, colour, font name and newlyAdded are written to the Parcel after
 * the base entity's fields. The Typeface object itself is not written, so load() looks it up again
 * by font name before drawing.
 */
package instagram.status.hd.images.video.downloader.collage.multitouch.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import app.collage.dialog.FontLoader;

/**
 * A text on the canvas: the text is drawn into the entity's bitmap in its colour and font, one
 * line per line of text. Changing text, colour or font draws it again around the same centre.
 */
public class TextEntity extends ImageEntity {
    public String text;
    public int color = Color.BLACK;
    public String font;
    public Typeface typeface = Typeface.DEFAULT;
    public boolean newlyAdded;

    /**
     * The base entity gets a null bitmap here, and render() makes the first one at once.
     */
    public TextEntity(String text, Resources resources) {
        super(null, resources);
        this.text = text;
        render();
    }

    /**
     * Reads in the same order writeToParcel writes: base fields first, then text, colour, font and
     * the flag. The typeface stays DEFAULT until load() restores it from font.
     */
    public TextEntity(Parcel in) {
        super(in);
        text = in.readString();
        color = in.readInt();
        font = in.readString();
        newlyAdded = in.readInt() == 1;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        render();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        render();
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font, Context context) {
        this.font = font;
        // The typeface is looked up at once with the given context, so the redraw below already
        // uses the new font.
        typeface = FontLoader.loadTypeface(context, font);
        render();
    }

    public void render() {
        // Falls back to system resources when the entity holds none, so the size below can still
        // be computed.
        Resources res = resources != null ? resources : Resources.getSystem();
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Uses 32 scaled pixels; with a scaledDensity of 3 the text is 96 pixels tall.
        textPaint.setTextSize(32 * res.getDisplayMetrics().scaledDensity);
        textPaint.setColor(color);
        textPaint.setTypeface(typeface);
        // A null text is drawn as one empty line. split drops trailing empty strings, so "a\n\n"
        // gives the single line "a".
        String[] lines = (text == null ? "" : text).split("\n");
        float lineHeight = textPaint.getFontSpacing();
        // Starts at 1 so an empty text still gives a width above zero.
        float textWidth = 1;
        for (String line : lines) {
            textWidth = Math.max(textWidth, textPaint.measureText(line));
        }
        // A quarter of a line is added on each side. For example, lineHeight 112, two lines and a
        // widest line of 300.4 give pad 28 and a 357 by 280 bitmap.
        int pad = (int) (lineHeight / 4);
        Bitmap newBitmap = Bitmap.createBitmap((int) Math.ceil(textWidth) + 2 * pad, (int) Math.ceil(lineHeight * lines.length) + 2 * pad, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        for (int i = 0; i < lines.length; i++) {
            // ascent() is negative, so subtracting it puts line i's baseline one ascent below that
            // line's top edge inside the padding.
            canvas.drawText(lines[i], pad, pad + i * lineHeight - textPaint.ascent(), textPaint);
        }
        // The old bitmap is recycled before it is replaced, so only the new one stays in memory.
        if (bitmap != null) bitmap.recycle();
        setBitmap(newBitmap);
    }

    @Override
    public void load(Context context) {
        // An entity that already has a bitmap is left as it is. A null font keeps the current
        // typeface.
        if (bitmap != null) return;
        if (font != null) typeface = FontLoader.loadTypeface(context, font);
        render();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeInt(color);
        dest.writeString(font);
        // The flag is stored as 1 or 0, matching the == 1 test in the Parcel constructor.
        dest.writeInt(newlyAdded ? 1 : 0);
    }

    public static final Parcelable.Creator<TextEntity> CREATOR = new Parcelable.Creator<TextEntity>() {
        @Override
        public TextEntity createFromParcel(Parcel in) {
            return new TextEntity(in);
        }

        @Override
        public TextEntity[] newArray(int size) {
            return new TextEntity[size];
        }
    };
}
