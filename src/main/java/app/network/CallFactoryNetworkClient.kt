/*
 * Adapts an OkHttp Call.Factory to Coil's NetworkClient. Each request is converted to an HTTP
 * request, enqueued asynchronously, and its response is handed to the caller's handler.
 */
package app.network

import transport.NetworkRequest
import transport.NetworkResponse
import coil3.network.NetworkClient
import http.HttpResponse
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call

@JvmInline
internal value class CallFactoryNetworkClient(
    val callFactory: Call.Factory,
) : NetworkClient {

    override suspend fun <T> executeRequest(
        request: NetworkRequest,
        handler: suspend (NetworkResponse) -> T,
    ): T {
        val call = callFactory.newCall(request.toHttpRequest())
        // Waits for the enqueued call; cancelling the coroutine also cancels the call.
        val response = suspendCancellableCoroutine<HttpResponse> { continuation ->
            val callback = ContinuationCallback(call, continuation)
            call.enqueue(callback)
            continuation.invokeOnCancellation(callback)
        }
        // The response is closed when the handler returns or throws, so the handler must finish
        // reading the body before it returns.
        return response.use { handler(it.toNetworkResponse()) }
    }

}
