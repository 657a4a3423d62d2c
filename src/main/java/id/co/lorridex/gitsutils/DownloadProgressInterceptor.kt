/*
 * OkHttp interceptor that wraps each response body so that every read reports progress to a
 * DataSource.DownloadProgressLitener. Each report carries the cumulative bytes read, the body's
 * total length and a done flag. Progress only fires while the caller consumes the body, not when
 * the response arrives.
 */
package id.co.lorridex.gitsutils

import id.co.lorridex.gitsutils.data.DataSource
import java.io.File
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

// Reports the download progress of the response body to the listener while it is read.
class DownloadProgressInterceptor(
    private val listener: DataSource.DownloadProgressLitener,
    private val file: File,
    private val contentTitle: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // A response without a body passes through unchanged.
        val body = response.body ?: return response
        return response.newBuilder().body(ProgressResponseBody(body, listener)).build()
    }

    private class ProgressResponseBody(
        private val body: ResponseBody,
        private val listener: DataSource.DownloadProgressLitener
    ) : ResponseBody() {

        /**
         * The source is built lazily, so the upstream source is wrapped once and the byte count
         * carries across source() calls.
         */
        private val source: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                var totalBytesRead = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val bytesRead = super.read(sink, byteCount)
                    // At the end of the stream read returns -1, which is not added. The total
                    // stays a true byte count, and the final callback has done set to true.
                    totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                    // contentLength() is passed on as is, and OkHttp reports -1 when the length is
                    // unknown.
                    listener.update(totalBytesRead, body.contentLength(), bytesRead == -1L)
                    return bytesRead
                }
            }.buffer()
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }
}
