package org.cocos2dx.lib;

/**
 * Stand-in for the cocos2d-x engine's JavaScript bridge (the engine and the game's script are not
 * available here): with no script to run it, each script Java sends is printed.
 */
public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        System.out.println("Cocos2dxJavascriptJavaBridge.evalString: " + value);
        return 0;
    }
}
