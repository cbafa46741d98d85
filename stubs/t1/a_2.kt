// Stand-in for the preference library's summary provider.
package t1

import androidx.preference.Preference

interface a_2 {
    fun i(preference: Preference): CharSequence?
}
