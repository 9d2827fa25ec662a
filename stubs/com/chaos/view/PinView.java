// Stand-in for com.chaos.view:pinview (not served here): a one-line field for a numeric code,
// as many digits as its item count.
package com.chaos.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatEditText;

/**
 * Always six digits shown as plain text; the library's itemCount attribute and per-digit boxes are
 * ignored.
 */
public class PinView extends AppCompatEditText {
    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        setSingleLine(true);
    }
}
