// Stand-in for Kochava's LogLevel: the levels the app sets.
package com.kochava.tracker.log;

public enum LogLevel { TRACE, INFO }
