/*
 * Connects the game's in-app purchases to a billing helper (googleBillingUtil) and a purchase
 * verifier (verifyPurchaseUtil), which init builds with this object registered as their listener.
 * Product details that arrive in onQuerySuccess fill _goodsMap, which then controls isCanPay,
 * getPrice and payItem. payItem records the wanted SKU in currentPaurchseSKU and calls L. Whenever
 * onQueryPurchasesAsyncCallback runs, it uses that SKU, isPurchase and the returned purchases to
 * decide whether to call G with the SKU or to pass existing tokens to v. Completed orders reach
 * the game as SDKWrapper events through payOk, which reports each order ID only once.
 */
package org.cocos2dx.javascript.Soul;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.yifants.sdk.purchase.a_2;
import com.yifants.sdk.purchase.b_2;
import com.yifants.sdk.purchase.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.SDKWrapper;

/**
 * One object implements the helpers' listener interfaces, so their callbacks all share the state
 * below. Get it through getInstance and call init before any other method.
 */
public class SoulPay implements a_2.q_2 , a_2.m_2, a_2.k_2, a_2.p_2 , c_2.c_3, a_2.n_2 ,a_2.o_2  {
    private static SoulPay mInstace;
    /**
     * Product IDs that init hands to the billing builder through P.
     */
    private String[] inAppSKUS = {
            "game_pass_halloween","remove_ad","remove_ads","person_skin_laladui",
            "week_diamonds_01","vip_card","personnel_list_1","personnel_list_2",
            "personnel_list_3","autobots_skin","zoon_skin","beauty_skin",
            "yuanshiren_skin","haidao_skin","beginner_pack","halloween_skin",
            "diamond_5","diamond_50","diamond_100","diamond_500","diamond_1000",
            "diamond_1500","diamond_5000","diamond_5_christmas","diamond_25_christmas",
            "diamond_50_christmas","diamond_250_christmas","diamond_500_christmas","diamond_500_b","diamond_250_b","diamond_50_b","diamond_25_b","diamond_5_b",
            "diamond_900_c","diamond_360_c","diamond_140_c","diamond_65_c","diamond_30_c","diamond_5_c",
            "diamond_900_c","diamond_360_c","diamond_140_c","diamond_65_c","diamond_30_c","diamond_5_c",
            "lv_gift_1","lv_gift_2","lv_gift_3","lv_gift_4","lv_gift_5","lv_gift_6","lv_gift_7","lv_gift_8",
            "lv_gift_9","lv_gift_10","lv_gift_11","lv_gift_12","lv_gift_13","lv_gift_14","lv_gift_15","lv_gift_16",
            "lv_gift_17","lv_gift_18","lv_gift_19","lv_gift_20","lv_gift_21","lv_gift_22","lv_gift_23","lv_gift_24",
            "lv_gift_25","lv_gift_26","lv_gift_27","lv_gift_28","lv_gift_29","lv_gift_30","lv_gift_31","lv_gift_32",
            "lv_gift_33","lv_gift_34","lv_gift_35","lv_gift_36","lv_gift_37","lv_gift_38","lv_gift_39","lv_gift_40",
            "lv_gift_41","lv_gift_42","lv_gift_43","lv_gift_44","lv_gift_45","lv_gift_46","lv_gift_47","lv_gift_48",
            "lv_gift_49","lv_gift_50","lv_gift_51","lv_gift_52","lv_gift_53","lv_gift_54","lv_gift_55","lv_gift_56",
            "lv_gift_57","lv_gift_58","lv_gift_59","lv_gift_60","christmas_gift_1","christmas_gift_2","christmas_gift_3",
            "christmas_gift_4","christmas_gift_5","christmas_gift_6","game_pass_christmas","offline_gift","coin_gift",
            "part_gift","piggy_bank"
    };
    /**
     * Product details keyed by each entry's b() value. The map is null until init creates it
     * empty, so isCanPay, getPrice and payItem throw NullPointerException if called before init.
     * It stays empty until onQuerySuccess adds entries.
     */
    private HashMap<String, Y5.a_2> _goodsMap;


    boolean debugAble = false;
    boolean mAutoConsumeEnabled = false;
    boolean autoVerifyAble = false;
    a_2 googleBillingUtil = null;

    c_2 verifyPurchaseUtil = null;
    /**
     * True while payItem's request is meant to start a purchase. The failure path with response
     * code 7 sets it false, so onQueryPurchasesAsyncCallback then only passes a found token to v
     * and does not call G.
     */
    boolean isPurchase = true;
    private List<Purchase> inappPurchaseList;
    private List<Purchase> subPurchaseList;
    /**
     * SKU of the purchase in progress, or empty when there is none. payItem sets it, onPayOk
     * clears it, and onConsumeSuccess reports through payOk only while it is empty.
     */
    private  String currentPaurchseSKU = "";
    /**
     * Order IDs already seen by payOk. Nothing removes entries, so each order ID is handled at
     * most once for the life of this instance.
     */
    private List<String> _consumes = new ArrayList<>();

