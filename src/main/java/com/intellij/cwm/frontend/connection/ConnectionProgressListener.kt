/*
 * Receives connection progress: each response, and the local and remote users, where null means
 * not known yet.
 */
package com.intellij.cwm.frontend.connection

import com.jetbrains.codeWithMe.model.ConnectionResponse
import com.jetbrains.codeWithMe.model.UserModel

interface ConnectionProgressListener {
  fun onResponse(type: ConnectionResponse)

  fun onUsersChanged(local: UserModel?, remote: UserModel?)
}
