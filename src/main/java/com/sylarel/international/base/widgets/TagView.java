package com.sylarel.international.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One tag of a TagListView: the tag's title in its colour on its background.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
