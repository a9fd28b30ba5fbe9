/*
 * Turns a map of values into a JSON object and POSTs it with Jsoup to the URL held in strUrl, then
 * prints the reply body to standard output.
 */
package talvibex;

import java.io.IOException;
import java.util.Map;

import org.json.simple.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Posts one officer's counts as a JSON body to the results web server and prints its reply.
 */
public class ClsHttpJson {
  /**
   * Static and not final, so callers such as tests can point every later POST at another server
   * before calling POSTRequest.
   */
  static String strUrl = "http://127.0.0.1/suara.php";
  
  public static void POSTRequest(Map<String, Object> pData) throws IOException {
    JSONObject objJSON = new JSONObject();
    objJSON.putAll(pData);
    // ignoreContentType lets Jsoup accept a JSON or other non-HTML reply instead of throwing,
    // while a non-2xx status still throws from execute because HTTP errors are not ignored.
    Connection.Response resp = Jsoup
                                    .connect(strUrl)
                                    .header("Content-Type", "application/json")
                                    .requestBody(objJSON.toJSONString())
                                    .method(Connection.Method.POST)
                                    .ignoreContentType(true)
                                    .execute();
    System.out.println(resp.body());
  }
}
