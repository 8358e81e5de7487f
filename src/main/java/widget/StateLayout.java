package widget;

/**
 * A console view that carries a tip message.
 */
public interface StateLayout {
    String getMsg();
}
