/*
 * Adds nothing to its parent; the constructor only forwards the root view and value.
 */
package com.cylatra.holder.bottom;

import android.view.View;

import com.cylatra.holder.InputBottomHolder;

public class QcInputBottomHolder extends InputBottomHolder {
    public QcInputBottomHolder(View rootView, Object value) {
        super(rootView, value);
    }
}
