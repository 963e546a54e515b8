/*
 * Returns true only when the order's package name is one of three fixed credit-related values; any
 * other value gives false.
 */
package melrevan.cashier

class CreditSceneCheck(
    private val presenter: PayLauncher
) : () -> Boolean {
    override fun invoke(): Boolean {
        return when (presenter.payContext.payInfoData.orderInfo.packageName) {
            "credit_sign",
            "Sign",
            "credit_order_confirm" -> true
            else -> false
        }
    }
}
