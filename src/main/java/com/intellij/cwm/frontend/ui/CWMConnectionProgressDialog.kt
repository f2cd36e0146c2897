/*
 * A Swing dialog with one label naming the local and remote users. consumeUserInfos rewrites the
 * label and calls pack so the dialog fits the new text. The constructor calls it with nulls, so
 * both names start as the unknown-user text.
 */
package com.intellij.cwm.frontend.ui

import com.intellij.cwm.client.users.UserInfo
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import kotlinx.coroutines.CoroutineScope
import javax.swing.JDialog
import javax.swing.JLabel

class CWMConnectionProgressDialog(val cs: CoroutineScope) : JDialog() {
  private val users = JLabel()

  init {
    title = CodeWithMeCommonBundle.message("connection.progress.title")
    add(users)
    consumeUserInfos(null, null)
  }

  fun consumeUserInfos(local: UserInfo?, remote: UserInfo?) {
    users.text = CodeWithMeCommonBundle.message("connection.progress.users", nameOf(local), nameOf(remote))
    pack()
  }

  private fun nameOf(user: UserInfo?) = user?.name ?: CodeWithMeCommonBundle.message("connection.progress.user.unknown")
}
