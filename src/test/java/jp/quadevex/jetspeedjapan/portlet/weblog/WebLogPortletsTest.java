/*
 * Drives the editor, viewer and topic portlet actions through PortalRunner against an in-memory
 * HSQLDB database and checks what each request puts into the Velocity context, or, in the last
 * test, the rendered page. The tables are emptied before every test, so each test sees only the
 * rows it posts itself. Posts all fall in December 2026 through the post helper, and the user of
 * each request is given per call, which lets the tests compare one owner's data with another's.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.quadevex.jetspeedjapan.portlet.weblog.modules.actions.portlets.WebLogEditorPortletAction;
import jp.quadevex.jetspeedjapan.portlet.weblog.modules.actions.portlets.WebLogTopicPortletAction;
import jp.quadevex.jetspeedjapan.portlet.weblog.modules.actions.portlets.WebLogViewerPortletAction;
import jp.quadevex.jetspeedjapan.portlet.weblog.om.Weblog;
import jp.quadevex.jetspeedjapan.portlet.weblog.om.WeblogMessage;
import jp.quadevex.jetspeedjapan.portlet.weblog.util.WebLogUtil;

import org.apache.jetspeed.PortalRunner;
import org.apache.jetspeed.modules.actions.portlets.VelocityPortletAction;
import org.apache.jetspeed.portal.portlets.VelocityPortlet;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.turbine.util.RunData;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.context.Context;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the weblog portlets' jobs through their actions as the stand-in portal joins them, on an
 * in-memory database made from the project's schema.
 */
public class WebLogPortletsTest {
    @BeforeClass
    public static void startDatabase() throws Exception {
        // Runs once per class; the in-memory URL replaces the configured database, and the schema
        // is created because that database starts without a WEBLOG table.
        PortalRunner.init("jdbc:hsqldb:mem:weblogtest");
    }

    @Before
    public void emptyTables() throws Exception {
        // Tables holding rows that carry a weblog id are emptied before WEBLOG itself, which goes
        // last.
        Connection con = Torque.getConnection("weblog");
        Statement stat = con.createStatement();
        stat.execute("DELETE FROM WEBLOG_MESSAGE");
        stat.execute("DELETE FROM WEBLOG_COMMENT");
        stat.execute("DELETE FROM WEBLOG_TRACKBACK");
        stat.execute("DELETE FROM WEBLOG");
        stat.close();
        Torque.closeConnection(con);
    }

    // params are name, value, name, value ...
    private static Map map(String... params) {
        Map map = new HashMap();
        // Expects an even count; an odd one throws ArrayIndexOutOfBoundsException on the last
        // name, and a repeated name keeps its later value.
        for (int i = 0; i < params.length; i += 2) {
            map.put(params[i], params[i + 1]);
        }
        return map;
    }

    // one request of the user to the portlet
    private static Context request(VelocityPortletAction action, Map portletParams, String user, String... params) throws Exception {
        // A fresh context per request keeps values from an earlier request out of the assertions.
        Context context = new VelocityContext();
        PortalRunner.request(action, new VelocityPortlet(portletParams), user, map(params), context);
        return context;
    }

    // the page of one request of the user to the portlet
    private static String page(VelocityPortletAction action, Map portletParams, String user, String... params) throws Exception {
        Context context = new VelocityContext();
        // The returned RunData carries the template name that the action chose, which render
        // needs.
        RunData rundata = PortalRunner.request(action, new VelocityPortlet(portletParams), user, map(params), context);
        StringWriter out = new StringWriter();
        PortalRunner.render(rundata, context, out);
        return out.toString();
    }

    private static Context editor(String user, String... params) throws Exception {
        // The editor gets no portlet parameters, so it works only from the request parameters and
        // the logged-in user.
        return request(new WebLogEditorPortletAction(), new HashMap(), user, params);
    }

    private static Context post(String user, int day, String title, String message, String format) throws Exception {
        // Only the event parameter's name selects the action's event; its value "x" is not
        // checked.
        return editor(user, "eventSubmit_doWeblog_editor_add_weblogmessage", "x", "year", "2026", "month", "12",
                "day", Integer.toString(day), "title", title, "message", message, "format", format);
    }

    private static List messages(Context context) {
        // Fails with a NullPointerException when the request left no weblog in the context.
        return ((Weblog) context.get("weblog")).getCachedWeblogMessages();
    }

    private static WeblogMessage message(Context context, int i) {
        return (WeblogMessage) messages(context).get(i);
    }

