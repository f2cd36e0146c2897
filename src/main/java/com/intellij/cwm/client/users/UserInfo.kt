/*
 * Value type holding only a user's name; copies with equal names compare equal.
 */
package com.intellij.cwm.client.users

data class UserInfo(val name: String)
