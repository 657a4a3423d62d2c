package id.weltarex.pay.util

// The server setting shared with the main app: the system property "yuksholat.server" (e.g. http://127.0.0.1:8089),
// when set, replaces the scheme://host[:port] of every URL the PPOB calls; path and query are kept.
fun serverUrl(url: String): String {
    val server = System.getProperty("yuksholat.server")?.trimEnd('/').orEmpty()
    // A trailing '/' on the setting is trimmed, so joining the path never gives "//". A URL
    // without a scheme is returned unchanged.
    val host = Regex("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*").find(url)
    return if (server.isEmpty() || host == null) url else server + url.substring(host.range.last + 1)
}
