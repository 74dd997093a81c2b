// Stand-in for Lottie's DefaultLottieFetchResult (minified t0.b): the answer of a GET on an HttpURLConnection.
package t0

import java.net.HttpURLConnection

class b(@JvmField val a: HttpURLConnection) {
    fun isSuccessful() = a.responseCode / 100 == 2
    fun bodyByteStream() = a.inputStream
    fun contentType(): String? = a.contentType
}
