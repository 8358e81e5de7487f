package res;

import com.soul.zhongjianshang.R;

/**
 * View ids of the console and policy layouts.
 */
public abstract class Ids {
    // console
    public static int tv_tip = R.id.tv_tip;
    public static int layout_state = R.id.layout_state;
    public static int layout_switch = R.id.layout_switch;
    public static int layout_check = R.id.layout_check;
    public static int tv_console_name = R.id.tv_console_name;
    public static int tv_app_name = R.id.tv_app_name;
    public static int tv_version = R.id.tv_version;
    public static int tv_package = R.id.tv_package;
    public static int tv_channel = R.id.tv_channel;
    public static int tv_service_title = R.id.tv_service_title;
    public static int state_analysis = R.id.state_analysis;
    public static int state_ad = R.id.state_ad;
    public static int state_config = R.id.state_config;
    public static int state_event = R.id.state_event;
    public static int state_billing = R.id.state_billing;
    public static int tag_imei = R.id.tag_imei;
    public static int tag_oaid = R.id.tag_oaid;
    public static int tag_adjust = R.id.tag_adjust;
    public static int tag_billing = R.id.tag_billing;
    public static int tag_firebase_config = R.id.tag_firebase_config;
    public static int tag_firebase_crash = R.id.tag_firebase_crash;
    public static int tag_firebase_analytics = R.id.tag_firebase_analytics;
    public static int tag_sdkx = R.id.tag_sdkx;
    public static int tag_okhttp = R.id.tag_okhttp;
    public static int tag_taichi = R.id.tag_taichi;
    public static int tag_apm = R.id.tag_apm;
    public static int tag_umeng_config = R.id.tag_umeng_config;
    public static int tag_umeng_analytics = R.id.tag_umeng_analytics;
    public static int tag_yfan_event = R.id.tag_yfan_event;
    public static int tag_yfan_verify = R.id.tag_yfan_verify;
    public static int switch_debug = R.id.switch_debug;
    public static int switch_log = R.id.switch_log;
    public static int layout_plugin = R.id.layout_plugin;
    public static int btn_dialog = R.id.btn_dialog;
    public static int btn_check_list = R.id.btn_check_list;
    public static int btn_close = R.id.btn_close;
    public static int btnAppInfo = R.id.btnAppInfo;
    public static int btnVersion = R.id.btnVersion;
    public static int btnClose = R.id.btnClose;
    public static int tvTitle = R.id.tvTitle;
    public static int tvContent = R.id.tvContent;
    public static int ivState = R.id.ivState;
    public static int tvTag = R.id.tvTag;
    public static int tvName = R.id.tvName;
    public static int switchButton = R.id.switchButton;
    public static int recyclerView = R.id.recyclerView;
    public static int btnBack = R.id.btnBack;
    public static int tvValue = R.id.tvValue;
    public static int cbChecked = R.id.cbChecked;
    public static int tvVersion = R.id.tvVersion;
    public static int divider = R.id.divider;
    // policy dialogs
    public static int title = R.id.title;
    public static int message = R.id.message;
    public static int confirmButton = R.id.confirmButton;
    public static int exitButton = R.id.exitButton;
    public static int closeButton = R.id.closeButton;
    public static int webView = R.id.webView;
    public static int btnAgree = R.id.btnAgree;
    public static int btnDisagree = R.id.btnDisagree;
    public static int tvHint = R.id.tvHint;
    public static int tvCheck = R.id.tvCheck;
    public static int checkBox = R.id.checkBox;
    public static int checkHint = R.id.checkHint;
    public static int scrollView = R.id.scrollView;
    public static int buttonPanel = R.id.buttonPanel;
}
