/*
 * Keeps one WEBLOG_TRACKBACK row in memory and marks the object modified only when a setter really
 * changes a value, so save writes nothing for an unchanged object. A new object is inserted on its
 * first save and updated after that. The parent Weblog is cached beside its id: setWeblogId drops
 * a cached Weblog whose id no longer matches, and getWeblog loads it again through the peer when
 * it is next asked for. save(dbName) wraps save(Connection) in a transaction of its own, while
 * save(Connection) lets a caller run several saves on one connection.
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
 * Holds one WEBLOG_TRACKBACK row and tracks whether any field changed since it was loaded or saved.
 */
public abstract class BaseWeblogTrackback extends BaseObject {
    /**
     * Primary key; getPrimaryKey and both setPrimaryKey forms read and write this field, and
     * copyInto leaves it at 0 on the copy.
     */
    private int weblog_trackback_id;
    private int weblog_id;
    private String url;
    private String name;
    private String title;
    private String overview;
    private Date posted_date;
    private String log;
    /**
     * Parent loaded lazily by getWeblog; it is kept only while its id equals weblog_id.
     */
    private Weblog aWeblog;

    public int getWeblogTrackbackId() {
        return weblog_trackback_id;
    }

    public void setWeblogTrackbackId(int v) {
        // Writing an equal value leaves the modified flag alone, so setting a field to what it
        // already holds does not make save issue an UPDATE.
        if (this.weblog_trackback_id != v) {
            this.weblog_trackback_id = v;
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
        // Runs even when the id did not change, so a cached Weblog whose own id disagrees, for
        // example after setWeblog, is dropped here and reloaded by getWeblog.
        if (aWeblog != null && aWeblog.getWeblogId() != v) {
            aWeblog = null;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String v) {
        if (!ObjectUtils.equals(this.name, v)) {
            this.name = v;
            setModified(true);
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String v) {
        if (!ObjectUtils.equals(this.url, v)) {
            this.url = v;
            setModified(true);
        }
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String v) {
        if (!ObjectUtils.equals(this.overview, v)) {
            this.overview = v;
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

    /**
     * A null Weblog stores id 0, and getWeblog then returns null because it loads only for ids
     * above 0.
     */
    public void setWeblog(Weblog v) throws TorqueException {
        if (v == null) {
            setWeblogId(0);
        } else {
            setWeblogId(v.getWeblogId());
        }
        aWeblog = v;
    }

    public Weblog getWeblog() throws TorqueException {
        // Ids of 0 or below never reach the database; with weblog_id 5 and no cache, the Weblog is
        // read by key 5 once and served from aWeblog afterwards.
        if (aWeblog == null && (weblog_id > 0)) {
            aWeblog = BaseWeblogPeer.retrieveByPK(SimpleKey.keyFor(weblog_id));
        }
        return aWeblog;
    }

    public void save() throws Exception {
        save(BaseWeblogTrackbackPeer.getMapBuilder().getDatabaseMap().getName());
    }

    /**
     * On a TorqueException the transaction is rolled back and the same exception is rethrown, so
     * nothing of a failed save is committed.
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

    /**
     * Set while save(Connection) runs, so a nested save of this same object returns at once
     * instead of writing twice.
     */
    private boolean alreadyInSave = false;

    public void save(Connection con) throws TorqueException {
        if (!alreadyInSave) {
            alreadyInSave = true;

            try {
                // A new object is inserted and then marked not new, so its next modified save
                // becomes an update of the same row.
                if (isModified()) {
                    if (isNew()) {
                        BaseWeblogTrackbackPeer.doInsert((WeblogTrackback) this, con);
                        setNew(false);
                    } else {
                        BaseWeblogTrackbackPeer.doUpdate((WeblogTrackback) this, con);
                    }
                }
            } finally {
                alreadyInSave = false;
            }
        }
    }

    public void setPrimaryKey(ObjectKey key) {
        // Only a NumberKey is accepted; any other ObjectKey fails the cast with a
        // ClassCastException.
        setWeblogTrackbackId(((NumberKey) key).intValue());
    }

    public void setPrimaryKey(String key) {
        // A key that is not a decimal int throws NumberFormatException and leaves the id
        // unchanged.
        setWeblogTrackbackId(Integer.parseInt(key));
    }

    public ObjectKey getPrimaryKey() {
        return SimpleKey.keyFor(getWeblogTrackbackId());
    }

    public WeblogTrackback copy() throws TorqueException {
        return copyInto(new WeblogTrackback());
    }

    /**
     * Fields go through the setters, so the copy is marked modified wherever a value differs from
     * its defaults.
     */
    protected WeblogTrackback copyInto(WeblogTrackback copyObj) throws TorqueException {
        copyObj.setWeblogTrackbackId(weblog_trackback_id);
        copyObj.setWeblogId(weblog_id);
        copyObj.setUrl(url);
        copyObj.setName(name);
        copyObj.setTitle(title);
        copyObj.setOverview(overview);
        copyObj.setPostedDate(posted_date);
        copyObj.setLog(log);
        // The copy's key ends at 0 whatever the source's key was.
        copyObj.setWeblogTrackbackId(0);
        return copyObj;
    }
}
