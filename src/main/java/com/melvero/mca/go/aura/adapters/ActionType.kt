package com.melvero.mca.go.aura.adapters

/**
 * Because ActionType is sealed, a when over these objects can be exhaustive without else.
 */
sealed class ActionType

object WatchNowAction : ActionType()
object TrailerAction : ActionType()
object ShareAction : ActionType()
// Opens the app's own detail screen of the content
object ScheduleAction : ActionType()
// Opens the external catch-up of the content
object DetailsAction : ActionType()
