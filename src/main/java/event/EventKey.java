package event;

/**
 * Parameter names of the ad_call event.
 */
public final class EventKey {
    public static final String SCENE_ID = "scene_id";
    public static final String AD_ID = "ad_id";
    public static final String AD_TYPE = "ad_type";
    public static final String HAS_AD = "has_ad";
}
