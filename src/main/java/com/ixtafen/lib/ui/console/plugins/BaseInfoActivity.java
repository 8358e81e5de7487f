/*
 * Shows a list of SDK keys and IDs, each with a checkbox whose state is saved per title. onCreate
 * wires the RecyclerView and the back button, gets the KeyValueStore, and then runs addKeys on a
 * background thread. addKeys gathers values from manifest meta-data, the MaxConstants iterators
 * and the AdSdkHelper config. Each addItem masks its value and posts the list insertion to the UI
 * thread. A final posted notifyDataSetChanged refreshes the adapter after all insertions, because
 * posted runnables run in the order they were posted. Checkbox clicks write the new state back to
 * the item and to the store.
 */
package com.ixtafen.lib.ui.console.plugins;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sdk.AdSdkHelper;

import maxtools.MaxConstants;

import kotlin.Unit;

import libcheck.SdkSwitches;

import util.BackgroundExecutor;
import util.KeyValueStore;
import com.soul.zhongjianshang.R;

public class BaseInfoActivity extends AppCompatActivity {
  private final List<InfoItem> items = new ArrayList<>();
  private final InfoAdapter adapter = new InfoAdapter(items);
  private KeyValueStore prefs;

  private void addItem(String title, String value) {
    // The flag is keyed by title plus "_checked", so rows that share a title, such as several
    // max_video_key entries, also share one stored flag.
    boolean checked = prefs.getBoolean(title + "_checked", false);

    InfoItem infoItem = new InfoItem();
    infoItem.title = title;
    if (value != null && !value.isEmpty()) {
      infoItem.value = maskKey(value);
    } else {
      // A null value becomes the text "null" through string concatenation, while an empty string
      // stays empty.
      infoItem.value = "" + value;
    }
    infoItem.checked = checked;
    // Rows are added on the UI thread, the same thread the adapter reads the list from.
    runOnUiThread(() -> items.add(infoItem));
  }

  /**
   * Returns the string stored under name in the application's manifest meta-data, or null when the
   * package lookup throws.
   */
  private String readMetaData(String name) {
    PackageManager packageManager = getPackageManager();
    try {
      ApplicationInfo appInfo =
          packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
      if (appInfo != null) {
        return appInfo.metaData.getString(name);
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  private String maskKey(String key) {
    if (key == null || key.isEmpty() || key.length() < 2) {
      return key;
    }

    // For a key of length 10, size is 5 and start is 2, and the substring covers indexes 2 to 5.
    // The result is the first 2 characters, then five asterisks, then the characters from index 6
    // onward.
    int size = key.length() / 2;
    int start = (key.length() - size) / 2;
    String substring = key.substring(start, start + size - 1);

    StringBuilder buffer = new StringBuilder();
    for (int i = 0; i < size; i++) {
      buffer.append("*");
    }
    key = key.substring(0, start) + buffer + key.substring(start + substring.length());
    return key;
  }

  /**
   * Callbacks for the MaxConstants key iterators. Each one adds a single row and returns Unit.INSTANCE.
   */
  private Unit addMaxVideoKey(String key) {
    addItem("max_video_key", key);
    return Unit.INSTANCE;
  }

  private Unit addMaxInterstitialKey(String key) {
    addItem("max_interstitial_key", key);
    return Unit.INSTANCE;
  }

  private Unit addMaxBannerKey(String key) {
    addItem("max_banner_key", key);
    return Unit.INSTANCE;
  }

  /**
   * Runs on the background thread, and the order of the addItem calls is the display order. The
   * Umeng, Yifan and Adjust rows are always added, with a null value when their switch is off. The
   * Max rows appear only when both Max switches are on.
   */
  private void addKeys() {
    if (SdkSwitches.isMaxEnabled() && SdkSwitches.isMaxAdUnitEnabled()) {
      addItem("max_key", readMetaData("applovin.sdk.key"));
      MaxConstants.forEachVideoKey(this::addMaxVideoKey);
      MaxConstants.forEachInterstitialKey(this::addMaxInterstitialKey);
      MaxConstants.forEachBannerKey(this::addMaxBannerKey);
    }
    if (SdkSwitches.isUmengEnabled()) {
      addItem("umeng_key", AdSdkHelper.getConfig().getUmengKey());
    } else {
      addItem("umeng_key", null);
    }
    if (SdkSwitches.isYifanEnabled()) {
      addItem("yifan_key", readMetaData("EAS_APP_ID"));
    } else {
      addItem("yifan_key", null);
    }
    if (SdkSwitches.isAdjustEnabled()) {
      addItem("adjust_key", AdSdkHelper.getConfig().getAdjustKey());
    } else {
      addItem("adjust_key", null);
    }
    addItem("ixtafen_app_id", AdSdkHelper.getConfig().getIxtafenAppId());
    // Posted after every insertion, so the UI thread adds all rows before the refresh runs.
    runOnUiThread(adapter::notifyDataSetChanged);
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_info);
    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
        false));
    recyclerView.setAdapter(adapter);
    View closeBtn = findViewById(R.id.btnBack);
    closeBtn.setOnClickListener(v -> finish());
    prefs = KeyValueStore.getInstance(this);
    // prefs must be assigned before the background task starts, because addItem reads it.
    BackgroundExecutor.execute(this::addKeys);
  }

  private static class InfoItem {
    public String title;
    public String value;
    public boolean checked = false;
  }

  private class InfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<InfoItem> items;

    public InfoAdapter(List<InfoItem> items) {
      this.items = items;
    }

    public void bindItem(InfoViewHolder viewHolder, int position) {
      InfoItem infoItem = items.get(position);
      viewHolder.titleView.setText(infoItem.title);
      viewHolder.valueView.setText(infoItem.value);
      viewHolder.checkBox.setChecked(infoItem.checked);

    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_base_info, null);
      return new InfoViewHolder(view);
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      bindItem((InfoViewHolder) holder, position);
    }

    private class InfoViewHolder extends RecyclerView.ViewHolder {
      public TextView titleView;
      public TextView valueView;
      public CheckBox checkBox;

      public InfoViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvTitle);
        valueView = itemView.findViewById(R.id.tvValue);
        checkBox = itemView.findViewById(R.id.cbChecked);
        checkBox.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // When onClick runs, isChecked already reflects the toggle. The adapter position finds
            // the item, and notifyItemChanged rebinds the row from the updated item.
            int position = getAdapterPosition();
            InfoItem item = items.get(position);
            item.checked = checkBox.isChecked();
            prefs.putBoolean(item.title + "_checked", item.checked);
            adapter.notifyItemChanged(position);
          }
        });
      }
    }
  }
}
