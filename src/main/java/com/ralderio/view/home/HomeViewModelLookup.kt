/*
 * Supplies the HomeViewModel for a lifecycle owner through Koin's ViewModel extension, using the
 * stored qualifier and parameters.
 */
package com.ralderio.view.home

import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeViewModelLookup(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?) : Function0<HomeViewModel> {
  /**
   * The ViewModel belongs to owner, so parameters only matter when an instance is first created.
   */
  override operator fun invoke(): HomeViewModel =
      owner.getViewModel(HomeViewModel::class, qualifier, parameters)
}
