package app.guide2

/** The loading dialog's texts, icon and timeout (ms) from the settings. */
class SdkLoadingStyle(
    val loadingIconUrl: String,
    val loadingIconGifUrl: String,
    val loadingMainTitle: String,
    val loadingSubTitle: String,
    val loadingTimeout: Long,
)
