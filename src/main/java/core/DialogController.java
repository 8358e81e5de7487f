package core;

/**
 * Closes the dialog that a DialogBuilder showed.
 */
public interface DialogController {
    void close();
}
