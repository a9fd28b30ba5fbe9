/*
 * Wraps one JDBC connection to a MySQL database and builds insert, update and delete statements
 * from column-to-value maps. The constructors only store connection settings, and konek opens the
 * connection. getQuery and delData call konek when no connection is open, but addData and
 * updateData use conn as it stands, so one of the first group must run before them. Values are
 * bound as parameters in the map's iteration order, the same order in which the column list is
 * built during that pass. Errors are logged rather than thrown and are reported through null, -1
 * or false return values.
 */
package talvibex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class clsDB2 
{
  String strHost = "localhost:3306",
          strDB = "dbmasuk", strUser = "dbuser", 
          strPass = "YOUR_DB_PASSWORD";
  /**
   * Null until konek succeeds; tutup closes whatever connection is held here.
   */
  Connection conn = null;
    
  clsDB2()
  {
    
  }
  
  clsDB2(String pDb)
  {
    strDB = pDb;
  }
  
  clsDB2(String pDb, String pHost)
  {
    strDB = pDb;
    strHost = pHost;
  }
  
  clsDB2(String pDb, String pHost, String pUser, String pPass)
  {
    strDB = pDb;
    strHost = pHost;
    strUser = pUser;
    strPass = pPass;
  }
  
  public void konek() 
  {
    try {
      conn = DriverManager.getConnection("jdbc:mysql://"+strHost+"/"+strDB+
                                      "?user="+strUser+"&password="+strPass);
    } catch (SQLException ex) {
      Logger.getLogger(clsDB2.class.getName()).log(Level.SEVERE, null, ex);
    }
  } 
  
  public void tutup() throws SQLException {
    conn.close();
  }
  
  public ResultSet getQuery(String strSQL)
  {
    // Tries to connect once on first use; the second null check returns null when that attempt
    // failed.
    if (conn == null) this.konek();
    
    if (conn == null)
      return null;
    
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = conn.createStatement();
      if (stmt.execute(strSQL)){
        rs = stmt.getResultSet();
      }
      stmt.closeOnCompletion();
    } catch (SQLException ex) {
      Logger.getLogger(clsDB2.class.getName()).log(Level.SEVERE, null, ex);
    }
    return rs;
  }
  
  /**
   * Example: {kode="A", n=3} becomes "insert into t(kode, n) values(?, ?)". Each key adds one
   * column and one placeholder, and the trailing ", " is cut from both lists. Returns the first
   * generated key, or -1 when there is none or the insert fails. An empty map throws
   * StringIndexOutOfBoundsException at the cut.
   */
  public Integer addData(String pNama, Map<String, Object> pData) 
  {
    String strSQL = "insert into "+pNama+"(";
    String strVal = "";
    List<Object> lsVal = new ArrayList<Object>();
    
    for (String strKey : pData.keySet()) {
      strSQL += strKey + ", ";
      strVal += "?, ";
      lsVal.add(pData.get(strKey));
    }
    
    strSQL = strSQL.substring(0, strSQL.length() - 2) + ") values(";
    strVal = strVal.substring(0, strVal.length() - 2);
    strSQL += strVal + ")";
    
    // Closing the statement also closes its generated-keys result set.
    try (PreparedStatement PrSt = conn.prepareStatement(strSQL, Statement.RETURN_GENERATED_KEYS)) {
      
      // JDBC placeholders are 1-based, hence ij+1; only null, String, Integer and Timestamp values
      // are bound here.
      for (int ij = 0; ij < lsVal.size(); ij++) {
        if (lsVal.get(ij) == null)
          PrSt.setNull(ij+1, java.sql.Types.NULL);
        else if (lsVal.get(ij) instanceof java.lang.String)
          PrSt.setString(ij+1, (String)lsVal.get(ij));
        else if (lsVal.get(ij) instanceof java.lang.Integer)
          PrSt.setInt(ij+1, (Integer)lsVal.get(ij));
        else if (lsVal.get(ij) instanceof java.sql.Timestamp)
          PrSt.setTimestamp(ij+1, (java.sql.Timestamp) lsVal.get(ij));        
      }
      
      PrSt.executeUpdate();
      ResultSet rsKeys = PrSt.getGeneratedKeys();
      
      if (rsKeys.next()){
        
        return rsKeys.getInt(1);
        
      }
    } catch (SQLException ex) {
      Logger.getLogger(clsDB2.class.getName()).log(Level.SEVERE, null, ex);
    }
    
    return -1;
  }
  
  /**
   * SET placeholders are numbered first and WHERE placeholders continue after them. With two set
   * columns and one where column, the indices are 1, 2 and then 3. Returns false only when
   * preparing or executing the statement throws.
   */
  public boolean updateData(String pNama, Map<String, Object> pValue, Map<String, Object> pWhere)
  {

    
    List<String> lsVal = new ArrayList<String>();
    List<String> lsWhere = new ArrayList<String>();
    
    for(String strK : pValue.keySet()) lsVal.add(strK);    
    for(String strK : pWhere.keySet()) lsWhere.add(strK);
    String strSQL = String.format("update %s set %s where %s ", 
                                pNama, 
                                parsingttanya(lsVal,", "), 
                                parsingttanya(lsWhere," and "));

    try (PreparedStatement PrSt = conn.prepareStatement(strSQL)) {
      int ij;
      for (ij = 0; ij < lsVal.size(); ij++) {
        if (pValue.get(lsVal.get(ij)) == null) 
          PrSt.setNull(ij+1, java.sql.Types.NULL);
        else if (pValue.get(lsVal.get(ij)) instanceof java.lang.String) 
          PrSt.setString(ij+1, (String)pValue.get(lsVal.get(ij)));
        else if (pValue.get(lsVal.get(ij)) instanceof java.lang.Integer) 
          PrSt.setInt(ij+1, (Integer)pValue.get(lsVal.get(ij)));
        else if (pValue.get(lsVal.get(ij)) instanceof java.sql.Timestamp)
          PrSt.setTimestamp(ij+1, (java.sql.Timestamp) pValue.get(lsVal.get(ij))); 
          
      }
      // After the first loop ij equals lsVal.size(), so ij+i+1 continues from the last SET index.
      for (int i = 0; i < lsWhere.size(); i++) {
        if (pWhere.get(lsWhere.get(i)) == null)
          PrSt.setNull(ij+i+1, java.sql.Types.NULL);
        else if (pWhere.get(lsWhere.get(i)) instanceof java.lang.String)
          PrSt.setString(ij+i+1, (String)pWhere.get(lsWhere.get(i)));
        else if (pWhere.get(lsWhere.get(i)) instanceof java.lang.Integer)
          PrSt.setInt(ij+i+1, (Integer)pWhere.get(lsWhere.get(i)));
        else if (pWhere.get(lsWhere.get(i)) instanceof java.sql.Timestamp)
          PrSt.setTimestamp(ij+i+1, (java.sql.Timestamp) pWhere.get(lsWhere.get(i))); 
      }
      PrSt.execute();
      PrSt.clearParameters();
    } catch (SQLException ex) {
      Logger.getLogger(clsDB2.class.getName()).log(Level.SEVERE, null, ex);
      return false;
    }
    return true;
  }
  
  public boolean delData(String pNama, Map<String, Object> pWhere)
  {
    if (conn == null)
      this.konek();
    
    if (conn == null)
      return false;
    
    String strDel = "delete from "+pNama;
    strDel += " where ";
    
    // A single condition builds "col = ?" directly. Any other count joins "col = ? and " pieces
    // and cuts the last four characters, which leaves "a = ? and b = ? ".
    switch(pWhere.size()) 
    {
      case 1:
        Object val = null;
        for (String strKey : pWhere.keySet()) {
          strDel += strKey + " = ?";
          val = pWhere.get(strKey);
        }
        try (PreparedStatement PrSt = conn.prepareStatement(strDel)) {
          if (val instanceof java.lang.String)
            PrSt.setString(1, (String)val);
          else if (val instanceof java.lang.Integer)
            PrSt.setInt(1, (Integer)val);
          PrSt.execute();
          PrSt.clearParameters();
        } catch (SQLException ex) {
          Logger.getLogger(clsDB2.class.getName()).log(Level.SEVERE, null, ex);
          return false;
        }
        break;
      default:
        List<Object> lsVal = new ArrayList<Object>();
        for (String strKey : pWhere.keySet()) 
        {
          strDel += strKey + " = ? and ";
          lsVal.add(pWhere.get(strKey));
          
        }
        strDel = strDel.substring(0, strDel.length() - 4);
        try (PreparedStatement PrSt = conn.prepareStatement(strDel)) {
          for (int i = 0; i < lsVal.size(); i++) 
          {
            if (lsVal.get(i) instanceof java.lang.String)
              PrSt.setString(i+1, (String)lsVal.get(i));
            else if (lsVal.get(i) instanceof java.lang.Integer)
              PrSt.setInt(i+1,(Integer)lsVal.get(i));
          }
          PrSt.execute();
          PrSt.clearParameters();
        } catch (SQLException ex) {
          Logger.getLogger(clsDB2.class.getName()).log(Level.SEVERE, null, ex);
          return false;
        }
    }
    return true;
  }
  
  public String parsingttanya(List<String> pData, String pHub)
  {
    return parsingttanya(pData, pHub, "?");
  }
  
  /**
   * Joins "key = operand" pairs with pHub, then cuts the final pHub and its trailing space from
   * the end. Example: [a, b] with " and " gives "a = ?  and  b = ? ". An empty list throws
   * StringIndexOutOfBoundsException.
   */
  public String parsingttanya(List<String> pData, String pHub, String pOperan)
  {
    String strData ="";
    for (String strKey : pData)
    {
      strData += String.format("%s = %s %s ", strKey, pOperan, pHub);
      
    }
    return strData.substring(0, strData.length() - (pHub.length() + 1));
  }
  
  /**
   * Joins pairs the same way as parsingttanya, but writes each value's text straight into the
   * string instead of a placeholder.
   */
  public String parsingmap(Map<String, Object> pData, String pHub)
  {
    String strData ="";
    for (String strKey : pData.keySet())
    {
      strData += String.format("%s = %s %s ", strKey, pData.get(strKey), pHub);
      
    }
    return strData.substring(0, strData.length() - (pHub.length() + 1));
  }
}
