/*
 * Adds to the weblog row object a cache of its weblog messages: the setCachedWeblogMessages
 * overloads query them through getWeblogMessages, with an empty or given Criteria and an optional
 * Connection, and getCachedWeblogMessages returns the stored list.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om;

import java.sql.Connection;
import java.util.List;

import org.apache.torque.TorqueException;
import org.apache.torque.om.Persistent;
import org.apache.torque.util.Criteria;
import org.apache.turbine.util.Log;

public class Weblog
        extends BaseWeblog
        implements Persistent
{
    protected static final String CLASS_NAME = 
            "jp.quadevex.jetspeedjapan.portlet.weblog.om.Weblog";

	/**
	 * Stays null until a setCachedWeblogMessages overload runs, and goes back to null whenever its
	 * query fails.
	 */
	private List cachedWeblogMessages = null;

    public List getCachedWeblogMessages()
	{
		return cachedWeblogMessages;
	}
     
    public void setCachedWeblogMessages()
	{
		Criteria crit = new Criteria();
		setCachedWeblogMessages(crit);
	}
     
    public void setCachedWeblogMessages(Criteria crit)
	{
		try
		{
			cachedWeblogMessages = getWeblogMessages(crit);
		}
		catch (TorqueException e)
		{
			// Drops any list from an earlier successful call, so after a failure the getter
			// returns null, not older results.
			cachedWeblogMessages = null;
			Log.warn(CLASS_NAME + ": " + e.toString());
		}
	}
     
    public void setCachedWeblogMessages(Connection con)
	{
		Criteria crit = new Criteria();
		setCachedWeblogMessages(crit, con);
	}
     
    public void setCachedWeblogMessages(Criteria crit, Connection con)
	{
		try
		{
			cachedWeblogMessages = getWeblogMessages(crit, con);
		}
		catch (TorqueException e)
		{
			cachedWeblogMessages = null;
			Log.warn(CLASS_NAME + ": " + e.toString());
		}
	}
}
