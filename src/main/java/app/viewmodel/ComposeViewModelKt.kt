/*
 * Composable that fetches a ViewModel for a class from an owner's store. It takes the factory from
 * the given SettingsViewModelFactory, then the owner's default factory, and otherwise uses
 * ViewModelProvider.b_2.a.
 */
package app.viewmodel

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.J_2
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.garretec.mobile.ui.settings.SettingsViewModelFactory
import kotlin.reflect.KClass

@Composable
fun viewModel(
    modelClass: KClass<*>,
    owner: ViewModelStoreOwner,
    settingsViewModelFactory: SettingsViewModelFactory?,
    creationExtras: CreationExtras,
): J_2 {
    val provider = if (settingsViewModelFactory != null) {
        ViewModelProvider(owner.viewModelStore, settingsViewModelFactory, creationExtras)
    } else if (owner is HasDefaultViewModelProviderFactory) {
        ViewModelProvider(owner.viewModelStore, owner.defaultViewModelProviderFactory, creationExtras)
    } else {
        ViewModelProvider.b_2.a(owner, null, 6)
    }
    // Local and anonymous classes have no qualified name, and that name is needed to build the
    // store key.
    val qualifiedName = modelClass.qualifiedName
        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    // Because the key is built from the qualified name, calls for the same class on the same owner
    // use the same key.
    return provider.a.a("androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", modelClass)
}
