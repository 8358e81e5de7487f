/*
 * Shows remote config entries as a list of rows holding a key, a readable name and a value, where
 * tapping a row expands its detail area. Entries are read once from ConfigManager in onCreate. The
 * adapter keeps one selected position and, on each tap, asks RecyclerView to rebind the rows that
 * change, so bindItem alone decides which detail area is visible.
 */
package com.ixtafen.lib.ui.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.ConfigManager;

import configdata.ConfigStore;

import java.util.List;
import com.soul.zhongjianshang.R;

public class IIxtafenConfigActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));

        // The returned entry list is handed directly to the adapter, which reads it for both the
        // count and the rows.
        List<ConfigStore.Entry> entries = ConfigManager.getRemoteLogger().getRemoteLogger();
        list.setAdapter(new ConfigListAdapter(entries));

        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    /**
     * Binds each entry to an inflated config_item row; the only state besides the entries is the
     * selected position.
     */
    private static class ConfigListAdapter extends RecyclerView.Adapter<ConfigListAdapter.ConfigViewHolder> {

        private class ConfigViewHolder extends RecyclerView.ViewHolder {
            public final TextView keyView;
            public final TextView displayNameView;
            public final TextView valueView;
            public final LinearLayoutCompat detailLayout;

            public ConfigViewHolder(View itemView) {
                super(itemView);

                // The item layout must contain all four of these ids, or the later setText calls
                // fail.
                keyView = itemView.findViewById(R.id.key);
                displayNameView = itemView.findViewById(R.id.displayName);
                valueView = itemView.findViewById(R.id.configValue);
                detailLayout = itemView.findViewById(R.id.detailLayout);

                // Tapping an item toggles its details; only one item is expanded at a time
                itemView.setOnClickListener(view -> {
                    // The position is read at tap time, so a recycled holder reports its current
                    // row. Example: with row 2 expanded, tapping row 5 rebinds row 2 collapsed,
                    // sets the selection to 5 and rebinds row 5 expanded; tapping row 5 again
                    // clears the selection.
                    int pos = getAdapterPosition();
                    if(pos == selectedPosition) {
                        selectedPosition = RecyclerView.NO_POSITION;
                        notifyItemChanged(pos);
                    } else {
                        notifyItemChanged(selectedPosition);
                        selectedPosition = pos;
                        notifyItemChanged(selectedPosition);
                    }
                });
            }
        }

        private final List<ConfigStore.Entry> items;
        /**
         * Static, so the expanded position is shared by every instance of this adapter rather than
         * kept per list.
         */
        private static int selectedPosition = RecyclerView.NO_POSITION;

        public ConfigListAdapter(List<ConfigStore.Entry> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Fills the three texts and shows the detail layout only when pos matches the selected
         * position, so a recycled holder never keeps another row's expanded state.
         */
        public void bindItem(ConfigViewHolder holder, int pos) {
            ConfigStore.Entry item = items.get(pos);
            holder.keyView.setText(item.key);
            holder.displayNameView.setText(getDisplayName(item.key));
            holder.valueView.setText(item.value);
            if(pos == selectedPosition) {
                holder.detailLayout.setVisibility(View.VISIBLE);
            } else {
                holder.detailLayout.setVisibility(View.GONE);
            }
        }

        // Built-in keys have fixed display names; any other key is looked up in the description map
        private String getDisplayName(String key) {
            // Keys are compared by exact, case-sensitive string matching.
            switch (key) {
                case "adControllerConfigA":
                    return "新通用广告策略控制(A方案)";
                case "IxtafenAdConfigA":
                    return "通用广告策略控制(A方案)";
                case "native_ads":
                    return "原生列表广告配置";
                case "nativeAdCard":
                    return "原生卡片广告配置";
                case "native_switch":
                    return "原生列表广告开关";
                case "holidayConfig":
                    return "通用节日开关配置";
                case "IxtafenEventConfig":
                    return "通用埋点开关配置";
                case "no_ad_version_name":
                    return "原生列表广告-无广告版本";
                case "ABTest":
                    return "AB测试配置";
                case "upload_stats":
                    return "原生列表广告-上报数据开关";
            }
            // Any key without a fixed name falls through to here.
            return ConfigManager.getDescriptionMap().get(key);
        }

        @NonNull
        @Override
        public ConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, because RecyclerView adds the row view itself.
            return new ConfigViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.config_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ConfigViewHolder holder, int position) {
            // Binding is delegated, so all row state comes from bindItem's position check.
            bindItem(holder, position);
        }
    }
}
