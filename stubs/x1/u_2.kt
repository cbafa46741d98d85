// Stand-in for the Room library's database: open and transaction state, and its coroutine scope.
package x1

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.CoroutineScope

class u_2(val database: SQLiteDatabase, val coroutineScope: CoroutineScope) {
    fun s(): Boolean = database.isOpen

    fun q(): Boolean = database.inTransaction()
}
