/*
 * Declares a public class in this package that has no fields, constructors or methods.
 */
package org.cocos2dx.javascript;

public class SoulSdkSynthetic0 {
}
