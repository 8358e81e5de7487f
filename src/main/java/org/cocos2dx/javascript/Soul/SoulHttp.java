/*
 * Three static helpers send blocking HTTP requests over java.net connections and return the
 * response body as one string with its line breaks removed. postFormData builds a multipart form
 * body by hand from a map, sendGet appends a query string to the URL, and sendPost writes a
 * pre-encoded string as the request body. The GET and POST helpers print and swallow every
 * exception and return whatever was read so far. postFormData lets URL and connection-setup errors
 * propagate.
 */
package org.cocos2dx.javascript.Soul;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class SoulHttp {
    /**
     * Returns the body of a 200 response and an empty string for any other status. It returns null
     * when connecting or reading throws, because rsp is assigned only after the read finishes.
     * Values are written in their toString form.
     */
    public static String postFormData(String actionUrl, Map<String, Object> params) throws Exception {
        URL url = new URL(actionUrl);
        HttpURLConnection conn = null;
        OutputStream out = null;
        String rsp = null;
        BufferedReader reader = null;
        try {
            // Fixed boundary; a value that contains this string would break the part structure.
            String BOUNDARY = "----footfoodapplicationrequestnetwork";

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data; boundary=" + BOUNDARY);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");

            conn.setRequestProperty("Accept", "*/*");

            conn.setRequestProperty("Range", "bytes=");

            // Gives up after 8 seconds of connecting or 20 seconds of waiting for data.
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");

            // sb is reused: it is cleared for each part, then again for the closing boundary.
            StringBuffer sb = new StringBuffer();
            out = conn.getOutputStream();
            // 文件类型的参数不写入请求体
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                sb.delete(0, sb.length());
                sb.append("--" + BOUNDARY + "\r\n");
                // File values are skipped entirely, including their opening boundary line, because
                // sb is cleared at the start of the next pass. Example: {a=1, f=File} writes only
                // the part for a, then the closing line.
                if (!(entry.getValue() instanceof File)) {
                    sb.append("Content-Disposition: form-data; name=\"");
                    sb.append(entry.getKey()).append("\"").append("\r\n\r\n");
                    sb.append(entry.getValue()).append("\r\n");
                    // getBytes uses the platform default charset.
                    out.write(sb.toString().getBytes());
                    continue;
                }
            }
            // With an empty map sb stays empty, so the write below sends no bytes and the body is
            // empty.
            if (params.size() > 0) {
                sb.delete(0, sb.length());
                sb.append("--" + BOUNDARY + "--\r\n");
            }

            out.write(sb.toString().getBytes());
            try {
                conn.connect();
                // getResponseCode blocks until the status line arrives.
                int responseCode = conn.getResponseCode();
                String body = "";
                String line = "";
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined with no separator, so "a\nb" comes back as "ab".
                        body += line;
                    }
                }
                rsp = body;
            } catch (Exception e) {
                System.out.println("发生异常");
            }
        } finally {
            try {
                // out is null if getOutputStream threw. The resulting exception is swallowed here,
                // which also skips reader.close, while disconnect still runs.
                out.close();
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return rsp;
    }

    /**
     * @param url：发送请求的URL
     * @param param:请求参数，形如 name1=value1&name2=value2
     * @return 所代表远程资源的响应结果
     */
    public static String sendGet(String url, String param) {
        String result = "";
        BufferedReader in = null;
        try {
            // "?" is always added, so an empty param gives a URL ending in "?".
            String urlNameString = url + "?" + param;
            URL realUrl = new URL(urlNameString);
            // 打开和url之间的连接
            URLConnection connection = realUrl.openConnection();
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 建立实际的连接
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                // Every response header is printed; the status line appears under a null key.
                System.out.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(connection
                    .getInputStream()));
            //将响应结果-行一行的循环读入到result中
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            // On failure, result holds any lines read before the error, or "" if none were read.
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();

        }
        // 使用finally块来关闭输入流
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * @param url：发送请求的URL
     * @param param;请求参数，key1=value1&key2=value2的形式
     * @return result字符串：代表远程资源的响应结果
     */
    public static String sendPost(String url, String param) {
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);

            //打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            //设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            //发送POST请求必须设置下面两行代码
            conn.setDoOutput(true);
            conn.setDoInput(true);
            //获取 URLConnection 相对应的OutputStream
            out = new PrintWriter(conn.getOutputStream());
            //发送请求参数
            out.print(param);
            //刷新输出流缓冲区
            out.flush();
            //使用BufferedRead 输入流读取返回的结果
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
        }
        //使用 finally 来关闭输入流、输出流
        finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }
        return result;
    }
}
