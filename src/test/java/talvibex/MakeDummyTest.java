/*
 * Seeds desa with one village having two TPS and one having none, runs MakeDummy.goDummyTPS, and
 * checks that tpscoba ends up with exactly the two generated rows for DT1. Each row's dummy counts
 * must keep the count rules. The test needs a database reachable through clsDB2.konek.
 */
package talvibex;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.util.Map;
import org.junit.jupiter.api.Test;

class MakeDummyTest {

  @Test
  void goDummyTPSInsertsJmltpsRowsPerDesaThatKeepTheCountRules() throws Exception {
    clsDB2 oDb = new clsDB2();
    oDb.konek();
    // Old rows are removed first, so only rows generated from the two seeded villages can appear.
    oDb.getQuery("delete from tpscoba");
    oDb.getQuery("delete from desa");
    oDb.addData("desa", Map.of("kode", "DT1", "nama", "Desa Satu", "jmltps", 2));
    oDb.addData("desa", Map.of("kode", "DT0", "nama", "Desa Nol", "jmltps", 0));

    new MakeDummy().goDummyTPS();

    ResultSet rs = oDb.getQuery("select * from tpscoba order by kode");
    for (int i = 1; i <= 2; i++) {
      assertTrue(rs.next());
      // A TPS code is the village code followed by a four-digit number, so DT1 with i=1 gives
      // DT10001.
      assertEquals(String.format("DT1%04d", i), rs.getString("kode"));
      assertEquals(String.format("TPS %04d", i), rs.getString("namatps"));
      assertEquals(String.format("%04d", i), rs.getString("kodetps"));
      assertEquals("DT1", rs.getString("kodedesa"));
      assertEquals("Desa Satu", rs.getString("desa"));
      int hakpakai = 0;
      for (String[] arrPair : new String[][] {{"pildpt_lk", "hakdpt_lk"}, {"pildpt_pr", "hakdpt_pr"},
               {"pildptb_lk", "hakdptb_lk"}, {"pildptb_pr", "hakdptb_pr"}, {"pildpk_lk", "hakdpk_lk"},
               {"pildpk_pr", "hakdpk_pr"}, {"disab_data_lk", "disab_hak_lk"}, {"disab_data_pr", "disab_hak_pr"}}) {
        int base = rs.getInt("dummy_" + arrPair[0]), hak = rs.getInt("dummy_" + arrPair[1]);
        // Each eligible count must lie between its base and 80% of it, truncated: a base of 199
        // gives 159.2, which is cast to 159.
        assertTrue(hak <= base && hak >= (int) (base * 0.8), arrPair[1] + "=" + hak + " base " + base);
        hakpakai += hak;
      }
      // All eight eligible counts together must equal the votes for both candidates plus the
      // invalid votes.
      assertEquals(hakpakai, rs.getInt("dummy_pil_joko") + rs.getInt("dummy_pil_prab")
                             + rs.getInt("dummy_pil_tdksah"));
      for (String strCol : new String[] {"dummy_pildpt_lk", "dummy_pildpt_pr"})
        assertTrue(rs.getInt(strCol) >= 50 && rs.getInt(strCol) <= 199, strCol);
    }
    // No third row means that DT0, with jmltps 0, produced no rows.
    assertFalse(rs.next());
  }
}
