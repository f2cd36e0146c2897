/*
 * Turns a UserModel into a UserInfo by copying its name and nothing else.
 */
package com.intellij.cwm.client.users

import com.jetbrains.codeWithMe.model.UserModel

object UserInfoConverter {
  fun convert(model: UserModel): UserInfo = UserInfo(model.name)
}
