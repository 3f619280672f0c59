/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Parameter type of IDocCallBack.onDocReceiveAnno (document sharing is not rebuilt).
 */
package com.gensee.pdu;

public class AbsAnno {
}
