package app.event;

public abstract class EventPluginResources {

    /**
     * Icon shared by both event console plugins.
     */
    public static int pluginIcon = R.drawable.icon_event;

}
