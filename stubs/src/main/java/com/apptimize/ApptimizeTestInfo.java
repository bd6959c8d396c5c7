/*
 * Stand-in for the Apptimize SDK's test info (com.apptimize, not served by Maven Central): the
 * members the app reads of an enrolled test.
 */
package com.apptimize;

public interface ApptimizeTestInfo {
    String getTestName();

    String getEnrolledVariantName();
}
