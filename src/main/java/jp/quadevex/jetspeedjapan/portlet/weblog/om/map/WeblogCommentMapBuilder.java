/*
 * Registers the WEBLOG_COMMENT table, its key, its link to WEBLOG and its column types in the
 * database map Torque keeps under the name "weblog". Calling doBuild fills that map and stores it
 * in dbMap; after that, isBuilt turns true and getDatabaseMap returns the map instead of null.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om.map;

import java.util.Date;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.DatabaseMap;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;

public class WeblogCommentMapBuilder implements MapBuilder
{
    public static final String CLASS_NAME = "jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogCommentMapBuilder";
    private DatabaseMap dbMap = null;
    public boolean isBuilt()
    {
        // Stays false until doBuild assigns dbMap, including when Torque.getDatabaseMap throws
        // before that assignment.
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
        dbMap.addTable("WEBLOG_COMMENT");
        // The table is fetched back after addTable so that the following calls configure the
        // registered entry.
        TableMap tMap = dbMap.getTable("WEBLOG_COMMENT");
        tMap.setPrimaryKeyMethod("idbroker");
        tMap.setPrimaryKeyMethodInfo( tMap.getName() );
        tMap.addPrimaryKey("WEBLOG_COMMENT.WEBLOG_COMMENT_ID", new Integer(0));
        tMap.addForeignKey("WEBLOG_COMMENT.WEBLOG_ID", new Integer(0), "WEBLOG", "weblog_id");
        tMap.addColumn("WEBLOG_COMMENT.NAME", new String());
        tMap.addColumn("WEBLOG_COMMENT.MAIL", new String());
        tMap.addColumn("WEBLOG_COMMENT.URL", new String());
        tMap.addColumn("WEBLOG_COMMENT.COMMENT", new String());
        tMap.addColumn("WEBLOG_COMMENT.POSTED_DATE", new Date());
        tMap.addColumn("WEBLOG_COMMENT.LOG", new String());
    }
}
