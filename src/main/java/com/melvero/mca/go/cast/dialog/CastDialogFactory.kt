package com.melvero.mca.go.cast.dialog

import android.support.v7.app.MediaRouteDialogFactory

/**
 * The dialogs the toolbar's cast button opens to choose or stop a cast device.
 */
class CastDialogFactory : MediaRouteDialogFactory()
