/* Stand-in for dinuscxj's CircleProgressBar (not served): a ProgressBar of 0 to 100 drawn as a
 * plain bar, keeping the progress that its callers set. */
package com.dinuscxj.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