    @Test
    public void viewerShowsOneUsersDaysOfTheDateOrEveryones() throws Exception {
        post("alice", 1, "first", "one", WebLogUtil.TEXT);
        post("alice", 2, "second", "two", WebLogUtil.TEXT);
        post("bob", 2, "bob's", "three", WebLogUtil.TEXT);
        post("alice", 3, "third", "four", WebLogUtil.TEXT);

        // The owner comes from the portlet parameter USER_NAME, not from the logged-in guest.
        Context context = request(new WebLogViewerPortletAction(), map(WebLogUtil.USER_NAME, "alice"), "guest",
                "year", "2026", "month", "12", "day", "2");
        List weblogs = (List) context.get("weblogs");
        assertEquals(1, weblogs.size());
        Weblog wlog = (Weblog) weblogs.get(0);
        assertEquals("alice", wlog.getOwner());
        assertEquals("second", ((WeblogMessage) wlog.getCachedWeblogMessages().get(0)).getTitle());
        // Header entries are alice's days of the month, 1, 2 and 3, without bob's day 2.
        assertEquals(3, ((List) context.get("headerWeblogs")).size());
        assertEquals("", context.get("info"));

        // Without an owner or a day the whole month of every user counts: alice's three days plus
        // bob's day 2 make 4, and the newest, day 3, comes first.
        context = request(new WebLogViewerPortletAction(), new HashMap(), "guest", "year", "2026", "month", "12");
        assertEquals(new Integer(4), context.get("totalSize"));
        weblogs = (List) context.get("weblogs");
        assertEquals(3, ((Weblog) weblogs.get(0)).getDay());
    }

    @Test
    public void viewerPagesTheDaysNewestFirst() throws Exception {
        for (int day = 1; day <= 7; day++) {
            post("alice", day, "day " + day, "text", WebLogUtil.TEXT);
        }
        Context first = request(new WebLogViewerPortletAction(), new HashMap(), "guest", WebLogUtil.USER_NAME, "alice");
        // Seven days and five per page: page 1 holds days 7 to 3, so there is no previous page and
        // the next one is 2.
        assertEquals(5, ((List) first.get("weblogs")).size());
        assertEquals(7, ((Weblog) ((List) first.get("weblogs")).get(0)).getDay());
        assertNull(first.get("previousPage"));
        assertEquals(new Integer(2), first.get("nextPage"));
        assertEquals(new Integer(7), first.get("totalSize"));

        Context second = request(new WebLogViewerPortletAction(), new HashMap(), "guest", WebLogUtil.USER_NAME, "alice", "page", "2");
        List weblogs = (List) second.get("weblogs");
        // Page 2 holds the remaining days 2 and 1, newest first, and is the last page.
        assertEquals(2, weblogs.size());
        assertEquals(1, ((Weblog) weblogs.get(1)).getDay());
        assertEquals(new Integer(1), second.get("previousPage"));
        assertNull(second.get("nextPage"));

        // Seven rows fill only pages 1 and 2, so page 3 starts past the last row and yields an
        // empty list.
        Context past = request(new WebLogViewerPortletAction(), new HashMap(), "guest", "page", "3");
        assertTrue(((List) past.get("weblogs")).isEmpty());
    }

    @Test
    public void topicShowsTheLatestDays() throws Exception {
        post("alice", 1, "first", "one", WebLogUtil.TEXT);
        post("alice", 3, "third", "three", WebLogUtil.TEXT);
        post("alice", 2, "second", "two", WebLogUtil.TEXT);
        post("bob", 4, "bob's", "four", WebLogUtil.TEXT);

        Context context = request(new WebLogTopicPortletAction(), map(WebLogUtil.TOPIC_SIZE, "2"), "guest", WebLogUtil.USER_NAME, "alice");
        List weblogs = (List) context.get("weblogs");
        // Days are ordered by date rather than by posting order: day 2 was posted last yet comes
        // second, after day 3.
        assertEquals(2, weblogs.size());
        assertEquals(3, ((Weblog) weblogs.get(0)).getDay());
        assertEquals("second", ((WeblogMessage) ((Weblog) weblogs.get(1)).getCachedWeblogMessages().get(0)).getTitle());

        context = request(new WebLogTopicPortletAction(), map(WebLogUtil.TOPIC_SIZE, "2"), "guest");
        // Without an owner every user counts, so bob's day 4 is the latest.
        assertEquals("bob", ((Weblog) ((List) context.get("weblogs")).get(0)).getOwner());
    }

    @Test
    public void topicSizeThatIsNotANumberShowsFive() throws Exception {
        for (int day = 1; day <= 6; day++) {
            post("alice", day, "day " + day, "text", WebLogUtil.TEXT);
        }
        Context context = request(new WebLogTopicPortletAction(), map(WebLogUtil.TOPIC_SIZE, "abc"), "guest");
        // Six days exist, so five is the fallback size and not just the number of rows.
        assertEquals(5, ((List) context.get("weblogs")).size());
    }

