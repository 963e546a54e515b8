/*
 * Status of a load: not started, in progress, succeeded or failed.
 */
package app.media

enum class LoadStatus {
    NotStarted,
    Loading,
    Success,
    Failed
}
