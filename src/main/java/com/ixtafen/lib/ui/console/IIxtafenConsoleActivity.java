/*
 * Builds the debug console screen. On creation it inflates the layout, checks a token from the
 * launch URI, then fills its sections: app info, service status rows, per-library integration
 * tags, debug switches, the first entries of each registered check list and a grid of plugin
 * shortcuts. Every service row and tag gets a TipClickListener, which copies the tapped view's
 * message into the shared tip view. The tip view and the three containers are looked up at the
 * start of onCreate, and the methods that add rows depend on them. Data comes from IxtafenConsole
 * registries, SdkSwitches presence checks and the SdkLocalConfig read when the activity is
 * constructed.
 */
package com.ixtafen.lib.ui.console;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.ReflectUtil;
import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.ServiceStatus;
import com.ixtafen.lib.console.info.SwitchInfo;
import com.ixtafen.lib.core.config.SdkLocalConfig;
import com.ixtafen.lib.ui.console.layout.StateItemLayout;
import com.ixtafen.lib.ui.console.layout.StateTagLayout;
import com.ixtafen.lib.ui.console.layout.SwitchLayout;
import com.ixtafen.lib.ui.console.plugins.BaseInfoActivity;
import com.ixtafen.lib.ui.console.plugins.CheckListActivity;
import com.ixtafen.lib.ui.console.plugins.SdkVersionActivity;
import com.google.android.flexbox.FlexboxLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import sdk.AdSdkHelper;

import libcheck.SdkSwitches;

import widget.CheckItemLayout;
import widget.PluginLayout;
import widget.StateLayout;
import com.soul.zhongjianshang.R;

/**
 * 控制台主窗口, 提供主要功能的快捷方式.
 * 可以调试用的开关, SDK参数检查, 服务状态
 */
public class IIxtafenConsoleActivity extends AppCompatActivity {

    /**
     * Read once when the activity object is constructed, so AdSdkHelper must already be able to
     * return its config at that point. The switches in bindSwitches write to and persist this same
     * object.
     */
    private final SdkLocalConfig sdkConfig = AdSdkHelper.getLocalConfig();

    //状态提示容器
    private TextView tipView;
    /**
     * Receives rows from addCustomService. Like the other two containers it is assigned in
     * onCreate and is null before then.
     */
    private LinearLayoutCompat stateContainer;
    private LinearLayoutCompat switchContainer;
    private LinearLayoutCompat checkContainer;

    /**
     * Shared click handler for tags and service rows. On each tap it copies the tapped view's
     * message into tipView, so the tip area always reflects the last view tapped.
     */
    private class TipClickListener implements View.OnClickListener {
        private final StateLayout tip;
        @Override
        public void onClick(View v) {
            String msg = tip.getMsg();
            // A null or empty message falls back to a fixed default hint, so text from an earlier
            // tap never stays on screen.
            if(msg != null && !msg.isEmpty()){
                tipView.setText(msg);
            } else {
                tipView.setText("温馨提示");
            }
        }

        private TipClickListener(StateLayout tip) {
            this.tip = tip;
        }
    }

