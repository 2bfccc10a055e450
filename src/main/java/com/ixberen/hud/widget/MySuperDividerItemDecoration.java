package com.ixberen.hud.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.yl.recyclerview.widget.SuperDividerItemDecoration;

/**
 * The app's own SuperDividerItemDecoration (the OBD check list's row dividers).
 */
public class MySuperDividerItemDecoration extends SuperDividerItemDecoration {

    public MySuperDividerItemDecoration(Context context, LinearLayoutManager layoutManager) {
        super(context, layoutManager);
    }
}
