/*
 * Registers the WEBLOG_TRACKBACK table in Torque's "weblog" database map, alongside the WEBLOG
 * table that its WEBLOG_ID column refers to. After doBuild, isBuilt is true and getDatabaseMap
 * returns the map Torque gave back for that name.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om.map;

import java.util.Date;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

public class WeblogTrackbackMapBuilder implements MapBuilder
{
    public static final String CLASS_NAME = "jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogTrackbackMapBuilder";
    private DatabaseMap dbMap = null;
    public boolean isBuilt()
    {
        // dbMap is assigned before the table is added, so this can be true even if a later step in
        // doBuild threw.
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
        dbMap.addTable("WEBLOG_TRACKBACK");
        TableMap tMap = dbMap.getTable("WEBLOG_TRACKBACK");
        // As in the other weblog tables, keys are handed out by Torque's id broker under the table
        // name.
        tMap.setPrimaryKeyMethod("idbroker");
        tMap.setPrimaryKeyMethodInfo( tMap.getName() );
        tMap.addPrimaryKey("WEBLOG_TRACKBACK.WEBLOG_TRACKBACK_ID", new Integer(0));
        tMap.addForeignKey("WEBLOG_TRACKBACK.WEBLOG_ID", new Integer(0), "WEBLOG", "weblog_id");
        tMap.addColumn("WEBLOG_TRACKBACK.URL", new String());
        tMap.addColumn("WEBLOG_TRACKBACK.NAME", new String());
        tMap.addColumn("WEBLOG_TRACKBACK.TITLE", new String());
        tMap.addColumn("WEBLOG_TRACKBACK.OVERVIEW", new String());
        // The Integer, String and Date arguments are samples that fix each column's Java type, not
        // default values.
        tMap.addColumn("WEBLOG_TRACKBACK.POSTED_DATE", new Date());
        tMap.addColumn("WEBLOG_TRACKBACK.LOG", new String());
    }
}
