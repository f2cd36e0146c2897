/*
 * Declares ConnectionProgressTracker, a class with no constructor parameters, state or members.
 */
package com.intellij.cwm.connection.progress

class ConnectionProgressTracker
