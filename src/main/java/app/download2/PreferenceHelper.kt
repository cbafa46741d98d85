package app.download2

import android.content.Context
import android.content.SharedPreferences
import app.downloader.DownloaderPlugin
import kotlinx.serialization.json.Json

/** The downloader's shared preferences and the task map stored in them. */
object PreferenceHelper {
    fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("background_downloader", Context.MODE_PRIVATE)

    /** The caller holds BackgroundDownloader.prefsLock. */
    fun loadTaskMap(prefs: SharedPreferences): MutableMap<String, TaskRecord> =
        Json.decodeFromString<MutableMap<String, TaskRecord>>(prefs.getString(DownloaderPlugin.keyTaskMap, "{}") as String)
}
