/*
 * Declares a package-private class that has no fields or methods.
 */
package com.ellaza.android.network.net_framework;

class RequestCacheManager {
}
