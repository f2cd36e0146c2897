/*
 * Turns a connection progress dialog into a ConnectionProgressListener. The public create
 * delegates to the private createListener, which wraps the dialog in a ProgressListenerImpl.
 */
package com.intellij.cwm.connection.progress

import com.intellij.cwm.frontend.connection.ConnectionProgressListener
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.openapi.diagnostic.Logger

val logger: Logger = Logger.getInstance(ConnectionProgressTracker::class.java)

fun create(dialog: CWMConnectionProgressDialog) : ConnectionProgressListener = createListener(dialog)

private fun createListener(dialog: CWMConnectionProgressDialog) : ConnectionProgressListener = ProgressListenerImpl(dialog)
