/*
 * Checks logged events against a check list read from the asset "ixtafen_event_check_list.json"
 * and keeps one result record per list title, saved as JSON under "console_check_list" in a
 * KeyValueStore. Both public methods first call initialize, which restores saved records, loads
 * the configs and adds a record for each new title. checkEvent tests an event's parameters against
 * the first config for that name whose fixed values match, updates that config's record and saves
 * every record. getCheckList turns the configs into CheckStatus rows: 0 for never seen, 1 when the
 * record's check passes, 2 otherwise.
 */
package com.ixtafen.lib.event.utils;

import android.content.Context;

import com.ixtafen.lib.console.info.CheckStatus;
import com.ixtafen.lib.event.info.CheckListConfig;
import com.ixtafen.lib.event.info.CheckListInfo;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.AdSdkHelper;
import data.JsonCodec;
import util.KeyValueStore;

public abstract class CheckListUtil {
    /**
     * Configs in asset order; checkEvent stops at the first one that applies, so order decides
     * which entry an event is judged by.
     */
    private static final List<CheckListConfig> configs = new ArrayList<>();
    /**
     * Records keyed by config title, so configs sharing a title share one record.
     */
    private static final Map<String, CheckListInfo> checkInfos = new HashMap<>();
    private static KeyValueStore store;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Returns false only when an applied config finds a failed rule; an event with no applicable
     * config returns true. A config is passed over when its record is missing or one of its fixed
     * values differs, and the search goes on to the next config with the same event name.
     */
    public static boolean checkEvent(String eventName, Map params) {
        initialize(AdSdkHelper.getContext());
        boolean isPass = true;
        configLoop:
        for (CheckListConfig config : configs) {
            if ((config.eventName.equals(eventName))) {
                CheckListInfo checkInfo = checkInfos.get(config.title);
                if (checkInfo != null) {
                    Map<String, Object> all_parameters = new HashMap<>();
                    boolean result = true;
                    // Rules per expected value: a list needs a non-null value, "#nonull#" the
                    // same, "#null#" accepts anything, "#double#" a positive Double, "#int#" a
                    // positive Integer, and any other string must equal the received value.
                    // Expected values of other types are not checked.
                    for (String key : config.parameter.keySet()) {
                        Object expected = config.parameter.get(key);
                        Object value = params.get(key);
                        // A list means the key only has to be present; the received value is
                        // passed on to refresh.
                        if ((expected instanceof ArrayList)) {
                            if (value != null) {
                                all_parameters.put(key, value);
                            } else {
                                result = false;
                            }
                        } else if ((expected instanceof String)) {
                            if (expected.equals("#nonull#")) {
                                if (value == null) {
                                    result = false;
                                }
                            } else if (expected.equals("#null#")) {
                                // Any value, or none, passes; an earlier failure stays.
                            } else if (expected.equals("#double#")) {
                                if ((value instanceof Double)) {
                                    Double revenue = (Double) value;
                                    // Ad revenue events must stay below 1.0
                                    if (!(revenue <= 0.0D) && (!eventName.equalsIgnoreCase("ad_impression")
                                            && !eventName.startsWith("Total_Ads_Revenue")
                                            && !eventName.equalsIgnoreCase("ad_revenue") || !(revenue >= 1.0D))) {
                                        continue;
                                    }
                                }
                                result = false;
                            } else if (expected.equals("#int#")) {
                                // Only an Integer counts; a positive Long or Double with the same
                                // number fails.
                                if ((value instanceof Integer)) {
                                    Integer intValue = (Integer) value;
                                    if (intValue > 0) {
                                        continue;
                                    }
                                }
                                result = false;
                            } else if (!expected.equals(value)) {
                                // A fixed value that does not match: skip this entry
                                continue configLoop;
                            }
                        }
                    }
                    // isError is sticky: after one failure, later passing events no longer set
                    // isPass, so a failing event followed by a passing one leaves isPass false.
                    checkInfo.isContains = true;
                    if (!result) {
                        checkInfo.isError = true;
                        checkInfo.isPass = result;
                        isPass = false;
                    } else if (!checkInfo.isError) {
                        checkInfo.isPass = result;
                    }
                    // Only present values of list-type keys reach refresh, and they do so even
                    // when another rule failed.
                    for (String key : all_parameters.keySet()) {
                        Object obj = all_parameters.get(key);
                        if (key != null) {
                            checkInfo.refresh(key, obj);
                        }
                    }
                    // Every record is saved, not only the changed one, and the method returns
                    // without looking at later configs for this event.
                    store.putString("console_check_list", JsonCodec.getGson().toJson(checkInfos));
                    return isPass;
                }
            }
        }
        store.putString("console_check_list", JsonCodec.getGson().toJson(checkInfos));
        return isPass;
    }

