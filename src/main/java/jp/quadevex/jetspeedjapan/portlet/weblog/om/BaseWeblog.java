package jp.quadevex.jetspeedjapan.portlet.weblog.om;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.torque.TorqueException;
import org.apache.torque.om.BaseObject;
import org.apache.torque.om.NumberKey;
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.Criteria;
import org.apache.torque.util.Transaction;

/**
 * Base class of Weblog. You should not use this class directly;
 * all references should be to Weblog
 */
public abstract class BaseWeblog extends BaseObject
{
    /** The Peer class */
    private static final WeblogPeer peer =
        new WeblogPeer();


    /** The value for the weblogId field */
    private int weblog_id;
      
    /** The value for the owner field */
    private String owner;
      
    /** The value for the year field */
    private int year;
      
    /** The value for the month field */
    private int month;
      
    /** The value for the day field */
    private int day;
      
    /** The value for the title field */
    private String title;
        
    /** Collection to store aggregation of collWeblogMessages */
    protected List collWeblogMessages;

    /**
     * Get the WeblogId
     *
     * @return int
     */
    public int getWeblogId()
    {
        return weblog_id;
    }

    /**
     * Set the value of WeblogId
     *
     * @param v new value
     */
    public void setWeblogId(int v) throws TorqueException 
    {
    
        // The modified flag is set only when the value actually changes. Setting the same id again
        // leaves an unmodified object unmodified, so save() skips its insert or update.
        if (this.weblog_id != v)
        {
            this.weblog_id = v;
            setModified(true);
        }
    
        // update associated WeblogMessage
        if (collWeblogMessages != null)
        {
            for (int i = 0; i < collWeblogMessages.size(); i++)
            {
                ((WeblogMessage) collWeblogMessages.get(i))
                    .setWeblogId(v);
            }
        }
    
        // update associated WeblogComment
        if (collWeblogComments != null)
        {
            for (int i = 0; i < collWeblogComments.size(); i++)
            {
                ((WeblogComment) collWeblogComments.get(i))
                    .setWeblogId(v);
            }
        }
    
        // update associated WeblogTrackback
        if (collWeblogTrackbacks != null)
        {
            for (int i = 0; i < collWeblogTrackbacks.size(); i++)
            {
                ((WeblogTrackback) collWeblogTrackbacks.get(i))
                    .setWeblogId(v);
            }
        }
    
    }

    /**
     * Get the Owner
     *
     * @return String
     */
    public String getOwner()
    {
        return owner;
    }

    /**
     * Set the value of Owner
     *
     * @param v new value
     */
    public void setOwner(String v) 
    {
    
        // ObjectUtils.equals treats two nulls as equal, so setting null over null leaves the
        // object unmodified.
        if (!ObjectUtils.equals(this.owner, v))
        {
            this.owner = v;
            setModified(true);
        }
    
    }

    /**
     * Get the Year
     *
     * @return int
     */
    public int getYear()
    {
        return year;
    }

    /**
     * Set the value of Year
     *
     * @param v new value
     */
    public void setYear(int v) 
    {
    
        if (this.year != v)
        {
            this.year = v;
            setModified(true);
        }
    
    }

    /**
     * Get the Month
     *
     * @return int
     */
    public int getMonth()
    {
        return month;
    }

    /**
     * Set the value of Month
     *
     * @param v new value
     */
    public void setMonth(int v) 
    {
    
        if (this.month != v)
        {
            this.month = v;
            setModified(true);
        }
    
    }

    /**
     * Get the Day
     *
     * @return int
     */
    public int getDay()
    {
        return day;
    }

    /**
     * Set the value of Day
     *
     * @param v new value
     */
    public void setDay(int v) 
    {
    
        if (this.day != v)
        {
            this.day = v;
            setModified(true);
        }
    
    }

    /**
     * Get the Title
     *
     * @return String
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Set the value of Title
     *
     * @param v new value
     */
    public void setTitle(String v) 
    {
    
        if (!ObjectUtils.equals(this.title, v))
        {
            this.title = v;
            setModified(true);
        }
    
    }

    
    
