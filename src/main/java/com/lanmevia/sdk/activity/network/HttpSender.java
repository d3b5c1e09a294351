/*
 * Sends a POST body to a fixed base URL plus a path and wraps the reply in an HttpResult. post
 * picks the transport: when isProxyNeeded reports a proxy (not on Wi-Fi and a default proxy host
 * set), postViaHttpClient sends JSON through Apache HttpClient; otherwise openConnection2 writes
 * the bytes through HttpURLConnection, getResponseStream checks the status and readStream collects
 * the text. The helpers pass results back through instance fields (connection, inputStream,
 * httpResponse, response), so overlapping calls on one instance would share that state. The reply
 * is parsed with ResultParser and, unless its code is 32768, paired with the Body-Sign response
 * header.
 */
package com.lanmevia.sdk.activity.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmevia.sdk.activity.data.response.ResultParser;
import com.lanmevia.sdk.activity.utils.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class HttpSender {
    private HttpURLConnection connection;
    private InputStream inputStream;
    private Context context;
    private HttpResult response;
    private HttpClient httpClient;
    private HttpPost httpPost;
    private HttpResponse httpResponse;

    /**
     * The context is used only for the connectivity lookup in isProxyNeeded.
     */
    public HttpSender(Context context) {
        this.connection = null;
        this.inputStream = null;
        this.response = null;
        this.httpClient = null;
        this.httpPost = null;
        this.httpResponse = null;
        this.context = context;
    }

    /**
     * Reading the response code sends the request and waits for the status, so the body must
     * already be written, as openConnection2 does. Only 200 and 302 return the stream, which is
     * also kept in inputStream for post to read. Any other code, or an IOException from the
     * connection, closes and clears inputStream and rethrows.
     */
    private InputStream getResponseStream(HttpURLConnection conn)
            throws IOException {
        try {
            int i = conn.getResponseCode();
            if ((i == 200) || (i == 302)) {
                this.inputStream = conn.getInputStream();
                return this.inputStream;
            }
            throw new IOException("connecting to the server error occurs,response code = " + i);
        } catch (IOException e) {
            AppLogger.log(e.toString());
            try {
                if (this.inputStream != null) {
                    this.inputStream.close();
                }
                this.inputStream = null;
            } catch (Exception closeError) {
                AppLogger.log(e.toString());
            }
            throw e;
        }
    }

    /**
     * Joins lines without their separators, so a body "a\nb" becomes "ab". Returns an empty string
     * for an empty body, and null for a null stream or any read error.
     */
    private static String readStream(InputStream stream) {
        try {
            if (stream != null) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(stream));
                StringBuffer buffer = new StringBuffer();
                String line = new String("");
                do {
                    if ((line = reader.readLine()) == null)
                        return buffer.toString();
                    buffer.append(line);
                } while (true);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Opens a POST connection to the base plus path, or to urls[0] when given, sets 20 s connect
     * and read timeouts and writes the whole body before returning. Errors are only logged, so the
     * result can be null or a connection whose body write did not complete.
     */
    private HttpURLConnection openConnection2(String path,
    Hashtable headers, byte[] body, String... urls) {
        OutputStream outputStream = null;
        String Server = "http://203.0.113.10:3001/" + path;

        if ((urls != null) && (urls.length > 0))
            Server = urls[0];

        HttpURLConnection httpConnection = null;
        try {
            URL url = new URL(Server);
            // Through a proxy, the connection goes via the system default proxy host and port.
            if (isProxyNeeded()) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
                httpConnection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                httpConnection = (HttpURLConnection) url.openConnection();
            }

            httpConnection.setDoOutput(true);
            httpConnection.setRequestMethod("POST");
            httpConnection.setRequestProperty("Content-Type", "application/octet-stream");
            httpConnection.setConnectTimeout(20000);
            httpConnection.setReadTimeout(20000);
            if (headers != null) {
                // Keys are ignored and each value is written as Body-Sign; setRequestProperty
                // replaces the earlier value, so with several entries only the one enumerated last
                // is sent.
                Enumeration keys = headers.keys();
                while (true) {
                    if (!keys.hasMoreElements())
                        break;
                    String key = (String) keys.nextElement();
                    String value = (String) headers.get(key);
                    httpConnection.setRequestProperty("Body-Sign", value);
                }
            }
            // Content-Length is the byte count of the encoded body, set before the output stream
            // is opened.
            if (body != null) {
                httpConnection.setRequestProperty("Content-Length", Integer.toString(body.length));
                outputStream = httpConnection.getOutputStream();
                outputStream.write(body, 0, body.length);
            }
        } catch (Exception e) {
            AppLogger.log(e.toString());
        } finally {
            // Closing the output stream ends the body; the connection stays open for
            // getResponseStream.
            if (outputStream != null)
                try {
                    outputStream.close();
                } catch (IOException closeError) {
                    AppLogger.log(closeError.toString());
                }
        }
        return httpConnection;
    }

    /**
     * Network type 1 is ConnectivityManager.TYPE_WIFI, so Wi-Fi never uses a proxy; on another
     * network, or with none active, a proxy is used only when the system reports a default proxy
     * host.
     */
    private boolean isProxyNeeded()
    {
        NetworkInfo networkInfo = ((ConnectivityManager)this.context.getSystemService("connectivity")).getActiveNetworkInfo();

        if ((networkInfo != null) && (networkInfo.getType() == 1))
            return false;

        if (android.net.Proxy.getDefaultHost() != null)
            return true;

        return false;
    }

    /**
     * Posts the body as UTF-8 JSON with 20 s timeouts through a new DefaultHttpClient on each
     * call, keeping the request and response in fields so post can read Body-Sign afterwards.
     * Returns the text only for status 200 and null otherwise; any exception, including one from a
     * null body, is rethrown wrapped in a RuntimeException.
     */
    private String postViaHttpClient(String url, String body, Hashtable headers)
    {
        this.httpPost = new HttpPost(url);
        HttpParams httpParams = new BasicHttpParams();
        httpParams.setParameter("charset", "UTF-8");

        HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        this.httpClient = new DefaultHttpClient(httpParams);
        try
        {
            this.httpPost.addHeader("Content-Type", "application/json");
            this.httpPost.addHeader("charset", "UTF-8");
            this.httpPost.setEntity(new StringEntity(body.toString(), "UTF-8"));

            if (headers != null) {
                Enumeration keys = headers.keys();
                while (true) {
                    if (!keys.hasMoreElements())
                        break;
                    String key = (String)keys.nextElement();
                    String value = (String)headers.get(key);
                    // setHeader replaces too, so only the value enumerated last is kept.
                    this.httpPost.setHeader("Body-Sign", value);
                }
            }
            this.httpResponse = this.httpClient.execute(this.httpPost);
            if (this.httpResponse.getStatusLine().getStatusCode() == 200) {
                String responseText = EntityUtils.toString(this.httpResponse.getEntity());
                return responseText;
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    /**
     * Returns null on any failure, and headers supplies the Body-Sign request value.
     */
    public final HttpResult post(String path, String body, Hashtable headers)
    {
        String Server = "http://203.0.113.10:3001/" + path;

        if (Server.indexOf("://") == -1) {
            throw new IllegalArgumentException(Server + " is not an right http url,no '://'");
        }
        if (!(Server.startsWith("http"))) {
            throw new IllegalArgumentException(Server + " is not an right http url,no \"http\"");
        }
        AppLogger.log("httpPost:" + "http://203.0.113.10:3001/" + path + body );
        try {
            // Computed once because it picks both the transport and where the Body-Sign reply
            // header is read from.
            boolean useHttpClient = isProxyNeeded();

            String responseText;
            if (useHttpClient) {
                responseText = postViaHttpClient("http://203.0.113.10:3001/" + path, body, headers);
            } else {
                this.connection = openConnection2(path, headers, body.getBytes("UTF-8"));
                AppLogger.log("httpConn:" + this.connection);
                // Throws for a status other than 200 or 302, and a null connection makes this call
                // throw as well; either way the catch below gives a null result.
                getResponseStream(this.connection);
                if (this.connection == null)
                    return null;
                // Reads the stream that getResponseStream just stored in the field.
                responseText = readStream(this.inputStream);
            }

            ResultParser resultParser = new ResultParser();
            resultParser.parse(responseText);
            // A parsed code of 32768 returns early with the text and that code, without reading
            // Body-Sign and without touching the response field.
            if (resultParser.resultCode == 32768) {
                HttpResult result = new HttpResult(responseText);
                result.setResultCode(32768);
                return result;
            }
            String bodySign;

            // Through HttpClient, a missing Body-Sign header makes the [0] index throw, which
            // gives a null result; HttpURLConnection returns null for a missing header instead.
            if (useHttpClient)
                bodySign = this.httpResponse.getHeaders("Body-Sign")[0].getValue();
            else
                bodySign = this.connection.getHeaderField("Body-Sign");

            this.response = new HttpResult(bodySign, responseText);
        }
        catch (Exception e) {
            // On any failure the result is null and the connection is disconnected and cleared;
            // after success it stays in the field.
            AppLogger.log(e.toString());
            this.response = null;
            try {
                if (this.connection != null) {
                    this.connection.disconnect();
                }
            } catch (Exception disconnectError) {
                AppLogger.log(e.toString());
            } finally {
                if (this.connection != null)
                    this.connection.disconnect();
                this.connection = null;
            }
        }
        return this.response;
    }
}
