/*
 * Fills the tpscoba table with randomly generated rows, several for each row of the desa table.
 * goDummyTPS reads every desa row through clsDB2 and creates as many rows as that row's jmltps
 * column says, giving each a zero-padded code and random counts. The counts are drawn in a fixed
 * order because later ones depend on earlier ones. The order is: the pildpt, pildptb and pildptdis
 * counts, then pildpk, then the totals, then the h-counts bounded by those, and last a three-way
 * split of their sum. Each map is inserted with clsDB2.addData, and the connection is closed after
 * the last desa row.
 */
package talvibex;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MakeDummy {

  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {
    MakeDummy mkd = new MakeDummy();
    mkd.goDummyTPS();
  }
  
  public void goDummyTPS(){
    // The no-argument clsDB2 uses its default connection settings. getQuery below opens the
    // connection that addData later reuses, since addData does not connect by itself.
    clsDB2 oDb = new clsDB2();
    String strSQL = "select * from desa";
    ResultSet rs = oDb.getQuery(strSQL);
    String strKodeDs;
    try {
      while (rs.next()) {
        strKodeDs = rs.getString("kode");
        // The bound is re-read from the current row on every pass; a row with jmltps of 0 or less
        // produces nothing.
        for (int i = 1; i <= rs.getInt("jmltps"); i++) {
          Map<String, Object> mpData = new HashMap<String, Object>();
          // Example: kode "3201" with i = 7 gives "32010007". Codes and names are padded to four
          // digits, so an i above 9999 simply makes them longer.
          mpData.put("kode", String.format("%s%04d", strKodeDs, i));
          mpData.put("namatps", String.format("%s%04d", "TPS ", i));
          mpData.put("desa", rs.getString("nama"));
          mpData.put("kodetps", String.format("%04d", i));
          mpData.put("kodedesa", strKodeDs);
          
          double acak = Math.random();
          int pildpt_lk, pildpt_pr, pildptb_lk, pildptb_pr, 
              pildptdis_lk, pildptdis_pr, 
              pildpk_lk, pildpk_pr, 
              hpildpt_lk, hpildpt_pr, hpildptb_lk, hpildptb_pr,
              hpildptdis_lk, hpildptdis_pr, hpildpk_lk, hpildpk_pr,
              nondpk_lk, nondpk_pr, total_lk, total_pr;
          
          // Redraws until acak is at least 0.25, so pildpt_lk lies between 50 and 199. The same
          // rejection pattern below gives 10 to 59 for pildptb and 1 to 19 for pildptdis.
          while (acak*200 < 50) 
            acak = Math.random();
          pildpt_lk = (int) (acak * 200);
          
          acak = Math.random();
          while (acak*200 < 50) 
            acak = Math.random();
          pildpt_pr = (int) (acak * 200);
          
          acak = Math.random();
          while (acak*60 < 10) 
            acak = Math.random();
          pildptb_lk = (int) (acak * 60);
         
          acak = Math.random();
          while (acak*60 < 10) 
            acak = Math.random();
          pildptb_pr = (int) (acak * 60);
          
          acak = Math.random();
          while (acak*20  < 1) 
            acak = Math.random();
          pildptdis_lk = (int) (acak * 20);
          
          acak = Math.random();
          while (acak*20  < 1) 
            acak = Math.random();
          pildptdis_pr = (int) (acak * 20);
          
          nondpk_lk = pildpt_lk + pildptb_lk + pildptdis_lk;
          nondpk_pr = pildpt_pr + pildptb_pr + pildptdis_pr;
          
          acak = Math.random();
          // pildpk is at most a tenth of the group sum: with nondpk_lk at 200 it falls between 0
          // and 19.
          pildpk_lk = (int) (acak*nondpk_lk*0.1);
          acak = Math.random();
          pildpk_pr = (int) (acak*nondpk_pr*0.1);
          
          total_lk = pildpk_lk + nondpk_lk;
          total_pr = pildpk_pr + nondpk_pr;
          
          // Adds 2 percent, rounded down: a total of 250 becomes 255, while totals under 50 gain
          // nothing.
          total_lk += (int) (total_lk*0.02);
          total_pr += (int) (total_pr*0.02);

          //daftar hak pakai
          acak = Math.random();
          // Redraws until acak is at least 0.8, so each h-count ends up between 80 and 100 percent
          // of its source count.
          while (acak*pildpt_lk < pildpt_lk*0.8) 
            acak = Math.random();
          hpildpt_lk = (int) (acak*pildpt_lk);
          
          acak = Math.random();
          while (acak*pildpt_pr < pildpt_pr*0.8) 
            acak = Math.random();
          hpildpt_pr = (int) (acak*pildpt_pr);
          
          acak = Math.random();
          while (acak*pildptb_lk < pildptb_lk*0.8) 
            acak = Math.random();
          hpildptb_lk = (int) (acak*pildptb_lk);
          
          acak = Math.random();
          while (acak*pildptb_pr < pildptb_pr*0.8) 
            acak = Math.random();
          hpildptb_pr = (int) (acak*pildptb_pr);
          
          acak = Math.random();
          while (acak*pildptdis_lk < pildptdis_lk*0.8) 
            acak = Math.random();
          hpildptdis_lk = (int) (acak*pildptdis_lk);
          
          acak = Math.random();
          while (acak*pildptdis_pr < pildptdis_pr*0.8) 
            acak = Math.random();
          hpildptdis_pr = (int) (acak*pildptdis_pr);
          
          acak = Math.random();
          // When pildpk_lk or pildpk_pr is 0, the condition is false at once and the matching
          // h-count is 0, so these two loops still end.
          while (acak*pildpk_lk < pildpk_lk*0.8) 
            acak = Math.random();
          hpildpk_lk = (int) (acak*pildpk_lk);
          
          acak = Math.random();
          while (acak*pildpk_pr < pildpk_pr*0.8) 
            acak = Math.random();
          hpildpk_pr = (int) (acak*pildpk_pr);     
          //daftar hak pakai ^^^
          
          int hakpakai = hpildpk_lk + hpildpk_pr + hpildpt_lk + hpildpt_pr +
                         hpildptb_lk + hpildptb_pr + hpildptdis_lk +
                         hpildptdis_pr;
          // A random share of the amount by which total_lk plus total_pr exceeds hakpakai. Each
          // h-count is at most its source count and the totals contain all the sources, so this
          // difference is never negative.
          int suararusak = (int) ((total_lk + total_pr - hakpakai) * Math.random());
          
          int pil1, pil2, gaksah;
          
          // acak is kept within 0.25 to 0.75 and acaktdksah at or below 0.05. Example: hakpakai
          // 400, acak 0.5 and acaktdksah 0.02 give pil1 200, gaksah 8 and pil2 192, so the three
          // parts always add up to hakpakai.
          acak = Math.random();
          while (acak > 0.75 || acak < 0.25) acak = Math.random();
          double acaktdksah = Math.random();
          while (acaktdksah > 0.05) acaktdksah = Math.random();
          
          pil1 = (int)(acak * hakpakai); 
          gaksah = (int)(acaktdksah * hakpakai);
          pil2 = hakpakai - pil1 - gaksah;
          
          // These keys and the five string keys above become the insert's columns. The map's
          // iteration order decides the column order, and these Integer values are bound with
          // setInt.
          mpData.put("dummy_pildpt_lk", pildpt_lk);
          mpData.put("dummy_pildpt_pr", pildpt_pr);
          mpData.put("dummy_pildptb_lk", pildptb_lk);
          mpData.put("dummy_pildptb_pr", pildptb_pr);
          mpData.put("dummy_pildpk_lk", pildpk_lk);
          mpData.put("dummy_pildpk_pr", pildpk_pr);
          mpData.put("dummy_disab_data_lk", pildptdis_lk);
          mpData.put("dummy_disab_data_pr", pildptdis_pr);
          mpData.put("dummy_suararusak", suararusak);
          mpData.put("dummy_hakdpt_lk", hpildpt_lk);
          mpData.put("dummy_hakdpt_pr", hpildpt_pr);
          mpData.put("dummy_hakdptb_lk", hpildptb_lk);
          mpData.put("dummy_hakdptb_pr", hpildptb_pr);
          mpData.put("dummy_hakdpk_lk", hpildpk_lk);
          mpData.put("dummy_hakdpk_pr", hpildpk_pr);
          mpData.put("dummy_disab_hak_lk", hpildptdis_lk);
          mpData.put("dummy_disab_hak_pr", hpildptdis_pr);
          mpData.put("dummy_pil_joko", pil1);
          mpData.put("dummy_pil_prab", pil2);
          mpData.put("dummy_pil_tdksah", gaksah);
          
          // The generated key returned by addData is not used.
          oDb.addData("tpscoba", mpData);
          
        }
      }
      oDb.tutup();
    } catch (SQLException ex) {
      Logger.getLogger(MakeDummy.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
  
}
