/*
 * Holds the drawable resource id used as the event console plugins' icon.
 */
package app.event;

import com.soul.zhongjianshang.R;

public abstract class EventPluginResources {

    public static int pluginIcon = R.drawable.icon_event;

}