    private void initYF() {
    }

    /**
     * Returns the first purchase whose SKU list contains skuItem. It returns null when the list is
     * null, empty or has no match. skuItem must be non-null because equals is called on it.
     */
    private Purchase hasBuyInApp(String skuItem, List<Purchase> list) {
        if (list != null && list.size() > 0) {
            for (Purchase purchase : list) {
                for (String sku : purchase.getSkus()) {
                    if (skuItem.equals(sku)) {
                        return purchase;
                    }
                }
            }
        }
        return null;
    }

    public void getGoodsInfo(List<String> list) {
        Log.e("SoulPay","获取商品的价格");
        initYF();
    }

    /**
     * The first call creates the instance and later calls return that same object. onQuerySuccess
     * writes through this field.
     */
    public static SoulPay getInstance(){
        if (mInstace == null){
            mInstace = new SoulPay();
        }
        return mInstace;
    }
    /**
     * Returns the a() value of the stored product details, or the placeholder "???" when item has
     * not yet arrived through onQuerySuccess.
     */
    public String getPrice(String item,String currency){
        Log.e("SoulPay","getPrice");
        if (_goodsMap.containsKey(item)){
            return _goodsMap.get(item).a();
        }else {
            return "???";
        }
    }
    public void init(){
        // Replaces the map with an empty one, so calling init again drops every loaded product
        // until onQuerySuccess fills it again.
        _goodsMap = new HashMap<>();
        // The verifier is built first because the billing builder below may take it through N.
        verifyPurchaseUtil  = c_2.d()
                .e(15)
                .f(this)
                .c(SDKWrapper.getInstance().getContext());


        // While autoVerifyAble is false, N receives null and each purchase is verified by hand in
        // the success callback d. This object fills six listener slots, and the anonymous
        // onPurchaseFinishedListener goes in through R.
        googleBillingUtil = a_2.A()
                .O(debugAble)
                .M(mAutoConsumeEnabled)
                .N(autoVerifyAble ? verifyPurchaseUtil : null)
                .P(inAppSKUS)
                .X(null)
                .W(this)
                .S(this)
                .V(this)
                .R(onPurchaseFinishedListener)
                .Q(this)
                .T(this)
                .U(this)
                .p(SDKWrapper.getInstance().getContext());

    }
    /**
     * True once at least one product has arrived through onQuerySuccess.
     */
    public boolean isCanPay(){
        Log.e("SoulPay","当前是否能购买");
       return !_goodsMap.isEmpty();
    }


