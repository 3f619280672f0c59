/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * A document view, as the document-view listener names it.
 */
package com.gensee.pdu;

public interface IGSDocView {
}
