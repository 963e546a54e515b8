package app.guide2

/** What to do when no pay app is installed: needHandle 1 opens the H5 cashier at h5FallbackUrl. */
class AppUninstalledHandle(val needHandle: Int, val h5FallbackUrl: String)
