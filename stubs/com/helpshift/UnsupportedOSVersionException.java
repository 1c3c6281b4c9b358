// Stand-in for Helpshift's UnsupportedOSVersionException: thrown by install on a too old Android.
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) { super(message); }
}
