package res;

import com.soul.zhongjianshang.R;

/**
 * Colours of the console.
 */
public abstract class Colors {
    public static int text_error = R.color.text_error;
    public static int versionMismatch = R.color.versionMismatch;
    public static int versionMatch = R.color.versionMatch;
}
