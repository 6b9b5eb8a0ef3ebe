/*
 * Handlers reset themselves and consume payloads. Because T is contravariant, a Handler2<Payload>
 * can stand in wherever a handler of a narrower payload type is expected.
 */
package com.project.ui

interface Handler2<in T : Payload> {
    fun reset()
    fun handleMessage(payload: T)
}
