/*
 * Holds one weblog message row (id, owning weblog id, title, message text, format type and posted
 * date) and marks itself modified only when a setter really changes a value. The owning Weblog is
 * loaded on demand by weblog id and cached; changing the id drops a cache that no longer matches.
 * Fields can be read by property name, by BaseWeblogMessagePeer column name or by position, and
 * all three use the same six fields. save writes the row through BaseWeblogMessagePeer, inserting
 * a new object and updating a stored one, inside a transaction unless a connection is supplied.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.torque.TorqueException;
import org.apache.torque.om.BaseObject;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.Transaction;

public abstract class BaseWeblogMessage extends BaseObject {
    private static final WeblogMessagePeer peer = new WeblogMessagePeer();
    private int weblog_message_id;
    private int weblog_id;
    private String title;
    private String message;
    private String message_format_type;
    private Date posted_date;
    /**
     * Cached owning Weblog; it may be null even when weblog_id is set, and getWeblog fills it from
     * the database.
     */
    private Weblog aWeblog;

    public int getWeblogMessageId() {
        return weblog_message_id;
    }

    public void setWeblogMessageId(int v) {
        if (this.weblog_message_id != v) {
            this.weblog_message_id = v;
            setModified(true);
        }

    }

    public int getWeblogId() {
        return weblog_id;
    }

    /**
     * Setting the same id leaves the modified flag alone, but a cached Weblog with a different id
     * is still dropped so the next getWeblog reloads the right one.
     */
    public void setWeblogId(int v) throws TorqueException {
        if (this.weblog_id != v) {
            this.weblog_id = v;
            setModified(true);
        }
        if (aWeblog != null && aWeblog.getWeblogId() != v) {
            aWeblog = null;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String v) {
        if (!ObjectUtils.equals(this.title, v)) {
            this.title = v;
            setModified(true);
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String v) {
        if (!ObjectUtils.equals(this.message, v)) {
            this.message = v;
            setModified(true);
        }
    }

    public String getMessageFormatType() {
        return message_format_type;
    }

    public void setMessageFormatType(String v) {
        if (!ObjectUtils.equals(this.message_format_type, v)) {
            this.message_format_type = v;
            setModified(true);
        }
    }

    public Date getPostedDate() {
        return posted_date;
    }

    public void setPostedDate(Date v) {
        if (!ObjectUtils.equals(this.posted_date, v)) {
            this.posted_date = v;
            setModified(true);
        }
    }

    /**
     * A null weblog stores id 0, and getWeblog only loads for ids above 0, so 0 means the message
     * has no weblog.
     */
    public void setWeblog(Weblog v) throws TorqueException {
        if (v == null) {
            setWeblogId(0);
        } else {
            setWeblogId(v.getWeblogId());
        }
        aWeblog = v;
    }

    /**
     * Loads only once: after a successful load the cached object is returned until setWeblogId or
     * setWeblog changes it.
     */
    public Weblog getWeblog() throws TorqueException {
        if (aWeblog == null && (weblog_id > 0)) {
            aWeblog = BaseWeblogPeer.retrieveByPK(SimpleKey
                    .keyFor(weblog_id));
        }
        return aWeblog;
    }

    /**
     * Accepts only NumberKey; any other key type fails the cast with a ClassCastException.
     */
    public void setWeblogKey(ObjectKey key) throws TorqueException {
        setWeblogId(((NumberKey) key).intValue());
    }

    private static List fieldNames = null;

    /**
     * Built on the first call and then shared as an unmodifiable list; synchronized so two threads
     * cannot both build it. The order matches getByPosition 0 to 5.
     */
    public static synchronized List getFieldNames() {
        if (fieldNames == null) {
            fieldNames = new ArrayList();
            fieldNames.add("WeblogMessageId");
            fieldNames.add("WeblogId");
            fieldNames.add("Title");
            fieldNames.add("Message");
            fieldNames.add("MessageFormatType");
            fieldNames.add("PostedDate");
            fieldNames = Collections.unmodifiableList(fieldNames);
        }
        return fieldNames;
    }

    /**
     * Int fields come back boxed as Integer, and a name that matches none of the six fields gives
     * null.
     */
    public Object getByName(String name) {
        if (name.equals("WeblogMessageId")) {
            return new Integer(getWeblogMessageId());
        }
        if (name.equals("WeblogId")) {
            return new Integer(getWeblogId());
        }
        if (name.equals("Title")) {
            return getTitle();
        }
        if (name.equals("Message")) {
            return getMessage();
        }
        if (name.equals("MessageFormatType")) {
            return getMessageFormatType();
        }
        if (name.equals("PostedDate")) {
            return getPostedDate();
        }
        return null;
    }

    public Object getByPeerName(String name) {
        if (name.equals(BaseWeblogMessagePeer.WEBLOG_MESSAGE_ID)) {
            return new Integer(getWeblogMessageId());
        }
        if (name.equals(BaseWeblogMessagePeer.WEBLOG_ID)) {
            return new Integer(getWeblogId());
        }
        if (name.equals(BaseWeblogMessagePeer.TITLE)) {
            return getTitle();
        }
        if (name.equals(BaseWeblogMessagePeer.MESSAGE)) {
            return getMessage();
        }
        if (name.equals(BaseWeblogMessagePeer.MESSAGE_FORMAT_TYPE)) {
            return getMessageFormatType();
        }
        if (name.equals(BaseWeblogMessagePeer.POSTED_DATE)) {
            return getPostedDate();
        }
        return null;
    }

    /**
     * Positions 0 to 5 follow the column order; any other position gives null.
     */
    public Object getByPosition(int pos) {
        if (pos == 0) {
            return new Integer(getWeblogMessageId());
        }
        if (pos == 1) {
            return new Integer(getWeblogId());
        }
        if (pos == 2) {
            return getTitle();
        }
        if (pos == 3) {
            return getMessage();
        }
        if (pos == 4) {
            return getMessageFormatType();
        }
        if (pos == 5) {
            return getPostedDate();
        }
        return null;
    }

    /**
     * Takes the database name from the peer's map builder, so the save goes to the database that
     * table is mapped in.
     */
    public void save() throws Exception {
        save(BaseWeblogMessagePeer.getMapBuilder().getDatabaseMap().getName());
    }

    /**
     * Only a TorqueException triggers the rollback before it is rethrown; the commit runs only
     * when save(con) completes.
     */
    public void save(String dbName) throws TorqueException {
        Connection con = null;
        try {
            con = Transaction.begin(dbName);
            save(con);
            Transaction.commit(con);
        } catch (TorqueException e) {
            Transaction.safeRollback(con);
            throw e;
        }
    }

    private boolean alreadyInSave = false;

    public void save(Connection con) throws TorqueException {
        // Guards against saving the same object again from within its own save. The flag is reset
        // even when the peer call throws, so a later save of this object writes it.
        if (!alreadyInSave) {
            alreadyInSave = true;

            try {
                // An unmodified object is not written at all, so calling save twice without
                // changes costs no database work.
                if (isModified()) {
                    if (isNew()) {
                        BaseWeblogMessagePeer.doInsert((WeblogMessage) this, con);
                        // Marks the object as stored, so the next save of this object runs an
                        // update instead of a second insert.
                        setNew(false);
                    } else {
                        BaseWeblogMessagePeer.doUpdate((WeblogMessage) this, con);
                    }
                }
            } finally {
                alreadyInSave = false;
            }
        }
    }

    public void setPrimaryKey(ObjectKey key) {
        setWeblogMessageId(((NumberKey) key).intValue());
    }

    /**
     * A string that is not a whole number fails with NumberFormatException before any field
     * changes.
     */
    public void setPrimaryKey(String key) {
        setWeblogMessageId(Integer.parseInt(key));
    }

    public ObjectKey getPrimaryKey() {
        return SimpleKey.keyFor(getWeblogMessageId());
    }

    public WeblogMessage copy() throws TorqueException {
        return copyInto(new WeblogMessage());
    }

    /**
     * Copies the column values through the setters, so copyObj is marked modified; the cached
     * Weblog is not copied and is loaded again from weblog_id when needed. The id is then set to
     * 0, so the copy never keeps the source's id, for example a source with id 42 yields a copy
     * with id 0.
     */
    protected WeblogMessage copyInto(WeblogMessage copyObj)
            throws TorqueException {
        copyObj.setWeblogMessageId(weblog_message_id);
        copyObj.setWeblogId(weblog_id);
        copyObj.setTitle(title);
        copyObj.setMessage(message);
        copyObj.setMessageFormatType(message_format_type);
        copyObj.setPostedDate(posted_date);
        copyObj.setWeblogMessageId(0);
        return copyObj;
    }

    /**
     * Every instance returns the same static peer object.
     */
    public WeblogMessagePeer getPeer() {
        return peer;
    }
}
