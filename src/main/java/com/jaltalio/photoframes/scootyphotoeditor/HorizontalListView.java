package com.jaltalio.photoframes.scootyphotoeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The editor's frame and sticker rows: an AdapterView that shows its adapter's items in one
 * horizontal row that scrolls, and reports a tapped item to its OnItemClickListener with its
 * position. The framework's Gallery does that work.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
    /**
     * The constructor layout inflation calls; it passes the XML attributes on to Gallery.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
