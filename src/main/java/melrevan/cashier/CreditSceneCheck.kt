package melrevan.cashier

class CreditSceneCheck(
    private val presenter: PayLauncher
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Exact, case-sensitive match; "Sign" is capitalised while the others are snake case.
        return when (presenter.payContext.getRequest().bizType) {
            "credit_sign",
            "Sign",
            "credit_order_confirm" -> true
            else -> false
        }
    }
}
