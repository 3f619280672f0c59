/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Type of the service a room callback names (the library answers null).
 */
package com.gensee.common;

public class ServiceType {
}
