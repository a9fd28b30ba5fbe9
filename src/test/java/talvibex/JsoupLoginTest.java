/*
 * Tests JsoupLogin against an in-process HttpServer that records each request's method and path,
 * its body and its Cookie header. Each test starts the server through terima, and berhenti stops
 * it after each test. The assertions check what the client sent and which reply cookies it kept.
 */
package talvibex;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JsoupLoginTest {
  HttpServer srv;
  /**
   * The handler adds to these lists on the server's threads while the test reads them, so they are
   * thread-safe lists.
   */
  List<String> lsPath = new CopyOnWriteArrayList<String>(), lsBody = new CopyOnWriteArrayList<String>(),
               lsCookie = new CopyOnWriteArrayList<String>();

  /**
   * Binding port 0 lets the system pick a free port, and the returned base URL carries that port;
   * every reply sets strCookie, and a reply to /session also sets user_session=u1.
   */
  String terima(String strCookie, String strReply) throws Exception {
    srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    srv.createContext("/", ex -> {
      lsPath.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
      lsBody.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
      // String.valueOf turns a missing header into the text "null", which is what the first test
      // expects for a request sent without cookies.
      lsCookie.add(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
      ex.getResponseHeaders().add("Set-Cookie", strCookie);
      if (ex.getRequestURI().getPath().equals("/session"))
        ex.getResponseHeaders().add("Set-Cookie", "user_session=u1");
      byte[] b = strReply.getBytes("UTF-8");
      // The length is the UTF-8 byte count, not the character count, so a non-ASCII reply is not
      // cut short.
      ex.sendResponseHeaders(200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    srv.start();
    return "http://127.0.0.1:" + srv.getAddress().getPort();
  }

  @AfterEach
  void berhenti() {
    srv.stop(0);
  }

  @Test
  void goLoginSendsJsonAndReturnsCookiesAndEarlierKeysOnTheNextCall() throws Exception {
    // The path is /session.php, not /session, so these replies set only PHPSESSID.
    String strUrl = terima("PHPSESSID=s1", "{\"ok\":true}") + "/session.php";
    JsoupLogin jslog = new JsoupLogin();
    jslog.goLogin(Map.of("uname", "0A0102000001004"), strUrl);
    jslog.goLogin(Map.of("upass", "abc"), strUrl);

    JSONParser jpars = new JSONParser();
    assertEquals(Map.of("uname", "0A0102000001004"), jpars.parse(lsBody.get(0)));
    // The second body must also carry the first call's uname, so goLogin is expected to send the
    // keys from earlier calls as well.
    assertEquals(Map.of("uname", "0A0102000001004", "upass", "abc"), jpars.parse(lsBody.get(1)));
    // The first request goes out with no cookie, and the second sends back the PHPSESSID from the
    // first reply.
    assertEquals(List.of("null", "PHPSESSID=s1"), lsCookie);
    assertEquals("s1", jslog.cookies.get("PHPSESSID"));
  }

  @Test
  void goLoginGithubPostsTheFormTokenAndKeepsTheSignInCookie() throws Exception {
    String strBase = terima("_gh_sess=form1",
        "<div id=\"login\"><form action=\"/session\" method=\"post\">"
        + "<input type=\"hidden\" name=\"authenticity_token\" value=\"tok123\"></form></div>");
    JsoupLogin jslog = new JsoupLogin();
    jslog.loginFormUrl = strBase + "/login";
    jslog.loginActionUrl = strBase + "/session";
    // With both arguments null, the form is expected to carry fixed login and password values.
    jslog.goLoginGithub(null, null);

    assertEquals(List.of("GET /login", "POST /session"), lsPath);
    // The POST must send back the session cookie that the GET to /login received.
    assertEquals("_gh_sess=form1", lsCookie.get(1));
    String strForm = URLDecoder.decode(lsBody.get(1), "UTF-8");
    for (String strField : new String[] {"authenticity_token=tok123", "login=user@mail.example",
                                         "password=YOUR_PASSWORD"})
      assertTrue(("&" + strForm + "&").contains("&" + strField + "&"), strForm);
    assertEquals("u1", jslog.cookies.get("user_session"));
  }
}
