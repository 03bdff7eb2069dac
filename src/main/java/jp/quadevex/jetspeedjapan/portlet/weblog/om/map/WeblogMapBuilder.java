/*
 * Registers the WEBLOG table in Torque's "weblog" database map; the comment, message and trackback
 * tables point to it. doBuild must run before getDatabaseMap returns anything but null.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om.map;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

public class WeblogMapBuilder implements MapBuilder
{
    public static final String CLASS_NAME = "jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogMapBuilder";
    private DatabaseMap dbMap = null;
    public boolean isBuilt()
    {
        return dbMap != null;
    }
    /**
     * Getter for the DatabaseMap object
     */
    public DatabaseMap getDatabaseMap()
    {
        return this.dbMap;
    }
    public void doBuild() throws TorqueException
    {
        dbMap = Torque.getDatabaseMap("weblog");
        dbMap.addTable("WEBLOG");
        TableMap tMap = dbMap.getTable("WEBLOG");
        // New keys come from Torque's id broker, looked up under this table's own name, which is
        // passed as the method info.
        tMap.setPrimaryKeyMethod("idbroker");
        tMap.setPrimaryKeyMethodInfo( tMap.getName() );
        tMap.addPrimaryKey("WEBLOG.WEBLOG_ID", new Integer(0));
        // The sample values only give each column its Java type: Integer for year, month and day,
        // and String for owner and title.
        tMap.addColumn("WEBLOG.OWNER", new String());
        tMap.addColumn("WEBLOG.YEAR", new Integer(0));
        tMap.addColumn("WEBLOG.MONTH", new Integer(0));
        tMap.addColumn("WEBLOG.DAY", new Integer(0));
        tMap.addColumn("WEBLOG.TITLE", new String());
    }
}
