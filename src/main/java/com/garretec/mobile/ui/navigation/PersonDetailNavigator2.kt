package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

/** Opens the person detail route; the person name is not used. */
class PersonDetailNavigator2(
    val navController: NavHostController,
) : Function2<Int, String, Unit> {
    override fun invoke(numericPersonId: Int, personName: String) {
        // The id enters the path in decimal form, which needs no encoding.
        navController.navigate("person_detail/$numericPersonId")
    }
}
