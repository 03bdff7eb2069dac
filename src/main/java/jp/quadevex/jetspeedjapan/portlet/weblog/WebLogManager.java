package jp.quadevex.jetspeedjapan.portlet.weblog;

import java.sql.Connection;
import java.util.Calendar;
import java.util.List;

import jp.quadevex.jetspeedjapan.portlet.weblog.om.Weblog;
import jp.quadevex.jetspeedjapan.portlet.weblog.om.WeblogCommentPeer;
import jp.quadevex.jetspeedjapan.portlet.weblog.om.WeblogMessagePeer;
import jp.quadevex.jetspeedjapan.portlet.weblog.om.WeblogPeer;
import jp.quadevex.jetspeedjapan.portlet.weblog.om.WeblogTrackbackPeer;
import jp.quadevex.jetspeedjapan.portlet.weblog.om.utils.PageList;
import jp.quadevex.jetspeedjapan.portlet.weblog.util.WebLogUtil;

import org.apache.jetspeed.services.logging.JetspeedLogFactoryService;
import org.apache.jetspeed.services.logging.JetspeedLogger;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;
import org.apache.torque.util.Transaction;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.apache.velocity.context.Context;

/**
 * Loads and changes one owner's weblog for a portlet request, and puts what the templates show
 * into the Velocity context. A failure never reaches the portal: its message becomes the info text.
 */
public class WebLogManager {
    private static final JetspeedLogger logger = JetspeedLogFactoryService.getLogger(WebLogManager.class.getName());
    private static final String DATABASE_NAME = "weblog";
    // Weblog days on one page of the viewer
    private static final int PAGE_SIZE = 5;

    private Context context;
    private RunData rundata;
    private String owner;
    private String type;
    /**
     * -1 in year and 0 in month or day mean none was selected.
     */
    private int year = -1;
    private int month = 0;
    private int day = 0;
    private int topicSize;
    /**
     * Only putWeblogs sets this. putViewerFooter depends on it, so it must run after putWeblogs.
     */
    private PageList pageList = null;
    /**
     * Stays empty unless a step fails, so the template shows no message.
     */
    private String info = "";

    /**
     * @param owner the weblog's owner; null means everyone's weblogs
     */
    public WebLogManager(Context context, RunData rundata, String owner) {
        this.context = context;
        this.rundata = rundata;
        this.owner = owner;
    }

    /**
     * Sets WEBLOG_EDIT or WEBLOG_VIEW and the selected date from the request. Without a year the
     * editor takes today and the viewer takes no date (-1, 0, 0).
     */
    public void setType(String type) {
        this.type = type;
        ParameterParser params = rundata.getParameters();
        // A missing year leaves -1, which the viewer keeps as "no date". Month and day are read
        // only when a year is given and default to 0.
        year = params.getInt(WebLogUtil.YEAR, -1);
        if (year != -1) {
            month = params.getInt(WebLogUtil.MONTH, 0);
            day = params.getInt(WebLogUtil.DAY, 0);
        } else if (WebLogUtil.WEBLOG_EDIT.equals(type)) {
            Calendar today = Calendar.getInstance();
            year = today.get(Calendar.YEAR);
            // Calendar months count from 0, so January gives 0 and is stored as 1.
            month = today.get(Calendar.MONTH) + 1;
            day = today.get(Calendar.DAY_OF_MONTH);
        }
    }

    public void setTopicSize(int topicSize) {
        this.topicSize = topicSize;
    }

    public void putDate() {
        context.put("year", new Integer(year));
        context.put("month", new Integer(month));
        context.put("day", new Integer(day));
    }

    public void putInfo() {
        context.put("owner", owner);
        context.put("type", type);
        context.put("locale", rundata.getLocale());
        context.put("info", info);
    }

    /**
     * The owner's Weblog of the selected date with its messages, or none.
     */
    public void putWeblog() {
        Connection con = null;
        try {
            con = Torque.getConnection(DATABASE_NAME);
            // A null result means the owner has no Weblog on that date, and nothing is put.
            Weblog wlog = WeblogPeer.getInstance(con, owner, year, month, day);
            if (wlog != null) {
                setMessages(wlog, con);
                context.put("weblog", wlog);
            }
        } catch (Exception e) {
            fail(e);
        } finally {
            Torque.closeConnection(con);
        }
    }

