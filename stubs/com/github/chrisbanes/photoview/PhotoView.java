// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview, not served here): the served PhotoView
// 1.2.4 (uk.co.senab.photoview) does the pinch-zoom and pan under the 2.x class name.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
