/*
 * Screen that lists the user's purchases and lets each non-subscription purchase be consumed.
 * onCreate binds a RecyclerView to an adapter that shares the activity's purchases list.
 * queryPurchases then fetches consumable purchases and, from their callback, subscriptions,
 * appending deduplicated results on the UI thread. A row's consume button calls
 * BillingHelper.consume and removes that row on success. The refresh button clears the list and
 * runs the query chain again.
 */
package com.ixtafen.lib.ui.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.ixtafen.lib.billing.BillingHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.ClassChecker;
import com.soul.zhongjianshang.R;

/**
 * 辅助类
 *
 */
public class IIxtafenBillingActivity extends AppCompatActivity {

    /**
     * This is the same list instance the adapter reads, so rows appended here appear once the
     * adapter is notified.
     */
    private final List<PurchaseInfo> purchases = new ArrayList<>();
    private final PurchaseAdapter adapter = new PurchaseAdapter(purchases);

    private static class PurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<PurchaseInfo> purchases;
        /**
         * A single flag for the whole adapter: while any consume call is pending, clicks on every
         * row are ignored until its callback resets the flag.
         */
        private boolean consuming = false;

        public PurchaseAdapter(List<PurchaseInfo> purchases) {
            this.purchases = purchases;
        }

        @NonNull
        @Override
        public PurchaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_purchase, parent, false);
            return new PurchaseViewHolder(itemView);
        }

        /**
         * Only the purchase's first product config is shown. If no ProductInfo is found for its
         * code, the row shows the code with an empty description. Subscriptions get an INVISIBLE
         * consume button, which still takes its space in the row; other types show the button.
         */
        public void bindPurchase(@NonNull PurchaseViewHolder holder, int position) {
            PurchaseInfo purchase = this.purchases.get(position);
            ProductConfig productConfig = purchase.getProductList().get(0);
            ProductInfo product = purchase.getProductInfo(productConfig.getCode());
            if (product != null) {
                holder.titleView.setText(product.getCode());
                holder.descriptionView.setText(product.getDesc());
            } else {
                holder.titleView.setText(productConfig.getCode());
                holder.descriptionView.setText("");
            }
            if (Objects.equals(productConfig.getType(), "subs")) {
                holder.consumeButton.setVisibility(View.INVISIBLE);
            } else {
                holder.consumeButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return this.purchases.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates PurchaseViewHolder.
            bindPurchase((PurchaseViewHolder) holder, position);
        }

        private class PurchaseViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public TextView descriptionView;
            public TextView consumeButton;

            public PurchaseViewHolder(View itemView) {
                super(itemView);
                this.titleView = itemView.findViewById(R.id.TITLE);
                this.descriptionView = itemView.findViewById(R.id.DESCRIPTION);
                this.consumeButton = itemView.findViewById(R.id.CONSUME_BUTTON);

                this.consumeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (consuming) {
                            return;
                        }
                        consuming = true;
                        // The position is read at click time, and that same index is removed when
                        // the consume succeeds.
                        int position = getAdapterPosition();
                        PurchaseInfo purchase = purchases.get(position);
                        BillingHelper.consume(purchase.getPurchaseToken(), new EasyCallBack<String>() {
                            @Override
                            public void callback(BillingEasyResult result, String token) {
                                if (result.isSuccess) {
                                    purchases.remove(position);
                                    notifyItemRemoved(position);
                                    ClassChecker.log("Consume Success!");
                                }
                                // The flag is reset on failure as well, so a failed consume does
                                // not block later clicks.
                                consuming = false;
                            }
                        });
                    }
                });
            }
        }
    }

    private void queryPurchases(String type) {
        BillingHelper.queryPurchase(type, new EasyCallBack<List<PurchaseInfo>>() {

            @Override
            public void callback(BillingEasyResult result, List<PurchaseInfo> purchases) {
                // The callback's work is moved to the UI thread before the list and adapter are
                // touched.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the batch stays empty, but the switch below still runs, so a
                        // failed consumable query still moves on to subscriptions.
                        List<PurchaseInfo> validPurchases = new ArrayList<>();
                        if (result.isSuccess) {
                            for (PurchaseInfo purchase : purchases) {
                                if (validPurchases.isEmpty()) {
                                    validPurchases.add(purchase);
                                } else {
                                    // Skip purchases whose token is already in the list
                                    boolean duplicate = false;
                                    // Duplicates are checked only within this batch, not against
                                    // rows already in the list. For example, tokens A, B, A give
                                    // A, B.
                                    for (int i = validPurchases.size() - 1; i >= 0; i--) {
                                        String token = validPurchases.get(i).getPurchaseToken();
                                        if (token.equals(purchase.getPurchaseToken())) {
                                            duplicate = true;
                                            break;
                                        }
                                    }
                                    if (!duplicate) {
                                        validPurchases.add(purchase);
                                    }
                                }
                            }
                        }

                        if (!validPurchases.isEmpty()) {
                            // start is the old size, so the inserted range begins right after the
                            // existing rows. For example, 2 rows plus 3 new ones gives
                            // notifyItemRangeInserted(2, 3).
                            int start = IIxtafenBillingActivity.this.purchases.size();
                            IIxtafenBillingActivity.this.purchases.addAll(validPurchases);
                            IIxtafenBillingActivity.this.adapter.notifyItemRangeInserted(start, validPurchases.size());
                        }
                        // Consumable purchases are queried first, then subscriptions
                        switch (type) {
                            case "inapp-consumable":
                                queryPurchases("subs");
                                break;
                            case "subs":
                                // The whole list is checked after the subscription query, so the
                                // message is logged only when neither query added a row.
                                if (IIxtafenBillingActivity.this.purchases.isEmpty()) {
                                    ClassChecker.log("未查询到有效订单");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        RecyclerView recyclerView = findViewById(R.id.RECYCLER_VIEW);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(this.adapter);

        View refreshButton = findViewById(R.id.CONSUME_ALL_BUTTON);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is taken before the clear, so the removal notice covers every old row.
                int size = purchases.size();
                purchases.clear();
                adapter.notifyItemRangeRemoved(0, size);
                queryPurchases("inapp-consumable");
            }
        });

        View closeButton = findViewById(R.id.CLOSE_BUTTON);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first query when the screen opens, using the same chain as the refresh button.
        queryPurchases("inapp-consumable");
    }


}
