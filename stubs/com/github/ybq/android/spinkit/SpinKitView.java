// Stand-in for Android-SpinKit (not served here): a loading indicator, the platform's
// indeterminate progress bar.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A plain platform spinner; SpinKit's style and color attributes are ignored.
 */
public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
