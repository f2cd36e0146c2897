// Stand-in for the host program's message dialogs: prints the dialog's title and text.
package com.intellij.openapi.ui

object Messages {
  /**
   * Returns at once, unlike the platform's modal dialog.
   */
  fun showErrorDialog(message: String?, title: String) = println("$title: $message")
}
