package com.garretec.mobile.data.garretec

import com.garretec.mobile.data.garretec.model.MembershipPlan

/**
 * Orders plans by displayOrder; lower number means earlier display.
 */
class PlanDisplayOrderComparator : Comparator<MembershipPlan> {
    /**
     * Ties return 0, so a stable sort such as sortedWith keeps their input order.
     */
    override fun compare(o1: MembershipPlan, o2: MembershipPlan): Int =
        compareValues(o1.displayOrder, o2.displayOrder)
}
