/*
 * Row holder base whose constructor calls initView, so views are found before initValue binds a
 * position.
 */
package com.cylatra.adapter;

import android.view.View;

public abstract class AbstractViewHolder {

    public AbstractViewHolder(View view) {
    	
        initView(view);
    }

    public abstract void initView(View view);

    public abstract void initValue(int position);
}
