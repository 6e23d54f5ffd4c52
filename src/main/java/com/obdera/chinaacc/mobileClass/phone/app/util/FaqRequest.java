/*
 * Posts text fields and one file to a URL as a single multipart/form-data request over
 * HttpURLConnection, and returns the first line of the server's reply. The body is written by
 * hand: one part per map entry, then the file part streamed in 1 KB chunks, then the closing
 * boundary. Any exception leaves the result as the empty string.
 */
package com.obdera.chinaacc.mobileClass.phone.app.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 暂时不用分块上传
 */
public class FaqRequest {

    /**
     * Separates the parts. The same value must appear in the Content-Type header and before each
     * part, with two extra dashes after it on the closing line.
     */
    private static final String MULTIPART_FROM_DATA = "---------------------------239738083042818571953359096";

    /**
     * 上传文件同时也传数据
     * 
     * @param url
     * @param params
     * @param filePath
     * @return 服务器返回的第一行，失败时为空字符串
     */
    public static String upload(final String url, Map<String, String> params, String filePath) {
        HttpClient httpClient = new DefaultHttpClient();
        httpClient.getConnectionManager().closeIdleConnections(20, TimeUnit.SECONDS);

        String result = "";

        try {
            URL urlObj = new URL(url);
            HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();

            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setConnectTimeout(6000);
            con.setReadTimeout(25000);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty(
                    "Content-Type",
                    new StringBuilder().append("multipart/form-data").append("; boundary=")
                            .append(MULTIPART_FROM_DATA).toString());

            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append("--");
                sb.append(MULTIPART_FROM_DATA);
                sb.append("\r\n");
                // Each field part is the boundary line, a Content-Disposition header naming the
                // key, a blank line and the raw value.
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }
            DataOutputStream outStream = new DataOutputStream(con.getOutputStream());
            outStream.write(sb.toString().getBytes());

            sb = new StringBuilder();
            sb.append("--").append(MULTIPART_FROM_DATA).append("\r\n");
            // The file part always declares field name hello, filename a.jpg and type image/jpeg,
            // whatever file filePath points to.
            sb.append("Content-Disposition: form-data; name=\"hello\"; filename=\"a.jpg\"\r\n");
            sb.append("Content-Type: image/jpeg\r\n");
            sb.append("\r\n");
            // writeBytes keeps only the low eight bits of each char, so these header lines must
            // stay ASCII.
            outStream.writeBytes(sb.toString());

            FileInputStream fis = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fis.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.writeBytes("\r\n");
            outStream.writeBytes("--" + MULTIPART_FROM_DATA + "--\r\n");
            outStream.flush();
            fis.close();

            InputStream in = con.getInputStream();
            InputStreamReader isr = new InputStreamReader(in, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            // Only the first line is kept, and readLine gives null when the reply body is empty.
            result = br.readLine();

        } catch (Exception e) {
        }

        return result;
    }
}
