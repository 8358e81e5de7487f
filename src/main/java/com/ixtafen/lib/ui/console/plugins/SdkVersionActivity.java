/*
 * Shows build-time and runtime versions for a fixed list of SDK names, grouped under section
 * headers. onCreate sets up the RecyclerView and the back button and runs loadSdkList in the
 * background. Each addHeader and addSdkVersion call builds a VersionItem off the UI thread and
 * posts its insertion to the UI thread, and a final posted refresh then displays them.
 * VersionItem.type serves as both the row kind and the adapter view type: 0 for an SDK row and 1
 * for a header.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.console.SdkVersions;

import java.util.ArrayList;
import java.util.List;

import libcheck.SdkSwitches;

import util.BackgroundExecutor;
import com.soul.zhongjianshang.R;

public class SdkVersionActivity extends AppCompatActivity {
  private final List<VersionItem> items = new ArrayList<>();
  private final VersionAdapter adapter = new VersionAdapter(items);

  private void addSdkVersion(String name) {
    VersionItem info = new VersionItem();
    info.type = 0;
    info.title = name;
    // Both versions are compared as strings. The row reads "build -> runtime", for example "1.2 ->
    // 1.3", and is marked as a mismatch when the two strings differ.
    String buildVersion = String.valueOf(SdkVersions.getBuildVersion(name));
    String runtimeVersion = String.valueOf(SdkVersions.getRuntimeVersion(name));
    info.version = buildVersion + " -> " + runtimeVersion;
    info.mismatch = !buildVersion.equals(runtimeVersion);
    // Posting keeps list changes on the UI thread, and posts run in call order, so rows keep the
    // order used in loadSdkList.
    runOnUiThread(() -> items.add(info));
  }

  private void addHeader(String title) {
    VersionItem header = new VersionItem();
    // Headers carry no version or mismatch value, and bindItem reads only their title.
    header.type = 1;
    header.title = title;
    runOnUiThread(() -> items.add(header));
  }

  private void refreshList() {
    adapter.notifyDataSetChanged();
  }

  /**
   * The header and row order here is the display order. The Max and TopOn groups are added only
   * when their switches are on. The first group and the analytics group are always added, so the
   * list always starts with a header.
   */
  private void loadSdkList() {
    addHeader("风眼系列");

    addSdkVersion("IxtafenAdCard");
    addSdkVersion("IxtafenSdk");
    addSdkVersion("IxtafenCore");
    addSdkVersion("IxtafenEvent");
    addSdkVersion("IxtafenConfig");
    addSdkVersion("IxtafenAd");
    addSdkVersion("IxtafenLog");
    addSdkVersion("IxtafenUnionConfig");
    addSdkVersion("IxtafenConsole");
    addSdkVersion("IxtafenRate");
    addSdkVersion("IxtafenBilling");
    addSdkVersion("IxtafenBilling-Google");
    addSdkVersion("IxtafenBilling-Huawei");

    if (SdkSwitches.isMaxEnabled()) {
      addHeader("Max广告系列");

      addSdkVersion("Applovin");
      addSdkVersion("Bytedance");
      addSdkVersion("Chartboost");
      addSdkVersion("Facebook");
      addSdkVersion("Fyber");
      addSdkVersion("GoogleAdManager");
      addSdkVersion("Google");
      addSdkVersion("Inmobi");
      addSdkVersion("Ironsource");
      addSdkVersion("Mintegral");
      addSdkVersion("Smooto");
      addSdkVersion("Tapjoy");
      addSdkVersion("UnityAds");
      addSdkVersion("Vungle");
    }

    if (SdkSwitches.isTopOnEnabled()) {
      addHeader("TopOn广告系列");

      addSdkVersion("TopOn");
    }

    addHeader("分析系列");

    addSdkVersion("Adjust");
    addSdkVersion("Umeng-Analytics");
    addSdkVersion("Firebase-Analytics");
    addSdkVersion("Umeng-Config");
    addSdkVersion("Firebase-Config");
    addSdkVersion("YF-Analytics");

    runOnUiThread(this::refreshList);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sdk_version);
    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
        false));
    recyclerView.setAdapter(adapter);
    View closeBtn = findViewById(R.id.btnBack);
    closeBtn.setOnClickListener(v -> finish());
    BackgroundExecutor.execute(this::loadSdkList);
  }

  private static class VersionItem {
    public int type;
    public String title;
    public String version;
    public boolean mismatch = false;
  }

  private static class VersionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<VersionItem> items;

    public VersionAdapter(List<VersionItem> items) {
      this.items = items;
    }

    public void bindItem(VersionViewHolder viewHolder, int position) {
      VersionItem item = items.get(position);
      // Both branches set a color because a reused holder would otherwise keep the color from its
      // last bind.
      if (item.type == 0) {
        viewHolder.titleView.setText(item.title);
        viewHolder.versionView.setText(item.version);
        if (item.mismatch) {
          viewHolder.versionView.setTextColor(viewHolder.itemView.getContext().getResources()
              .getColor(R.color.versionMismatch));
        } else {
          viewHolder.versionView.setTextColor(viewHolder.itemView.getContext().getResources()
              .getColor(R.color.versionMatch));
        }
      } else {
        viewHolder.titleView.setText(item.title);
        // The divider is hidden only for the header at position 0, so the list does not start with
        // a divider line.
        if (position == 0) {
          viewHolder.divider.setVisibility(View.GONE);
        } else {
          viewHolder.divider.setVisibility(View.VISIBLE);
        }
      }
    }

    @NonNull
    @Override
    public VersionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view;
      // View type 0 gets the SDK row layout and any other type gets the header layout. Passing
      // parent with false uses the parent for layout params without attaching the view.
      if (viewType == 0) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sdk_version, parent, false);
      } else {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sdk_version_header, parent, false);
      }
      return new VersionViewHolder(view);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public int getItemViewType(int position) {
      // Returning the item's type makes RecyclerView keep rows and headers in separate holder
      // pools, so a holder is only rebound to an item of its own kind.
      return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      bindItem((VersionViewHolder) holder, position);
    }

    private static class VersionViewHolder extends RecyclerView.ViewHolder {
      public TextView titleView;
      public TextView versionView;
      public View divider;

      public VersionViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvTitle);
        // One holder class serves both layouts. bindItem uses versionView only for type 0 and
        // divider only for headers.
        versionView = itemView.findViewById(R.id.tvVersion);
        divider = itemView.findViewById(R.id.divider);
      }
    }
  }
}
