// Stand-in for the host program's user model and connection response.
package com.jetbrains.codeWithMe.model

class UserModel(val name: String)

class ConnectionResponse
