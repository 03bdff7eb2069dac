package jp.quadevex.jetspeedjapan.portlet.weblog.util;

import org.apache.commons.lang.StringUtils;

/**
 * Names shared by the weblog actions, the manager and the templates. Templates read the public
 * static fields through a FieldMethodizer under WEBLOGUTIL.
 */
public class WebLogUtil {
    // request attributes that hold each portlet's manager for the request
    public static final String WEBLOG_EDITOR = "jp.quadevex.jetspeedjapan.portlet.weblog.editor";
    public static final String WEBLOG_VIEWER = "jp.quadevex.jetspeedjapan.portlet.weblog.viewer";
    public static final String WEBLOG_TOPIC = "jp.quadevex.jetspeedjapan.portlet.weblog.topic";

    // templates
    public static final String EDITOR_TEMPLATE = "weblog-editor";
    public static final String VIEWER_TEMPLATE = "weblog-viewer";
    public static final String TOPIC_TEMPLATE = "weblog-topic";

    // context key of this class
    public static final String WEBLOGUTIL = "weblogutil";

    // manager types
    public static final String WEBLOG_EDIT = "edit";
    public static final String WEBLOG_VIEW = "view";

    // portlet and request parameters
    public static final String USER_NAME = "username";
    public static final String TOPIC_SIZE = "topicsize";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    public static final String DAY = "day";
    public static final String PAGE = "page";
    public static final String MESSAGE_ID = "messageid";
    public static final String TITLE = "title";
    public static final String MESSAGE = "message";
    public static final String FORMAT = "format";

    // message format types
    public static final String HTML = "html";
    public static final String TEXT = "text";

    // the markup characters and their entities; "&" comes first on the way in and last on the way out
    private static final String[] CHARS = {"&", "<", ">", "\"", "'"};
    private static final String[] ENTITIES = {"&amp;", "&lt;", "&gt;", "&quot;", "&#39;"};

    /**
     * Turns the markup characters of HTML-format text into entities before it is stored.
     */
    public static String encodeForDatabase(String text) {
        // Replaces in array order, with "&" first, so the "&" of entities made later is not
        // encoded again: "<a>" gives "&lt;a&gt;", not "&amp;lt;a&amp;gt;". Null comes back as
        // null.
        for (int i = 0; text != null && i < CHARS.length; i++) {
            text = StringUtils.replace(text, CHARS[i], ENTITIES[i]);
        }
        return text;
    }

    /**
     * The inverse of encodeForDatabase.
     */
    public static String decodeForDatabase(String text) {
        // Runs in reverse order, with "&amp;" last, so a stored "&amp;lt;" (typed as "&lt;") comes
        // back as "&lt;" and not as "<".
        for (int i = CHARS.length - 1; text != null && i >= 0; i--) {
            text = StringUtils.replace(text, ENTITIES[i], CHARS[i]);
        }
        return text;
    }
}
