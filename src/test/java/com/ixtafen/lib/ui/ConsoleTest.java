/*
 * Robolectric tests of the debug console the SDK opens, its plugin screens and the billing screen.
 * startGame launches the game as a new user and runs initABtest. openConsole asks the SDK to start
 * the console, and startNext builds whatever activity was last started, following an activity
 * alias to its target. settle drains the SDK's background executor and the main looper so lists
 * have loaded, and the tests then find views by their text with texts and withText.
 * a_2.ownedPurchases is a static purchase list that one test seeds; it is cleared before and after
 * every test so no paid user leaks.
 */
package com.ixtafen.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.ixtafen.lib.config.IxtafenABTest;
import com.ixtafen.lib.console.IxtafenConsole;
import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.event.info.EventCheckInfo;
import com.ixtafen.lib.event.utils.EventCheckLoader;
import com.ixtafen.lib.sdk.IxtafenSdk;
import com.soul.zhongjianshang.R;
import com.yifants.sdk.purchase.a_2;

import org.cocos2dx.javascript.Host;
import org.cocos2dx.javascript.SoulSdk;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.event.EventTracker;
import sdk.AdSdkHelper;
import util.BackgroundExecutor;

/** The debug console and its screens and the billing screen it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConsoleTest {

    private Application app;
    private Activity game;

    /** Statics outlive a test in one JVM: start as a fresh process (stored preferences stay). */
    @Before
    public void freshProcess() throws Exception {
        Host.freshProcess();
        // The static purchase list would otherwise keep purchases from an earlier test.
        a_2.ownedPurchases.clear();
    }

    /** Leaves no paid user and no debug mode to the next test class. */
    @After
    public void unpaid() {
        a_2.ownedPurchases.clear();
        // Debug mode is stored and read again at the next start, so it is turned off here for the
        // tests that follow.
        AdSdkHelper.setDebug(false);
    }

    /** Starts the game as a new user (the script's flag) and runs its initABtest. */
    private void startGame() throws Exception {
        game = Host.launch().get();
        app = game.getApplication();
        // "18" marks a new user, who joins the A/B test and gets group A or B.
        Cocos2dxLocalStorage.setItem("ABTEST_IS_OLD_USER", "18");
        SoulSdk.initABtest();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the console as the game's debug menu does. */
    private Activity openConsole() {
        IxtafenSdk.showAdminActivity(game);
        return startNext();
    }

    /** Builds the activity of the latest started intent (an alias starts its target) and lets it load. */
    private Activity startNext() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // For an activity alias, ActivityInfo names the alias and carries the real class in
        // targetActivity, which is the class that must be built.
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        try {
            // setup() takes the activity through create, start and resume, so its views exist
            // before settle loads data into them.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                    .setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the SDK's background thread, then runs what it and the stand-ins posted. */
    private static void settle() {
        // Each round queues a marker task and waits up to 10 s until it runs, then runs what the
        // main looper holds. Three rounds let work that hops between background and main thread
        // finish.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            BackgroundExecutor.execute(done::countDown);
            try {
                assertTrue(done.await(10, TimeUnit.SECONDS));
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Pre-order text of every TextView in the tree, Buttons and EditTexts included, so assertions
     * can compare text in screen order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static View withText(View view, String text) {
        // contentEquals compares the text as a CharSequence, so a Spanned label matches its plain
        // string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the console's plugin button of this name and starts the screen it opens. */
    private Activity openPlugin(Activity console, String name) {
        ((View) withText(console.findViewById(R.id.layout_plugin), name).getParent()).performClick();
        // The click started the plugin's activity; startNext builds it.
        return startNext();
    }

    @Test
    public void consoleShowsAppServicesTagsSwitchesChecksAndPluginsThenClosesOnToken() throws Exception {
        IxtafenSdk.setDebug(true);
        startGame();
        // Logged before the console opens, with popup_id, so the popup_window check passes.
        EventTracker.logEvent("popup_window", Collections.singletonMap("popup_id", "privacy"));
        Activity console = openConsole();
        assertEquals("应用名:Soul", text(console, R.id.tv_app_name));
        assertEquals("包名:com.soul.zhongjianshang", text(console, R.id.tv_package));
        assertEquals("渠道:Google Play", text(console, R.id.tv_channel));
        assertEquals("服务列表 (海外)", text(console, R.id.tv_service_title));
        View billing = console.findViewById(R.id.state_billing);
        // The billing row shows its label and a status saying the Billing library is not
        // integrated.
        assertEquals(Arrays.asList("内购服务", "未接入Billing库"), texts(billing));
        assertEquals("Firebase", texts(console.findViewById(R.id.state_config)).get(1));
        billing.performClick();
        assertEquals("已开启该功能，但未引入Billing库", text(console, R.id.tv_tip));
        console.findViewById(R.id.tag_sdkx).performClick();
        assertEquals("未接入sdkx，也未开启收益埋点", text(console, R.id.tv_tip));
        View oaid = console.findViewById(R.id.tag_oaid).findViewById(R.id.tvTag);
        // com.adjust.sdk.oaid.AdjustOaid is on the tests' class path, and the OAID tag is expected
        // to use the bg_tag_state4 background.
        assertEquals(R.drawable.bg_tag_state4, shadowOf(oaid.getBackground()).getCreatedFromResId());
        // the app's event checks: popup_window came with its popup_id, button_click never came
        List<EventCheckInfo> checks = EventCheckLoader.getEventChecks();
        // Index 1 is the popup_window check, which passes; index 2 is button_click, which fails
        // because it was never logged.
        assertEquals("popup_window", checks.get(1).eventName);
        assertTrue(checks.get(1).isPass);
        assertFalse(checks.get(2).isPass);
        assertTrue(texts(console.findViewById(R.id.layout_switch)).containsAll(Arrays.asList("调试模式", "在线配置日志", "埋点日志")));
        assertTrue(texts(console.findViewById(R.id.layout_check)).contains("popup_window"));
        assertTrue(texts(console.findViewById(R.id.layout_plugin)).containsAll(
                Arrays.asList("在线配置", "ABTest", "内购订单", "SDK版本", "查看Key")));
        assertTrue(console.isFinishing());
    }

    /** Failed checks come first, then unseen ones, and the console shows at most five of a list. */
    @Test
    public void consoleShowsFiveTopChecksFailedFirst() throws Exception {
        IxtafenSdk.setDebug(true);
        startGame();
        IxtafenConsole.registerCheckList(() -> {
            List<CheckStatus> list = new ArrayList<>();
            // States for c0 to c5. The expected order c5, c1, c0, c2, c3 puts state 2 (failed)
            // first, then state 0 (unseen), then state 1 in list order, and the five-row limit
            // drops c4.
            int[] states = {1, 0, 1, 1, 1, 2};
            for (int i = 0; i < states.length; i++) {
                CheckStatus status = new CheckStatus();
                status.setName("c" + i);
                status.setTag("e" + i);
                status.setState(states[i]);
                list.add(status);
            }
            return list;
        });
        List<String> shown = texts(openConsole().findViewById(R.id.layout_check));
        // Each row shows a name and then a tag, so the last ten texts are five rows.
        assertEquals(Arrays.asList("c5", "e5", "c1", "e1", "c0", "e0", "c2", "e2", "c3", "e3"), shown.subList(shown.size() - 10, shown.size()));
        assertFalse(shown.contains("c4"));
    }

    @Test
    public void dialogButtonsOpenKeyAndVersionListsAndCheckListShowsAllChecks() throws Exception {
        IxtafenSdk.setDebug(true);
        startGame();
        Activity console = openConsole();
        console.findViewById(R.id.btn_dialog).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both list buttons are visible in the console's dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnAppInfo).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnVersion).getVisibility());

        dialog.findViewById(R.id.btnAppInfo).performClick();
        List<String> keys = texts(startNext().findViewById(R.id.recyclerView));
        // Key names are listed, and one value is shown with its middle masked by asterisks.
        assertTrue(keys.toString(), keys.containsAll(Arrays.asList("max_key", "applovi**************ceholder",
                "max_video_key", "max_interstitial_key", "umeng_key", "yifan_key", "adjust_key", "ixtafen_app_id")));

        dialog.findViewById(R.id.btnVersion).performClick();
        List<String> versions = texts(startNext().findViewById(R.id.recyclerView));
        int sdk = versions.indexOf("IxtafenSdk");
        // The list starts with a heading, and the entry after "IxtafenSdk" shows its version pair
        // as "x -> y".
        assertEquals("风眼系列", versions.get(0));
        assertEquals("1.0.0 -> 1.0.0", versions.get(sdk + 1));

        console.findViewById(R.id.btn_check_list).performClick();
        assertTrue(texts(startNext().findViewById(R.id.recyclerView)).containsAll(Arrays.asList("ad_call", "popup_window", "button_click")));
    }

    /** The game asks for its A/B group (remote config defaults); the A/B screen edits the group's value. */
    @Test
    public void abScreenEditChangesTheTestValue() throws Exception {
        IxtafenSdk.setDebug(true);
        startGame();
        String group = SoulSdk.getABtest();
        assertTrue(group, group.equals("A") || group.equals("B"));
        Activity console = openConsole();

        List<String> config = texts(openPlugin(console, "在线配置").findViewById(R.id.recyclerView));
        assertTrue(config.toString(), config.containsAll(Arrays.asList("ABTest", "AB测试配置")));

        Activity ab = openPlugin(console, "ABTest");
        View list = ab.findViewById(R.id.recyclerView);
        // The A/B row shows the test name, its status, the user's group and the config key.
        assertTrue(texts(list).containsAll(Arrays.asList("new_adcompare_20250811", "有效", group, "adcompare")));
        ((View) withText(list, "adcompare").getParent()).performClick();
        // Clicking the key's row opens an edit dialog prefilled with the current group.
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText input = edit.findViewById(R.id.input);
        assertEquals(group, input.getText().toString());
        input.setText("C");
        edit.findViewById(R.id.confirm).performClick();
        // Lets the confirm handler's posted work run; the dialog then closes, IxtafenABTest
        // returns the new value and the list shows it.
        ShadowLooper.idleMainLooper();
        assertFalse(edit.isShowing());
        assertEquals("C", IxtafenABTest.getString("adcompare", "none"));
        assertNotNull(withText(list, "C"));
    }

    @Test
    public void billingScreenFromConsoleQueriesBothTypesAndLogsEmptyResult() throws Exception {
        IxtafenSdk.setDebug(true);
        startGame();
        Activity billing = openPlugin(openConsole(), "内购订单");
        // No purchases were seeded, so the list is empty and the empty result is logged.
        assertEquals(0, ((RecyclerView) billing.findViewById(R.id.RECYCLER_VIEW)).getChildCount());
        assertTrue(ShadowLog.getLogsForTag("IxtafenSdk").stream().anyMatch(l -> l.msg.equals("未查询到有效订单")));
    }

    /** A paid user (set among the tests only): owned purchases are listed once each and one is consumed. */
    @Test
    public void paidPurchasesAreListedAndOneIsConsumed() throws Exception {
        // Two owned purchases in the static list that the billing screen is expected to query.
        a_2.ownedPurchases.add(new Purchase("GPA.1", "tok", 1, Arrays.asList("diamond_5")));
        a_2.ownedPurchases.add(new Purchase("GPA.2", "tok2", 1, Arrays.asList("no_ads")));
        IxtafenSdk.setDebug(true);
        startGame();
        Activity billing = openPlugin(openConsole(), "内购订单");
        RecyclerView list = billing.findViewById(R.id.RECYCLER_VIEW);
        // Each purchase shows its product, its order line and a consume button.
        assertEquals(Arrays.asList("diamond_5", "订单: GPA.1", "消耗", "no_ads", "订单: GPA.2", "消耗"), texts(list));
        list.getChildAt(0).findViewById(R.id.CONSUME_BUTTON).performClick();
        // The consume runs on the background thread; settle lets it finish and the list redraw.
        settle();
        assertEquals(Arrays.asList("no_ads", "订单: GPA.2", "消耗"), texts(list));
        // The consumed purchase is removed from the static list, so one remains.
        assertEquals(1, a_2.ownedPurchases.size());
        assertTrue(ShadowLog.getLogsForTag("IxtafenSdk").stream().anyMatch(l -> l.msg.equals("Consume Success!")));
    }

    /** Without debug mode the console lists no billing screen; its debug switch turns it on from the next start. */
    @Test
    public void billingRegistersOnlyInDebugModeWhichTheConsoleSwitchTurnsOn() throws Exception {
        startGame();
        Activity console = openConsole();
        assertFalse(texts(console.findViewById(R.id.layout_plugin)).contains("内购订单"));
        ((CompoundButton) console.findViewById(R.id.switch_debug).findViewById(R.id.switchButton)).setChecked(true);

        // The switch stored debug mode; freshProcess keeps stored preferences, so the next start
        // reads it and registers the billing screen.
        freshProcess();
        startGame();
        assertTrue(texts(openConsole().findViewById(R.id.layout_plugin)).contains("内购订单"));
    }
}
