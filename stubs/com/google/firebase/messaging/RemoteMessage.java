// Stand-in for Firebase Messaging's RemoteMessage: used only as a type.
package com.google.firebase.messaging;

public class RemoteMessage {
}
