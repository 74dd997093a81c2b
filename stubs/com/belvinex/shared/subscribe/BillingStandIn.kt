// Stand-in for the billing service behind the purchase restore: it answers unpaid; only a test's own call sets it paid.
package com.belvinex.shared.subscribe

object BillingStandIn {
    @Volatile var paid = false
        private set

    fun setPaidForTest(p: Boolean) { paid = p }
}
