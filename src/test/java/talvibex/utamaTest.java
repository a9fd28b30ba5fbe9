/*
 * Seeds tps with one filled row and one row holding only a kode, and links an officer to each
 * through pengguna. It then points ClsHttpJson.strUrl at a local server that captures request
 * bodies and runs utama.main. The test expects one JSON post per officer, with columns mapped to
 * short field names.
 */
package talvibex;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

class utamaTest {

  @Test
  void mainPostsEachOfficersCountsAsJson() throws Exception {
    clsDB2 oDb = new clsDB2();
    oDb.konek();
    oDb.getQuery("delete from pengguna");
    oDb.getQuery("delete from tps");
    oDb.addData("tps", Map.of("kode", "T1", "dummy_pil_joko", 120, "dummy_pil_prab", 95, "dummy_pil_tdksah", 4,
                              "dummy_hakdpt_lk", 80, "dummy_pildpt_pr", 150, "dummy_disab_data_lk", 3,
                              "dummy_suararusak", 6));
    // T2 sets no count columns, yet the test expects 0 for them in its post.
    oDb.addData("tps", Map.of("kode", "T2"));
    oDb.addData("pengguna", Map.of("idpetugas", "PET1", "kodetps", "T1"));
    oDb.addData("pengguna", Map.of("idpetugas", "PET2", "kodetps", "T2"));

    List<String> lsBody = new CopyOnWriteArrayList<String>();
    HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    srv.createContext("/suara.php", ex -> {
      lsBody.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
      // A length of -1 sends the reply with no body.
      ex.sendResponseHeaders(200, -1);
      ex.close();
    });
    srv.start();
    // Because strUrl is static, setting it before main redirects every post to this server.
    ClsHttpJson.strUrl = "http://127.0.0.1:" + srv.getAddress().getPort() + "/suara.php";
    try {
      utama.main(new String[0]);
    } finally {
      srv.stop(0);
    }

    assertEquals(2, lsBody.size());
    Map<Object, JSONObject> mpPost = new HashMap<Object, JSONObject>();
    for (String strBody : lsBody) {
      JSONObject objJSON = (JSONObject) new JSONParser().parse(strBody);
      // Posts are keyed by officer code because the test does not rely on their order.
      mpPost.put(objJSON.get("kodepet"), objJSON);
    }
    JSONObject objPet1 = mpPost.get("PET1"), objPet2 = mpPost.get("PET2");
    // json-simple parses JSON integers as Long, hence the 120L form.
    assertEquals(120L, objPet1.get("pil1"));
    assertEquals(95L, objPet1.get("pil2"));
    assertEquals(4L, objPet1.get("tdksah"));
    assertEquals(80L, objPet1.get("hptlk"));
    // Column names map to field names, for example dummy_pildpt_pr becomes dptpr and
    // dummy_hakdpt_lk becomes hptlk.
    assertEquals(150L, objPet1.get("dptpr"));
    assertEquals(3L, objPet1.get("dpdislk"));
    assertEquals(6L, objPet1.get("suararusak"));
    // suara is a string that holds a JSON array of the two candidates' votes, not a nested array.
    assertEquals("[120,95]", objPet1.get("suara"));
    // Even the empty row must produce all 22 fields.
    assertEquals(22, objPet2.size());
    assertEquals(0L, objPet2.get("pil1"));
    assertEquals(0L, objPet2.get("hpklk"));
    assertEquals("[0,0]", objPet2.get("suara"));
  }
}
