package app.download2

import android.content.Context

/** The downloader plugin's instance state: the application context it was attached with. */
class BackgroundDownloader {
    lateinit var applicationContext: Context
}
