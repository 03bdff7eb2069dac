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
import org.apache.torque.om.ObjectKey;
import org.apache.torque.om.SimpleKey;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/** 
 * The Peer class.
 * Represents a row in the 'WEBLOG_TRACKBACK' table.
 */
public abstract class BaseWeblogTrackbackPeer
    extends BasePeer
{
    /** The database name for this class. */
    public static final String DATABASE_NAME = "weblog";

    /** the table name for this class */
    public static final String TABLE_NAME = "WEBLOG_TRACKBACK";

    /** A class that can be returned by this peer. */
    protected static final String CLASSNAME_DEFAULT =
        "jp.quadevex.jetspeedjapan.portlet.weblog.om.WeblogTrackback";

    /** A class that can be returned by this peer. */
    protected static final Class CLASS_DEFAULT;

    /** the column name for the WEBLOG_TRACKBACK_ID field */
    public static final String WEBLOG_TRACKBACK_ID;
    /** the column name for the WEBLOG_ID field */
    public static final String WEBLOG_ID;
    /** the column name for the URL field */
    public static final String URL;
    /** the column name for the NAME field */
    public static final String NAME;
    /** the column name for the TITLE field */
    public static final String TITLE;
    /** the column name for the OVERVIEW field */
    public static final String OVERVIEW;
    /** the column name for the POSTED_DATE field */
    public static final String POSTED_DATE;
    /** the column name for the LOG field */
    public static final String LOG;

    /** number of columns for this peer */
    public static final int numColumns = 8;

    /** 
     * Sets up the column names, initializes or registers the MapBuilder
     * for this peer and loads the default OM class.
     */
    static
    {
        // Column constants are qualified as TABLE.COLUMN, for example "WEBLOG_TRACKBACK.URL",
        // which is the form Criteria keys and select columns use in every query built by this
        // peer.
        WEBLOG_TRACKBACK_ID = TABLE_NAME + "." + "WEBLOG_TRACKBACK_ID";
        WEBLOG_ID = TABLE_NAME + "." + "WEBLOG_ID";
        URL = TABLE_NAME + "." + "URL";
        NAME = TABLE_NAME + "." + "NAME";
        TITLE = TABLE_NAME + "." + "TITLE";
        OVERVIEW = TABLE_NAME + "." + "OVERVIEW";
        POSTED_DATE = TABLE_NAME + "." + "POSTED_DATE";
        LOG = TABLE_NAME + "." + "LOG";

        // Call the static initialize method to get initialization out of
        // the way.
        if ( Torque.isInit() )
        {
            // Torque is already running, so the map builder can be built now; a failure here is
            // only logged, so class loading still completes.
            try
            {
                getMapBuilder();
            }
            catch (Exception e)
            {
                category.error("Could not initialize Peer", e);
            }
        }
        else
        {
            // Torque is not initialised yet, so the builder is only registered by name and gets
            // built later.
            Torque.registerMapBuilder(
                "jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogTrackbackMapBuilder");
        }

        // This must stay after the column constants, because the static block runs top to bottom;
        // CLASS_DEFAULT stays null if the class cannot be loaded.
        CLASS_DEFAULT = initClass(CLASSNAME_DEFAULT);
    }

    // -------------------------------------------------------------------------
    // This method returns the MapBuilder

    /**
     * Gets the MapBuilder related to this peer.
     * This method is not needed in a normal Torque application.
     *
     * @return the MapBuilder related to this peer.
     */
    public static MapBuilder getMapBuilder() throws TorqueException
    {
        return BasePeer.getMapBuilder(
            "jp.quadevex.jetspeedjapan.portlet.weblog.om.map.WeblogTrackbackMapBuilder");
    }

    /**
     * Gets a Class that can be returned by this peer.
     *
     * @return A Class that can be returned by this peer.
     */
    private static Class initClass(String className)
    {
        Class c = null;
        try
        {
            // The class is loaded by name here, so a WeblogTrackback subclass can be swapped in by
            // changing CLASSNAME_DEFAULT.
            c = Class.forName(className);
        }
        catch (Throwable t)
        {
            BasePeer.category.error(
                "A FATAL ERROR has occurred which should not have"
                + " happened under any circumstance.  Please notify"
                + " the Torque developers <torque-dev@db.apache.org>"
                + " and give as many details as possible (including the error"
                + " stack trace).", t);
            // An Error is rethrown, but any other Throwable is only logged and null is returned,
            // so getOMClass can then yield null.
            if (t instanceof Error)
            {
                throw (Error)t.fillInStackTrace();
            }
        }
        return c;
    }

    /**
     * Obtains a List of WeblogTrackback objects from a ResultSet.
     *
     * @param results A ResultSet 
     * @return a List of WeblogTrackback objects.
     */
    public static List resultSet2Objects(final ResultSet results)
        throws TorqueException
    {
        try
        {
            QueryDataSet qds = null;
            List rows = null;
            // The inner finally closes the data set even when reading rows fails; the outer
            // catches then wrap both exception types in TorqueException.
            try
            {
                qds = new QueryDataSet(results);
                rows = BasePeer.getSelectResults(qds);
            }
            finally
            {
                if (qds != null)
                {
                    qds.close();
                }
            }
            return populateObjects(rows);
        }
        catch (SQLException e)
        {
            throw new TorqueException(e);
        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }
   
    /**
     * Inserts a row into the table given a Criteria Object.
     *
     * @param criteria Contains the values for the columns to be inserted.
     * @return The PK of the inserted row.
     * @throws TorqueException
     */
    public static ObjectKey doInsert(final Criteria criteria) throws TorqueException
    {
        return doInsert(criteria, (Connection)null);
    }
    
    /**
     * Inserts a row into the table given a Criteria Object.
     *
     * @param criteria Contains the values for the columns to be inserted.
     * @param con A Connection.
     * @return The PK of the inserted row.
     * @throws TorqueException
     */
    public static ObjectKey doInsert(final Criteria criteria, Connection con)
        throws TorqueException
    {
    
        // Set the correct dbName if it has not been overridden
        // criteria.getDbName will default to the dbName in this peer's map if it hasn't been set
        // during the construction of this criteria object.
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName("weblog");
        }

        // A null connection lets BasePeer obtain and release its own connection.
        if (con == null)
        {
            return BasePeer.doInsert(criteria);
        }
    
        return BasePeer.doInsert(criteria, con);
    }
    
    /**
     * Adds the select columns for this peer to the given criteria.
     * This currently adds all columns.
     *
     * @param criteria the criteria to add the select columns to.
     */
    public static void addSelectColumns(final Criteria criteria)
        throws TorqueException
    {
        // The order here must match the offsets in populateObject: ID is at offset+0 and LOG at
        // offset+7.
        criteria.addSelectColumn(WEBLOG_TRACKBACK_ID);
        criteria.addSelectColumn(WEBLOG_ID);
        criteria.addSelectColumn(URL);
        criteria.addSelectColumn(NAME);
        criteria.addSelectColumn(TITLE);
        criteria.addSelectColumn(OVERVIEW);
        criteria.addSelectColumn(POSTED_DATE);
        criteria.addSelectColumn(LOG);
    }

    /**
     * create an object from a <code>Record</code>
     *
     * @param row a Row from a ResultSet
     * @param offset field offset for the first field
     * @param cls the Class of the object
     * @returns the new object
     */
    public static WeblogTrackback row2Object(Record row,
                                                    int offset,
                                                    Class cls)
        throws TorqueException
    {
        try
        {
            // The object is built with the class's no-argument constructor.
            WeblogTrackback obj = (WeblogTrackback)cls.newInstance();
            populateObject(row, offset, obj);
            obj.setModified(false);
            obj.setNew(false);
            return obj;
        }
        catch (InstantiationException e)
        {
            throw new TorqueException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new TorqueException(e);
        }
    }
        
    /**
     * populates an object from a <code>Record</code>
     *
     * @param row a Row from a ResultSet
     * @param offset field offset for the first field
     * @param obj the object to populate 
     */
    public static void populateObject(Record row,
                                      int offset,
                                      WeblogTrackback obj) throws TorqueException
    {
        try
        {
            // Offsets are zero-based from the caller's start column. Callers pass 1, because
            // Village records are 1-based, so WEBLOG_ID is read from column 2.
            obj.setWeblogTrackbackId(row.getValue(offset + 0).asInt());
            obj.setWeblogId(row.getValue(offset + 1).asInt());
            obj.setUrl(row.getValue(offset + 2).asString());
            obj.setName(row.getValue(offset + 3).asString());
            obj.setTitle(row.getValue(offset + 4).asString());
            obj.setOverview(row.getValue(offset + 5).asString());
            obj.setPostedDate(row.getValue(offset + 6).asUtilDate());
            obj.setLog(row.getValue(offset + 7).asString());

        }
        catch (DataSetException e)
        {
            throw new TorqueException(e);
        }
    }

    /**
     * Selects several WeblogTrackbacks from the database.
     * It is encouraged that you use your own query facility 
     * for more complicated queries.
     *
     * @param criteria Contains the WHERE part of the query.
     * @return A List of result objects.
     * @throws TorqueException - if any exception occurs
     */
    public static List doSelect(Criteria criteria) throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria));
    }
    
    /**
     * Selects several WeblogTrackbacks from the database.
     * It is encouraged that you use your own query facility 
     * for more complicated queries.
     *
     * @param criteria Contains the WHERE part of the query.
     * @param con The Connection to use.
     * @return A List of result objects.
     * @throws TorqueException - if any exception occurs
     */
    public static List doSelect(Criteria criteria, Connection con)
        throws TorqueException
    {
        return populateObjects(doSelectVillageRecords(criteria, con));
    }
    
    public static List doSelectVillageRecords(Criteria criteria)
        throws TorqueException
    {
        return doSelectVillageRecords(criteria, (Connection)null);
    } 

    /**
     * Selects several WeblogTrackbacks from the database.
     * The resulting recordset is returned, the records are not populated into om objects.
     * It is encouraged that you use your own query facility 
     * for more complicated queries.
     *
     * @param criteria Contains the WHERE part of the query.
     * @param con The Connection to use.
     * @return the resulting records.
     * @throws TorqueException - if any exception occurs
     */
    public static List doSelectVillageRecords(final Criteria criteria, Connection con)
        throws TorqueException
    {
        // Select columns are only added if none are set, so a caller's own column list is kept as
        // it is.
        if (criteria.getSelectColumns().size() == 0)
        {
            addSelectColumns(criteria);
        }

        // Set the correct dbName if it has not been overridden
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName("weblog");
        }
        if (con == null)
        {
            return BasePeer.doSelect(criteria);
        }
        return BasePeer.doSelect(criteria, con);
    }

    /**
     * Returns a List of WeblogTrackback objects on the VillageRecords.
     *
     * @param records the VillageRecords
     * @return the VillageRecords as WeblogTrackback objects
     * @throws TorqueException
     */
    public static List populateObjects(List records)
        throws TorqueException
    {
        // There is one object per record, in the same order; an empty list gives an empty result,
        // and a null list throws.
        List results = new ArrayList(records.size());
        // populate the object(s)
        for(int i = 0; i < records.size(); i++)
        {
            Record row = (Record) records.get(i);
            results.add(row2Object(row, 1,
                getOMClass()));
        }
        return results;
    }

    /**
     * The returned Class will be a class which extends BaseWeblogTrackback.
     * This way it is possible to apply additional Behavior
     * to BaseWeblogTrackback without having to edit BaseWeblogTrackback.
     *
     * @return the Class that represents a row in this peer.
     */
    public static Class getOMClass() throws TorqueException
    {
        return CLASS_DEFAULT;
    }

    /**
     * Method for doing an UPDATE on the database.
     * If the primary key is null,
     * then the update is done using only the where clause defined
     * in the Criteria objects.
     * If the primary key specified is not null,
     * then the update is done using the primary key information
     * to determine which row to update.
     *
     * @param criteria A Criteria with the WHERE clause terms
     *        and new values to be updated.
     * @throws TorqueException
     */
    public static void doUpdate(final Criteria criteria)
        throws TorqueException
    {
        doUpdate(criteria, (Connection)null);
    }

    /**
     * Method for doing an UPDATE on the database.
     * If the primary key is null,
     * then the update is done using only the where clause defined
     * in the Criteria objects.
     * If the primary key specified is not null,
     * then the update is done using the primary key information
     * to determine which row to update.
     *
     * @param criteria A Criteria with the WHERE clause terms
     *        and new values to be updated.
     * @param con The Connection to use
     * @throws TorqueException
     */
    public static void doUpdate(final Criteria criteria,
                                final Connection con)
        throws TorqueException
    {
        // The primary key is moved out of the value criteria into the WHERE criteria, so the ID is
        // matched but never written. If it is absent, the WHERE gets a null value.
        Criteria selectCriteria = new Criteria(DATABASE_NAME, 2);
        selectCriteria.put(WEBLOG_TRACKBACK_ID,
                           criteria.remove(WEBLOG_TRACKBACK_ID));

        // Set the correct dbName if it has not been overridden
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }
        if (con == null)
        {
            BasePeer.doUpdate(selectCriteria, criteria);
        }
        else
        {
            BasePeer.doUpdate(selectCriteria, criteria, con);
        }
    }
    
    /**
     * Deletes everything associated with the given Criteria.
     *
     * @param criteria the criteria to delete on
     * @throws TorqueException
     */
    public static void doDelete(final Criteria criteria)
        throws TorqueException
    {
        doDelete(criteria,(Connection) null);
    }

    /**
     * Deletes everything associated with the given Criteria.
     *
     * @param criteria the criteria to delete on
     * @param con the connection used for the operation
     * @throws TorqueException
     */
    public static void doDelete(final Criteria criteria, Connection con)
        throws TorqueException
    {
        // Set the correct dbName if it has not been overridden
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }
        if (con == null)
        {
            BasePeer.doDelete(criteria);
        }
        else
        {
            BasePeer.doDelete(criteria,con);
        }
    }

    /**
     * Retrieves all objects matching the information in the 
     * supplied object.
     *
     * @param obj contains the signature for the where clause
     * @returns a List of objects matching the supplied signature
     */
    public static List doSelect(WeblogTrackback obj) throws TorqueException
    {
        return doSelect(buildCriteria(obj));
    }
 
    /**
     * Inserts the supplied object and stores the generated primary key in it.
     *
     * @param obj contains the values to insert
     */
    public static void doInsert(WeblogTrackback obj) throws TorqueException
    {
        obj.setPrimaryKey(doInsert(buildCriteria(obj)));
        obj.setNew(false);
        obj.setModified(false);
    }

    /**
     * Method for doing an UPDATE on the database.
     * If the primary key is null,
     * then the update is done using only the where clause defined
     * in the Criteria objects.
     * If the primary key specified is not null,
     * then the update is done using the primary key information
     * to determine which row to update.
     *
     * @param obj contains the fields to update, including the primary key field.
     * @throws TorqueException
     */
    public static void doUpdate(WeblogTrackback obj) throws TorqueException
    {
        doUpdate(buildCriteria(obj));
        obj.setModified(false);
    }

    public static void doDelete(WeblogTrackback obj) throws TorqueException
    {
        doDelete(buildCriteria(obj));
    }

    public static void doInsert(WeblogTrackback obj, final Connection con)
        throws TorqueException
    {
        obj.setPrimaryKey(doInsert(buildCriteria(obj), con));
        obj.setNew(false);
        obj.setModified(false);
    }

    public static void doUpdate(WeblogTrackback obj, final Connection con)
        throws TorqueException
    {
        doUpdate(buildCriteria(obj), con);
        obj.setModified(false);
    }

    public static void doDelete(WeblogTrackback obj, final Connection con)
        throws TorqueException
    {
        doDelete(buildCriteria(obj),con);
    }

    public static void doDelete(final ObjectKey pk) throws TorqueException
    {
        doDelete(pk, (Connection) null);
    }
    
    /**
     * Deletes a row from the table by its primary key.
     *
     * @param pk  The PK of the object to delete.
     * @param con the connection used for the operation
     * @throws TorqueException
     */
     public static void doDelete(final ObjectKey pk, final Connection con)
        throws TorqueException
    {
        doDelete(buildCriteria(pk), con);
    }

    /**
     * Builds a Criteria object selecting the given primary key.
     *
     * @param pk the primary key.
     * @return a Criteria containing the primary key.
     */
    public static Criteria buildCriteria(final ObjectKey pk)
    {
        Criteria criteria = new Criteria();
        // The key uses the default database name, not DATABASE_NAME; the dbName checks in doSelect
        // and doDelete then switch it to "weblog".
        criteria.add(WeblogTrackbackPeer.WEBLOG_TRACKBACK_ID, pk);
        return criteria;
    }

    /**
     * Builds a Criteria object containing the field values of this object.
     * The primary key is only included for objects that are not new.
     *
     * @param obj a data object with values for the fields set.
     * @return a Criteria containing the values of this object.
     */
    public static Criteria buildCriteria(final WeblogTrackback obj)
    {
        Criteria criteria = new Criteria(DATABASE_NAME);
        // New objects leave the ID out, so the insert can generate it. For deletes and selects,
        // the remaining fields all act as match conditions.
        if(!obj.isNew())
        {
             criteria.add(WeblogTrackbackPeer.WEBLOG_TRACKBACK_ID, obj.getWeblogTrackbackId());
        }
        criteria.add(WeblogTrackbackPeer.WEBLOG_ID, obj.getWeblogId());
        criteria.add(WeblogTrackbackPeer.URL, obj.getUrl());
        criteria.add(WeblogTrackbackPeer.NAME, obj.getName());
        criteria.add(WeblogTrackbackPeer.TITLE, obj.getTitle());
        criteria.add(WeblogTrackbackPeer.OVERVIEW, obj.getOverview());
        criteria.add(WeblogTrackbackPeer.POSTED_DATE, obj.getPostedDate());
        criteria.add(WeblogTrackbackPeer.LOG, obj.getLog());
        return criteria;
    }

    /**
     * Retrieves an object using the pk passed in as an int
     *
     * @param pk the primary key.
     * @returns an instance of WeblogTrackback
     */
    public static WeblogTrackback retrieveByPK(int pk) throws TorqueException
    {
         return retrieveByPK(SimpleKey.keyFor(pk));
    }

    /**
     * Retrieves an object using the pk passed in as an objectkey
     *
     * @param pk the primary key.
     * @returns an instance of WeblogTrackback
     */
    public static WeblogTrackback retrieveByPK(ObjectKey pk) throws TorqueException
    {
        Connection db = null;
        WeblogTrackback retVal = null;
        try
        {
            db = Torque.getConnection(DATABASE_NAME);
            retVal = retrieveByPK(pk, db);
        }
        finally
        {
            // The finally block closes the connection even when the lookup throws.
            Torque.closeConnection(db);
        }
        return retVal;
    }

    /**
     * Retrieves an object using using pk passed in as an objectkey
     *
     * @param pk the primary key.
     * @param dbcon the connection to use
     * @returns an instance of WeblogTrackback
     */
    public static WeblogTrackback retrieveByPK(ObjectKey pk, Connection dbcon)
        throws TorqueException
    {

        Criteria criteria = buildCriteria(pk);
        List objs = doSelect(criteria, dbcon);
        // Zero matches and more than one match both raise an error; the method never returns null.
        if (objs.size() != 1)
        {
            throw new TorqueException(
                "Failed to select one and only one row.");
        }
        return (WeblogTrackback)objs.get(0);
    }

   
    /**
     * Retrieves a List of objects using the pks passed in as objectkeys
     *
     * @param pks a List containing the primary keys.
     * @returns a List containing instances of WeblogTrackback
     */
    public static List retrieveByPKs(List pks) throws TorqueException
    {
        Connection db = null;
        List retVal = null;
        try
        {
            db = Torque.getConnection(DATABASE_NAME);
            retVal = retrieveByPKs(pks, db);
        }
        finally
        {
            Torque.closeConnection(db);
        }
        return retVal;
    }

    /**
     * Retrieves a List of objects using the pks passed in as objectkeys
     *
     * @param pks a List containing the primary keys.
     * @param dbcon the connection to use
     * @returns a List containing instances of WeblogTrackback
     */
    public static List retrieveByPKs(List pks, Connection dbcon)
        throws TorqueException
    {
        List objs = null;
        // A null or empty key list returns an empty list with no query, which avoids an empty IN
        // clause.
        if (pks == null || pks.size() == 0)
        {
            objs = new LinkedList();
        }
        else
        {
            Criteria criteria = new Criteria();
            criteria.addIn(WeblogTrackbackPeer.WEBLOG_TRACKBACK_ID, pks);
            objs = doSelect(criteria, dbcon);
        }
        return objs;
    }

  
    /**
     * selects a collection of WeblogTrackback objects pre-filled with their 
     * Weblog objects.
     * @return List of WeblogTrackback objects.
    */
    protected static List doSelectJoinWeblog(
        Criteria criteria)
        throws TorqueException
    {

        // Set the correct dbName if it has not been overridden
        if (criteria.getDbName() == Torque.getDefaultDB())
        {
            criteria.setDbName(DATABASE_NAME);
        }

        addSelectColumns(criteria);
        // The Weblog columns start after the 8 trackback columns. With 1-based records this gives
        // 8 + 1 = 9.
        int offset = numColumns + 1;
        BaseWeblogPeer.addSelectColumns(criteria);
        criteria.addJoin(WEBLOG_ID,
            BaseWeblogPeer.WEBLOG_ID);

        // The rows of the join are read through BasePeer directly, without going through
        // doSelectVillageRecords.
        List rows = BasePeer.doSelect(criteria);
        List results = new ArrayList();

        for (int i = 0; i < rows.size(); i++)
        {
            Record row = (Record) rows.get(i);
            Class omClass = getOMClass();
            WeblogTrackback obj1 =
                row2Object(row, 1, omClass);            
            omClass = BaseWeblogPeer.getOMClass();
            Weblog obj2 =
                BaseWeblogPeer.row2Object(row, offset, omClass);            
            boolean newObject = true;
            // Each Weblog that was already seen collects the trackbacks of later rows. A new
            // Weblog starts with its own list, so every result shares its Weblog instance.
            for (int j = 0; j < results.size(); j++)
            {
                WeblogTrackback temp_obj1 = (WeblogTrackback)results.get(j);
                Weblog temp_obj2 = temp_obj1.getWeblog();
                if (temp_obj2.getPrimaryKey().equals(obj2.getPrimaryKey()))
                {
                    newObject = false;
                    temp_obj2.addWeblogTrackback(obj1);
                    break;
                }
            }
            if (newObject)
            {
                obj2.initWeblogTrackbacks();
                obj2.addWeblogTrackback(obj1);
            }
            results.add(obj1);
        }
        return results;
    }
    

    /**
     * This returns the table's entry from the "weblog" database map; it depends on the map builder
     * having been built.
     */
    protected static TableMap getTableMap()
        throws TorqueException
    {
        return Torque.getDatabaseMap(DATABASE_NAME).getTable(TABLE_NAME);
    }
}
