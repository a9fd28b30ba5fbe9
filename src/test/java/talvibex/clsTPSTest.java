/*
 * Checks that a new clsTPS holds, under "tb" in objJSON, an array of 20 rows of nine values, each
 * row starting with its 1-based number.
 */
package talvibex;

import static org.junit.jupiter.api.Assertions.*;

import org.json.simple.JSONArray;
import org.junit.jupiter.api.Test;

class clsTPSTest {

  @Test
  void objJSONHoldsTwentyRowsOfNineNumbers() {
    JSONArray arrTb = (JSONArray) new clsTPS().objJSON.get("tb");
    assertEquals(20, arrTb.size());
    for (int i = 0; i < 20; i++) {
      JSONArray arrRow = (JSONArray) arrTb.get(i);
      assertEquals(9, arrRow.size());
      // The number is compared as a Long, so an Integer stored there would fail the check.
      assertEquals((long) i + 1, arrRow.get(0));
    }
  }
}
