/*
 * Turns a string into the lowercase hexadecimal MD5 digest of its UTF-8 bytes. Null or empty input
 * returns null, and an empty string is returned if the MD5 algorithm is unavailable.
 */
package com.ixtafen.lib.ui.console;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

abstract class Md5Util {

  public static String md5(String content) {
    try {
      if (content != null && !content.isEmpty()) {
        //获取md5加密对象
        MessageDigest instance = MessageDigest.getInstance("MD5");
        instance.update(content.getBytes(StandardCharsets.UTF_8));
        byte[] digest = instance.digest();
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
          //获取低八位有效值
          int i = b & 0xff;
          //将整数转化为16进制
          String hexString = Integer.toHexString(i);
          if (hexString.length() < 2) {
            //如果是一位的话，补0
            hexString = "0" + hexString;
          }
          sb.append(hexString);
        }
        // Sixteen digest bytes at two hex digits each always give a 32-character result.
        return sb.toString();
      }
      return null;
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return "";
  }

}
