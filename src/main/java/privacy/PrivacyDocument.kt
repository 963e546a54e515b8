/*
 * Names the documents the gate can open; its onOpenDocument callback receives one of these values.
 */
package privacy

/** The two legal documents the privacy gate links to. */
enum class PrivacyDocument {
    USER_AGREEMENT,
    PRIVACY_POLICY,
}
