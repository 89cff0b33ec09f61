// Stand-in for the Crashlytics crash reporting service (not served by the registries).
package com.crashlytics.android;

public final class Crashlytics {
}
