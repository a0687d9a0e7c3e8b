/*
 * Supplies the ProfileViewModel for a lifecycle owner by asking Koin's ViewModel extension,
 * forwarding the stored qualifier and parameters.
 */
package com.ralderio.view.home

import androidx.lifecycle.LifecycleOwner
import com.ralderio.view.profile.ProfileViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ProfileViewModelLookup(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<ProfileViewModel> {
  /**
   * The instance is bound to owner rather than the root scope; parameters apply only at creation.
   */
  override operator fun invoke(): ProfileViewModel =
      owner.getViewModel(ProfileViewModel::class, qualifier, parameters)
}
