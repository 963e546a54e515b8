/*
 * Converts between Coil's network request and response types and the HTTP client's types. Outgoing
 * requests get a fully buffered body and copied headers. Incoming responses get their headers
 * copied and their body wrapped as a source, keeping the original response as the delegate.
 */
package app.network

import transport.NetworkRequest
import transport.NetworkResponse
import transport.SourceNetworkResponseBody
import http.ByteStringRequestBody
import http.HttpHeaders
import http.HttpRequest2
import http.HttpResponse
import httputil.HttpHeaderUtil
import coil3.network.NetworkRequestBody
import bytes.Buffer
import bytes.ByteString

internal fun HttpResponse.toNetworkResponse(): NetworkResponse {
    val headersBuilder = coil3.network.d_2.a_2()
    for ((name, value) in headers) {
        headersBuilder.a(name, value)
    }
    return NetworkResponse(
        code = code,
        sentRequestAtMillis = sentRequestAtMillis,
        receivedResponseAtMillis = receivedResponseAtMillis,
        headers = coil3.network.d_2(headersBuilder.a.toMap()),
        body = body?.source()?.let { SourceNetworkResponseBody(source = it) },
        delegate = this,
    )
}

internal suspend fun NetworkRequest.toHttpRequest(): HttpRequest2 {
    val builder = HttpRequest2.Builder()
    builder.url(url)
    // The request body is read fully into memory before the request is built, with a null media
    // type; a null body stays null.
    builder.method(method, body?.readBodyBytes()?.let { ByteStringRequestBody(null, it) })
    val headersBuilder = HttpHeaders.Builder()
    for ((key, values) in headers.a) {
        for (value in values) {
            // Only the name is validated; values may contain non-ASCII characters.
            HttpHeaderUtil.checkName(key)
            headersBuilder.addLenient(key, value)
        }
    }
    builder.headers = headersBuilder.build().newBuilder()
    return HttpRequest2(builder)
}

internal suspend fun NetworkRequestBody.readBodyBytes(): ByteString {
    val buffer = Buffer()
    writeTo(buffer)
    // Reading exactly buffer.size bytes drains everything writeTo wrote, leaving the buffer empty.
    return buffer.readByteString(buffer.size)
}
