/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * A page of a shared document.
 */
package com.gensee.pdu;

public class PduPage {
}
