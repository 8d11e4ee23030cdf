/*
 * Process-wide holder for the host package, user id and session id, written whenever an AdLoader
 * is created.
 */
package com.aldero

object AppState {
    var packageName = ""
    var userId = ""
    var sessionId = ""
}
