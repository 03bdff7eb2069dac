/*
 * Registers the WEBLOG_MESSAGE table in Torque's "weblog" database map, with an id-broker key, a
 * foreign key to WEBLOG and four typed columns. doBuild fills the map; isBuilt and getDatabaseMap
 * report on the dbMap field it sets, which stays null until then.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om.map;

import java.util.Date;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

public class WeblogMessageMapBuilder implements MapBuilder
{
    public static final String CLASS_NAME = "jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogMessageMapBuilder";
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
        dbMap.addTable("WEBLOG_MESSAGE");
        TableMap tMap = dbMap.getTable("WEBLOG_MESSAGE");
        tMap.setPrimaryKeyMethod("idbroker");
        tMap.setPrimaryKeyMethodInfo( tMap.getName() );
        tMap.addPrimaryKey("WEBLOG_MESSAGE.WEBLOG_MESSAGE_ID", new Integer(0));
        // Ties each message to one WEBLOG row through WEBLOG_ID, an Integer column that refers to
        // WEBLOG's weblog_id.
        tMap.addForeignKey("WEBLOG_MESSAGE.WEBLOG_ID", new Integer(0), "WEBLOG", "weblog_id");
        tMap.addColumn("WEBLOG_MESSAGE.TITLE", new String());
        tMap.addColumn("WEBLOG_MESSAGE.MESSAGE", new String());
        tMap.addColumn("WEBLOG_MESSAGE.MESSAGE_FORMAT_TYPE", new String());
        // new Date() serves only as a type sample, so POSTED_DATE maps to java.util.Date.
        tMap.addColumn("WEBLOG_MESSAGE.POSTED_DATE", new Date());
    }
}
