/*
 * Keeps one weblog comment's column values in memory and writes them back through
 * BaseWeblogCommentPeer. A setter raises the modified flag only when its value really changes.
 * save(Connection) then inserts a new object, updates a stored one, or does nothing when nothing
 * changed. The parent Weblog is cached in aWeblog and loaded by key on first request, and a change
 * of weblog_id drops a cached parent that no longer matches.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om;

import java.sql.Connection;
import java.util.Date;

import org.apache.commons.lang.ObjectUtils;
import org.apache.torque.TorqueException;
import org.apache.torque.om.BaseObject;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.Transaction;

/**
 * Holds one WEBLOG_COMMENT row and tracks whether any field changed since it was loaded or saved.
 */
public abstract class BaseWeblogComment extends BaseObject {
    private int weblog_comment_id;
    private int weblog_id;
    private String name;
    private String mail;
    private String url;
    private String comment;
    private Date posted_date;
    private String log;
    private Weblog aWeblog;

    public int getWeblogCommentId() {
        return weblog_comment_id;
    }

    public void setWeblogCommentId(int v) {
        // Setting the same id again leaves the modified flag as it is, so an unchanged object is
        // not written on save.
        if (this.weblog_comment_id != v) {
            this.weblog_comment_id = v;
            setModified(true);
        }
    }

    public int getWeblogId() {
        return weblog_id;
    }

    public void setWeblogId(int v) throws TorqueException {
        if (this.weblog_id != v) {
            this.weblog_id = v;
            setModified(true);
        }
        // Runs even when the id did not change, so a cached parent with another id is dropped and
        // getWeblog reloads it from weblog_id.
        if (aWeblog != null && aWeblog.getWeblogId() != v) {
            aWeblog = null;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String v) {
        // ObjectUtils.equals treats two nulls as equal, so setting null over null does not mark
        // the row modified.
        if (!ObjectUtils.equals(this.name, v)) {
            this.name = v;
            setModified(true);
        }
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String v) {
        if (!ObjectUtils.equals(this.mail, v)) {
            this.mail = v;
            setModified(true);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String v) {
        if (!ObjectUtils.equals(this.url, v)) {
            this.url = v;
            setModified(true);
        }
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String v) {
        if (!ObjectUtils.equals(this.comment, v)) {
            this.comment = v;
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

    public String getLog() {
        return log;
    }

    public void setLog(String v) {
        if (!ObjectUtils.equals(this.log, v)) {
            this.log = v;
            setModified(true);
        }
    }

    public void setWeblog(Weblog v) throws TorqueException {
        // A null parent is stored as weblog id 0, which getWeblog reads as having no parent.
        if (v == null) {
            setWeblogId(0);
        } else {
            setWeblogId(v.getWeblogId());
        }
        aWeblog = v;
    }

    public Weblog getWeblog() throws TorqueException {
        // Only a positive weblog_id is looked up; with 0 this returns the cached object or null.
        // No row, or more than one, makes retrieveByPK throw TorqueException.
        if (aWeblog == null && (weblog_id > 0)) {
            aWeblog = BaseWeblogPeer.retrieveByPK(SimpleKey.keyFor(weblog_id));
        }
        return aWeblog;
    }

    public void save() throws Exception {
        // Takes the database name from the comment table's map builder and saves in a transaction
        // of its own there.
        save(BaseWeblogCommentPeer.getMapBuilder().getDatabaseMap().getName());
    }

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
        // Keeps a save from re-entering itself on the same object; the finally block clears the
        // flag even when the insert or update throws.
        if (!alreadyInSave) {
            alreadyInSave = true;

            try {
                if (isModified()) {
                    if (isNew()) {
                        BaseWeblogCommentPeer.doInsert((WeblogComment) this, con);
                        // After the insert the object is no longer new, so its next changed save
                        // becomes an update.
                        setNew(false);
                    } else {
                        BaseWeblogCommentPeer.doUpdate((WeblogComment) this, con);
                    }
                }
            } finally {
                alreadyInSave = false;
            }
        }
    }

    public void setPrimaryKey(ObjectKey key) {
        // Accepts only a NumberKey; any other ObjectKey fails the cast with ClassCastException.
        setWeblogCommentId(((NumberKey) key).intValue());
    }

    public void setPrimaryKey(String key) {
        // A non-numeric key throws NumberFormatException from Integer.parseInt.
        setWeblogCommentId(Integer.parseInt(key));
    }

    public ObjectKey getPrimaryKey() {
        return SimpleKey.keyFor(getWeblogCommentId());
    }

    public WeblogComment copy() throws TorqueException {
        return copyInto(new WeblogComment());
    }

    protected WeblogComment copyInto(WeblogComment copyObj) throws TorqueException {
        copyObj.setWeblogCommentId(weblog_comment_id);
        copyObj.setWeblogId(weblog_id);
        copyObj.setName(name);
        copyObj.setMail(mail);
        copyObj.setUrl(url);
        copyObj.setComment(comment);
        copyObj.setPostedDate(posted_date);
        copyObj.setLog(log);
        // The copy keeps every value but its id is reset to 0, so it does not carry the source
        // row's key.
        copyObj.setWeblogCommentId(0);
        return copyObj;
    }
}
