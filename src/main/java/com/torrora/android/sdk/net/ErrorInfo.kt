/*
 * Carries a numeric error code and a message as a throwable exception, and compares instances by
 * both fields; errorMessage and errorId simply return msg and code.
 */
package com.torrora.android.sdk.net

class ErrorInfo(val code: Int, val msg: String) : Exception(msg) {
    val errorMessage get() = msg
    val errorId get() = code


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorInfo) return false

        if (code != other.code) return false
        if (msg != other.msg) return false

        return true
    }


    override fun hashCode(): Int {
        var result = code
        // Mixes both fields, so instances that are equal under equals above also hash alike.
        result = 31 * result + msg.hashCode()
        return result
    }


    override fun toString(): String {
        return "code:$code,msg;$msg"
    }

}
