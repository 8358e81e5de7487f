package org.cocos2dx.javascript.Soul;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.javascript.SoulSdk;

/**
 * Shares text, links and images through the system share sheet.
 */
public class SoulShare {

    /**
     * Shares the game's name and its store page.
     */
    public static void sharegame() throws IOException {
        AppActivity app = SDKWrapper.getInstance().getActivity();
        String name = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        ShareText(name + " https://play.google.com/store/apps/details?id=" + app.getPackageName());
    }

    /**
     * Expects a JSON object such as {"title":"...","text":"...","url":"..."}: "title" becomes the
     * subject and every other value a line of the shared text.
     */
    public static void shareCommunity(String json) {
        JsonObject content = JsonParser.parseString(json).getAsJsonObject();
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, JsonElement> entry : content.entrySet()) {
            if (!entry.getKey().equals("title")) {
                text.append(text.length() > 0 ? "\n" : "").append(entry.getValue().getAsString());
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (content.has("title")) {
            intent.putExtra(Intent.EXTRA_SUBJECT, content.get("title").getAsString());
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        share(intent);
    }

    public static void shareUrl(String url) {
        ShareText(url);
    }

    public static void ShareText(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        share(intent);
    }

    /**
     * Adds the image file to the gallery and shares it from there; the file must exist.
     */
    public static void ShareImage(String path) throws FileNotFoundException {
        AppActivity app = SDKWrapper.getInstance().getActivity();
        String uri = MediaStore.Images.Media.insertImage(app.getContentResolver(), path, "share", null);
        if (uri == null) {
            Log.e("SoulShare", "image not added: " + path);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        share(intent);
    }

    private static void share(Intent intent) {
        AppActivity app = SDKWrapper.getInstance().getActivity();
        SoulSdk.safeStartActivity(app, Intent.createChooser(intent, null));
    }
}
