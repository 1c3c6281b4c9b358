package com.torrora.android.sdk.bean

/** The game role the player is on, as the page reports it. */
class QGRoleInfo {
    var roleId: String? = null
    var roleName: String? = null
    var roleLevel: String? = null
    var serverId: String? = null
    var serverName: String? = null
    var vipLevel: String? = null
}
