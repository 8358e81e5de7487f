package channel;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import util.KeyValueStore;

/**
 * Install and launch facts kept across launches: the first values are written once, the latest
 * ones on every launch, and each calendar day with a launch counts as an active day.
 */
public class ChannelInfo {
    private static final String PREFIX = "ixtafen_channel_";

    private String firstChannel;
    private String latestChannel;
    private long firstLaunchTime;
    private String firstVersion;
    private String currentVersion;
    private int installDays;
    private int activeDays;

    /**
     * Records this launch and returns the resulting info.
     */
    public static ChannelInfo load(String channel, String version) {
        ChannelInfo info = new ChannelInfo();
        long now = System.currentTimeMillis();
        info.firstChannel = KeyValueStore.getString(PREFIX + "first_channel", channel);
        info.firstLaunchTime = KeyValueStore.getLong(PREFIX + "first_launch_time", now);
        info.firstVersion = KeyValueStore.getString(PREFIX + "first_version", version);
        info.latestChannel = channel;
        info.currentVersion = version;

        long today = toDay(now);
        info.installDays = (int) (today - toDay(info.firstLaunchTime)) + 1;
        info.activeDays = (int) KeyValueStore.getLong(PREFIX + "active_days", 0);
        if (KeyValueStore.getLong(PREFIX + "last_active_day", -1) != today) {
            info.activeDays++;
        }

        KeyValueStore.putString(PREFIX + "first_channel", info.firstChannel);
        KeyValueStore.putLong(PREFIX + "first_launch_time", info.firstLaunchTime);
        KeyValueStore.putString(PREFIX + "first_version", info.firstVersion);
        KeyValueStore.putLong(PREFIX + "active_days", info.activeDays);
        KeyValueStore.putLong(PREFIX + "last_active_day", today);
        return info;
    }

    private static long toDay(long millis) {
        return TimeUnit.MILLISECONDS.toDays(millis + TimeZone.getDefault().getOffset(millis));
    }

    /**
     * A user is new on the calendar day of the first launch.
     */
    public boolean isNewUser() {
        return installDays <= 1;
    }

    public String getFirstChannel() {
        return firstChannel;
    }

    public String getLatestChannel() {
        return latestChannel;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public long getFirstLaunchTime() {
        return firstLaunchTime;
    }

    public String getFirstVersion() {
        return firstVersion;
    }

    public int getInstallDays() {
        return installDays;
    }

    public int getActiveDays() {
        return activeDays;
    }
}
