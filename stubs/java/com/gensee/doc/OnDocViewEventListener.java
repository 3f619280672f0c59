/*
 * Stand-in for the outside meeting SDK, written from the library's callers; not the real SDK.
 * Listener for taps and edge swipes on a document view.
 */
package com.gensee.doc;

import com.gensee.pdu.IGSDocView;

public interface OnDocViewEventListener {

	boolean onDoubleClicked(IGSDocView docView);

	boolean onEndHDirection(IGSDocView docView, int direction, int touchType);

	boolean onSingleClicked(IGSDocView docView);
}
