// Stand-in for the recipient-chips library's RecipientEditTextView under its short name b_2: a multi-address text field (comma-separated entries).
package com.android.ex.chips;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

public class b_2 extends MultiAutoCompleteTextView {
    public b_2(Context context) {
        this(context, null);
    }

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }
}
