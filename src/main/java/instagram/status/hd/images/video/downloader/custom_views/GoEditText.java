/*
 * Lets other code react to pastes. Each context menu action runs as normal, and after a paste each
 * listener in the list is called in order, so the listeners read the text with the pasted content
 * already in it.
 */
package instagram.status.hd.images.video.downloader.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.UpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An EditText that calls every listener in listeners after text is pasted into it.
 */
public class GoEditText extends AppCompatEditText {

    public List<UpdateListener> listeners = new ArrayList<>();

    public GoEditText(Context context) {
        super(context);
    }

    public GoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The base action runs first and its result is returned unchanged. Listeners are called
        // after a paste whether or not the base reported it as handled.
        boolean consumed = super.onTextContextMenuItem(id);
        if (id == android.R.id.paste) {
            for (UpdateListener listener : listeners) {
                listener.onUpdate();
            }
        }
        return consumed;
    }
}