    @Test
    public void editorShowsTheDayWithItsMessagesOldestFirst() throws Exception {
        post("alice", 1, "first", "one", WebLogUtil.TEXT);
        post("alice", 1, "second", "two", WebLogUtil.TEXT);
        post("bob", 1, "bob's", "three", WebLogUtil.TEXT);

        Context context = editor("alice", "year", "2026", "month", "12", "day", "1");
        // Bob's message on the same day is left out of alice's editor.
        assertEquals(2, messages(context).size());
        assertEquals("first", message(context, 0).getTitle());
        assertEquals("second", message(context, 1).getTitle());
        // The day before 2026/12/1 is 11/30, so previousMonth is 11 and previousDay 30.
        assertEquals(new Integer(11), context.get("previousMonth"));
        assertEquals(new Integer(30), context.get("previousDay"));
        assertEquals(new Integer(2), context.get("nextDay"));
    }

    @Test
    public void editorAddsAMessage() throws Exception {
        Context context = post("alice", 5, "hello", "line one\nline two", WebLogUtil.TEXT);
        assertEquals("", context.get("info"));
        // A weblog created by a post takes the date as its title.
        assertEquals("2026/12/5", ((Weblog) context.get("weblog")).getTitle());
        assertEquals("hello", message(context, 0).getTitle());
        // Text format turns the newline into a br element on output.
        assertEquals("line one<br />line two", message(context, 0).getFormattedMessage());

        // a save that the database refuses, then the same message saved again to the day's weblog
        WeblogMessage retried = new WeblogMessage();
        retried.setWeblogId(-1);
        retried.setTitle("retried");
        retried.setMessageFormatType(WebLogUtil.TEXT);
        retried.setPostedDate(new Date());
        try {
            retried.save("weblog");
            fail();
        } catch (TorqueException e) {
        }
        // After the refused insert the same object is saved again with the day's real weblog id
        // and is stored; oldest first, it follows "hello" at index 1.
        retried.setWeblogId(((Weblog) context.get("weblog")).getWeblogId());
        retried.save("weblog");
        assertEquals("retried", message(editor("alice", "year", "2026", "month", "12", "day", "5"), 1).getTitle());
    }

    @Test
    public void editorEditsAMessage() throws Exception {
        int id = message(post("alice", 5, "hello", "text", WebLogUtil.TEXT), 0).getWeblogMessageId();
        Context context = editor("alice", "eventSubmit_doWeblog_editor_edit_weblogmessage", "x", "year", "2026", "month", "12", "day", "5",
                WebLogUtil.MESSAGE_ID, Integer.toString(id), "title", "changed");
        assertEquals("changed", message(context, 0).getTitle());
        // The message text was not sent with the edit and keeps its stored value.
        assertEquals("text", message(context, 0).getMessage());
    }

    @Test
    public void editorDeletesAMessage() throws Exception {
        post("alice", 5, "kept", "text", WebLogUtil.TEXT);
        // Messages are listed oldest first, so "gone" sits at index 1.
        int id = message(post("alice", 5, "gone", "text", WebLogUtil.TEXT), 1).getWeblogMessageId();
        Context context = editor("alice", "eventSubmit_doWeblog_editor_delete_weblogmessage", "x", "year", "2026", "month", "12", "day", "5",
                WebLogUtil.MESSAGE_ID, Integer.toString(id));
        assertEquals(1, messages(context).size());
        assertEquals("kept", message(context, 0).getTitle());
    }

    @Test
    public void onlyTheOwnerEditsOrDeletesAMessage() throws Exception {
        int id = message(post("alice", 5, "hello", "text", WebLogUtil.TEXT), 0).getWeblogMessageId();
        Context context = editor("bob", "eventSubmit_doWeblog_editor_edit_weblogmessage", "x", WebLogUtil.MESSAGE_ID, Integer.toString(id), "title", "bob's");
        // The lookup is by id and by the logged-in owner, so bob's request finds no message and
        // reports bob as owner.
        assertEquals("WeblogMessage(ID=" + id + ", OWNER=bob) does not exist.", context.get("info"));
        context = editor("bob", "eventSubmit_doWeblog_editor_delete_weblogmessage", "x", WebLogUtil.MESSAGE_ID, Integer.toString(id));
        assertEquals("WeblogMessage(ID=" + id + ", OWNER=bob) does not exist.", context.get("info"));

        context = editor("alice", "year", "2026", "month", "12", "day", "5");
        // Neither refused request changed or removed alice's message.
        assertEquals("hello", message(context, 0).getTitle());
    }

