package core;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the dialog framework: the dialog kinds (their fragment tags), the flags of the policy
 * flow, and the listener slots of each shown dialog, kept here so a recreated dialog gets them back.
 */
public final class DialogManager {
    private static final Flags flags = new Flags();
    private static final Map<Integer, DialogBuilder.State> states = new HashMap<>();
    private static int nextId;

    private DialogManager() {
    }

    public static String getDefaultConfig() {
        return "ew_policy_flow";
    }

    public static Flags getGlobalState() {
        return flags;
    }

    static int keep(DialogBuilder.State state) {
        states.put(++nextId, state);
        return nextId;
    }

    static DialogBuilder.State state(int id) {
        DialogBuilder.State state = states.get(id);
        return state != null ? state : new DialogBuilder.State();
    }

    static void release(int id) {
        states.remove(id);
    }

    public static final class Shared {
        private Shared() {
        }

        public static String policyDialogType() {
            return "ew_policy_dialog";
        }

        public static String policyContentType() {
            return "ew_policy_content";
        }

        public static Flags flags() {
            return flags;
        }
    }

    /**
     * Policy flow flags: enabled is cleared when the full policy opens, pending when the user has
     * answered it.
     */
    public static final class Flags {
        private boolean enabled = true;
        private boolean pending;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }
    }
}
