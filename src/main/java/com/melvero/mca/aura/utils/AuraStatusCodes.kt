/*
 * Holds the app's numeric status codes in one singleton and exposes some of them through getters.
 * Success codes sit in the 200s, client-side codes in the 400s, and server and connection codes in
 * the 500s. The success bounds let a caller test whether a code belongs to the success band.
 */
package com.melvero.mca.aura.utils

object AuraStatusCodes {

// SUCCESS
private val successGeneralCode                          = 200
/**
 * The custom success variants run from 204 to 220, so each stays inside the success band that
 * starts at 200 and ends at 300.
 */
private const val successNoContentCode                  = 204
private const val successLiveCode                       = 210
private const val successMoreCode                       = 211
private const val successNoResultCode                   = 212
private const val successOneResultCode                  = 213
private const val successStbActionCode                  = 214
private const val successOtherCode                      = 220

// The limit for success codes
private val successInfLimitCode                         = 200
/**
 * Together with the lower bound of 200, this brackets every success code; for example, 214 lies
 * between 200 and 300.
 */
private val successSupLimitCode                         = 300

// CLIENT
private val badRequestCode                              = 400
// Client General
private const val clientGeneralCode                     = 420
private const val contentNotIncludedGeneralCode         = 421
private const val contentNotIncludedChannelCode         = 422
// User
private const val userGeneralCode                       = 410
/**
 * The client codes are grouped by area, not listed in numeric order: user 410–413, API 414–415,
 * general 420–422, entities 430–433, media 434–451 and STB 460–463.
 */
private const val userDeviceTypeCode                    = 411
private const val userLocationCode                      = 412
private const val userProfileCode                      = 413
// Entities
private const val entitiesGeneralCode                   = 430
private const val entitiesTimeNotSupportedCode          = 431
private const val initializationCode                    = 432
private const val intentNotSupportedCode                = 433
// Media
private const val mediaNotAllowedTypeCode               = 434
private const val mediaNotLiveContentCode               = 435
private const val mediaRecordCode                       = 440
private const val mediaStartOverCode                    = 441
private const val entitiesIncompatibleCode              = 442
private const val entitiesSportNotSupportedCode         = 443
// Media (general)
private const val mediaGeneralCode                      = 450
private const val mediaAudioSubtitleCode                = 451
// STB
private const val stbGeneralCode                        = 460
private const val stbNotAllowedCode                     = 461
private const val stbNotExistsCode                      = 462
private const val stbUnlikedCode                        = 463
// API
private const val apiGeneralCode                        = 414
private const val apiForbiddenCode                      = 415


/**
 * Token, app-key and user-context codes (470, 480, 490) fall between the STB block and 500.
 */
private const val userAppKeysCode              = 480
private const val tokenCode                 = 470
private const val userContextCode               = 490
/**
 * websocketCode and serverCode hold the same value, 500, so a caller can't tell them apart by
 * number alone.
 */
private const val websocketCode                 = 500
private const val serverCode                    = 500
private const val wifiCode                      = 511

// Success
fun getSuccessInfLimitCode() : Int {
    // This returns 200, the same number getSuccessGeneralCode returns.
    return successInfLimitCode
}

fun getSuccessSupLimitCode() : Int {
    return successSupLimitCode
}

fun getSuccessGeneralCode() : Int {
    return successGeneralCode
}

/**
 * Copies badRequestCode (400) when the object initialises; 401–404 carry their standard HTTP
 * meanings.
 */
private var badRequestCodeDefault           = badRequestCode
private var unauthorizedCodeDefault         = 401
private var paymentRequiredCodeDefault      = 402
private var forbiddenCodeDefault            = 403
private var notFoundCodeDefault             = 404

// Bad Request
fun getBadRequestCode() : Int {
    return badRequestCodeDefault
}

// Unauthorized
fun getUnauthorizedCode() : Int {
    return unauthorizedCodeDefault
}

// Payment Required
fun getPaymentRequiredCode() : Int {
    return paymentRequiredCodeDefault
}

// Forbidden
fun getForbiddenCode() : Int {
    return forbiddenCodeDefault
}

// Not Found
fun getNotFoundCode() : Int {
    return notFoundCodeDefault
}

// Websocket
fun getWebsocketCode() : Int {
    return websocketCode
}
}
