package app.download2

/** The service that downloads one url for a notification; its session is set while it runs. */
class DownloadService {
    var session: Any? = null
}
