/*
 * Calls a SOAP 1.1 service by posting a hand-built envelope over HttpURLConnection, then pulls the
 * text of the methodName plus Result element from the reply. callWebService runs the blocking call
 * on a new thread and hands its result to the callback on the main looper, so callers can update
 * views directly. Every failure reaches the callback as null.
 */
package com.talnovio.familytreasure.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 调用应用的SOAP 1.1 WebService
 */
public class WebServiceUtils {
    // WebService的命名空间
    private static final String NAMESPACE = "http://tempuri.org/";

    public interface WebServiceCallBack {
        void callBack(String result);
    }

    /**
     * 在子线程中调用WebService方法，在主线程中回调其返回的&lt;方法名Result&gt;文本，失败时回调null
     */
    public static void callWebService(final String url, final String methodName,
            final HashMap<String, String> params, final WebServiceCallBack webServiceCallBack) {
        // Created here so the posted callback runs on the main thread, whatever thread calls this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = call(url, methodName, params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        webServiceCallBack.callBack(result);
                    }
                });
            }
        }).start();
    }

    private static String call(String url, String methodName, HashMap<String, String> params) {
        StringBuilder soap = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        // Parameter values are escaped, but tag names and the method name are inserted as given.
        soap.append('<').append(methodName).append(" xmlns=\"").append(NAMESPACE).append("\">");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            soap.append('<').append(entry.getKey()).append('>').append(escape(entry.getValue()))
                    .append("</").append(entry.getKey()).append('>');
        }
        soap.append("</").append(methodName).append("></soap:Body></soap:Envelope>");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Waits up to 10 seconds to connect and 20 seconds for data; a timeout throws and ends
            // as null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The SOAPAction header is the namespace followed by the method name, as SOAP 1.1
            // expects.
            connection.setRequestProperty("SOAPAction", NAMESPACE + methodName);
            OutputStream out = connection.getOutputStream();
            out.write(soap.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 gives null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(connection.getInputStream(), "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // The first start tag named methodName plus Result wins, so method X reads
                // XResult; nextText throws if that element holds child tags, which ends as null.
                if (event == XmlPullParser.START_TAG && parser.getName().equals(methodName + "Result")) {
                    return parser.nextText();
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String escape(String value) {
        // & is replaced first so the entities added afterwards are not escaped again: a<b&c
        // becomes a&lt;b&amp;c, and a null value becomes the text null.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
