/*
 * Bundles a nullable User with non-null lists of UserRight and Subscription values into one
 * AuraState.
 */
package com.melvero.mca.go.aura.viewmodel.state

import com.melvero.mca.gvpclient.model.Subscription
import com.melvero.mca.gvpclient.model.User
import com.melvero.mca.gvpclient.model.UserRight

class AuraStateUserRightsWithUser(val user: User?, val userRights: List<UserRight>, val userSubscriptions : List<Subscription>) : AuraState()
