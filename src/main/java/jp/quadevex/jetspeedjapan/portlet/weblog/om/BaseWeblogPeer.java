/*
 * Maps WEBLOG rows to Weblog objects for the "weblog" database in the same way as the message
 * peer: six columns selected in a fixed order, copied into a Weblog by position, and written back
 * through Criteria built from an object or a primary key. retrieveByPK looks up one Weblog by key,
 * opening and closing its own connection when none is given; BaseWeblogComment.getWeblog loads a
 * comment's parent this way. WebLogManager.deleteWeblog calls doDelete(ObjectKey) after removing
 * the Weblog's messages, comments and trackbacks.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om;

import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.map.MapBuilder;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * Static helpers that map WEBLOG rows to Weblog objects and turn those objects into Criteria for
 * the "weblog" database.
 */
public abstract class BaseWeblogPeer extends BasePeer {
    public static final String DATABASE_NAME = "weblog";
    public static final String TABLE_NAME = "WEBLOG";
    public static final String WEBLOG_ID = "WEBLOG.WEBLOG_ID";
    public static final String OWNER = "WEBLOG.OWNER";
    public static final String YEAR = "WEBLOG.YEAR";
    public static final String MONTH = "WEBLOG.MONTH";
    public static final String DAY = "WEBLOG.DAY";
    public static final String TITLE = "WEBLOG.TITLE";
    /**
     * Must match the columns added in addSelectColumns and read in populateObject.
     */
    public static final int numColumns = 6;
    protected static final String CLASSNAME_DEFAULT = "jp.quadevex.jetspeedjapan.portlet.weblog.om.Weblog";
    protected static final Class CLASS_DEFAULT;

    static {
        // With Torque running the map is built now and a failure is only logged; otherwise the map
        // builder is registered for Torque's start-up.
        if (Torque.isInit()) {
            try {
                getMapBuilder();
            } catch (Exception e) {
                category.error("Could not initialize Peer", e);
            }
        } else {
            Torque
                    .registerMapBuilder("jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogMapBuilder");
        }
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
    }

    public BaseWeblogPeer() {
    }

    public static MapBuilder getMapBuilder() throws TorqueException {
        return BasePeer
                .getMapBuilder("jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogMapBuilder");
    }

    private static Class initClass(String className) {
        Class c = null;
        try {
            c = Class.forName(className);
        } catch (Throwable t) {
            BasePeer.category
                    .error(
                            "A FATAL ERROR has occurred which should not have happened under any circumstance.  Please notify the Torque developers <torque-dev@db.apache.org> and give as many details as possible (including the error stack trace).",
                            t);
            // An Error is rethrown; other throwables are only logged and leave the class null.
            if (t instanceof Error) {
                throw (Error) t.fillInStackTrace();
            }
        }
        return c;
    }

    public static ObjectKey doInsert(Criteria criteria, Connection con)
            throws TorqueException {
        // The weblog database is set only when getDbName returns the very String object of the
        // default name; a Criteria named otherwise keeps its name.
        if (criteria.getDbName() == Torque.getDefaultDB()) {
            criteria.setDbName("weblog");
        }
        if (con == null) {
            return BasePeer.doInsert(criteria);
        } else {
            return BasePeer.doInsert(criteria, con);
        }
    }

    public static void addSelectColumns(Criteria criteria)
            throws TorqueException {
        // Order must match populateObject: id, owner, year, month, day, title.
        criteria.addSelectColumn(WEBLOG_ID);
        criteria.addSelectColumn(OWNER);
        criteria.addSelectColumn(YEAR);
        criteria.addSelectColumn(MONTH);
        criteria.addSelectColumn(DAY);
        criteria.addSelectColumn(TITLE);
    }

    public static Weblog row2Object(Record row, int offset, Class cls)
            throws TorqueException {
        try {
            Weblog obj = (Weblog) cls.newInstance();
            populateObject(row, offset, obj);
            // Populating calls setters that mark the object modified, so the flags are reset to
            // show an unchanged, already stored row.
            obj.setModified(false);
            obj.setNew(false);
            return obj;
        } catch (InstantiationException e) {
            throw new TorqueException(e);
        } catch (IllegalAccessException e) {
            throw new TorqueException(e);
        }
    }

