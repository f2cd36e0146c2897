// Stand-in for the host program's logger: the plug-in only asks for one by class.
package com.intellij.openapi.diagnostic

class Logger private constructor(val name: String) {
  companion object {
    fun getInstance(cls: Class<*>): Logger = Logger(cls.name)
  }
}