    /**
     * Purchase-flow callbacks, judging by their log texts: a on failure, b while pending, c on
     * error, d on success and e on cancel.
     */
    a_2.l_2 onPurchaseFinishedListener = new a_2.l_2() {
        @Override
        public void a(int responseCode) {
            log("[onPurchaseFailed] 购买失败 responseCode: " + responseCode);
            // The event carries the current SKU, which is empty if payItem has not set one.
            SDKWrapper.getInstance().event("SOUl_SDK_PAY_ITEM_FAIL",getCurrentPurchaseSku(SoulPay.this));
            // For response code 7, this clears isPurchase and calls L on the UI thread. A later
            // onQueryPurchasesAsyncCallback for the current SKU then passes a matching purchase's
            // token to v instead of calling G.
            if (responseCode == 7){
                SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isPurchase = false;
                        googleBillingUtil.L();
                    }
                });

            }
        }

        @Override
        public void b(int responseCode, Purchase purchase) {
            log("[onPurchaseCanceled] Purchase on Pending，等待用户完成购买");
        }

        @Override
        public void c(String error) {
            log("[onPurchaseError] 购买出现异常");
        }

        @Override
        public void d(int responseCode, Purchase purchase) {
            log("[onPurchaseSuccess] 购买成功 responseCode: " + responseCode);
            a_2.A().Y(purchase.getOrderId(), purchase.getPurchaseState());
            // The builder got no verifier while autoVerifyAble is false, so the response code and
            // purchase are handed to the verifier here. When the flag is true, this step is
            // skipped.
            if(!autoVerifyAble) {
                verifyPurchaseUtil.g(responseCode, purchase);
            }
        }

        @Override
        public void e() {
            log("[onPurchaseCanceled] 取消购买");
            SDKWrapper.getInstance().event("SOUl_SDK_PAY_ITEM_CANCELED",getCurrentPurchaseSku(SoulPay.this));
        }
    };
    void log(String s) {
        Log.i("YiFans_PurchaseActivity", s);
    }

    @Override
    public void onConsumeFail(int responseCode, String purchaseToken) {
        log("[onConsumeFail] inapp消耗失败 responseCode：" + responseCode + "; purchaseToken：" + purchaseToken);


        if (inappPurchaseList!= null && inappPurchaseList.size()>0) {
            for (Purchase purchase : inappPurchaseList) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {

                for (String item : purchase.getSkus()) {
                if (_goodsMap.containsKey(currentPaurchseSKU)) {
                    break;
                    }
                }
            }
        }
        }
    }

    @Override
    public void onConsumeSuccess(String purchaseToken) {
        log("[onConsumeSuccess] inapp消耗成功 purchaseToken：" + purchaseToken);


        // Finds the stored purchase whose token matches and reports its first SKU that is in
        // _goodsMap through payOk with auto true, but only while currentPaurchseSKU is empty.
        // Matching depends on inappPurchaseList, which only the else branch of
        // onQueryPurchasesAsyncCallback sets. The break stops after that first known SKU, so a
        // purchase with several SKUs is reported once.
        if (inappPurchaseList!= null && inappPurchaseList.size()>0) {
            for (Purchase purchase : inappPurchaseList) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {

                    for (String item : purchase.getSkus()) {
                        if (_goodsMap.containsKey(item)) {

                            if (currentPaurchseSKU.equals("")){
                                payOk(item, purchase.getOrderId(), true);
                            }
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Clearing the SKU lets onConsumeSuccess report consumed orders again, and then L is called.
     */
    public void onPayOk() {
        currentPaurchseSKU = "";
        googleBillingUtil.L();
    }

    public void onPurchaseHistoryResponse(String skuType, int responseCode, List<Purchase> consumedList) {
        log("[onPurchaseHistoryResponse] 从google play server查询历史购买记录 responseCode："
                + responseCode + "; skuType: " + skuType);
    }

    @Override
    public void onQueryError() {
        log("[onQueryError] 查询商品详情error");
    }

    @Override
    public void onQueryFail(int responseCode, String skuType, List<Y5.a_2> list) {
        log("[onQueryFail] 查询商品详情失败 skuType: "
                + skuType + "; responseCode: " + responseCode);
    }

    @Override
    public void onQueryPurchasesAsyncCallback(String skuType, List<Purchase> list) {
        log("[onQueryPurchasesAsyncFinish] 异步查询完成 ");
        // The work runs on the game activity's UI thread, so list is read there and not on the
        // calling thread.
        SDKWrapper.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A current SKU that is a known product selects the purchase branch. An empty or
                // unknown SKU, such as "" after onPayOk, falls to the else branch.
                if(getGoodsMap(SoulPay.this).containsKey(getCurrentPurchaseSku(SoulPay.this))){
                    Purchase purchase = findBuyInApp(SoulPay.this, getCurrentPurchaseSku(SoulPay.this), list);
                    // With isPurchase true, an existing purchase for the SKU has its token passed
                    // to v and a SOUl_SDK_PAY_ITEM_FAIL event is sent. With no such purchase, G is
                    // called with the activity and the SKU.
                    if (isPurchase){
                        if (purchase != null){
                            googleBillingUtil.v(purchase.getPurchaseToken());
                            SDKWrapper.getInstance().event("SOUl_SDK_PAY_ITEM_FAIL",getCurrentPurchaseSku(SoulPay.this));
                        }else {
                            isPurchase = true;
                            googleBillingUtil.G(
                                    SDKWrapper.getInstance().getActivity(),
                                    getCurrentPurchaseSku(SoulPay.this));
                        }

                    }else {
                        if(purchase != null){
                            googleBillingUtil.v(purchase.getPurchaseToken());
                        }
                    }
                }else {
                    // This is the only place inappPurchaseList is replaced, and every returned
                    // purchase's token goes to v whatever its SKU.
                    inappPurchaseList = list;
                        if (inappPurchaseList!=null && inappPurchaseList.size()>0){
                            for (Purchase purchase1 : inappPurchaseList){
                                googleBillingUtil.v(purchase1.getPurchaseToken());
                            }
                        }

                }
            }
        });

    }

    public void onQuerySubValidFail(String subSku, int responseCode, String msg) {
        log("[onQuerySubValidFail]查询订阅有效期失败 subSKU："
                + subSku + "; responseCode: "
                + responseCode + "; msg: "
                + msg);
    }

    public void onQuerySubValidFinish(b_2 order) {

    }

    /**
     * Adds or replaces one entry per product, keyed by b(), in mInstace's map. That map belongs to
     * this object only when it came from getInstance. A null list adds nothing.
     */
    @Override
    public void onQuerySuccess(String skuType, List<Y5.a_2> products) {
        log("[onQuerySuccess] 查询商品详情成功 skuType: " + skuType);

        if (products != null) {
            for (Y5.a_2 info : products) {
                String item = info.b();
                String itemPrice = info.a();
                mInstace._goodsMap.put(item,info);
                Log.e("SoulPay",item + "    :   " + itemPrice);
            }
        }
    }

    public void onQueryUnConsumeFail(int responseCode, String msg) {
        log("[onQueryUnConsumeFail] 从our server中查询未消耗的商品，失败 responseCode："
                + responseCode + "; msg：" + msg);
    }

    public void onQueryUnConsumeSuccess(int responseCode,
                                        List<b_2> listUnConsumed) {
        log("[onQueryUnConsumeSuccess] 从our server中查询未消耗的商品，成功 responseCode："
                + responseCode);
    }

    @Override
    public void onRepeatConsume(String purchaseToken) {
        log("[onPurchaseNotOwned] 该purchase已被消耗或未购买过; purchaseToken："
                + purchaseToken);
    }

    @Override
    public void onSetupError() {
        log("[onSetupError] sdk初始化error");
    }

    @Override
    public void onSetupFail(int errorCode) {
        log("[onSetupFail] sdk 初始化失败 responseCode：" + errorCode);
    }

    @Override
    public void onSetupSuccess() {
        log("[onSetupSuccess] sdk初始化成功");
    }

    @Override
    public void onVerifyError(int responseCode, b_2 order) {
        log("[onVerifyError] 订单验证出错 sku: " + order.l() + "; responseCode: " + responseCode);
        // The failure event carries currentPaurchseSKU, not the order's own l() value.
        SDKWrapper.getInstance().event("SOUl_SDK_PAY_ITEM_FAIL",currentPaurchseSKU);
    }

    /**
     * Only state 0 acts: its o() token is passed to v and payOk reports the order with auto false.
     * The other states only log.
     */
    @Override
    public void onVerifyFinish(b_2 unConsumed) {
        log("[onVerifyFinish] 订单验证完成 sku: " + unConsumed.l());
        log("[onVerifyFinish] 订单验证完成 getOrderId: " + unConsumed.g());
        // Verify state: -1 not verified yet, 0 valid, 2 timed out, anything else invalid
        if (unConsumed.m() == -1) {
            log("[onVerifyFinish] 还未验证");
        } else if (unConsumed.m() == 0) {
            log("[onVerifyFinish] 订单有效");
            googleBillingUtil.v(unConsumed.o());
            payOk(unConsumed.l(),unConsumed.g(),false);
        } else if (unConsumed.m() == 2) {
            log("[onVerifyFinish] 超时时伪验证");
        } else {
            log("[onVerifyFinish] 订单无效");
        }
    }
    /**
     * Unknown items are ignored and send no event. A known item becomes currentPaurchseSKU, sets
     * isPurchase again and calls L.
     */
    public void payItem(String item){
        Log.e("SoulPay","payItem + 购买商品");
        if (_goodsMap.containsKey(item)){
            currentPaurchseSKU = item;
            isPurchase = true;
            googleBillingUtil.L();
        }
    }

    /**
     * Reports an order once per data value. data is recorded even when it lacks the "GPA." prefix,
     * so such an order never sends events later. For example, sku "diamond_50", data "GPA.1" and
     * auto true send SOUl_SDK_RESTORE_ITEM_SUC with "diamond_50", then SOUl_SDK_PAY_SUC_ORDER_ID
     * with "diamond_50soulgameGPA.1soulgametrue". data must be non-null for startsWith.
     */
    public void payOk(String sku, String data,boolean auto){
            if (!_consumes.contains(data)){
                _consumes.add(data);
                if (data.startsWith("GPA.")){
                    SDKWrapper.getInstance().event("SOUl_SDK_RESTORE_ITEM_SUC",sku);
                    String callBackStr = sku + "soulgame" + data + "soulgame" + auto;
                    SDKWrapper.getInstance().event("SOUl_SDK_PAY_SUC_ORDER_ID",callBackStr );
                }
            }

    }

    /**
     * Static accessors over private fields, used by the anonymous Runnable and listener. They
     * return the live objects, not copies.
     */
    static HashMap getGoodsMap(SoulPay soulPay) {
        return  soulPay._goodsMap;
    }
    static String getCurrentPurchaseSku(SoulPay soulPay) {
        return soulPay.currentPaurchseSKU;
    }

    static void setInappPurchaseList(SoulPay soulPay, List list) {
        soulPay.inappPurchaseList = list;
    }

    static List getInappPurchaseList(SoulPay soulPay) {
        return soulPay.inappPurchaseList;
    }

    static Purchase findBuyInApp(SoulPay soulPay, String s, List list) {
        return soulPay.hasBuyInApp(s,list);
    }
}
