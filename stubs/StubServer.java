// Stand-in for the election results web server (suara.php, session.php) and a plain stand-in for
// GitHub's sign-in pages (/login, /session), which can't be had here. Start it with
//   java -cp target/lib/json-simple-1.1.1.jar stubs/StubServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class StubServer {
  static Map<String, JSONObject> mpSuara = new ConcurrentHashMap<>();
  static Map<String, String> mpToken = new ConcurrentHashMap<>();

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
    HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    srv.createContext("/suara.php", ex -> {
      JSONObject objJSON = parseJson(body(ex));
      String strKode = String.valueOf(objJSON.get("kodepet"));
      mpSuara.put(strKode, objJSON);
      System.out.println("suara " + objJSON.toJSONString());
      JSONObject objReply = new JSONObject();
      objReply.put("kodepet", strKode);
      objReply.put("jumlah", mpSuara.size());
      reply(ex, 200, "application/json", objReply.toJSONString());
    });
    srv.createContext("/session.php", ex -> {
      String strBody = body(ex);
      String strType = ex.getRequestHeaders().getFirst("Content-Type");
      Map<String, ?> mpData = strType != null && strType.startsWith("application/json")
                              ? parseJson(strBody) : parseForm(strBody);
      ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + UUID.randomUUID());
      JSONObject objReply = new JSONObject();
      objReply.put("uname", mpData.get("uname"));
      reply(ex, 200, "application/json", objReply.toJSONString());
    });
    srv.createContext("/login", ex -> {
      String strSess = UUID.randomUUID().toString(), strToken = UUID.randomUUID().toString();
      mpToken.put(strSess, strToken);
      ex.getResponseHeaders().add("Set-Cookie", "_gh_sess=" + strSess);
      reply(ex, 200, "text/html", "<html><body><div id=\"login\"><form action=\"/session\" method=\"post\">"
            + "<input type=\"hidden\" name=\"authenticity_token\" value=\"" + strToken + "\">"
            + "<input name=\"login\"><input name=\"password\" type=\"password\">"
            + "<input type=\"submit\" name=\"commit\" value=\"Sign in\"></form></div></body></html>");
    });
    srv.createContext("/session", ex -> {
      Map<String, String> mpForm = parseForm(body(ex));
      String strCookie = ex.getRequestHeaders().getFirst("Cookie"), strSess = null;
      for (String strPart : strCookie == null ? new String[0] : strCookie.split(";\\s*"))
        if (strPart.startsWith("_gh_sess=")) strSess = strPart.substring(9);
      String strToken = strSess == null ? null : mpToken.get(strSess);
      String strLogin = mpForm.get("login"), strPass = mpForm.get("password");
      // Here any non-empty login and password pass once the token matches the one issued with the
      // _gh_sess cookie, whereas GitHub also checks them against a real account.
      if (strToken != null && strToken.equals(mpForm.get("authenticity_token"))
          && strLogin != null && !strLogin.isEmpty() && strPass != null && !strPass.isEmpty()) {
        System.out.println("signed in as " + strLogin);
        ex.getResponseHeaders().add("Set-Cookie", "user_session=" + UUID.randomUUID());
        reply(ex, 200, "text/plain", "signed in as " + strLogin);
      } else
        reply(ex, 422, "text/plain", "invalid authenticity token or login");
    });
    srv.start();
    System.out.println("StubServer on http://127.0.0.1:" + port);
  }

  static String body(HttpExchange ex) throws IOException {
    return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
  }

  static JSONObject parseJson(String strBody) throws IOException {
    try {
      return (JSONObject) new JSONParser().parse(strBody);
    } catch (Exception e) {
      throw new IOException(e);
    }
  }

  static Map<String, String> parseForm(String strBody) {
    Map<String, String> mpForm = new HashMap<>();
    for (String strPair : strBody.split("&")) {
      String[] kv = strPair.split("=", 2);
      if (kv.length == 2)
        mpForm.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
    }
    return mpForm;
  }

  static void reply(HttpExchange ex, int code, String strType, String strBody) throws IOException {
    byte[] b = strBody.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().add("Content-Type", strType);
    ex.sendResponseHeaders(code, b.length);
    ex.getResponseBody().write(b);
    ex.close();
  }
}
