/*
 * Stand-in for Google Play services (a device service that is not here): Play services count
 * as available.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
