/*
 * Shows the guard manager as a panel of fixed height holding a two-route navigation graph. It
 * opens on "list"; the list's add action pushes "add", and the add screen's back action pops it.
 * Both routes build their view models through the one factory passed in.
 */
package com.gartano.cp.room.guradmanager

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.gartano.cp.composeui.IndicatorBg

@Composable
internal fun RoomGuardManagerScreen(vmFactory: ViewModelProvider.Factory) {
    IndicatorBg(modifier = Modifier.fillMaxWidth().height(474.dp)) {
        val navController = rememberNavController()
        NavHost(navController, startDestination = "list") {
            composable("list") {
                val vm = viewModel<GuardListViewModel>(factory = vmFactory)
                ListScreen(
                    onAddClick = { navController.navigate("add") },
                    vm = vm
                )
            }
            composable("add") {
                // Created within the "add" entry, so popping back clears it and the next visit
                // starts with a new one.
                val vm = viewModel<GuardAddViewModel>(factory = vmFactory)
                AddScreen(
                    onBackClick = { navController.popBackStack() },
                    model = vm
                )
            }
        }
    }
}
