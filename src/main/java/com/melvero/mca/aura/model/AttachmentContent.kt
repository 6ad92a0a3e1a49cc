/*
 * Declares an empty open base type that other classes may extend.
 */
package com.melvero.mca.aura.model

open class AttachmentContent {}
