/*
 * An AutoCompleteTextView whose filtering ignores what the user typed: each filter request goes to
 * the adapter's filter with an empty constraint.
 */
package world.tech.info.nmc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class MyAutoCompleteTextview extends AutoCompleteTextView {

    public MyAutoCompleteTextview(Context context) {
        super(context);
    }

    public MyAutoCompleteTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAutoCompleteTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Always filter with an empty string so every suggestion is shown.
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Only the text is replaced. The triggering keyCode still reaches the superclass
        // unchanged.
        super.performFiltering("", keyCode);
    }
}
