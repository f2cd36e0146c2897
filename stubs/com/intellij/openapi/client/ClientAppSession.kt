// Stand-in for the host program's client sessions: the application has one, the local client's.
package com.intellij.openapi.client

import com.intellij.openapi.application.Application

class ClientId(val value: String)

class ClientAppSession(val clientId: ClientId)

val Application.currentSession: ClientAppSession get() = ClientAppSession(ClientId("local"))
