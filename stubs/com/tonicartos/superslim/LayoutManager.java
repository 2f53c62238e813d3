// Stand-in for SuperSLiM's LayoutManager (com.tonicartos:superslim, not served by Maven): the
// sectioned template list is laid out as a plain vertical list by RecyclerView's
// LinearLayoutManager.
package com.tonicartos.superslim;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class LayoutManager extends LinearLayoutManager {
    public LayoutManager(Context context) {
        super(context);
    }
}
