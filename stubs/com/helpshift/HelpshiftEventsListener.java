// Stand-in for Helpshift's HelpshiftEventsListener: the type the app registers (no member is called).
package com.helpshift;

public interface HelpshiftEventsListener {
}
