// Stand-in for Google Play services' GoogleApiClient: only a handle passed to the Games calls.
package com.google.android.gms.common.api;

/**
 * This is empty and concrete here; in Play services it is abstract, built through its Builder, and
 * connects.
 */
public class GoogleApiClient {
}
