/*
 * Holds a fixed JSON text and parses it into objJSON at construction. The text is one object whose
 * tb key maps to an array of 20 rows of nine integers each, with the first number in each row
 * running from 1 to 20. MakeObjJSON can be called again to reparse the text. On a ParseException
 * the error is logged and objJSON keeps its previous value, which is null after a failed first
 * parse.
 */
package talvibex;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class clsTPS {
  final String POST_PARAMS;
  JSONObject objJSON;

  public clsTPS() {
    // The tab characters between numbers count as ordinary JSON whitespace, so the parser skips
    // them.
    POST_PARAMS = "{\"tb\" : [[1,\t475,\t30,\t7,\t485,\t30,\t7,\t249,\t263]," +
"[2,\t450,\t60,\t13,\t460,\t60,\t13,\t252,\t271]," +
"[3,\t410,\t55,\t14,\t415,\t55,\t14,\t229,\t250]," +
"[4,\t475,\t40,\t8,\t480,\t40,\t8,\t264,\t259]," +
"[5,\t490,\t30,\t10,\t495,\t30,\t10,\t267,\t263]," +
"[6,\t510,\t20,\t5,\t512,\t20,\t5,\t269,\t266]," +
"[7,\t521,\t20,\t7,\t524,\t20,\t7,\t283,\t265]," +
"[8,\t575,\t20,\t4,\t578,\t20,\t4,\t299,\t300]," +
"[9,\t540,\t25,\t4,\t543,\t25,\t4,\t289,\t280]," +
"[10,\t565,\t20,\t6,\t570,\t20,\t6,\t294,\t297]," +
"[11,\t350,\t150,\t28,\t360,\t150,\t28,\t259,\t269]," +
"[12,\t300,\t90,\t17,\t305,\t90,\t17,\t209,\t198]," +
"[13,\t275,\t160,\t19,\t290,\t160,\t19,\t224,\t230]," +
"[14,\t210,\t143,\t54,\t220,\t143,\t54,\t190,\t217]," +
"[15,\t250,\t110,\t10,\t260,\t110,\t10,\t174,\t196]," +
"[16,\t356,\t165,\t9,\t260,\t165,\t9,\t273,\t257]," +
"[17,\t400,\t70,\t7,\t410,\t70,\t7,\t246,\t231]," +
"[18,\t520,\t87,\t9,\t530,\t87,\t9,\t304,\t312]," +
"[19,\t150,\t5,\t4,\t160,\t5,\t4,\t93,\t66]," +
"[20,\t275,\t145,\t6,\t280,\t145,\t6,\t213,\t213]]}"; 
  
    this.MakeObjJSON();
  }
  
  public void MakeObjJSON()
  {
    JSONParser jpars = new JSONParser();
    try {
      objJSON = (JSONObject) jpars.parse(POST_PARAMS);
      jpars.reset();
    } catch (ParseException ex) {
      Logger.getLogger(clsTPS.class.getName()).log(Level.SEVERE, null, ex);
    }
    jpars = null;
  }
  
  
}
