/*
 * Sealed hierarchy of app failures; each subtype fixes isRecoverable, true only for NetworkError
 * and PermissionError, so callers can branch exhaustively with when.
 */
package app.media

/**
 * 应用错误类型
 */
sealed class AppError {
    abstract val isRecoverable: Boolean

    /** 网络错误 */
    data class NetworkError(
        val message: String,
        val httpCode: Int? = null,
    ) : AppError() {
        override val isRecoverable: Boolean = true
    }

    /** 解析错误 */
    data class ParseError(
        val message: String,
        val source: String? = null,
    ) : AppError() {
        override val isRecoverable: Boolean = false
    }

    /** 权限错误 */
    data class PermissionError(
        val message: String,
    ) : AppError() {
        override val isRecoverable: Boolean = true
    }

    /** 媒体未找到错误 */
    data class NotFoundError(
        val mediaId: String,
        val customMessage: String? = null,
    ) : AppError() {
        /**
         * Message-only form: mediaId becomes an empty string and the text becomes customMessage.
         */
        constructor(message: String) : this("", message)

        /**
         * This is a body property, so data-class equals and copy ignore it; it falls back to a
         * text built from mediaId.
         */
        val message: String = customMessage ?: "未找到媒体信息: $mediaId"
        override val isRecoverable: Boolean = false
    }

    /** 未知错误 */
    data class UnknownError(
        val throwable: Throwable,
    ) : AppError() {
        val message: String = throwable.message ?: "未知错误"
        override val isRecoverable: Boolean = false
    }
}