    /**
     * One page of the Weblogs of the selected date, newest first, each with its messages.
     */
    public void putWeblogs() {
        Connection con = null;
        try {
            con = Torque.getConnection(DATABASE_NAME);
            // The page number defaults to 1 when the request has none.
            int page = rundata.getParameters().getInt(WebLogUtil.PAGE, 1);
            pageList = WeblogPeer.getWeblogs(con, owner, year, month, day, page, PAGE_SIZE);
            putWithMessages("weblogs", pageList.getList(), con);
        } catch (Exception e) {
            fail(e);
        } finally {
            Torque.closeConnection(con);
        }
    }

    /**
     * The latest Weblogs, as many as the topic size, each with its messages.
     */
    public void putTopicWeblogs() {
        Connection con = null;
        try {
            con = Torque.getConnection(DATABASE_NAME);
            // Takes page 1 with topicSize entries. topicSize stays 0 if setTopicSize was never
            // called.
            putWithMessages("weblogs", WeblogPeer.getLatestWeblogs(con, owner, 1, topicSize).getList(), con);
        } catch (Exception e) {
            fail(e);
        } finally {
            Torque.closeConnection(con);
        }
    }

    public void putEditorHeader() {
        putHeader();
    }

    public void putViewerHeader() {
        putHeader();
    }

    /**
     * The previous and next page numbers where they exist, and the number of Weblogs found.
     */
    public void putViewerFooter() {
        // Still null when putWeblogs was not called or failed, and then no footer values are put.
        if (pageList == null) {
            return;
        }
        int page = pageList.getPage();
        if (pageList.isPrevious()) {
            // With page 3 this puts previousPage 2 and nextPage 4.
            context.put("previousPage", new Integer(page - 1));
        }
        if (pageList.isNext()) {
            context.put("nextPage", new Integer(page + 1));
        }
        context.put("totalSize", new Integer(pageList.getTotalSize()));
    }

    /**
     * The day before and the day after the selected date.
     */
    public void putEditorFooter() {
        Calendar cal = Calendar.getInstance();
        // Clears the current time so that only the date fields count.
        cal.clear();
        // Month is zero-based and day-1 gives the day before. Calendar is lenient, so for
        // 2004/3/1, set(2004, 2, 0) rolls back to 2004/2/29.
        cal.set(year, month - 1, day - 1);
        putDay("previous", cal);
        // Adding 2 to the day before gives the day after, for example 2004/2/29 to 2004/3/2.
        cal.add(Calendar.DAY_OF_MONTH, 2);
        putDay("next", cal);
    }

    /**
     * Adds a message to the owner's Weblog of the selected date, which is made when the day has
     * none.
     */
    public void addWeblogMessage() {
        Connection con = null;
        try {
            // Finding or making the Weblog and adding the message share one transaction, so a
            // failed message also undoes a Weblog made here.
            con = Transaction.begin(DATABASE_NAME);
            Weblog wlog = WeblogPeer.getInstance(con, owner, year, month, day);
            if (wlog == null) {
                wlog = WeblogPeer.add(con, owner, year, month, day);
            }
            String format = getParameter(WebLogUtil.FORMAT);
            // Title and message are encoded the same way, by the request's format.
            WeblogMessagePeer.add(con, wlog.getWeblogId(), getText(WebLogUtil.TITLE, format), getText(WebLogUtil.MESSAGE, format), format, null);
            Transaction.commit(con);
        } catch (Exception e) {
            rollback(con, e);
        }
    }

    /**
     * Changes the given fields of the owner's message; absent ones keep their values.
     */
    public void updateWeblogMessage() {
        Connection con = null;
        try {
            con = Transaction.begin(DATABASE_NAME);
            String format = getParameter(WebLogUtil.FORMAT);
            WeblogMessagePeer.update(con, owner, getMessageId(), 0, getText(WebLogUtil.TITLE, format), getText(WebLogUtil.MESSAGE, format), format, null);
            Transaction.commit(con);
        } catch (Exception e) {
            rollback(con, e);
        }
    }

    public void deleteWeblogMessage() {
        Connection con = null;
        try {
            con = Transaction.begin(DATABASE_NAME);
            WeblogMessagePeer.delete(con, owner, getMessageId());
            Transaction.commit(con);
        } catch (Exception e) {
            rollback(con, e);
        }
    }

    /**
     * Sets the title of the owner's Weblog of the selected date.
     */
    public void updateWeblog() {
        Connection con = null;
        try {
            con = Transaction.begin(DATABASE_NAME);
            // Throws before any change when the date has no Weblog, and its message becomes the
            // info text.
            Weblog wlog = getExistingWeblog(con);
            wlog.setTitle(getParameter(WebLogUtil.TITLE));
            wlog.save(con);
            Transaction.commit(con);
        } catch (Exception e) {
            rollback(con, e);
        }
    }

