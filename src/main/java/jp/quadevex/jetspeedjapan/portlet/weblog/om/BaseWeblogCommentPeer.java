/*
 * Data access for the WEBLOG_COMMENT table in the weblog database, built on Torque's BasePeer.
 * Selects add all eight columns, run through BasePeer, and come back as Village records.
 * populateObjects then turns each record into a WeblogComment through row2Object and
 * populateObject, reading from column offset 1. Insert, update and delete build a Criteria from an
 * object or key and redirect it from Torque's default database to weblog. doSelectJoinWeblog reads
 * comments together with their Weblog rows in one query and links each comment into its weblog's
 * comment list.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om;

import com.workingdogs.village.DataSet;
import com.workingdogs.village.DataSetException;
import com.workingdogs.village.QueryDataSet;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.map.TableMap;
import org.apache.torque.om.BaseObject;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

public abstract class BaseWeblogCommentPeer extends BasePeer {
    /**
     * Name passed to Torque for connections and database maps; the redirects in the do methods set
     * this same name.
     */
    public static final String DATABASE_NAME = "weblog";
    public static final String TABLE_NAME = "WEBLOG_COMMENT";
    public static final String WEBLOG_COMMENT_ID = "WEBLOG_COMMENT.WEBLOG_COMMENT_ID";
    public static final String WEBLOG_ID = "WEBLOG_COMMENT.WEBLOG_ID";
    public static final String NAME = "WEBLOG_COMMENT.NAME";
    public static final String MAIL = "WEBLOG_COMMENT.MAIL";
    public static final String URL = "WEBLOG_COMMENT.URL";
    public static final String COMMENT = "WEBLOG_COMMENT.COMMENT";
    public static final String POSTED_DATE = "WEBLOG_COMMENT.POSTED_DATE";
    public static final String LOG = "WEBLOG_COMMENT.LOG";
    /**
     * Count of comment columns added by addSelectColumns; doSelectJoinWeblog uses it to find where
     * the Weblog columns begin.
     */
    public static final int numColumns = 8;
    protected static final String CLASSNAME_DEFAULT = "jp.quadevex.jetspeedjapan.portlet.weblog.om.WeblogComment";
    /**
     * Class that row2Object instantiates; it is loaded once in the static block and handed out by
     * getOMClass.
     */
    protected static final Class CLASS_DEFAULT;

    static {
        // When Torque is already running, the map builder is built now; otherwise the builder name
        // is only registered for Torque to build during its own initialisation.
        if (Torque.isInit()) {
            try {
                getMapBuilder();
            } catch (Exception e) {
                category.error("Could not initialize Peer", e);
            }
        } else {
            Torque
                    .registerMapBuilder("jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogCommentMapBuilder");
        }
        // Runs after the map builder step, so a failure there is only logged and does not stop the
        // class from being resolved.
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
    }

    public BaseWeblogCommentPeer() {
    }

    public static MapBuilder getMapBuilder() throws TorqueException {
        return BasePeer
                .getMapBuilder("jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogCommentMapBuilder");
    }

    /**
     * Loads the class by name; an Error is rethrown, while any other failure is logged and leaves
     * the result null.
     */
    private static Class initClass(String className) {
        Class c = null;
        try {
            c = Class.forName(className);
        } catch (Throwable t) {
            BasePeer.category
                    .error(
                            "A FATAL ERROR has occurred which should not have happened under any circumstance.  Please notify the Torque developers <torque-dev@db.apache.org> and give as many details as possible (including the error stack trace).",
                            t);
            if (t instanceof Error) {
                throw (Error) t.fillInStackTrace();
            }
        }
        return c;
    }

    /**
     * Reads an open JDBC result set into WeblogComment objects; SQLException and DataSetException
     * are both wrapped in TorqueException.
     */
    public static List resultSet2Objects(ResultSet results)
            throws TorqueException {
        try {
            QueryDataSet qds = null;
            List rows = null;

            try {
                qds = new QueryDataSet(results);
                rows = BasePeer.getSelectResults(qds);
            } finally {
                if (qds != null) {
                    qds.close();
                }
            }

            return populateObjects(rows);
        } catch (SQLException e) {
            throw new TorqueException(e);
        } catch (DataSetException e) {
            throw new TorqueException(e);
        }
    }

    public static ObjectKey doInsert(Criteria criteria)
            throws TorqueException {
        return doInsert(criteria, (Connection) null);
    }

    /**
     * A null connection lets BasePeer open and close its own connection; a given connection is
     * used as is, for example inside a transaction.
     */
    public static ObjectKey doInsert(Criteria criteria, Connection con)
            throws TorqueException {
        // Moves the statement to the weblog database when the criteria carries Torque's default
        // database name.
        if (criteria.getDbName() == Torque.getDefaultDB()) {
            criteria.setDbName("weblog");
        }
        if (con == null) {
            return BasePeer.doInsert(criteria);
        } else {
            return BasePeer.doInsert(criteria, con);
        }
    }

    /**
     * Adds the columns in the exact order populateObject reads them, so the two must change
     * together.
     */
    public static void addSelectColumns(Criteria criteria)
            throws TorqueException {
        criteria.addSelectColumn(WEBLOG_COMMENT_ID);
        criteria.addSelectColumn(WEBLOG_ID);
        criteria.addSelectColumn(NAME);
        criteria.addSelectColumn(MAIL);
        criteria.addSelectColumn(URL);
        criteria.addSelectColumn(COMMENT);
        criteria.addSelectColumn(POSTED_DATE);
        criteria.addSelectColumn(LOG);
    }

    /**
     * After populateObject the new and modified flags are cleared, so an object just loaded from
     * the database counts as stored and unchanged when it is saved.
     */
    public static WeblogComment row2Object(Record row, int offset, Class cls)
            throws TorqueException {
        try {
            WeblogComment obj = (WeblogComment) cls.newInstance();
            populateObject(row, offset, obj);
            obj.setModified(false);
            obj.setNew(false);
            return obj;
        } catch (InstantiationException e) {
            throw new TorqueException(e);
        } catch (IllegalAccessException e) {
            throw new TorqueException(e);
        }
    }

    /**
     * Reads eight consecutive values starting at offset; offset is the record position of
     * WEBLOG_COMMENT_ID, for example 1 for a plain select and 1 to 8 for the comment part of a
     * join.
     */
    public static void populateObject(Record row, int offset, WeblogComment obj)
            throws TorqueException {
        try {
            obj.setWeblogCommentId(row.getValue(offset + 0).asInt());
            obj.setWeblogId(row.getValue(offset + 1).asInt());
            obj.setName(row.getValue(offset + 2).asString());
            obj.setMail(row.getValue(offset + 3).asString());
            obj.setUrl(row.getValue(offset + 4).asString());
            obj.setComment(row.getValue(offset + 5).asString());
            obj.setPostedDate(row.getValue(offset + 6).asUtilDate());
            obj.setLog(row.getValue(offset + 7).asString());
        } catch (DataSetException e) {
            throw new TorqueException(e);
        }
    }

    public static List doSelect(Criteria criteria) throws TorqueException {
        return populateObjects(doSelectVillageRecords(criteria));
    }

    public static List doSelect(Criteria criteria, Connection con)
            throws TorqueException {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }

    public static List doSelectVillageRecords(Criteria criteria)
            throws TorqueException {
        return doSelectVillageRecords(criteria, (Connection) null);
    }

    /**
     * The eight columns are added only when the caller chose none, so a criteria with its own
     * select columns keeps them.
     */
    public static List doSelectVillageRecords(Criteria criteria, Connection con)
            throws TorqueException {
        if (criteria.getSelectColumns().size() == 0) {
            addSelectColumns(criteria);
        }
        if (criteria.getDbName() == Torque.getDefaultDB()) {
            criteria.setDbName("weblog");
        }
        if (con == null) {
            return BasePeer.doSelect(criteria);
        } else {
            return BasePeer.doSelect(criteria, con);
        }
    }

    /**
     * Uses offset 1 because Village record values are numbered from 1, so the comment's first
     * column is value 1.
     */
    public static List populateObjects(List records) throws TorqueException {
        List results = new ArrayList(records.size());
        for (int i = 0; i < records.size(); i++) {
            Record row = (Record) records.get(i);
            results.add(row2Object(row, 1, getOMClass()));
        }
        return results;
    }

    public static Class getOMClass() throws TorqueException {
        return CLASS_DEFAULT;
    }

    public static void doUpdate(Criteria criteria) throws TorqueException {
        doUpdate(criteria, (Connection) null);
    }

    /**
     * Splits one criteria into two: the primary key value is removed into selectCriteria and
     * becomes the WHERE condition, and the columns left in criteria become the SET list.
     */
    public static void doUpdate(Criteria criteria, Connection con)
            throws TorqueException {
        Criteria selectCriteria = new Criteria("weblog", 2);
        selectCriteria.put(WEBLOG_COMMENT_ID, criteria
                .remove(WEBLOG_COMMENT_ID));
        if (criteria.getDbName() == Torque.getDefaultDB()) {
            criteria.setDbName("weblog");
        }
        if (con == null) {
            BasePeer.doUpdate(selectCriteria, criteria);
        } else {
            BasePeer.doUpdate(selectCriteria, criteria, con);
        }
    }

    public static void doDelete(Criteria criteria) throws TorqueException {
        doDelete(criteria, (Connection) null);
    }

    public static void doDelete(Criteria criteria, Connection con)
            throws TorqueException {
        if (criteria.getDbName() == Torque.getDefaultDB()) {
            criteria.setDbName("weblog");
        }
        if (con == null) {
            BasePeer.doDelete(criteria);
        } else {
            BasePeer.doDelete(criteria, con);
        }
    }

    /**
     * Matches on every column that buildCriteria adds, so it finds rows equal to the object, not
     * just rows with its key.
     */
    public static List doSelect(WeblogComment obj) throws TorqueException {
        return doSelect(buildCriteria(obj));
    }

    /**
     * The key returned by the insert is written back to the object, and it is then marked as
     * stored and unchanged.
     */
    public static void doInsert(WeblogComment obj) throws TorqueException {
        obj.setPrimaryKey(doInsert(buildCriteria(obj)));
        obj.setNew(false);
        obj.setModified(false);
    }

    public static void doUpdate(WeblogComment obj) throws TorqueException {
        doUpdate(buildCriteria(obj));
        obj.setModified(false);
    }

    public static void doDelete(WeblogComment obj) throws TorqueException {
        doDelete(buildCriteria(obj));
    }

    public static void doInsert(WeblogComment obj, Connection con)
            throws TorqueException {
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
        obj.setModified(false);
    }

    public static void doUpdate(WeblogComment obj, Connection con)
            throws TorqueException {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    public static void doDelete(WeblogComment obj, Connection con)
            throws TorqueException {
        doDelete(buildCriteria(obj), con);
    }

    public static void doDelete(ObjectKey pk) throws TorqueException {
        doDelete(pk, (Connection) null);
    }

    public static void doDelete(ObjectKey pk, Connection con)
            throws TorqueException {
        doDelete(buildCriteria(pk), con);
    }

    /**
     * Built without a database name, so the select and delete paths redirect it to weblog.
     */
    public static Criteria buildCriteria(ObjectKey pk) {
        Criteria criteria = new Criteria();
        criteria.add(WEBLOG_COMMENT_ID, pk);
        return criteria;
    }

    public static Criteria buildCriteria(WeblogComment obj) {
        Criteria criteria = new Criteria("weblog");
        // A new object sends no id, so the insert leaves the key for the database or Torque's id
        // handling to fill in.
        if (!obj.isNew()) {
            criteria.add(WEBLOG_COMMENT_ID, obj.getWeblogCommentId());
        }
        criteria.add(WEBLOG_ID, obj.getWeblogId());
        criteria.add(NAME, obj.getName());
        criteria.add(MAIL, obj.getMail());
        criteria.add(URL, obj.getUrl());
        criteria.add(COMMENT, obj.getComment());
        criteria.add(POSTED_DATE, obj.getPostedDate());
        criteria.add(LOG, obj.getLog());
        return criteria;
    }

    public static WeblogComment retrieveByPK(int pk)
            throws TorqueException {
        return retrieveByPK(SimpleKey.keyFor(pk));
    }

    /**
     * Opens its own weblog connection and closes it in finally, even when the lookup throws.
     */
    public static WeblogComment retrieveByPK(ObjectKey pk)
            throws TorqueException {
        Connection db = null;
        WeblogComment retVal = null;
        try {
            db = Torque.getConnection("weblog");
            retVal = retrieveByPK(pk, db);
        } finally {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    public static WeblogComment retrieveByPK(ObjectKey pk,
            Connection con) throws TorqueException {
        Criteria criteria = buildCriteria(pk);
        List selected = doSelect(criteria, con);
        // Zero rows and more than one row both fail, so a missing key surfaces as a
        // TorqueException and not as null.
        if (selected.size() != 1) {
            throw new TorqueException("Failed to select one and only one row.");
        } else {
            return (WeblogComment)selected.get(0);
        }
    }

    public static List retrieveByPKs(List pks)
            throws TorqueException {
        Connection db = null;
        List retVal = null;
        try {
            db = Torque.getConnection("weblog");
            retVal = retrieveByPKs(pks, db);
        } finally {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    public static List retrieveByPKs(List pks,
            Connection dbcon) throws TorqueException {
        List objs = null;
        // A null or empty key list returns an empty list without any database call; otherwise a
        // single IN query is run, whose result order is not tied to the order of pks.
        if (pks == null || pks.size() == 0) {
            objs = new LinkedList();
        } else {
            Criteria criteria = new Criteria();
            criteria.addIn(WEBLOG_COMMENT_ID, pks);
            objs = doSelect(criteria, dbcon);
        }
        return objs;
    }

    /**
     * Selects comment columns first and Weblog columns after them, joined on WEBLOG_ID, so each
     * record holds one comment and its weblog.
     */
    protected static List doSelectJoinWeblog(Criteria c)
            throws TorqueException {

        if (c.getDbName() == Torque.getDefaultDB()) {
            c.setDbName("weblog");
        }

        addSelectColumns(c);
        // Weblog values start right after the comment columns: with 8 comment columns at positions
        // 1 to 8, the weblog begins at 9.
        int offset = numColumns + 1;
        BaseWeblogPeer.addSelectColumns(c);

        c.addJoin(WEBLOG_ID, BaseWeblogPeer.WEBLOG_ID);

        // Uses BasePeer.doSelect directly, so the select columns added above are always used,
        // whatever the caller put in c.
        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i = 0; i < rows.size(); i++) {
            Record row = (Record) rows.get(i);

            Class omClass = getOMClass();
            WeblogComment obj1 = row2Object(row, 1, omClass);

            omClass = BaseWeblogPeer.getOMClass();
            Weblog obj2 = BaseWeblogPeer
                    .row2Object(row, offset, omClass);

            boolean newObject = true;
            // Looks for an earlier result whose weblog has the same primary key; on a match this
            // comment is added to that earlier Weblog object, so comments of one weblog share a
            // single instance. The search covers every earlier result, so the cost grows with the
            // square of the row count.
            for (int j = 0; j < results.size(); j++) {
                WeblogComment temp_obj1 = (WeblogComment) results.get(j);
                Weblog temp_obj2 = temp_obj1.getWeblog();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) {
                    newObject = false;
                    temp_obj2.addWeblogComment(obj1);
                    break;
                }
            }

            // The first comment seen for a weblog starts a fresh comment list on the Weblog read
            // from this row.
            if (newObject) {
                obj2.initWeblogComments();
                obj2.addWeblogComment(obj1);
            }
            results.add(obj1);
        }

        return results;
    }

    protected static TableMap getTableMap() throws TorqueException {
        return Torque.getDatabaseMap("weblog").getTable("WEBLOG_COMMENT");
    }
}
