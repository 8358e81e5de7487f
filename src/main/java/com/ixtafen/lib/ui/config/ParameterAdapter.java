/*
 * Shows one A/B test's parameters as rows of key and value, built on ConfigBaseAdapter. Each
 * holder registers a click handler once, which at tap time looks up its current row and passes
 * that parameter to the shared listener. Binding only copies the key and value text.
 */
package com.ixtafen.lib.ui.config;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.abtest.info.ABParameterInfo;

import java.util.List;
import com.soul.zhongjianshang.R;

class ParameterAdapter extends ConfigBaseAdapter<ABParameterInfo, ParameterAdapter.ParameterViewHolder> {

    class ParameterViewHolder extends RecyclerView.ViewHolder {
        public TextView keyView;
        public TextView valueView;
        public LinearLayout itemLayout;

        public ParameterViewHolder(View itemView) {
            super(itemView);

            keyView = itemView.findViewById(R.id.key);
            valueView = itemView.findViewById(R.id.parameterValue);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            // The listener is read on every tap, so one set after the holders exist still takes
            // effect.
            itemLayout.setOnClickListener(v -> {
                if(listener != null) {
                    int pos = getAdapterPosition();
                    // getAdapterPosition gives NO_POSITION (-1) while the row is unbound or
                    // waiting for layout, so a tap then is ignored rather than indexing out of
                    // range.
                    if(pos < 0 || pos >= items.size()) return;
                    ABParameterInfo item = items.get(pos);
                    listener.onItemClick(item);
                }
            });
        }
    }

    public ParameterAdapter(List<ABParameterInfo> items) {
        super(items);
    }

    @NonNull
    @Override
    public ParameterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ab_parameter_item, parent, false);
        return new ParameterViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ParameterViewHolder holder, int position) {
        bindParameter(holder, position);
    }

    /**
     * Both texts are always overwritten, so a recycled holder never shows the previous parameter.
     */
    public void bindParameter(ParameterViewHolder holder, int position) {
        ABParameterInfo item = items.get(position);
        holder.keyView.setText(item.key);
        holder.valueView.setText(item.value);
    }
}
