/*
 * Builds the list of expected custom events and their parameter names from an asset named after
 * the app's "EAS_APP_ID" manifest meta-data. It then marks each event as passing when
 * EventTracker's collected events contain it with every listed parameter. loadEventChecks fills
 * the static list that getEventChecks hands out, so it has to run first. readText and readBytes
 * read the asset as UTF-8 text.
 */
package com.ixtafen.lib.event.utils;

import app.event.EventTracker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixtafen.lib.event.info.CollectEventInfo;
import com.ixtafen.lib.event.info.EventCheckInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventCheckLoader {
    /**
     * The same list object is returned to callers and cleared in place by each load that finds an
     * app id.
     */
    private static final List<EventCheckInfo> eventChecks = new ArrayList<>();

    public static List<EventCheckInfo> getEventChecks() {
        return eventChecks;
    }

    /**
     * Returns null when the package is not found, no meta-data exists, the key is missing or its
     * value is not a String.
     */
    public static String getAppId(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            if (applicationInfo != null && applicationInfo.metaData != null) {
                Bundle metaData = applicationInfo.metaData;
                if (metaData.containsKey("EAS_APP_ID")) {
                    return metaData.getString("EAS_APP_ID");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void loadEventChecks(Context context) {
        String appId = getAppId(context);
        // Without an app id the method returns before clearing, so results from an earlier load
        // stay.
        if (appId == null || appId.isEmpty()) {
            return;
        }

        // Cleared before reading: if the asset is missing or invalid the list stays empty, and a
        // JSONException mid-loop keeps the events added so far, which are still matched below.
        eventChecks.clear();

        try {
            String content = readText(context.getAssets().open(appId + ".json"));
            if (content != null && !content.isEmpty()) {
                JSONObject json = new JSONObject(content);
                // Required fields; a missing one aborts loading
                json.getString("version");
                json.getLong("create_time");
                json.getString("app_id");
                JSONObject data = json.getJSONObject("data");
                data.optJSONObject("user_custom_prop");
                JSONArray customEvent = data.optJSONArray("custom_event");

                // Both custom_event and custom_prop are needed; an event name with no entry in
                // custom_prop is still added, with no parameters.
                if (customEvent != null) {
                    JSONObject customProp = data.optJSONObject("custom_prop");
                    if (customProp != null) {
                        for (int i = 0; i < customEvent.length(); i++) {
                            String eventName = customEvent.getString(i);
                            EventCheckInfo info = new EventCheckInfo();
                            info.eventName = eventName;
                            if (customProp.has(eventName)) {
                                JSONArray jsonArray = customProp.optJSONArray(eventName);
                                if (jsonArray != null) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject jsonObject = jsonArray.optJSONObject(j);
                                        if (jsonObject != null) {
                                            // optString returns an empty string for a missing
                                            // field, so entries without f_zh are kept; entries
                                            // whose f_zh holds the marker text are left out, as
                                            // are those with an empty f_en.
                                            String f_zh = jsonObject.optString("f_zh");
                                            if (!f_zh.contains("弃用")) {
                                                String f_en = jsonObject.optString("f_en");
                                                if (!f_en.isEmpty()) {
                                                    info.parameters.add(f_en);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            eventChecks.add(info);
                        }
                    }
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }

        // An event passes when a collected event has its name and carries each parameter name; an
        // event with no parameters passes on its name alone. Each matching collected entry resets
        // isPass and checks again, so when a name was collected twice the last entry decides.
        for (EventCheckInfo info : eventChecks) {
            for (CollectEventInfo.EventInfo collectEventInfo : EventTracker.getCollectInfo().eventInfoList) {
                if (info.eventName.equals(collectEventInfo.name)) {
                    info.isPass = true;
                    for (String param : info.parameters) {
                        boolean find = false;
                        for (CollectEventInfo.ParameterInfo parameterInfo : collectEventInfo.parameterInfoList) {
                            if (param.equals(parameterInfo.name)) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            info.isPass = false;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the stream could not be read.
     */
    public static String readText(InputStream inputStream) {
        byte[] bytes = readBytes(inputStream);
        if (bytes != null) {
            return new String(bytes, StandardCharsets.UTF_8);
        }
        return null;
    }

    /**
     * Reads the stream to its end in 4 KB chunks and closes it on success or failure; a read error
     * is printed and yields null.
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
