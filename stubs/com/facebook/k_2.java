// Stand-in for the report SDK's class of this name, which no registry serves: its switch for sending
// reports, the system property "reports.enabled", on unless set to false.
package com.facebook;

public final class k_2 {
    private k_2() {
    }

    public static boolean i() {
        return Boolean.parseBoolean(System.getProperty("reports.enabled", "true"));
    }
}
