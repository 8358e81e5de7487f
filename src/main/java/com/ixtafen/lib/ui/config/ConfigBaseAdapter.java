/*
 * Base for the config screen adapters: it holds the row list and one click listener that subclass
 * view holders call, and reports the list size as the item count.
 */
package com.ixtafen.lib.ui.config;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

abstract class ConfigBaseAdapter<DATA, VIEW_HOLDER extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VIEW_HOLDER> {
    protected final List<DATA> items;
    protected OnItemClickListener listener;

    public ConfigBaseAdapter(List<DATA> items) {
        this.items = items;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
