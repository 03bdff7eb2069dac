/*
 * Maps WEBLOG_MESSAGE rows to WeblogMessage objects for the "weblog" database. Selects read six
 * columns in a fixed order and populateObject copies them into an object by position, while
 * inserts, updates and deletes go the other way through buildCriteria. Each operation uses the
 * given Connection or, with null, lets BasePeer get one. doSelectJoinWeblog reads messages and
 * their Weblogs in one query and groups the messages under each Weblog.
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
 * Static helpers that map WEBLOG_MESSAGE rows to WeblogMessage objects and turn those objects into
 * Criteria for the "weblog" database.
 */
public abstract class BaseWeblogMessagePeer extends BasePeer {
    public static final String DATABASE_NAME = "weblog";
    public static final String TABLE_NAME = "WEBLOG_MESSAGE";
    public static final String WEBLOG_MESSAGE_ID = "WEBLOG_MESSAGE.WEBLOG_MESSAGE_ID";
    public static final String WEBLOG_ID = "WEBLOG_MESSAGE.WEBLOG_ID";
    public static final String TITLE = "WEBLOG_MESSAGE.TITLE";
    public static final String MESSAGE = "WEBLOG_MESSAGE.MESSAGE";
    public static final String MESSAGE_FORMAT_TYPE = "WEBLOG_MESSAGE.MESSAGE_FORMAT_TYPE";
    public static final String POSTED_DATE = "WEBLOG_MESSAGE.POSTED_DATE";
    /**
     * Also the width of the message part of a joined row: doSelectJoinWeblog reads Weblog columns
     * right after these six.
     */
    public static final int numColumns = 6;
    protected static final String CLASSNAME_DEFAULT = "jp.quadevex.jetspeedjapan.portlet.weblog.om.WeblogMessage";
    protected static final Class CLASS_DEFAULT;

    static {
        // With Torque already running the map is built at once and a failure is only logged;
        // otherwise the map builder is registered so Torque builds it during its own start-up.
        if (Torque.isInit()) {
            try {
                getMapBuilder();
            } catch (Exception e) {
                category.error("Could not initialize Peer", e);
            }
        } else {
            Torque
                    .registerMapBuilder("jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogMessageMapBuilder");
        }
        // Loaded once when the class initialises; getOMClass hands this class to row2Object, which
        // instantiates it for every row.
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
    }

    public BaseWeblogMessagePeer() {
    }

