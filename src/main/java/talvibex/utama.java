/*
 * Reads every polling-station row joined with its user from the database and sends each row, one
 * at a time, as an HTTP POST built from a key-value map. The map's keys are short names that the
 * receiving side expects, filled from the matching count columns. Request failures are logged per
 * row and do not stop the loop, while a database error ends it.
 */
package talvibex;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONArray;

public class utama {


    public static void main(String[] args)  {

        
        clsDB oDb=new clsDB();

        String strSQL="select p.id, t.dummy_pildpt, t.dummy_pildptb, t.dummy_pildpk, t.dummy_hakdpt, t.dummy_hakdptb, t.dummy_hakdpk, t.pil_lk, t.pil_pr from pengguna p inner join tps t on p.tps=t.id ";
        // The inner join yields one row per user whose kodetps matches a tps kode, so a station
        // with two users is posted twice and one with none is not posted.
        strSQL="SELECT t.kode, namatps, p.idpetugas,  rt, rw, desa, dummy_pil_joko, dummy_pil_prab, dummy_pil_tdksah, dummy_hakdpt_lk, dummy_hakdpt_pr, dummy_hakdptb_lk, dummy_hakdptb_pr, dummy_hakdpk_lk, dummy_hakdpk_pr, dummy_disab_hak_lk, dummy_disab_hak_pr, dummy_suararusak, dummy_pildpt_lk, dummy_pildpt_pr, dummy_pildptb_lk, dummy_pildptb_pr, dummy_pildpk_lk, dummy_pildpk_pr, dummy_disab_data_lk, dummy_disab_data_pr\n" +
"FROM tps t inner join pengguna p on t.kode=p.kodetps;";
        ResultSet rs=oDb.getQuery(strSQL);

        try {
            // Each iteration posts exactly one row, in the order the result set returns them.
            while (rs.next()){
                // A new map per row keeps values from the previous row out of the next request.
                Map<String,Object> mpUser=new HashMap<String,Object>();

                mpUser.put("kodepet",rs.getString("idpetugas"));
                
                // JDBC getInt returns 0 for a SQL NULL, so a missing count is sent as 0.
                mpUser.put("pil1",rs.getInt("dummy_pil_joko"));
                mpUser.put("pil2",rs.getInt("dummy_pil_prab"));
                mpUser.put("tdksah",rs.getInt("dummy_pil_tdksah"));
                mpUser.put("hptlk",rs.getInt("dummy_hakdpt_lk"));
                mpUser.put("hptpr",rs.getInt("dummy_hakdpt_pr"));
                mpUser.put("hptblk",rs.getInt("dummy_hakdptb_lk"));
                mpUser.put("hptbpr",rs.getInt("dummy_hakdptb_pr"));
                mpUser.put("hpklk",rs.getInt("dummy_hakdpk_lk"));
                mpUser.put("hpkpr",rs.getInt("dummy_hakdpk_pr"));
                mpUser.put("hpdislk",rs.getInt("dummy_disab_hak_lk"));
                mpUser.put("hpdispr",rs.getInt("dummy_disab_hak_pr"));
                mpUser.put("suararusak",rs.getInt("dummy_suararusak"));
                mpUser.put("dptlk",rs.getInt("dummy_pildpt_lk"));
                mpUser.put("dptpr",rs.getInt("dummy_pildpt_pr"));
                mpUser.put("dptblk",rs.getInt("dummy_pildptb_lk"));
                mpUser.put("dptbpr",rs.getInt("dummy_pildptb_pr"));
                mpUser.put("dpklk",rs.getInt("dummy_pildpk_lk"));
                mpUser.put("dpkpr",rs.getInt("dummy_pildpk_pr"));
                mpUser.put("dpdislk",rs.getInt("dummy_disab_data_lk"));
                mpUser.put("dpdispr",rs.getInt("dummy_disab_data_pr"));
              
                //--- Json for key suara
                JSONArray arrJs=new JSONArray();
                // The first two counts are sent again as JSON text, e.g. 120 and 85 give the
                // string "[120,85]", not a nested array.
                arrJs.add(rs.getInt("dummy_pil_joko"));
                arrJs.add(rs.getInt("dummy_pil_prab"));

                mpUser.put("suara",arrJs.toJSONString());

                // Catching IOException inside the loop lets the remaining rows still be posted
                // after one request fails.
                try {
                    ClsHttpJson.POSTRequest(mpUser);
                } catch (IOException ex) {
                    Logger.getLogger(utama.class.getName()).log(Level.SEVERE, null, ex);
                }
            } //while rs

        } catch (SQLException ex) {
            // An SQLException here ends processing, and rows already posted are not undone.
            Logger.getLogger(utama.class.getName()).log(Level.SEVERE, null, ex);
        }
            
        
    }

}