    /** 
     * Initializes collWeblogMessages with an empty list if it is not set yet.
     */
    protected void initWeblogMessages()
    {
        if (collWeblogMessages == null)
        {
            collWeblogMessages = new ArrayList();
        }
    }

    /**
     * Method called to associate a WeblogMessage object to this object
     * through the WeblogMessage foreign key attribute
     *
     * @param l WeblogMessage
     * @throws TorqueException
     */
    public void addWeblogMessage(WeblogMessage l) throws TorqueException
    {
        // The getter may load the existing children from storage before the new one is appended,
        // so the list holds both.
        getWeblogMessages() .add(l);
        l.setWeblog((Weblog) this);
    }

    /**
     * The criteria used to select the current contents of collWeblogMessages
     */
    private Criteria lastWeblogMessagesCriteria = null;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getWeblogMessages(new Criteria())
     *
     * @throws TorqueException
     */
    public List getWeblogMessages() throws TorqueException
    {
        if (collWeblogMessages == null)
        {
            // The Criteria(10) argument is only an initial capacity, not a limit on the number of
            // rows.
            collWeblogMessages = getWeblogMessages(new Criteria(10));
        }
        return collWeblogMessages;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this Weblog is new, it returns
     * an empty collection; or if this Weblog has previously
     * been saved, it will retrieve related WeblogMessages from storage.
     * If this Weblog is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @throws TorqueException
     */
    public List getWeblogMessages(Criteria criteria) throws TorqueException
    {
        // The first call for a new Weblog gives an empty list and ignores the criteria. For a
        // saved Weblog, the criteria is restricted to this Weblog's id before the select.
        if (collWeblogMessages == null)
        {
            if (isNew())
            {
               collWeblogMessages = new ArrayList();
            }
            else
            {
                criteria.add(BaseWeblogMessagePeer.WEBLOG_ID, getWeblogId() );
                collWeblogMessages = BaseWeblogMessagePeer.doSelect(criteria);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                // The id is added before comparing, so the last criteria, which also holds it, can
                // compare equal. A new Weblog skips this branch and keeps its current list
                // whatever criteria is passed.
                criteria.add(BaseWeblogMessagePeer.WEBLOG_ID, getWeblogId());
                // The last criteria is always set whenever the list was loaded through this
                // method. If the list was filled another way, such as by initWeblogMessages, it
                // can still be null here and this call throws a NullPointerException.
                if (!lastWeblogMessagesCriteria.equals(criteria))
                {
                    collWeblogMessages = BaseWeblogMessagePeer.doSelect(criteria);
                }
            }
        }
        // The caller's criteria object is stored as it is, after the id was added to it. Changing
        // it afterwards also changes what later calls compare against.
        lastWeblogMessagesCriteria = criteria;
        return collWeblogMessages;
    }

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getWeblogMessages(new Criteria())
     *
     * @param con the connection to use
     * @throws TorqueException
     */
    public List getWeblogMessages(Connection con) throws TorqueException
    {
        if (collWeblogMessages == null)
        {
            collWeblogMessages = getWeblogMessages(new Criteria(10), con);
        }
        return collWeblogMessages;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this Weblog is new, it returns
     * an empty collection; or if this Weblog has previously
     * been saved, it will retrieve related WeblogMessages from storage.
     * If this Weblog is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria the criteria to initialize the collection with
     * @param con the connection to use
     * @throws TorqueException
     */
    public List getWeblogMessages(Criteria criteria, Connection con)
        throws TorqueException
    {
        if (collWeblogMessages == null)
        {
            if (isNew())
            {
               collWeblogMessages = new ArrayList();
            }
            else
            {
                criteria.add(BaseWeblogMessagePeer.WEBLOG_ID, getWeblogId());
                collWeblogMessages = BaseWeblogMessagePeer.doSelect(criteria, con);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                criteria.add(BaseWeblogMessagePeer.WEBLOG_ID, getWeblogId());
                if (!lastWeblogMessagesCriteria.equals(criteria))
                {
                    collWeblogMessages = BaseWeblogMessagePeer.doSelect(criteria, con);
                }
            }
        }
        lastWeblogMessagesCriteria = criteria;
        return collWeblogMessages;
    }


    /**
     * If this collection has not been initialized yet, it returns an
     * empty collection for a new Weblog, or retrieves the related
     * WeblogMessages joined with their Weblog from storage.
     * If it has been initialized, the related WeblogMessages are
     * retrieved again unless the criteria is identical to the last one.
     *
     * @param criteria the criteria to initialize the collection with
     * @throws TorqueException
     */
    protected List getWeblogMessagesJoinWeblog(Criteria criteria)
        throws TorqueException
    {
        if (collWeblogMessages == null)
        {
            if (isNew())
            {
               collWeblogMessages = new ArrayList();
            }
            else
            {
                criteria.add(BaseWeblogMessagePeer.WEBLOG_ID, getWeblogId());
                collWeblogMessages = WeblogMessagePeer.doSelectJoinWeblog(criteria);
            }
        }
        else
        {
            // the following code is to determine if a new query is
            // called for.  If the criteria is the same as the last
            // one, just return the collection.
            // Unlike getWeblogMessages(Criteria), this check runs for new objects too, so a new
            // Weblog with a loaded list can still run a query here.
            criteria.add(BaseWeblogMessagePeer.WEBLOG_ID, getWeblogId());
            if (!lastWeblogMessagesCriteria.equals(criteria))
            {
                collWeblogMessages = WeblogMessagePeer.doSelectJoinWeblog(criteria);
            }
        }
        lastWeblogMessagesCriteria = criteria;

        return collWeblogMessages;
    }

        
    /** Collection to store aggregation of collWeblogComments */
    protected List collWeblogComments;

    /** 
     * Initializes collWeblogComments with an empty list if it is not set yet.
     */
    protected void initWeblogComments()
    {
        if (collWeblogComments == null)
        {
            collWeblogComments = new ArrayList();
        }
    }

    /**
     * Method called to associate a WeblogComment object to this object
     * through the WeblogComment foreign key attribute
     *
     * @param l WeblogComment
     * @throws TorqueException
     */
    public void addWeblogComment(WeblogComment l) throws TorqueException
    {
        getWeblogComments() .add(l);
        l.setWeblog((Weblog) this);
    }

    /**
     * The criteria used to select the current contents of collWeblogComments
     */
    private Criteria lastWeblogCommentsCriteria = null;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getWeblogComments(new Criteria())
     *
     * @throws TorqueException
     */
    public List getWeblogComments() throws TorqueException
    {
        if (collWeblogComments == null)
        {
            collWeblogComments = getWeblogComments(new Criteria(10));
        }
        return collWeblogComments;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this Weblog is new, it returns
     * an empty collection; or if this Weblog has previously
     * been saved, it will retrieve related WeblogComments from storage.
     * If this Weblog is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @throws TorqueException
     */
    public List getWeblogComments(Criteria criteria) throws TorqueException
    {
        if (collWeblogComments == null)
        {
            if (isNew())
            {
               collWeblogComments = new ArrayList();
            }
            else
            {
                criteria.add(BaseWeblogCommentPeer.WEBLOG_ID, getWeblogId() );
                collWeblogComments = BaseWeblogCommentPeer.doSelect(criteria);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                criteria.add(BaseWeblogCommentPeer.WEBLOG_ID, getWeblogId());
                if (!lastWeblogCommentsCriteria.equals(criteria))
                {
                    collWeblogComments = BaseWeblogCommentPeer.doSelect(criteria);
                }
            }
        }
        lastWeblogCommentsCriteria = criteria;
        return collWeblogComments;
    }

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getWeblogComments(new Criteria())
     *
     * @param con the connection to use
     * @throws TorqueException
     */
    public List getWeblogComments(Connection con) throws TorqueException
    {
        if (collWeblogComments == null)
        {
            collWeblogComments = getWeblogComments(new Criteria(10), con);
        }
        return collWeblogComments;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this Weblog is new, it returns
     * an empty collection; or if this Weblog has previously
     * been saved, it will retrieve related WeblogComments from storage.
     * If this Weblog is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria the criteria to initialize the collection with
     * @param con the connection to use
     * @throws TorqueException
     */
    public List getWeblogComments(Criteria criteria, Connection con)
        throws TorqueException
    {
        if (collWeblogComments == null)
        {
            if (isNew())
            {
               collWeblogComments = new ArrayList();
            }
            else
            {
                criteria.add(BaseWeblogCommentPeer.WEBLOG_ID, getWeblogId());
                collWeblogComments = BaseWeblogCommentPeer.doSelect(criteria, con);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                criteria.add(BaseWeblogCommentPeer.WEBLOG_ID, getWeblogId());
                if (!lastWeblogCommentsCriteria.equals(criteria))
                {
                    collWeblogComments = BaseWeblogCommentPeer.doSelect(criteria, con);
                }
            }
        }
        lastWeblogCommentsCriteria = criteria;
        return collWeblogComments;
    }


    /**
     * If this collection has not been initialized yet, it returns an
     * empty collection for a new Weblog, or retrieves the related
     * WeblogComments joined with their Weblog from storage.
     * If it has been initialized, the related WeblogComments are
     * retrieved again unless the criteria is identical to the last one.
     *
     * @param criteria the criteria to initialize the collection with
     * @throws TorqueException
     */
    protected List getWeblogCommentsJoinWeblog(Criteria criteria)
        throws TorqueException
    {
        if (collWeblogComments == null)
        {
            if (isNew())
            {
               collWeblogComments = new ArrayList();
            }
            else
            {
                criteria.add(BaseWeblogCommentPeer.WEBLOG_ID, getWeblogId());
                collWeblogComments = BaseWeblogCommentPeer.doSelectJoinWeblog(criteria);
            }
        }
        else
        {
            // the following code is to determine if a new query is
            // called for.  If the criteria is the same as the last
            // one, just return the collection.
            criteria.add(BaseWeblogCommentPeer.WEBLOG_ID, getWeblogId());
            if (!lastWeblogCommentsCriteria.equals(criteria))
            {
                collWeblogComments = BaseWeblogCommentPeer.doSelectJoinWeblog(criteria);
            }
        }
        lastWeblogCommentsCriteria = criteria;

        return collWeblogComments;
    }

        
    /** Collection to store aggregation of collWeblogTrackbacks */
    protected List collWeblogTrackbacks;

    /** 
     * Initializes collWeblogTrackbacks with an empty list if it is not set yet.
     */
    protected void initWeblogTrackbacks()
    {
        if (collWeblogTrackbacks == null)
        {
            collWeblogTrackbacks = new ArrayList();
        }
    }

    /**
     * Method called to associate a WeblogTrackback object to this object
     * through the WeblogTrackback foreign key attribute
     *
     * @param l WeblogTrackback
     * @throws TorqueException
     */
    public void addWeblogTrackback(WeblogTrackback l) throws TorqueException
    {
        getWeblogTrackbacks() .add(l);
        l.setWeblog((Weblog) this);
    }

    /**
     * The criteria used to select the current contents of collWeblogTrackbacks
     */
    private Criteria lastWeblogTrackbacksCriteria = null;

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getWeblogTrackbacks(new Criteria())
     *
     * @throws TorqueException
     */
    public List getWeblogTrackbacks() throws TorqueException
    {
        if (collWeblogTrackbacks == null)
        {
            collWeblogTrackbacks = getWeblogTrackbacks(new Criteria(10));
        }
        return collWeblogTrackbacks;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this Weblog is new, it returns
     * an empty collection; or if this Weblog has previously
     * been saved, it will retrieve related WeblogTrackbacks from storage.
     * If this Weblog is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @throws TorqueException
     */
    public List getWeblogTrackbacks(Criteria criteria) throws TorqueException
    {
        if (collWeblogTrackbacks == null)
        {
            if (isNew())
            {
               collWeblogTrackbacks = new ArrayList();
            }
            else
            {
                criteria.add(BaseWeblogTrackbackPeer.WEBLOG_ID, getWeblogId() );
                collWeblogTrackbacks = BaseWeblogTrackbackPeer.doSelect(criteria);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                criteria.add(BaseWeblogTrackbackPeer.WEBLOG_ID, getWeblogId());
                if (!lastWeblogTrackbacksCriteria.equals(criteria))
                {
                    collWeblogTrackbacks = BaseWeblogTrackbackPeer.doSelect(criteria);
                }
            }
        }
        lastWeblogTrackbacksCriteria = criteria;
        return collWeblogTrackbacks;
    }

    /**
     * If this collection has already been initialized, returns
     * the collection. Otherwise returns the results of
     * getWeblogTrackbacks(new Criteria())
     *
     * @param con the connection to use
     * @throws TorqueException
     */
    public List getWeblogTrackbacks(Connection con) throws TorqueException
    {
        if (collWeblogTrackbacks == null)
        {
            collWeblogTrackbacks = getWeblogTrackbacks(new Criteria(10), con);
        }
        return collWeblogTrackbacks;
    }

    /**
     * If this collection has already been initialized with
     * an identical criteria, it returns the collection.
     * Otherwise if this Weblog is new, it returns
     * an empty collection; or if this Weblog has previously
     * been saved, it will retrieve related WeblogTrackbacks from storage.
     * If this Weblog is new, it will return
     * an empty collection or the current collection, the criteria
     * is ignored on a new object.
     *
     * @param criteria the criteria to initialize the collection with
     * @param con the connection to use
     * @throws TorqueException
     */
    public List getWeblogTrackbacks(Criteria criteria, Connection con)
        throws TorqueException
    {
        if (collWeblogTrackbacks == null)
        {
            if (isNew())
            {
               collWeblogTrackbacks = new ArrayList();
            }
            else
            {
                criteria.add(BaseWeblogTrackbackPeer.WEBLOG_ID, getWeblogId());
                collWeblogTrackbacks = BaseWeblogTrackbackPeer.doSelect(criteria, con);
            }
        }
        else
        {
            // criteria has no effect for a new object
            if (!isNew())
            {
                criteria.add(BaseWeblogTrackbackPeer.WEBLOG_ID, getWeblogId());
                if (!lastWeblogTrackbacksCriteria.equals(criteria))
                {
                    collWeblogTrackbacks = BaseWeblogTrackbackPeer.doSelect(criteria, con);
                }
            }
        }
        lastWeblogTrackbacksCriteria = criteria;
        return collWeblogTrackbacks;
    }


    /**
     * If this collection has not been initialized yet, it returns an
     * empty collection for a new Weblog, or retrieves the related
     * WeblogTrackbacks joined with their Weblog from storage.
     * If it has been initialized, the related WeblogTrackbacks are
     * retrieved again unless the criteria is identical to the last one.
     *
     * @param criteria the criteria to initialize the collection with
     * @throws TorqueException
     */
    protected List getWeblogTrackbacksJoinWeblog(Criteria criteria)
        throws TorqueException
    {
        if (collWeblogTrackbacks == null)
        {
            if (isNew())
            {
               collWeblogTrackbacks = new ArrayList();
            }
            else
            {
                criteria.add(BaseWeblogTrackbackPeer.WEBLOG_ID, getWeblogId());
                collWeblogTrackbacks = BaseWeblogTrackbackPeer.doSelectJoinWeblog(criteria);
            }
        }
        else
        {
            // the following code is to determine if a new query is
            // called for.  If the criteria is the same as the last
            // one, just return the collection.
            criteria.add(BaseWeblogTrackbackPeer.WEBLOG_ID, getWeblogId());
            if (!lastWeblogTrackbacksCriteria.equals(criteria))
            {
                collWeblogTrackbacks = BaseWeblogTrackbackPeer.doSelectJoinWeblog(criteria);
            }
        }
        lastWeblogTrackbacksCriteria = criteria;

        return collWeblogTrackbacks;
    }

    /**
     * This is built lazily and only once, under the class lock taken by the synchronized
     * getFieldNames. Callers receive a read-only list.
     */
    private static List fieldNames = null;

    /**
     * Generate a list of field names.
     *
     * @return a list of field names
     */
    public static synchronized List getFieldNames()
    {
        if (fieldNames == null)
        {
            fieldNames = new ArrayList();
            fieldNames.add("WeblogId");
            fieldNames.add("Owner");
            fieldNames.add("Year");
            fieldNames.add("Month");
            fieldNames.add("Day");
            fieldNames.add("Title");
            // Wrapping the list makes it read-only, so callers cannot change the shared list that
            // getByPosition's numbering depends on.
            fieldNames = Collections.unmodifiableList(fieldNames);
        }
        return fieldNames;
    }

    /**
     * Retrieves a field from the object by name passed
     * in as a String.  The String must be one of the
     * names returned by getFieldNames().
     *
     * @param name name
     * @return Object value
     */
    public Object getByName(String name)
    {
        // The names must match getFieldNames exactly and are case-sensitive. An unknown name
        // returns null, and a null name throws a NullPointerException.
        if (name.equals("WeblogId"))
        {
            // Primitive fields are boxed as Integer. Owner and Title are returned as they are and
            // may be null.
            return new Integer(getWeblogId());
        }
        if (name.equals("Owner"))
        {
            return getOwner();
        }
        if (name.equals("Year"))
        {
            return new Integer(getYear());
        }
        if (name.equals("Month"))
        {
            return new Integer(getMonth());
        }
        if (name.equals("Day"))
        {
            return new Integer(getDay());
        }
        if (name.equals("Title"))
        {
            return getTitle();
        }
        return null;
    }


    /**
     * Retrieves a field from the object by Peer Name.
     *
     * @param name name
     * @return Object value
     */
    public Object getByPeerName(String name)
    {
        if (name.equals(BaseWeblogPeer.WEBLOG_ID))
        {
            return new Integer(getWeblogId());
        }
        if (name.equals(BaseWeblogPeer.OWNER))
        {
            return getOwner();
        }
        if (name.equals(BaseWeblogPeer.YEAR))
        {
            return new Integer(getYear());
        }
        if (name.equals(BaseWeblogPeer.MONTH))
        {
            return new Integer(getMonth());
        }
        if (name.equals(BaseWeblogPeer.DAY))
        {
            return new Integer(getDay());
        }
        if (name.equals(BaseWeblogPeer.TITLE))
        {
            return getTitle();
        }
        return null;
    }

    /**
     * Retrieves a field from the object by its position
     * in the list returned by getFieldNames().
     *
     * @param pos position
     * @return Object value
     */
    public Object getByPosition(int pos)
    {
        // Positions follow the order of getFieldNames: 0 is WeblogId and 5 is Title. Any other
        // value, including a negative one, returns null.
        if (pos == 0)
        {
            return new Integer(getWeblogId());
        }
        if (pos == 1)
        {
            return getOwner();
        }
        if (pos == 2)
        {
            return new Integer(getYear());
        }
        if (pos == 3)
        {
            return new Integer(getMonth());
        }
        if (pos == 4)
        {
            return new Integer(getDay());
        }
        if (pos == 5)
        {
            return getTitle();
        }
        return null;
    }

    /**
     * Stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed.
     *
     * @throws Exception
     */
    public void save() throws Exception
    {
            // The database name comes from the peer's map, so this uses the Weblog table's
            // configured database.
            save(BaseWeblogPeer.getMapBuilder()
                .getDatabaseMap().getName());
    }

    /**
     * Stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed.
     * If an error occurs, the transaction is rolled back.
     *
     * @throws TorqueException
     */
    public void save(String dbName) throws TorqueException
    {
        Connection con = null;
        try
        {
            // The whole graph is saved in one transaction. On a TorqueException it is rolled back
            // and the exception is rethrown, so nothing is partly committed.
            con = Transaction.begin(dbName);
            save(con);
            Transaction.commit(con);
        }
        catch (TorqueException e)
        {
            Transaction.safeRollback(con);
            throw e;
        }
    }

    private boolean alreadyInSave = false;

    /**
     * Stores the object in the database.  If the object is new,
     * it inserts it; otherwise an update is performed.  This method
     * is meant to be used as part of a transaction, otherwise use
     * the save() method and the connection details will be handled
     * internally
     *
     * @throws TorqueException
     */
    public void save(Connection con) throws TorqueException
    {
        if (!alreadyInSave)
        {
            alreadyInSave = true;

            try
            {
                // If this object has been modified, then save it to the database.
                if (isModified())
                {
                    // A new object is inserted and then marked not new, so the next save updates it.
                    // An unmodified object writes nothing itself, but its loaded children are still
                    // saved.
                    if (isNew())
                    {
                        BaseWeblogPeer.doInsert((Weblog) this, con);
                        setNew(false);
                    }
                    else
                    {
                        BaseWeblogPeer.doUpdate((Weblog) this, con);
                    }
                }


                // Children are saved after the parent so that a newly inserted Weblog row exists
                // before rows that refer to it. Only lists that were loaded are saved.
                if (collWeblogMessages != null)
                {
                    for (int i = 0; i < collWeblogMessages.size(); i++)
                    {
                        ((WeblogMessage) collWeblogMessages.get(i)).save(con);
                    }
                }

                if (collWeblogComments != null)
                {
                    for (int i = 0; i < collWeblogComments.size(); i++)
                    {
                        ((WeblogComment) collWeblogComments.get(i)).save(con);
                    }
                }

                if (collWeblogTrackbacks != null)
                {
                    for (int i = 0; i < collWeblogTrackbacks.size(); i++)
                    {
                        ((WeblogTrackback) collWeblogTrackbacks.get(i)).save(con);
                    }
                }
            }
            finally
            {
                alreadyInSave = false;
            }
        }
    }

        
    /**
     * Set the PrimaryKey using ObjectKey.
     *
     * @param key ObjectKey
     */

    public void setPrimaryKey(ObjectKey key) throws TorqueException
    {
        // The key is assumed to be a NumberKey. Any other ObjectKey fails with a
        // ClassCastException.
        setWeblogId(((NumberKey) key).intValue());
    }

    /**
     * Set the PrimaryKey using a String.
     *
     * @param key
     */
    public void setPrimaryKey(String key) throws TorqueException
    {
        // A string that is not an int throws a NumberFormatException before the id is changed.
        setWeblogId(Integer.parseInt(key));
    }

    /**
     * returns an ObjectKey that will uniquely identify this object.
     *
     * @return ObjectKey based on the WeblogId
     */
    public ObjectKey getPrimaryKey()
    {
        // The key is built from the current id on every call. After setWeblogId, or after the copy
        // resets the id to 0, it reflects the new value.
        return SimpleKey.keyFor(getWeblogId());
    }

    /**
     * Makes a copy of this object.
     * it creates a new object filling in the simple attributes.
     * It then fills all the association collections with copies
     * of the related objects.
     */
    public Weblog copy() throws TorqueException
    {
        return copyInto(new Weblog());        
    }
    
    protected Weblog copyInto(Weblog copyObj) throws TorqueException
    {
        copyObj.setWeblogId(weblog_id);
        copyObj.setOwner(owner);
        copyObj.setYear(year);
        copyObj.setMonth(month);
        copyObj.setDay(day);
        copyObj.setTitle(title);

        // The key copied above is reset to 0 here. The copy therefore never shares this Weblog's
        // primary key, and every child added below is re-pointed at the copy's key.
        copyObj.setWeblogId(0);

        // Reading through the getter may run a query to load the children of a saved Weblog, so
        // copying can touch the database. For a new Weblog with no children loaded, the list is
        // empty and nothing is copied.
        List v = getWeblogMessages();
        for (int i = 0; i < v.size(); i++)
        {
            WeblogMessage obj = (WeblogMessage) v.get(i);
            // addWeblogMessage both appends the copied child and links it to copyObj. The child's
            // weblog id therefore follows the copy, not the source.
            copyObj.addWeblogMessage(obj.copy());
        }

        v = getWeblogComments();
        for (int i = 0; i < v.size(); i++)
        {
            WeblogComment obj = (WeblogComment) v.get(i);
            copyObj.addWeblogComment(obj.copy());
        }

        v = getWeblogTrackbacks();
        for (int i = 0; i < v.size(); i++)
        {
            WeblogTrackback obj = (WeblogTrackback) v.get(i);
            copyObj.addWeblogTrackback(obj.copy());
        }

        return copyObj;
    }
    
    public WeblogPeer getPeer() 
    { 
        return peer; 
    }
}
