/*
 * Each nullable Item holds one service's bound flag, linked account name and buid. Every argument
 * has a default, so a service left out stays null and an Item left out reads as unbound.
 */
package com.torrora.android.sdk.innerbean

/** The account's third-party bindings as the server sends them. */
class BindInfo(
    val bindFB: Item? = null,
    val bindGoogle: Item? = null,
    val bindEmail: Item? = null,
    val bindVK: Item? = null,
    val bindPlay: Item? = null,
    val bindLine: Item? = null,
    val bindTwitter: Item? = null,
    val bindNaver: Item? = null,
    val bd94hi: Item? = null,
    val bdTapTap: Item? = null,
    val bdPPID: Item? = null,
    val signApple: Item? = null
) {
    class Item(val isBind: Boolean = false, val otherAccountName: String? = null, val buid: String? = null)
}
