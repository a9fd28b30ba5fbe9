/*
 * Opens one MySQL connection in its constructor from the fixed host, database and credential
 * fields, runs raw SQL through getQuery, and closes it with tutup. If connecting fails, the error
 * is only logged and conn stays null.
 */
package talvibex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class clsDB {
  String strHost = "localhost:3306",
          strDB = "dbmasuk", strUser = "dbuser", 
          strPass = "YOUR_DB_PASSWORD";
  Connection conn = null;
    
  clsDB()
  {
    try {
      conn = DriverManager.getConnection("jdbc:mysql://"+strHost+"/"+strDB+
                                      "?user="+strUser+"&password="+strPass);
    } catch (SQLException ex) {
      Logger.getLogger(clsDB.class.getName()).log(Level.SEVERE, null, ex);
    }
    
  }
  
  public void tutup() throws SQLException {
    conn.close();
  }
  
  /**
   * Returns the result set of a query, or null for a statement that yields no result set or when
   * execution fails. closeOnCompletion releases the statement once the caller closes that result
   * set.
   */
  public ResultSet getQuery(String strSQL)
  {
    
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = conn.createStatement();
      if (stmt.execute(strSQL)){
        rs = stmt.getResultSet();
      }
      stmt.closeOnCompletion();
    } catch (SQLException ex) {
      Logger.getLogger(clsDB.class.getName()).log(Level.SEVERE, null, ex);
    }
    return rs;
  }

}