    public static MapBuilder getMapBuilder() throws TorqueException {
        return BasePeer
                .getMapBuilder("jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogMessageMapBuilder");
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
            // An Error is rethrown; any other throwable, such as ClassNotFoundException, is only
            // logged and the method returns null.
            if (t instanceof Error) {
                throw (Error) t.fillInStackTrace();
            }
        }
        return c;
    }

    public static ObjectKey doInsert(Criteria criteria, Connection con)
            throws TorqueException {
        // Compares String references: the weblog database is set only when getDbName returns the
        // very object of the default name, so a Criteria with another name keeps it.
        if (criteria.getDbName() == Torque.getDefaultDB()) {
            criteria.setDbName("weblog");
        }
        // With a connection the insert joins that connection's transaction; without one BasePeer
        // uses its own. The returned key becomes the object's id in doInsert(WeblogMessage).
        if (con == null) {
            return BasePeer.doInsert(criteria);
        } else {
            return BasePeer.doInsert(criteria, con);
        }
    }

    public static void addSelectColumns(Criteria criteria)
            throws TorqueException {
        // This order must match the offsets read in populateObject: id, weblog id, title, message,
        // format type, posted date.
        criteria.addSelectColumn(WEBLOG_MESSAGE_ID);
        criteria.addSelectColumn(WEBLOG_ID);
        criteria.addSelectColumn(TITLE);
        criteria.addSelectColumn(MESSAGE);
        criteria.addSelectColumn(MESSAGE_FORMAT_TYPE);
        criteria.addSelectColumn(POSTED_DATE);
    }

    public static WeblogMessage row2Object(Record row, int offset, Class cls)
            throws TorqueException {
        try {
            WeblogMessage obj = (WeblogMessage) cls.newInstance();
            populateObject(row, offset, obj);
            // The setters used while populating mark the object modified, so both flags are
            // cleared to show an unchanged, already stored row.
            obj.setModified(false);
            obj.setNew(false);
            return obj;
        } catch (InstantiationException e) {
            throw new TorqueException(e);
        } catch (IllegalAccessException e) {
            throw new TorqueException(e);
        }
    }

    public static void populateObject(Record row, int offset, WeblogMessage obj)
            throws TorqueException {
        try {
            // offset is the position of this table's first column in the row; with offset 7 the id
            // is read from value 7 and the posted date from value 12.
            obj.setWeblogMessageId(row.getValue(offset + 0).asInt());
            obj.setWeblogId(row.getValue(offset + 1).asInt());
            obj.setTitle(row.getValue(offset + 2).asString());
            obj.setMessage(row.getValue(offset + 3).asString());
            obj.setMessageFormatType(row.getValue(offset + 4).asString());
            obj.setPostedDate(row.getValue(offset + 5).asUtilDate());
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
        // Default columns are added only when the caller chose none, so a caller's own select list
        // is kept.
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
            // Village record values are numbered from 1, so a plain select reads the message from
            // positions 1 to 6.
            results.add(row2Object(row, 1, getOMClass()));
        }
        return results;
    }

    public static Class getOMClass() throws TorqueException {
        return CLASS_DEFAULT;
    }

    public static void doUpdate(Criteria criteria, Connection con)
            throws TorqueException {
        // The key is moved out of the update criteria into its own criteria, so it becomes the
        // WHERE condition and the rest the SET list; id 5 with a new title changes only row 5. The
        // caller's criteria loses its id entry.
        Criteria selectCriteria = new Criteria("weblog", 2);
        selectCriteria.put(WEBLOG_MESSAGE_ID, criteria
                .remove(WEBLOG_MESSAGE_ID));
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

    public static void doInsert(WeblogMessage obj, Connection con)
            throws TorqueException {
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
        obj.setModified(false);
    }

    public static void doUpdate(WeblogMessage obj, Connection con)
            throws TorqueException {
        // buildCriteria includes the id only for an object that is not new, and doUpdate needs
        // that id to find the row.
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    public static void doDelete(WeblogMessage obj, Connection con)
            throws TorqueException {
        // The criteria carries every column value, so the delete matches rows equal to this object
        // in all of them, not by id alone.
        doDelete(buildCriteria(obj), con);
    }

    public static Criteria buildCriteria(WeblogMessage obj) {
        Criteria criteria = new Criteria("weblog");
        // A new object leaves its id out, and the inserted row's key comes back from doInsert.
        if (!obj.isNew()) {
            criteria.add(WEBLOG_MESSAGE_ID, obj.getWeblogMessageId());
        }
        criteria.add(WEBLOG_ID, obj.getWeblogId());
        criteria.add(TITLE, obj.getTitle());
        criteria.add(MESSAGE, obj.getMessage());
        criteria.add(MESSAGE_FORMAT_TYPE, obj.getMessageFormatType());
        criteria.add(POSTED_DATE, obj.getPostedDate());
        return criteria;
    }

    protected static List doSelectJoinWeblog(Criteria c)
            throws TorqueException {

        if (c.getDbName() == Torque.getDefaultDB()) {
            c.setDbName("weblog");
        }

        // Columns are added unconditionally here: message columns first, then Weblog columns
        // starting at numColumns + 1 = 7.
        addSelectColumns(c);
        int offset = numColumns + 1;
        BaseWeblogPeer.addSelectColumns(c);

        c.addJoin(WEBLOG_ID, BaseWeblogPeer.WEBLOG_ID);

        List rows = BasePeer.doSelect(c);
        List results = new ArrayList();

        for (int i = 0; i < rows.size(); i++) {
            Record row = (Record) rows.get(i);

            Class omClass = getOMClass();
            WeblogMessage obj1 = row2Object(row, 1, omClass);

            omClass = BaseWeblogPeer.getOMClass();
            Weblog obj2 = BaseWeblogPeer
                    .row2Object(row, offset, omClass);

            // Searches the messages already collected for one whose getWeblog has the same primary
            // key; a match adds this message to that Weblog, otherwise the new Weblog gets an
            // empty list and this message. Every row still adds one message to results, in row
            // order.
            boolean newObject = true;
            for (int j = 0; j < results.size(); j++) {
                WeblogMessage temp_obj1 = (WeblogMessage) results.get(j);
                Weblog temp_obj2 = temp_obj1.getWeblog();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey())) {
                    newObject = false;
                    temp_obj2.addWeblogMessage(obj1);
                    break;
                }
            }

            if (newObject) {
                obj2.initWeblogMessages();
                obj2.addWeblogMessage(obj1);
            }
            results.add(obj1);
        }

        return results;
    }
}
