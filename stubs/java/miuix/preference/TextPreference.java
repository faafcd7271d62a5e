// Stand-in for the vendor UI library's (miuix) TextPreference: a Preference showing a text at its end.
package miuix.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/**
 * Stores a text and, only when its string form changes, calls notifyChanged so that binding copies
 * it into the widget layout's text view.
 */
public class TextPreference extends Preference {
    private CharSequence mText;

    public TextPreference(Context context) {
        this(context, null);
    }

    public TextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(miuix.preference.R.layout.miuix_preference_text_widget);
    }

    public void setText(CharSequence text) {
        if (text == null ? mText != null : !text.toString().equals(String.valueOf(mText))) {
            mText = text;
            notifyChanged();
        }
    }

    public void setText(int resId) {
        setText(getContext().getText(resId));
    }

    public CharSequence getText() {
        return mText;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView text = (TextView) holder.findViewById(miuix.preference.R.id.miuix_preference_text);
        if (text != null) {
            text.setText(mText);
        }
    }
}
