/*
 * Navigates to the person_detail route built from the numeric person id alone.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

class PersonDetailNavigator(
    private val navController: NavHostController
) : (Int, String) -> Unit {
    override fun invoke(personId: Int, personName: String) {
        navController.navigate("person_detail/$personId")
    }
}
