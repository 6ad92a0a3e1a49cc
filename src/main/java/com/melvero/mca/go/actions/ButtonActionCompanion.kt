package com.melvero.mca.go.actions

/**
 * A null action is never primary. The adapter highlights a primary action only in the first
 * position.
 */
object ButtonActionCompanion {

	/**
	 * Indicates whether the action is a primary one. Ref: [ButtonLayout].
	 *
	 * @param action the type of action
	 * @return true for play live and subscription, false otherwise.
	 */
	fun isPrimaryAction(action: ButtonAction?): Boolean =
      action == ButtonAction.PLAY_LIVE || action == ButtonAction.SUBSCRIPTION

}
