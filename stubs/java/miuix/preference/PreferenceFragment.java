// Stand-in for the vendor UI library's (miuix) PreferenceFragment: the androidx PreferenceFragmentCompat.
package miuix.preference;

import androidx.preference.PreferenceFragmentCompat;

public abstract class PreferenceFragment extends PreferenceFragmentCompat {
}
