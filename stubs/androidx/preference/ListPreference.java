// Stand-in for androidx.preference's ListPreference: its entries, their values and the chosen value.
package androidx.preference;

import android.content.Context;
import java.util.Arrays;

public class ListPreference extends Preference {
    private CharSequence[] entries = {};
    private CharSequence[] entryValues = {};
    private String value;

    public ListPreference(Context context) {
        super(context);
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** The entry of the chosen value, or null when none is chosen. */
    public CharSequence getEntry() {
        int index = Arrays.asList(entryValues).indexOf(value);
        return index >= 0 && index < entries.length ? entries[index] : null;
    }
}
