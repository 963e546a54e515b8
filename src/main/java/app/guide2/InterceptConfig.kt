package app.guide2

/** The duplicate-order window in seconds (0 keeps the 1 s default). */
class InterceptConfig(val delaySeconds: Int)
