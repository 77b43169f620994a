/*
 * Stand-in for the app's SOAP web service (http://api.example and http://appservice.example), an outside
 * server that can't be had here. It answers the SOAP 1.1 calls that WebServiceUtils makes (CheckMessage,
 * RegeditUser, AddElder, ConcernElder) from state kept in memory, each answer the JSON text the screens parse.
 * The app reaches it through the JVM's HTTP proxy settings (http.proxyHost=127.0.0.1, http.proxyPort=its
 * port), so the request line is "POST http://appservice.example HTTP/1.1", read here by hand.
 */
package appservice;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public class AppService implements Runnable {
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private final ServerSocket serverSocket;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> checkCodes = new HashMap<>();      // Phone -> last code sent
    private final Map<String, JsonObject> users = new HashMap<>();      // UserName -> userInfo
    private final Map<String, JsonObject> elders = new HashMap<>();     // SmartCareID -> LRInfo
    private final Map<String, Set<String>> concerns = new HashMap<>(); // SmartCareID -> tokens linked to it

    public AppService(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Usage: AppService PORT */
    public static void main(String[] args) throws IOException {
        AppService service = new AppService(Integer.parseInt(args[0]));
        System.out.println("App service stand-in on 127.0.0.1:" + service.getPort());
        service.run();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    /** The code last sent to this phone by CheckMessage: what its owner reads in the text message. */
    public synchronized String sentCode(String phone) {
        return checkCodes.get(phone);
    }

    /** What RegeditUser stored for this user name. */
    public synchronized JsonObject registeredUser(String userName) {
        return users.get(userName);
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                handle(socket);
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void handle(Socket socket) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        readLine(in); // POST http://appservice.example HTTP/1.1
        int length = 0;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        byte[] request = in.readNBytes(length);
        String status = "200 OK";
        String body;
        try {
            body = answer(request);
        } catch (Exception e) {
            status = "500 Internal Server Error";
            body = String.valueOf(e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private String answer(byte[] request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(request))
                .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
        Element method = firstElement(body.getFirstChild());
        Map<String, String> params = new HashMap<>();
        for (Element p = firstElement(method.getFirstChild()); p != null; p = firstElement(p.getNextSibling())) {
            params.put(p.getLocalName(), p.getTextContent());
        }
        String name = method.getLocalName();
        JsonObject result;
        synchronized (this) {
            switch (name) {
                case "CheckMessage":
                    result = checkMessage(JsonParser.parseString(params.get("messageInfo")).getAsJsonObject());
                    break;
                case "RegeditUser":
                    result = regeditUser(JsonParser.parseString(params.get("userInfo")).getAsJsonObject());
                    break;
                case "AddElder":
                    result = addElder(params.get("token"), JsonParser.parseString(params.get("LRInfo")).getAsJsonObject());
                    break;
                case "ConcernElder":
                    result = concernElder(params.get("token"), params.get("smartCareID"));
                    break;
                default:
                    throw new IllegalArgumentException("unknown method " + name);
            }
        }
        String text = result.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body>"
                + "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + text + "</" + name
                + "Result></" + name + "Response></soap:Body></soap:Envelope>";
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static JsonObject result(int errorCode, String errorMsg) {
        JsonObject result = new JsonObject();
        result.addProperty("ErrorCode", errorCode);
        result.addProperty("ErrorMsg", errorMsg);
        return result;
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString().trim() : "";
    }

    private JsonObject checkMessage(JsonObject messageInfo) {
        String phone = text(messageInfo, "Phone");
        if (!phone.matches("\\d{11}")) {
            return result(1, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        checkCodes.put(phone, code);
        System.out.println("Text message to " + phone + ": 验证码 " + code);
        JsonObject result = result(0, "");
        result.addProperty("CheckCode", code);
        return result;
    }

    private JsonObject regeditUser(JsonObject userInfo) {
        String userName = text(userInfo, "UserName");
        if (users.containsKey(userName)) {
            return result(1, "该用户已注册");
        }
        users.put(userName, userInfo);
        return result(0, "");
    }

    private JsonObject addElder(String token, JsonObject lrInfo) {
        if (token == null || token.isEmpty()) {
            return result(1, "请先登录");
        }
        String idCard = text(lrInfo, "CustomerIDCard");
        if (text(lrInfo, "CustomerName").isEmpty() || idCard.isEmpty()) {
            return result(2, "被关爱人姓名和身份证不能为空");
        }
        for (JsonObject elder : elders.values()) {
            if (text(elder, "CustomerIDCard").equalsIgnoreCase(idCard)) {
                JsonObject result = result(2, "该身份证已被登记");
                result.addProperty("SmartCareID", text(elder, "SmartCareID"));
                result.addProperty("VerifyName", text(elder, "VerifyName"));
                result.addProperty("VerifyMobile", text(elder, "VerifyMobile"));
                return result;
            }
        }
        String smartCareID = text(lrInfo, "SmartCareID");
        elders.put(smartCareID, lrInfo);
        concerns.computeIfAbsent(smartCareID, k -> new HashSet<>()).add(token);
        return result(0, "");
    }

    private JsonObject concernElder(String token, String smartCareID) {
        if (token == null || token.isEmpty()) {
            return result(1, "请先登录");
        }
        JsonObject elder = elders.get(smartCareID);
        if (elder == null) {
            return result(1, "该被关爱人不存在");
        }
        concerns.get(smartCareID).add(token);
        JsonObject result = result(0, "");
        result.addProperty("LRInfo", elder.toString());
        return result;
    }
}
