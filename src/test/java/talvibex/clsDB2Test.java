/*
 * Tests clsDB2.updateData and delData on tpscoba, which is refilled with three rows before each
 * test. isi renders the rows, ordered by kode, as one string of kode:namatps:dummy_pil_joko
 * entries, so each assertion checks the whole table at once.
 */
package talvibex;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class clsDB2Test {
  clsDB2 oDb = new clsDB2();

  @BeforeEach
  void isiTpscoba() {
    // JUnit creates a fresh instance for each test method, so each test connects and refills the
    // table again.
    oDb.konek();
    oDb.getQuery("delete from tpscoba");
    oDb.addData("tpscoba", Map.of("kode", "A0001", "kodedesa", "A", "kodetps", "0001", "namatps", "TPS 0001"));
    oDb.addData("tpscoba", Map.of("kode", "A0002", "kodedesa", "A", "kodetps", "0002", "namatps", "TPS 0002"));
    // B0002 shares kodetps 0002 with A0002, so a delete keyed on kodetps alone would remove both
    // rows.
    oDb.addData("tpscoba", Map.of("kode", "B0002", "kodedesa", "B", "kodetps", "0002", "namatps", "TPS 0002"));
  }

  String isi() throws Exception {
    ResultSet rs = oDb.getQuery("select kode, namatps, dummy_pil_joko from tpscoba order by kode");
    String strIsi = "";
    while (rs.next())
      strIsi += rs.getString(1) + ":" + rs.getString(2) + ":" + rs.getString(3) + " ";
    return strIsi.trim();
  }

  @Test
  void updateDataBindsSetValuesBeforeWhereValues() throws Exception {
    // Only A0002 may change, and both its text and numeric columns must take the new values, which
    // holds only if the SET values are bound ahead of the WHERE value.
    assertTrue(oDb.updateData("tpscoba", Map.of("namatps", "TPS Baru", "dummy_pil_joko", 7),
                              Map.of("kode", "A0002")));
    assertEquals("A0001:TPS 0001:null A0002:TPS Baru:7 B0002:TPS 0002:null", isi());
  }

  @Test
  void delDataDeletesOnlyMatchingRowsAndRefusesNoCondition() throws Exception {
    assertTrue(oDb.delData("tpscoba", Map.of("kode", "A0001")));
    assertEquals("A0002:TPS 0002:null B0002:TPS 0002:null", isi());
    // Only B0002 goes, although A0002 also has kodetps 0002, so all conditions in the map must
    // hold together.
    assertTrue(oDb.delData("tpscoba", Map.of("kodedesa", "B", "kodetps", "0002")));
    assertEquals("A0002:TPS 0002:null", isi());
    // An empty condition map must return false and leave every row in place.
    assertFalse(oDb.delData("tpscoba", new HashMap<String, Object>()));
    assertEquals("A0002:TPS 0002:null", isi());
  }
}
