/*
 * Shows each A/B test as a row with its position text, valid or invalid status, name, description
 * and a nested parameter list. Every row holder owns a ParameterAdapter over its own parameter
 * list, rebuilt from the test's parameter map on each bind. A tap in that nested list goes from
 * ParameterAdapter's listener to onParameterSelected, which adds the outer row position and test
 * before calling the parameter listener set by the activity.
 */
package com.ixtafen.lib.ui.config;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.ConfigFacade;
import com.ixtafen.lib.config.abtest.info.ABParameterInfo;
import com.ixtafen.lib.config.abtest.info.ABValueInfo;

import java.util.ArrayList;
import java.util.List;
import com.soul.zhongjianshang.R;

class ParameterValueAdapter extends ConfigBaseAdapter<ABValueInfo, ParameterValueAdapter.ParameterValueViewHolder> {

    /**
     * Receives the outer row position along with the test and the parameter, so the receiver can
     * update that row.
     */
    public interface OnParameterSelectedListener {
        void onParameterChosen(int position, ABValueInfo valueInfo, ABParameterInfo info);
    }

    class ParameterValueViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView statusView;
        public TextView positionView;
        public ParameterAdapter parameterAdapter;
        public RecyclerView parameterList;
        public TextView descView;

        /**
         * Owned by this holder and shared by reference with its nested adapter, which is why it is
         * cleared and refilled rather than replaced.
         */
        private final List<ABParameterInfo> parameters = new ArrayList<>();

        public ParameterValueViewHolder(View itemView) {
            super(itemView);

            parameterAdapter = new ParameterAdapter(parameters);
            nameView = itemView.findViewById(R.id.name);
            statusView = itemView.findViewById(R.id.status);
            positionView = itemView.findViewById(R.id.position);
            parameterList = itemView.findViewById(R.id.recyclerView);
            descView = itemView.findViewById(R.id.desc);

            parameterList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            parameterList.setAdapter(parameterAdapter);
            // The cast holds because the nested adapter only ever passes ABParameterInfo items.
            parameterAdapter.setListener(item -> onParameterSelected((ABParameterInfo) item));
        }

        private void onParameterSelected(ABParameterInfo info) {
            if(parameterListener != null) {
                int pos = getAdapterPosition();
                // NO_POSITION or a stale index drops the tap instead of indexing out of range.
                if(pos < 0 || pos >= items.size()) return;
                ABValueInfo valueInfo = items.get(pos);
                parameterListener.onParameterChosen(pos, valueInfo, info);
            }
        }

        /**
         * Copies each map entry into a new ABParameterInfo; the row order follows the map's key
         * iteration order.
         */
        public void bindParameters(ABValueInfo valueInfo) {
            parameters.clear();
            for(String key : valueInfo.parameterMap.keySet()) {
                String value = valueInfo.parameterMap.get(key);
                ABParameterInfo newInfo = new ABParameterInfo();
                newInfo.key = key;
                newInfo.value = value;
                parameters.add(newInfo);
            }
            // A full refresh is used because the list is rebuilt wholesale on every bind.
            parameterAdapter.notifyDataSetChanged();
        }
    }

    private OnParameterSelectedListener parameterListener;

    public ParameterValueAdapter(List<ABValueInfo> items) {
        super(items);
    }

    public void setParameterListener(OnParameterSelectedListener listener) {
        this.parameterListener = listener;
    }

    @NonNull
    @Override
    public ParameterValueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ab_value_item, parent, false);
        return new ParameterValueViewHolder(itemView);
    }

    public void bindValue(ParameterValueViewHolder holder, int position) {
        ABValueInfo info = items.get(position);
        holder.positionView.setText(ConfigFacade.getTestString(info.position));
        // The selected flag is set together with the text, so it always matches the status shown.
        if(info.isValid()) {
            holder.statusView.setText("有效");
            holder.statusView.setSelected(true);
        } else {
            holder.statusView.setText("无效");
            holder.statusView.setSelected(false);
        }
        holder.nameView.setText(info.name);
        holder.descView.setText(info.desc);
        holder.bindParameters(info);
    }

    @Override
    public void onBindViewHolder(@NonNull ParameterValueViewHolder holder, int position) {
        bindValue(holder, position);
    }
}