    /**
     * One row per config, in config order. A title whose stored record is null gets a row with no
     * state set.
     */
    public static List getCheckList() {
        initialize(AdSdkHelper.getContext());
        List list = new ArrayList();
        for (CheckListConfig config : configs) {
            CheckStatus status = new CheckStatus();
            status.setName(config.title);
            status.setTag(config.eventName);
            if (checkInfos.containsKey(config.title)) {
                CheckListInfo detail = checkInfos.get(config.title);
                if (detail != null) {
                    if (detail.isContains) {
                        if (detail.check()) {
                            status.setState(1);
                        } else {
                            status.setState(2);
                        }
                    } else {
                        status.setState(0);
                    }
                }
            } else {
                status.setState(0);
            }
            list.add(status);
        }
        return list;
    }

    private static synchronized void initialize(Context context) {
        // The flag is set before loading starts, so this body runs at most once. If it fails it is
        // not retried. A concurrent caller waits for the first to finish loading.
        if (initialized.getAndSet(true)) {
            return;
        }

        // Saved records are restored before the configs are read, so a restored record keeps its
        // flags and values while a freshly built one for the same title is dropped at the
        // containsKey check.
        try {
            store = KeyValueStore.getInstance(context);
            String json = store.getString("console_check_list", null);
            if (json != null) {
                Map<String, CheckListInfo> map = JsonCodec.getGson().fromJson(json, new TypeToken<Map<String, CheckListInfo>>() {
                }.getType());
                checkInfos.putAll(map);
            }

            // A missing asset throws IOException, which ends loading with the restored records
            // kept and no configs; malformed JSON throws an unchecked Gson exception that is not
            // caught here.
            String jsonString = readText(context.getAssets().open("ixtafen_event_check_list.json"));
            if (jsonString != null && !jsonString.isEmpty()) {
                List<CheckListConfig> list = JsonCodec.getGson().fromJson(jsonString, new TypeToken<List<CheckListConfig>>() {
                }.getType());
                if (list != null && !list.isEmpty()) {
                    configs.addAll(list);
                }
            }
            for (CheckListConfig checkListData : configs) {
                CheckListInfo info = new CheckListInfo();
                info.title = checkListData.title;
                for (String key : checkListData.parameter.keySet()) {
                    Object value = checkListData.parameter.get(key);
                    // Each element of a list-type expected value is added to the record under its
                    // key.
                    if ((value instanceof ArrayList)) {
                        ArrayList values = (ArrayList) value;
                        int size = values.size();
                        for (int i = 0; i < size; i++) {
                            info.add(key, values.get(i));
                        }
                    }
                }
                if (!checkInfos.containsKey(info.title)) {
                    checkInfos.put(info.title, info);
                }
            }
        } catch (IOException ignored) {

        }
    }

    private static String readText(InputStream inputStream) {
        byte[] bytes = readBytes(inputStream);
        if (bytes != null) {
            // Decodes as UTF-8; null when readBytes failed.
            return new String(bytes, StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * Copies the stream in 4 KB chunks until end of stream, then closes it. Returns null if a read
     * fails.
     */
    public static byte[] readBytes(InputStream inputStream) {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        try {
            int bufferSize = 1024 * 4;
            byte[] buffer = new byte[bufferSize];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            return byteBuffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block runs on success too, so the stream is closed after its bytes are
            // copied; a failed close is printed and does not change the return value.
            try {
                byteBuffer.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