    /**
     * Deletes the owner's Weblog of the selected date with its messages, comments and trackbacks.
     */
    public void deleteWeblog() {
        Connection con = null;
        try {
            con = Transaction.begin(DATABASE_NAME);
            Weblog wlog = getExistingWeblog(con);
            // Messages, comments and trackbacks go before the Weblog row, all in one transaction,
            // so no child row is left pointing at a removed Weblog id.
            WeblogMessagePeer.doDelete(childCriteria(WeblogMessagePeer.WEBLOG_ID, wlog), con);
            WeblogCommentPeer.doDelete(childCriteria(WeblogCommentPeer.WEBLOG_ID, wlog), con);
            WeblogTrackbackPeer.doDelete(childCriteria(WeblogTrackbackPeer.WEBLOG_ID, wlog), con);
            WeblogPeer.doDelete(wlog.getPrimaryKey(), con);
            Transaction.commit(con);
        } catch (Exception e) {
            rollback(con, e);
        }
    }

    private Weblog getExistingWeblog(Connection con) throws WebLogException {
        Weblog wlog = WeblogPeer.getInstance(con, owner, year, month, day);
        if (wlog == null) {
            throw new WebLogException("Weblog(" + year + "/" + month + "/" + day + ", OWNER=" + owner + ") does not exist.");
        }
        return wlog;
    }

    private static Criteria childCriteria(String column, Weblog wlog) {
        Criteria crit = new Criteria();
        crit.add(column, wlog.getWeblogId());
        return crit;
    }

    /**
     * The owner's Weblogs of the selected month (this month without one): the days that have
     * entries.
     */
    private void putHeader() {
        int headerYear = year;
        int headerMonth = month;
        // If either the year or the month is missing, both come from today. A given year without a
        // month is not kept.
        if (year == -1 || month < 1) {
            Calendar today = Calendar.getInstance();
            headerYear = today.get(Calendar.YEAR);
            headerMonth = today.get(Calendar.MONTH) + 1;
        }
        try {
            context.put("headerYear", new Integer(headerYear));
            context.put("headerMonth", new Integer(headerMonth));
            context.put("headerWeblogs", WeblogPeer.getWeblogs(owner, headerYear, headerMonth, 0));
        } catch (WebLogException e) {
            fail(e);
        }
    }

    private void putWithMessages(String key, List weblogs, Connection con) {
        for (int i = 0; i < weblogs.size(); i++) {
            // Every element must be a Weblog, or the cast fails.
            setMessages((Weblog) weblogs.get(i), con);
        }
        context.put(key, weblogs);
    }

    // the Weblog's messages, oldest first
    private static void setMessages(Weblog wlog, Connection con) {
        Criteria crit = new Criteria();
        crit.addAscendingOrderByColumn(WeblogMessagePeer.POSTED_DATE);
        // The message id breaks ties between equal posted dates, so the order is the same every
        // time.
        crit.addAscendingOrderByColumn(WeblogMessagePeer.WEBLOG_MESSAGE_ID);
        // Loaded through the caller's connection, which must still be open.
        wlog.setCachedWeblogMessages(crit, con);
    }

    private void putDay(String prefix, Calendar cal) {
        context.put(prefix + "Year", new Integer(cal.get(Calendar.YEAR)));
        context.put(prefix + "Month", new Integer(cal.get(Calendar.MONTH) + 1));
        context.put(prefix + "Day", new Integer(cal.get(Calendar.DAY_OF_MONTH)));
    }

    private String getParameter(String name) {
        return rundata.getParameters().getString(name);
    }

    private int getMessageId() {
        // 0 when the request has no message id.
        return rundata.getParameters().getInt(WebLogUtil.MESSAGE_ID, 0);
    }

    // HTML-format text is stored with its markup characters as entities
    private String getText(String name, String format) {
        String text = getParameter(name);
        return WebLogUtil.HTML.equals(format) ? WebLogUtil.encodeForDatabase(text) : text;
    }

    private void rollback(Connection con, Exception e) {
        // Undoes the transaction before recording the failure.
        Transaction.safeRollback(con);
        fail(e);
    }

    private void fail(Exception e) {
        // Only the exception's text is logged, without its stack trace.
        logger.warn(e.toString());
        info = e.getMessage();
        // Put here as well as in putInfo, so a failure shows even when putInfo already ran. A
        // later failure replaces an earlier message.
        context.put("info", info);
    }
}
