/*
 * A no-op callback supplied as the cancel action of the magnet dialogs.
 */
package com.ralderio.view.home

internal object AttractMagnetCancelAction : () -> Unit {
	override fun invoke() {}
}
