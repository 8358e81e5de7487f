/*
 * Lists every A/B test returned by IxtafenABTest.getAllTest, one row per test with its parameters
 * beneath. Choosing a parameter opens one reused edit dialog. Confirming stores the text through
 * ConfigFacade.putTestValue, writes it into that row's own parameter map and redraws only that
 * row.
 */
package com.ixtafen.lib.ui.config;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.config.ConfigFacade;
import com.ixtafen.lib.config.IxtafenABTest;
import com.ixtafen.lib.config.abtest.info.ABParameterInfo;
import com.ixtafen.lib.config.abtest.info.ABValueInfo;

import java.util.ArrayList;
import java.util.List;
import com.soul.zhongjianshang.R;

public class IABTestActivity extends AppCompatActivity {

    private ValueEditDialog editDialog;
    private final List<ABValueInfo> valueList = new ArrayList<>();
    /**
     * The adapter keeps this same list instance, so filling valueList in onCreate is what gives it
     * rows.
     */
    private final ParameterValueAdapter adapter = new ParameterValueAdapter(valueList);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab_test_activity);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(this));

        adapter.setParameterListener(this::showEditDialog);

        valueList.addAll(IxtafenABTest.getAllTest());
        adapter.notifyItemRangeInserted(0, valueList.size());

        findViewById(R.id.back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        editDialog = null;
    }

    private synchronized void showEditDialog(final int position, final ABValueInfo valueInfo, final ABParameterInfo parameterInfo) {
        if(editDialog == null) {
            editDialog = new ValueEditDialog(this);
        }
        // The listener is replaced on every open, so the dialog always writes to the test and key
        // picked last.
        editDialog.setListener(content -> {
            ConfigFacade.putTestValue(valueInfo.name, parameterInfo.key, content);
            // Updating the local map lets the rebind show the new value without reloading all
            // tests.
            valueList.get(position).parameterMap.put(parameterInfo.key, content);
            adapter.notifyItemChanged(position);
        });
        editDialog.showValue(parameterInfo.value);
    }
}