    //自定义开关
    private void addSwitch(SwitchInfo info) {
        // One full-width SwitchLayout per registered SwitchInfo. Reading and writing the value is
        // left to the callback supplied with the info.
        SwitchLayout view = new SwitchLayout(this);
        view.setName(info.name);
        view.setSwitchCallback(info.callback);
        switchContainer.addView(view, LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
    }

    //自定义服务
    private void addCustomService(ServiceImp service) {
        // Null entries in the custom service list are skipped instead of adding an empty row.
        if(service == null) return;
        StateItemLayout serviceLayout = new StateItemLayout(this);
        bindServiceStatus(serviceLayout, service);
        stateContainer.addView(serviceLayout, LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
    }

    private void bindServiceStatus(StateItemLayout state, ServiceImp service) {
        if(service == null) return;
        // The status is fetched fresh each time the row is bound, so the row shows the service's
        // state at console launch.
        ServiceStatus serviceStatus = service.onGetStatus();
        state.setTitle(serviceStatus.getName());
        // Outside China, as judged by AdSdkHelper.isChina, a state of 0 is rewritten to 4 on the
        // returned status object itself before display. Other states pass through unchanged.
        if(!AdSdkHelper.isChina()){
            if(serviceStatus.getState() == 0) {
                serviceStatus.setState(4);
            }
        }
        state.setState(serviceStatus.getState());
        state.setMsg(serviceStatus.getTip());
        state.setContent(serviceStatus.getContent());
        state.setOnClickListener(new TipClickListener(state));
    }


    /**
     * Gate for opening the console. The activity is finished unless it was launched with a data
     * URI whose token query parameter, hashed by Md5Util.md5, equals the fixed digest, compared
     * case-insensitively.
     */
    private void checkToken(){
        Intent intent = getIntent();
        if(intent == null){
            finish();
            return;
        }

        Uri scheme = intent.getData();
        if(scheme == null){
            finish();
            return;
        }

        String token = scheme.getQueryParameter("token");
        // A missing or empty token finishes the activity without hashing anything.
        if(token == null || token.isEmpty()){
            finish();
            return;
        }
        if(!"CEB53FF9A506AFB4B7C8011F7B1F6579".equalsIgnoreCase(Md5Util.md5(token))){
            finish();
        }
    }

    /**
     * Decision table for the IMEI library. Present in China gives 1. Present overseas gives 4 with
     * a not-needed note. Absent in China gives 2 with a required message. Absent overseas gives 3.
     */
    private void checkImeiTag() {
        StateTagLayout imeiTag = findViewById(R.id.tag_imei);
        imeiTag.setOnClickListener(new TipClickListener(imeiTag));
        if (SdkSwitches.hasAdjustImei()) {
            if (sdkConfig.isInChina()) {
                imeiTag.setState(1);
            } else {
                imeiTag.setState(4);
                imeiTag.setMsg("海外不需接入adjust-imei");
            }
        } else {
            if (sdkConfig.isInChina()) {
                imeiTag.setState(2);
                imeiTag.setMsg("国内必须接入adjust-imei");
            } else {
                imeiTag.setState(3);
                imeiTag.setMsg("海外不需接入adjust-imei");
            }
        }
    }

    /**
     * Same layout as the IMEI check, except that in China presence alone is not enough. The MSA
     * library must also be present for state 1; otherwise the tag shows 2 with a missing-MSA
     * message.
     */
    private void checkOaidTag() {
        StateTagLayout oaidTag = findViewById(R.id.tag_oaid);
        oaidTag.setOnClickListener(new TipClickListener(oaidTag));
        if (SdkSwitches.hasAdjustOaid()) {
            if (sdkConfig.isInChina()) {
                if (SdkSwitches.hasMsa()) {
                    oaidTag.setState(1);
                } else {
                    oaidTag.setState(2);
                    oaidTag.setMsg("未接入MSA");
                }
            } else {
                oaidTag.setState(4);
                oaidTag.setMsg("海外不需接入adjust-oaid");
            }
        } else {
            if (sdkConfig.isInChina()) {
                oaidTag.setState(2);
                oaidTag.setMsg("国内必须接入adjust-oaid");
            } else {
                oaidTag.setState(3);
                oaidTag.setMsg("海外不需接入adjust-oaid");
            }
        }
    }

    /**
     * Presence of the library alone gives 1. When it is absent, the plugin config decides: enabled
     * gives 2 with a message, and disabled gives 3.
     */
    private void checkAdjustTag() {
        StateTagLayout adjustTag = findViewById(R.id.tag_adjust);
        adjustTag.setOnClickListener(new TipClickListener(adjustTag));
        if (SdkSwitches.hasAdjust()) {
            adjustTag.setState(1);
        } else {
            if (sdkConfig.getPluginConfig().isAdjustEnabled()) {
                adjustTag.setMsg("已开启Adjust，但未接入Adjust库");
                adjustTag.setState(2);
            } else {
                adjustTag.setState(3);
            }
        }
    }

    /**
     * When the library is absent and the feature is not enabled, the tag shows 4 with a note that
     * the library is optional. Several similar tags use 3 in that case.
     */
    private void checkBillingTag() {
        StateTagLayout billingTag = findViewById(R.id.tag_billing);
        billingTag.setOnClickListener(new TipClickListener(billingTag));
        if (SdkSwitches.hasBilling()) {
            billingTag.setState(1);
        } else {
            if (sdkConfig.getPluginConfig().isBillingEnabled()) {
                billingTag.setState(2);
                billingTag.setMsg("已开启该功能，但未引入Billing库");
            } else {
                billingTag.setState(4);
                billingTag.setMsg("Billing是可选库，可以不引用，以需求为准");
            }
        }
    }

    private void checkFirebaseConfigTag() {
        StateTagLayout firebaseConfigTag = findViewById(R.id.tag_firebase_config);
        firebaseConfigTag.setOnClickListener(new TipClickListener(firebaseConfigTag));
        // Objects.equals tolerates a null config mode, which falls to the else branch. Only in
        // firebase mode does a missing library give 2; otherwise it gives 3. Presence gives 1 in
        // both branches.
        if (Objects.equals(sdkConfig.getConfigMode(), "firebase")) {
            if (SdkSwitches.hasFirebaseConfig()) {
                firebaseConfigTag.setState(1);
            } else {
                firebaseConfigTag.setMsg("已开启Firebase在线配置，但未接入Firebase在线配置库");
                firebaseConfigTag.setState(2);
            }
        } else {
            if (SdkSwitches.hasFirebaseConfig()) {
                firebaseConfigTag.setState(1);
            } else {
                firebaseConfigTag.setState(3);
            }
        }
    }

    private void checkFirebaseCrashTag() {
        StateTagLayout firebaseCrashTag = findViewById(R.id.tag_firebase_crash);
        firebaseCrashTag.setOnClickListener(new TipClickListener(firebaseCrashTag));
        // In China the library's presence gives 2 and its absence gives 3, both with the message
        // that domestic apps do not need it. Overseas, presence gives 1.
        if (AdSdkHelper.isChina()) {
            if (SdkSwitches.hasFirebaseCrashlytics()) {
                firebaseCrashTag.setMsg("国内应用不需要接入Firebase崩溃统计");
                firebaseCrashTag.setState(2);
            } else {
                firebaseCrashTag.setMsg("国内应用不需要接入Firebase崩溃统计");
                firebaseCrashTag.setState(3);
            }
        } else {
            if (SdkSwitches.hasFirebaseCrashlytics()) {
                firebaseCrashTag.setState(1);
            } else {
                // With the library absent overseas, every channel except this one, including a
                // null channel, gives 2 with the required message. The named channel gives 3.
                if (!Objects.equals(AdSdkHelper.getChannel(), "huawei")) {
                    firebaseCrashTag.setMsg("海外应用必须接入Firebase崩溃统计");
                    firebaseCrashTag.setState(2);
                } else {
                    firebaseCrashTag.setMsg("华为应用不一定需要接入Firebase崩溃统计");
                    firebaseCrashTag.setState(3);
                }
            }
        }
    }

    /**
     * Presence gives 1. When absent, enabled in plugin config gives 2 with a message, and disabled
     * gives 3.
     */
    private void checkFirebaseAnalyticsTag() {
        StateTagLayout firebaseAnalyticsTag = findViewById(R.id.tag_firebase_analytics);
        firebaseAnalyticsTag.setOnClickListener(new TipClickListener(firebaseAnalyticsTag));
        if (SdkSwitches.hasFirebaseAnalytics()) {
            firebaseAnalyticsTag.setState(1);
        } else {
            if (sdkConfig.getPluginConfig().isFirebaseAnalyticsEnabled()) {
                firebaseAnalyticsTag.setState(2);
                firebaseAnalyticsTag.setMsg("已开启Firebase分析，但未接入Firebase分析库");
            } else {
                firebaseAnalyticsTag.setState(3);
            }
        }
    }

    private void checkSdkxTag() {
        StateTagLayout sdkxTag = findViewById(R.id.tag_sdkx);
        sdkxTag.setOnClickListener(new TipClickListener(sdkxTag));
        // When revenue events are enabled, having SdkX is the conflicting case (2) and lacking it
        // gives 1. When they are disabled, having SdkX gives 3. Lacking it gives 3 in China and 2
        // overseas.
        if (AdSdkHelper.getLocalConfig().getPluginConfig().isRevenueEventEnabled()) {
            if (!SdkSwitches.hasSdkX()) {
                sdkxTag.setState(1);
                sdkxTag.setMsg("未接入sdkx，可以开启收益埋点");
            } else {
                sdkxTag.setState(2);
                sdkxTag.setMsg("已接入sdkx，不能开启收益埋点");
            }
        } else {
            if (SdkSwitches.hasSdkX()) {
                sdkxTag.setState(3);
                sdkxTag.setMsg("已接入sdkx，不需要开启收益埋点");
            } else {
                if (AdSdkHelper.isChina()) {
                    sdkxTag.setState(3);
                    sdkxTag.setMsg("国内不需要开启收益埋点");
                } else {
                    sdkxTag.setState(2);
                    sdkxTag.setMsg("未接入sdkx，也未开启收益埋点");
                }
            }
        }
    }

    /**
     * Reads okhttp's static userAgent through ReflectUtil. When that returns null, the tag simply
     * shows 1.
     */
    private void checkOkhttpTag() {
        StateTagLayout okhttpTag = findViewById(R.id.tag_okhttp);
        okhttpTag.setOnClickListener(new TipClickListener(okhttpTag));
        String version = ReflectUtil.getStaticFieldString("okhttp3.internal.Version", "userAgent");
        if (version != null) {
            // Strips the prefix, so a value such as okhttp/4.9.0 becomes 4.9.0 before comparison.
            version = version.replaceAll("okhttp/", "");
            // ApplicationInfo.minSdkVersion only exists from API 24, so older devices cannot read
            // the app's minimum and warn on the version alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // String.compareTo works character by character. For 4.9.0 against 3.12.10 it
                // compares '4' with '3' and is positive, so with a minSdkVersion below 21 the tag
                // becomes 4.
                if (version.compareTo("3.12.10") > 0 && getApplicationInfo().minSdkVersion < Build.VERSION_CODES.LOLLIPOP) {
                    okhttpTag.setState(4);
                    okhttpTag.setMsg("okhttp大于3.12.10，minVersionApi不得小于21");
                } else {
                    okhttpTag.setState(1);
                }
            } else {
                if (version.compareTo("3.12.10") > 0) {
                    okhttpTag.setState(4);
                    okhttpTag.setMsg("注意，如果minVersionApi小于21，okhttp不能大于3.12.10");
                } else {
                    okhttpTag.setState(1);
                }
            }
        } else {
            okhttpTag.setState(1);
        }
    }

    /**
     * Sets the section title by region. It binds the five fixed service keys to rows already
     * declared in the layout, then appends custom services to stateContainer in list order.
     */
    private void loadServiceList() {
        if (sdkConfig.isInChina()) {
            ((TextView) findViewById(R.id.tv_service_title)).setText("服务列表 (国内)");
        } else {
            ((TextView) findViewById(R.id.tv_service_title)).setText("服务列表 (海外)");
        }

        // A key missing from the map leaves its predeclared row as inflated, without a title,
        // state or click listener.
        Map<String, ServiceImp> serviceMap = IxtafenConsole.getAllSystemService();
        if (serviceMap.containsKey("analysis")) {
            StateItemLayout analysisLayout = findViewById(R.id.state_analysis);
            bindServiceStatus(analysisLayout, serviceMap.get("analysis"));
        }
        if (serviceMap.containsKey("ad")) {
            StateItemLayout adLayout = findViewById(R.id.state_ad);
            bindServiceStatus(adLayout, serviceMap.get("ad"));
        }
        if (serviceMap.containsKey("config")) {
            StateItemLayout configLayout = findViewById(R.id.state_config);
            bindServiceStatus(configLayout, serviceMap.get("config"));
        }
        if (serviceMap.containsKey("event")) {
            StateItemLayout eventLayout = findViewById(R.id.state_event);
            bindServiceStatus(eventLayout, serviceMap.get("event"));
        }

        if (serviceMap.containsKey("billing")) {
            StateItemLayout billingLayout = findViewById(R.id.state_billing);
            bindServiceStatus(billingLayout, serviceMap.get("billing"));
        }

        // Custom services get new rows through addCustomService, which builds a row and then calls
        // bindServiceStatus.
        List<ServiceImp> customServices = IxtafenConsole.getAllCustomService();
        for (ServiceImp item : customServices) {
            addCustomService(item);
        }
    }

    /**
     * Each check method looks up only its own tag by id and sets only that tag, so the call order
     * does not change any result.
     */
    private void checkAllModules() {
        checkUmengAnalyticsTag();
        checkUmengConfigTag();
        checkFirebaseAnalyticsTag();
        checkFirebaseConfigTag();
        checkFirebaseCrashTag();
        checkAdjustTag();
        checkOaidTag();
        checkImeiTag();
        checkYFanEventTag();
        checkBillingTag();
        checkApmTag();
        checkVerifyTag();
        checkTaichiTag();
        checkSdkxTag();
        checkOkhttpTag();
    }

    /**
     * Taichi events conflict with SdkX. When enabled without SdkX, Firebase Analytics decides:
     * present gives 1, and absent gives 3 in China or 2 overseas. When disabled, China gives 3.
     * Overseas it gives 2 without SdkX and 3 with it.
     */
    private void checkTaichiTag() {
        StateTagLayout tag = findViewById(R.id.tag_taichi);
        tag.setOnClickListener(new TipClickListener(tag));
        if (AdSdkHelper.getLocalConfig().getPluginConfig().isTaichiEventEnabled()) {
            if (!SdkSwitches.hasSdkX()) {
                if (SdkSwitches.hasFirebaseAnalytics()) {
                    tag.setState(1);
                } else {
                    if (AdSdkHelper.isChina()){
                        tag.setState(3);
                        tag.setMsg("国内不需要开启太极埋点");
                    } else {
                        tag.setState(2);
                        tag.setMsg("已开启太极埋点，但未接入Firebase");
                    }
                }
            } else {
                tag.setState(2);
                tag.setMsg("已接入sdkx，不能开启太极埋点");
            }
        } else {
            if (AdSdkHelper.isChina()) {
                tag.setState(3);
            } else {
                if (!SdkSwitches.hasSdkX()) {
                    tag.setState(2);
                    tag.setMsg("未接入SdkX，必须开启太极埋点");
                } else {
                    tag.setState(3);
                    tag.setMsg("已接入SdkX，不需开启太极埋点");
                }
            }
        }
    }

    /**
     * Opposite rules by region. In China the library's absence gives 2. Overseas its presence
     * gives 2 with a forbidden message, and its absence gives 3.
     */
    private void checkApmTag() {
        StateTagLayout apmTag = findViewById(R.id.tag_apm);
        apmTag.setOnClickListener(new TipClickListener(apmTag));
        if (AdSdkHelper.isChina()){
            if (SdkSwitches.hasUmengApm()) {
                apmTag.setState(1);
            } else {
                apmTag.setState(2);
                apmTag.setMsg("国内必须接入APM");
            }
        } else {
            if (SdkSwitches.hasUmengApm()) {
                apmTag.setState(2);
                apmTag.setMsg("海外禁止接入友盟APM");
            } else {
                apmTag.setState(3);
            }
        }
    }

    private void checkUmengConfigTag() {
        StateTagLayout umengConfigTag = findViewById(R.id.tag_umeng_config);
        umengConfigTag.setOnClickListener(new TipClickListener(umengConfigTag));
        // Absence always gives 3 with the overseas note, whatever the region.
        if (SdkSwitches.hasUmengConfig()) {
            umengConfigTag.setState(1);
        } else {
            umengConfigTag.setState(3);
            umengConfigTag.setMsg("海外不需接入umeng-config，有Firebase-config即可");
        }
    }

    private void checkUmengAnalyticsTag() {
        StateTagLayout umengAnalyticsTag = findViewById(R.id.tag_umeng_analytics);
        umengAnalyticsTag.setOnClickListener(new TipClickListener(umengAnalyticsTag));
        // Same enabled-versus-present table as the Firebase Analytics tag, driven by the Umeng
        // flags.
        if (SdkSwitches.hasUmengAnalytics()) {
            umengAnalyticsTag.setState(1);
        } else {
            if (sdkConfig.getPluginConfig().isUmengAnalyticsEnabled()) {
                umengAnalyticsTag.setState(2);
                umengAnalyticsTag.setMsg("已开启友盟分析，但未接入友盟分析库");
            } else {
                umengAnalyticsTag.setState(3);
            }
        }
    }

    private void checkYFanEventTag() {
        StateTagLayout yFanEventTag = findViewById(R.id.tag_yfan_event);
        yFanEventTag.setOnClickListener(new TipClickListener(yFanEventTag));
        // Presence gives 1 only when auto events are on in sdkConfig; otherwise it gives 4 with a
        // check-this note. When absent, the plugin flag chooses between 2 and 3.
        if (SdkSwitches.hasYFanEvent()) {
            if (sdkConfig.isAutoEvent()) {
                yFanEventTag.setState(1);
            } else {
                yFanEventTag.setState(4);
                yFanEventTag.setMsg("未打开自动埋点功能，请注意检查");
            }
        } else {
            if (sdkConfig.getPluginConfig().isYFanEventEnabled()) {
                yFanEventTag.setState(2);
                yFanEventTag.setMsg("已开启该功能，但未引入YFanEvent库");
            } else {
                yFanEventTag.setState(3);
                yFanEventTag.setMsg("YFanEvent是可选库，可以不引用");
            }
        }
    }

    private void checkVerifyTag() {
        StateTagLayout verifyTag = findViewById(R.id.tag_yfan_verify);
        verifyTag.setOnClickListener(new TipClickListener(verifyTag));
        // With the library present, China gives 2. Overseas it gives 1 only when verification and
        // auto events are both enabled; otherwise 4. With the library absent, an enabled flag
        // gives 2. If not enabled, China gives 3 and overseas gives 4.
        if (SdkSwitches.hasYFanVerify()) {
            if (sdkConfig.isInChina()) {
                verifyTag.setState(2);
                verifyTag.setMsg("国内无需引入YFanVerify库");
            } else {
                if (AdSdkHelper.getLocalConfig().getPluginConfig().isVerifyEnabled()) {
                    if (sdkConfig.isAutoEvent()) {
                        verifyTag.setState(1);
                    } else {
                        verifyTag.setState(4);
                        verifyTag.setMsg("未打开自动埋点功能，请注意检查");
                    }
                } else {
                    verifyTag.setState(4);
                    verifyTag.setMsg("已关闭内购验证(ARS)功能，请注意检查");
                }
            }
        } else {
            if (sdkConfig.getPluginConfig().isVerifyEnabled()) {
                verifyTag.setState(2);
                verifyTag.setMsg("已开启该功能，但未引入YFanVerify库");
            } else {
                if (sdkConfig.isInChina()) {
                    verifyTag.setState(3);
                    verifyTag.setMsg("国内无需引入YFanVerify库");
                } else {
                    verifyTag.setState(4);
                    verifyTag.setMsg("海外应用大多需要引入YFanVerify库，请检查");
                }
            }
        }
    }

    /**
     * Wires the two built-in switches to sdkConfig. onGet reads the current value, and onChange
     * writes it and calls saveToAdmin at once, so each toggle is persisted immediately.
     */
    private void bindSwitches() {
        SwitchLayout debug = findViewById(R.id.switch_debug);
        debug.setSwitchCallback(new SwitchCallback() {
            @Override
            public boolean onGet() {
                return sdkConfig.isDebug();
            }

            @Override
            public void onChange(boolean checked) {
                sdkConfig.setDebug(checked);
                sdkConfig.saveToAdmin();
            }
        });

        SwitchLayout printLog = findViewById(R.id.switch_log);
        printLog.setSwitchCallback(new SwitchCallback() {
            @Override
            public boolean onGet() {
                return sdkConfig.getLogCatConfig().isEnable();
            }

            @Override
            public void onChange(boolean checked) {
                sdkConfig.getLogCatConfig().setEnable(checked);
                sdkConfig.saveToAdmin();
            }
        });
    }

    /**
     * Returns the launcher label, or null after printing the trace on any exception. Callers
     * format it with %s, so a failure shows as the text null.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getFields covers only public fields, including inherited ones. It returns the value of the
     * first final field with the given name. It gives null when the class cannot be loaded, no
     * field matches, or reading the field fails.
     */
    private static Object getStaticFieldValue(String name, String className){
        try {
            Class<?> classObj = Class.forName(className);
            Field[] fields = classObj.getFields();
            for(Field field : fields){
                int mod = field.getModifiers();
                if(Modifier.isFinal(mod) && field.getName().equals(name)){
                    try {
                        return field.get(null);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            return null;
        }

        return null;
    }

    /**
     * Fills the app info header. The version line is skipped if the package lookup fails, while
     * the name, package and channel lines are still set.
     */
    private void showAppInfo() {
        ((TextView) findViewById(R.id.tv_app_name)).setText(String.format(Locale.getDefault(), "应用名:%s", getAppName(this)));
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info != null) {
                // getLongVersionCode is only available from API 28, so older devices fall back to
                // the int versionCode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    ((TextView) findViewById(R.id.tv_version)).setText(String.format(Locale.getDefault(), "版本号:%s(%d)", info.versionName, info.getLongVersionCode()));
                } else {
                    ((TextView) findViewById(R.id.tv_version)).setText(String.format(Locale.getDefault(), "版本号:%s(%d)", info.versionName, info.versionCode));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_package)).setText(String.format("包名:%s", getPackageName()));
        TextView channelTextView = findViewById(R.id.tv_channel);
        String channel = sdkConfig.getChannel();
        // A null or empty channel is shown as an error-coloured warning instead of a value.
        if (channel == null || channel.isEmpty()) {
            channelTextView.setTextColor(getResources().getColor(R.color.text_error));
            channelTextView.setText("渠道不能为空");
        } else {
            channelTextView.setText(String.format("渠道:%s", channel));
        }
    }

    /**
     * For each registered check, it sorts a copy of the status list and adds at most five rows to
     * checkContainer.
     */
    private void loadCheckList(){
        for (CheckImp check : IxtafenConsole.getAllCheckList()) {
            List<CheckStatus> statusList = check.onGetStatus();

            // Sorting a copy leaves the list returned by the check in its original order.
            List<CheckStatus> sortedList = new ArrayList<>(statusList);
            // 状态2排最前, 其次状态0在状态1之前
            Collections.sort(sortedList, new Comparator<CheckStatus>() {
                // Orders state 2 first, then 0 before 1, and treats every other pair as equal.
                // Collections.sort is stable, so equal items keep their order. For example, states
                // 1,0,2,1,0,2 become 2,2,0,0,1,1, and the first five are shown.
                private int compareStatus(CheckStatus status1, CheckStatus status2) {
                    if (status1.getState() == 2 && status2.getState() != 2) {
                        return -1;
                    } else if (status2.getState() == 2 && status1.getState() != 2) {
                        return 1;
                    } else if (status2.getState() == 2 && status1.getState() == 2) {
                        return 0;
                    } else if (status1.getState() == 0 && status2.getState() == 1) {
                        return -1;
                    } else if (status1.getState() == 0 && status2.getState() == 0) {
                        return 0;
                    } else if (status2.getState() == 0 && status1.getState() == 1) {
                        return 1;
                    } else {
                        return 0;
                    }
                }

                @Override
                public int compare(CheckStatus status1, CheckStatus status2) {
                    return compareStatus(status1, status2);
                }
            });
            // The break handles lists shorter than five, and an empty list adds no rows.
            for (int i = 0; i < 5; i++) {
                if (i >= sortedList.size()) break;
                CheckStatus status = sortedList.get(i);
                CheckItemLayout item = new CheckItemLayout(this);
                item.setTitle(status.getName());
                item.setEventName(status.getTag());
                item.setState(status.getState());
                checkContainer.addView(item, LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    //打开SDK检查
    private void openCheckList(View view) {
        // Takes a View only so that it fits View.OnClickListener when passed as
        // this::openCheckList in onCreate.
        startActivity(new Intent(this, CheckListActivity.class));
    }

    //关闭控制台
    private void closeActivity(View view) {
        finish();
    }

    private void registerPlugins(){
        // Registered before onCreate reads IxtafenConsole.getAllPlugin, so these two entries
        // appear in the plugin grid.
        IxtafenConsole.registerPlugin("SDK版本", R.drawable.ic_plugin, SdkVersionActivity.class);
        IxtafenConsole.registerPlugin("查看Key", R.drawable.ic_plugin, BaseInfoActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters. Views and containers are looked up first because the loaders add
        // into them, and plugins are registered before the grid is built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_console);

        tipView = findViewById(R.id.tv_tip);
        stateContainer = findViewById(R.id.layout_state);
        switchContainer = findViewById(R.id.layout_switch);
        checkContainer = findViewById(R.id.layout_check);

        TextView consoleNameTv = findViewById(R.id.tv_console_name);
        // BuildConfig is read reflectively. If it cannot be read, version is null and %s renders
        // the title with null inside the brackets.
        Object version = getStaticFieldValue("VERSION_NAME", "com.ixtafen.lib.sdk.BuildConfig");
        String text = String.format(Locale.getDefault(), "控制台(%s)", version);
        consoleNameTv.setText(text);

        registerPlugins();

        IxtafenConsole.onLaunch(this);

        // Token validation runs after onLaunch and before the sections are filled.
        checkToken();

        showAppInfo();

        loadServiceList();

        checkAllModules();

        bindSwitches();

        loadCheckList();

        // 添加常用组件到功能区域
        FlexboxLayout gridLayout = findViewById(R.id.layout_plugin);
        // Grid order follows the iteration order of the map returned by getAllPlugin.
        Map<String, PluginInfo> pluginMap = IxtafenConsole.getAllPlugin();
        for (PluginInfo plugin : pluginMap.values()) {
            PluginLayout layout = new PluginLayout(this);
            layout.setIcon(plugin.iconId);
            layout.setName(plugin.name);
            layout.setClass(plugin.activityClass);
            gridLayout.addView(layout);
        }
        // Registry switches are appended to switchContainer through addSwitch, separately from the
        // two layout switches wired by bindSwitches.
        List<SwitchInfo> switches = IxtafenConsole.getAllSwitch();
        for (SwitchInfo item : switches) {
            addSwitch(item);
        }

        View dialog = findViewById(R.id.btn_dialog);
        // A new ConsoleDialog is created on every tap.
        dialog.setOnClickListener(v -> {
            new ConsoleDialog(this).show();
        });
        // The button is shown only when SdkSwitches reports dialog support or the dialog
        // dependency. Otherwise it is GONE and takes no space.
        if(SdkSwitches.hasDialogSupport() || SdkSwitches.hasDialogDependency()){
            dialog.setVisibility(View.VISIBLE);
        } else {
            dialog.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_check_list).setOnClickListener(this::openCheckList);
        findViewById(R.id.btn_close).setOnClickListener(this::closeActivity);
    }

}
