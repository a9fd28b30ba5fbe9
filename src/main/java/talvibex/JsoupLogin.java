/*
 * Sends login requests with jsoup and keeps the session cookies they return. goLogin posts
 * caller-supplied fields as a JSON body. If that throws a NullPointerException, it resends them as
 * an ordinary form post. goLoginGithub first fetches a login page to pick up its cookies and
 * hidden token, then posts the credential fields with them. Both methods share the instance's
 * cookies and formData maps, so fields and cookies build up across calls and each request carries
 * whatever earlier ones stored. Responses and cookies are printed to standard output, and I/O
 * failures are logged.
 */
package talvibex;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class JsoupLogin {
  /**
   * Browser identification sent only by goLoginGithub; goLogin sets no user agent of its own.
   */
  final String USER_AGENT = 
          "Mozilla/5.0 (Windows NT"
          + " 6.1; WOW64) AppleWebKit/535.2 (KHTML, like Gecko) Chrome/15.0.874.120 Safari/535.2";
  String loginFormUrl  =  "https://github.com/login";
  String loginActionUrl = "https://github.com/session";
  String username = "user@mail.example";
  String password = "YOUR_PASSWORD";
  /**
   * Cookie jar for the instance. Every response's cookies are merged in, and both goLogin's first
   * request and goLoginGithub's post send it back, so later calls reuse an earlier session.
   */
  HashMap<String,String> cookies =  new HashMap<String, String>();
  /**
   * Fields to post. putAll and put add to it without ever clearing it, so keys from earlier calls
   * stay until a same-named key overwrites them.
   */
  HashMap<String,String> formData =  new HashMap<String,String> (); 
  
  
  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {
    JsoupLogin jslog = new JsoupLogin();
    Map<String, String> frmUser = new HashMap<String, String>();
    frmUser.put("uname", "0A0102000001004");
    frmUser.put("upass", "abc");
    // Posts the two fields to a local endpoint. Clearing frmUser afterwards does not touch
    // formData, because goLogin already copied the entries into it.
    jslog.goLogin(frmUser, "http://127.0.0.1/session.php");
    frmUser.clear();
    frmUser = null;
  }
  
  private void goTes(Map<String, String> pData, String pUrl) {
    
  }
  
  public void goLogin(Map<String, String> pData, String pUrl) {
    try { 
      formData.putAll(pData);
      JSONObject objJSON = new JSONObject();
      // The JSON body is built from formData, not pData, so it also includes any fields left over
      // from earlier calls.
      objJSON.putAll(formData);
      
      String POST_PARAMS = objJSON.toJSONString();

      Connection.Response homePage = Jsoup
                                         .connect(pUrl)
                                         .cookies(cookies)
                                         
                                         .header("Content-Type", "application/json")
                                         .header("Accept", "application/json")
                                         .requestBody(POST_PARAMS)
                                         
                                         .method(Connection.Method.POST)
                                         .ignoreContentType(true)
                                         .execute();   
            System.out.println(homePage.parse().toString());
           
            cookies.putAll(homePage.cookies());
      for (String strk : cookies.keySet()) {
        System.out.println(strk + " : " + cookies.get(strk));
      }
      
    } catch (NullPointerException nuEx) {
      // Fallback that sends the same fields again as form-encoded data, this time without the
      // stored cookies; the response's cookies are merged in afterwards.
      try { 
        
        Connection.Response homePage = Jsoup
                                           .connect(pUrl)
                                           .data(formData)
                                           .method(Connection.Method.POST)
                                           .execute();
        cookies.putAll(homePage.cookies());
        System.out.println(homePage.parse().html());

        for (String strk : cookies.keySet()) {
          System.out.println(strk + " : " + cookies.get(strk));
        }
        
      } catch (IOException ex) {
        Logger.getLogger(JsoupLogin.class.getName()).log(Level.SEVERE, null, ex);
      }
      
    } catch (IOException ex) {
      Logger.getLogger(JsoupLogin.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  
  public void goLoginGithub(Map<String, String> pData, String pUrl) {
    try { 
      Connection.Response loginForm = Jsoup.connect(loginFormUrl)
                                .method(org.jsoup.Connection.Method.GET)
                                .userAgent(USER_AGENT)
                                .execute();
      Document loginDoc = loginForm.parse();
      // Cookies from the login page are kept so that the post below is made in the same session as
      // the page the token came from.
      cookies.putAll(loginForm.cookies());
      
      // the hidden input of the login form carries the authenticity token
      String authToken = loginDoc.select("#login > form >  input[type=\"hidden\"]")
                                 .first()
                                 .attr("value");
      // Fields the login form is posted with, overwriting any same-named keys already in formData.
      // The token has to come from the page fetched just above, so these are set only after that
      // fetch.
      formData.put("commit", "Sign in");
      formData.put("utf8", "\u2713");
      formData.put("login", username);
      formData.put("password", password);
      formData.put("authenticity_token", authToken);
      
      // The cookies set by the sign-in response join those of the form page.
      Connection.Response loginResp = Jsoup
           .connect(loginActionUrl)
           .cookies(cookies)
           .data(formData)
           .method(Connection.Method.POST)
           .userAgent(USER_AGENT)
           .execute();
      cookies.putAll(loginResp.cookies());
            
      for (String strk : cookies.keySet()) {
        System.out.println(strk + " : " + cookies.get(strk));
      }
      
    } catch (IOException ex) {
      Logger.getLogger(JsoupLogin.class.getName()).log(Level.SEVERE, null, ex);
    }
    
  }
  
}