    @Test
    public void editorEditsTheDaysWeblog() throws Exception {
        post("alice", 5, "hello", "text", WebLogUtil.TEXT);
        Context context = editor("alice", "eventSubmit_doWeblog_editor_edit_weblog", "x", "year", "2026", "month", "12", "day", "5", "title", "Friday");
        assertEquals("Friday", ((Weblog) context.get("weblog")).getTitle());

        context = editor("alice", "eventSubmit_doWeblog_editor_edit_weblog", "x", "year", "2026", "month", "12", "day", "6", "title", "none");
        // Day 6 has no weblog of alice, so the edit only reports it.
        assertEquals("Weblog(2026/12/6, OWNER=alice) does not exist.", context.get("info"));
    }

    @Test
    public void editorDeletesTheDaysWeblog() throws Exception {
        post("alice", 5, "hello", "text", WebLogUtil.TEXT);
        post("alice", 5, "again", "text", WebLogUtil.TEXT);
        post("alice", 6, "next day", "text", WebLogUtil.TEXT);
        Context context = editor("alice", "eventSubmit_doWeblog_editor_delete_weblog", "x", "year", "2026", "month", "12", "day", "5");
        // Deleting day 5 removes its two messages with it; only day 6 remains in the header.
        assertEquals("", context.get("info"));
        assertNull(context.get("weblog"));
        assertEquals(1, ((List) context.get("headerWeblogs")).size());
    }

    @Test
    public void anInvalidDateShowsTheInfoText() throws Exception {
        Context context = post("alice", 32, "hello", "text", WebLogUtil.TEXT);
        // Day 32 is rejected before anything is stored, as the empty viewer below shows.
        assertEquals("Invalid Weblog data.", context.get("info"));
        assertNull(context.get("weblog"));
        context = request(new WebLogViewerPortletAction(), new HashMap(), "guest");
        assertEquals(new Integer(0), context.get("totalSize"));
    }

    @Test
    public void plainTextIsEscapedAndHtmlIsStoredEncoded() throws Exception {
        post("alice", 5, "<b>plain</b>", "a & b", WebLogUtil.TEXT);
        Context context = post("alice", 5, "<b>html</b>", "<p>'x'</p>", WebLogUtil.HTML);
        // Text-format title and message are escaped only on output.
        assertEquals("&lt;b&gt;plain&lt;/b&gt;", message(context, 0).getFormattedTitle());
        assertEquals("a &amp; b", message(context, 0).getFormattedMessage());
        // HTML-format text is stored entity-encoded and decoded back to markup on output, so the
        // apostrophes come back unchanged.
        assertEquals("&lt;b&gt;html&lt;/b&gt;", message(context, 1).getTitle());
        assertEquals("<b>html</b>", message(context, 1).getFormattedTitle());
        assertEquals("<p>'x'</p>", message(context, 1).getFormattedMessage());
    }

    @Test
    public void eachPortletRendersItsPage() throws Exception {
        int id = message(post("alice", 5, "Hello <b>", "text", WebLogUtil.TEXT), 0).getWeblogMessageId();
        // Message id 99 does not exist, so the delete fails, while the page still lists the day's
        // real message.
        String editor = page(new WebLogEditorPortletAction(), new HashMap(), "alice", "eventSubmit_doWeblog_editor_delete_weblogmessage", "x",
                "year", "2026", "month", "12", "day", "5", WebLogUtil.MESSAGE_ID, "99");
        assertTrue(editor, editor.contains("<h4>Hello &lt;b&gt;</h4>"));
        assertTrue(editor, editor.contains("<p class=\"info\">WeblogMessage(ID=99, OWNER=alice) does not exist.</p>"));
        // The page's form carries the existing message's id.
        assertTrue(editor, editor.contains("name=\"messageid\" value=\"" + id + "\""));
        assertTrue(editor, editor.contains("name=\"eventSubmit_doWeblog_editor_add_weblogmessage\""));

        String viewer = page(new WebLogViewerPortletAction(), new HashMap(), "guest", "year", "2026", "month", "12");
        assertTrue(viewer, viewer.contains("<h3>2026/12/5 (alice)</h3>"));
        assertTrue(viewer, viewer.contains("<h4>Hello &lt;b&gt;</h4>"));
        // The viewer's count of days covers the single day posted.
        assertTrue(viewer, viewer.contains("1 days"));

        String topic = page(new WebLogTopicPortletAction(), map(WebLogUtil.TOPIC_SIZE, "5"), "guest");
        assertTrue(topic, topic.contains("<li>Hello &lt;b&gt; - "));
    }
}
