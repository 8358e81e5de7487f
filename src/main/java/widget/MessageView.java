package widget;

/**
 * The state views' message type; the same thing as StateLayout.
 */
public interface MessageView extends StateLayout {
}
