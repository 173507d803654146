/*
 * Stand-in for Fast Android Networking's request priority; OkHttp's queue has no priorities.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
