/*
 * Wraps Play Asset Delivery for one on-demand asset pack and reports the pack's local assets
 * directory to the game through an SDKWrapper event. init must run first, because it creates the
 * manager; before that, requestPack and setAbsoluteAssetPath do nothing. requestPack reports the
 * path at once if the pack is already on the device, and otherwise starts a fetch. The listener
 * registered in init then reports the path when the pack reaches COMPLETED, so the game may
 * receive the event more than once.
 */
package org.cocos2dx.javascript.Soul;

import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.util.Collections;

import org.cocos2dx.javascript.SDKWrapper;

public class SoulPAD {

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static SoulPAD mInstace = null;

    public static SoulPAD getInstance() {
        if (mInstace == null) {
            mInstace = new SoulPAD();
        }
        return mInstace;
    }

    /**
     * Must match the name of an asset pack the app declares.
     */
    private String AssetPackName = "on_demand_asset_pack";

    public void init(){
        log("init");
        // Creates the AssetPackManager.
        assetPackManager = AssetPackManagerFactory.getInstance(SDKWrapper.getInstance().getContext());

        // Creates a listener and logs the state when received.
        assetPackManager.registerListener(new AssetPackStateUpdateListener() {
            @Override
            public void onStateUpdate(AssetPackState state) {
                handleState(state);
            }

            /**
             * Logs the current pack state.
             *
             * @param state state to log.
             */
            public void handleState(AssetPackState state) {
                // Only COMPLETED triggers an action; every other state is just logged.
                switch (state.status()) {
                    case AssetPackStatus.UNKNOWN:
                        log("UNKNOWN");
                        break;
                    case AssetPackStatus.PENDING:
                        log("PENDING");
                        break;
                    case AssetPackStatus.TRANSFERRING:
                        // 100% downloaded and assets are being transferred.
                        log("100%下载，资产正在转移。通知用户等待传输完成。");
                        break;
                    case AssetPackStatus.COMPLETED:
                        // Asset pack is ready to use.
                        log("下载完成");
                        setAbsoluteAssetPath();
                        break;
                    case AssetPackStatus.FAILED:
                        log("下载失败了");
                        break;
                    case AssetPackStatus.CANCELED:
                        log("请求已取消。通知用户。");
                        break;
                    case AssetPackStatus.WAITING_FOR_WIFI:
                        log("WAITING_FOR_WIFI");
                        break;
                    case AssetPackStatus.NOT_INSTALLED:
                        // Asset pack is not downloaded yet.
                        log("尚未下载资产包。");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void requestPack(){
        log("尝试加载PAD资源");
        if (assetPackManager != null) {
            // Returns null while the pack is not available on the device.
            AssetPackLocation assetPack = assetPackManager.getPackLocation(AssetPackName);

            if (assetPack == null) {
                // Asset Pack is missing. Start fetch.
                assetPackManager.fetch(Collections.singletonList(AssetPackName));
            } else {
                // Asset Pack is ready to use.
                setAbsoluteAssetPath();
            }
        }
    }


   /**
    * Null until init runs.
    */
   private AssetPackManager assetPackManager;
    public void setAbsoluteAssetPath() {
        log("设置资源路径");
        if (assetPackManager != null) {
            AssetPackLocation assetPack = assetPackManager.getPackLocation(AssetPackName);

            if (assetPack != null) {
                // The absolute directory that holds the pack's assets.
                String assetPackPath = assetPack.assetsPath();
                // Sends the path to the game under this event name.
                SDKWrapper.getInstance().event("SOUl_SDK_REQUEST_PACK_SUC",assetPackPath);
                log(assetPackPath);
            }
        }
    }

    private void log(String msg) {
        System.out.println("SoulPAD:" + msg);
    }

}
