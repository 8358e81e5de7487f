/*
 * Lists the status entries reported by every registered check. onCreate sets up the RecyclerView
 * and the back button and starts loadChecks on a background thread. loadChecks asks each CheckImp
 * for its statuses, sorts a copy, and posts the append to the UI thread. It then posts one refresh
 * after all the appends. Each row is a CheckItemLayout built in code and bound with the status
 * name, tag and state.
 */
package com.ixtafen.lib.ui.console.plugins;

import widget.CheckItemLayout;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.info.CheckStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import util.BackgroundExecutor;
import com.soul.zhongjianshang.R;

public class CheckListActivity extends AppCompatActivity {
  private final List<CheckStatus> items = new ArrayList<>();
  private final CheckAdapter adapter = new CheckAdapter(items);

  private void refreshList() {
    adapter.notifyDataSetChanged();
  }

  private void loadChecks() {
    for (CheckImp check : IxtafenConsole.getAllCheckList()) {
      List<CheckStatus> statuses = check.onGetStatus();

      // Sorting a copy leaves the list returned by onGetStatus untouched.
      List<CheckStatus> subItems = new ArrayList<>(statuses);
      // State 2 sorts before every other state, and 0 sorts before 1. Every other pair compares as
      // equal, and Collections.sort is stable, so such pairs keep their reported order. For
      // example, states 1, 0, 2, 1 sort to 2, 0, 1, 1.
      Collections.sort(subItems, new Comparator<CheckStatus>() {
        @Override
        public int compare(CheckStatus checkStatus, CheckStatus t1) {
          if (checkStatus.getState() == 2 && t1.getState() != 2) {
            return -1; // checkStatus在前
          } else if (t1.getState() == 2 && checkStatus.getState() != 2) {
            return 1; // t1在前
          } else if (t1.getState() == 2 && checkStatus.getState() == 2) {
            return 0; // 两者都为2，保持顺序
          } else if (checkStatus.getState() == 0 && t1.getState() == 1) {
            return -1; // checkStatus在前
          } else if (checkStatus.getState() == 0 && t1.getState() == 0) {
            return 0; // 两者都为0，保持顺序
          } else if (t1.getState() == 0 && checkStatus.getState() == 1) {
            return 1; // t1在前
          } else {
            return 0; // 其他情况
          }
        }
      });

      // subItems is a new list for each check, so each posted lambda appends its own sorted group.
      // The groups appear in the order returned by getAllCheckList.
      runOnUiThread(() -> items.addAll(subItems));
    }
    // Posted last, so it runs after every queued append.
    runOnUiThread(this::refreshList);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_check_list);
    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
        false));
    recyclerView.setAdapter(adapter);
    View closeBtn = findViewById(R.id.btnBack);
    closeBtn.setOnClickListener(v -> finish());
    BackgroundExecutor.execute(this::loadChecks);
  }

  private static class CheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<CheckStatus> items;

    public CheckAdapter(List<CheckStatus> items) {
      this.items = items;
    }

    /**
     * All three setters run on every bind, so a reused row takes its title, event name and state
     * from its new status.
     */
    public void bindItem(CheckViewHolder viewHolder, int position) {
      CheckStatus itemStatus = items.get(position);
      viewHolder.statusView.setTitle(itemStatus.getName());
      viewHolder.statusView.setEventName(itemStatus.getTag());
      viewHolder.statusView.setState(itemStatus.getState());
    }

    @NonNull
    @Override
    public CheckViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      // The row view is created in code, so CheckViewHolder casts itemView back to CheckItemLayout.
      CheckItemLayout checkItem = new CheckItemLayout(parent.getContext());
      return new CheckViewHolder(checkItem);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      bindItem((CheckViewHolder) holder, position);
    }

    private static class CheckViewHolder extends RecyclerView.ViewHolder {
      public CheckItemLayout statusView;

      public CheckViewHolder(View itemView) {
        super(itemView);
        statusView = (CheckItemLayout) itemView;
      }
    }
  }

}