    public static void populateObject(Record row, int offset, Weblog obj)
            throws TorqueException {
        try {
            // offset is the position of the first WEBLOG column; doSelectJoinWeblog passes 7, so
            // the title is read from value 12.
            obj.setWeblogId(row.getValue(offset + 0).asInt());
            obj.setOwner(row.getValue(offset + 1).asString());
            obj.setYear(row.getValue(offset + 2).asInt());
            obj.setMonth(row.getValue(offset + 3).asInt());
            obj.setDay(row.getValue(offset + 4).asInt());
            obj.setTitle(row.getValue(offset + 5).asString());
        } catch (DataSetException e) {
            throw new TorqueException(e);
        }
    }

    public static List doSelect(Criteria criteria) throws TorqueException {
        return populateObjects(doSelectVillageRecords(criteria, (Connection) null));
    }

    public static List doSelect(Criteria criteria, Connection con)
            throws TorqueException {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }

    public static List doSelectVillageRecords(Criteria criteria, Connection con)
            throws TorqueException {
        // Default columns are added only when the caller selected none.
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

    public static List populateObjects(List records) throws TorqueException {
        List results = new ArrayList(records.size());
        for (int i = 0; i < records.size(); i++) {
            Record row = (Record) records.get(i);
            // Village values start at 1, so a plain select reads positions 1 to 6.
            results.add(row2Object(row, 1, getOMClass()));
        }
        return results;
    }

    public static Class getOMClass() throws TorqueException {
        return CLASS_DEFAULT;
    }

    public static void doUpdate(Criteria criteria, Connection con)
            throws TorqueException {
        Criteria selectCriteria = new Criteria("weblog", 2);
        // The id is taken out of the update criteria and used alone as the WHERE condition, while
        // the other columns form the SET list. The caller's criteria is changed by this.
        selectCriteria.put(WEBLOG_ID, criteria.remove(WEBLOG_ID));
        if (criteria.getDbName() == Torque.getDefaultDB()) {
            criteria.setDbName("weblog");
        }
        if (con == null) {
            BasePeer.doUpdate(selectCriteria, criteria);
        } else {
            BasePeer.doUpdate(selectCriteria, criteria, con);
        }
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

    public static void doInsert(Weblog obj, Connection con)
            throws TorqueException {
        // Stores the key returned by the insert as the object's id, then marks the object saved
        // and unchanged.
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
        obj.setModified(false);
    }

    public static void doUpdate(Weblog obj, Connection con)
            throws TorqueException {
        // Needs an object that is not new, because buildCriteria adds the id only then.
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    public static void doDelete(ObjectKey pk, Connection con)
            throws TorqueException {
        // Deletes by key alone, unlike a criteria built from a whole object, which would match on
        // every column.
        doDelete(buildCriteria(pk), con);
    }

    public static Criteria buildCriteria(ObjectKey pk) {
        // Made with Torque's default database name, which the select and delete methods replace
        // with weblog.
        Criteria criteria = new Criteria();
        criteria.add(WEBLOG_ID, pk);
        return criteria;
    }

    public static Criteria buildCriteria(Weblog obj) {
        Criteria criteria = new Criteria("weblog");
        if (!obj.isNew()) {
            // A new object leaves its id out so that doInsert supplies the key.
            criteria.add(WEBLOG_ID, obj.getWeblogId());
        }
        criteria.add(OWNER, obj.getOwner());
        criteria.add(YEAR, obj.getYear());
        criteria.add(MONTH, obj.getMonth());
        criteria.add(DAY, obj.getDay());
        criteria.add(TITLE, obj.getTitle());
        return criteria;
    }

    public static Weblog retrieveByPK(ObjectKey pk)
            throws TorqueException {
        Connection db = null;
        Weblog retVal = null;
        try {
            // The connection is closed in finally, also when the lookup throws.
            db = Torque.getConnection("weblog");
            retVal = retrieveByPK(pk, db);
        } finally {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    public static Weblog retrieveByPK(ObjectKey pk,
            Connection con) throws TorqueException {
        Criteria criteria = buildCriteria(pk);
        List selected = doSelect(criteria, con);
        // Zero rows, such as for an unknown id, or more than one row both throw TorqueException
        // instead of returning null.
        if (selected.size() != 1) {
            throw new TorqueException("Failed to select one and only one row.");
        } else {
            return (Weblog)selected.get(0);
        }
    }
}
