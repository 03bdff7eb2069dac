/*
 * Handles the web log editor portlet. Each action method gets one edit-mode WebLogManager per
 * request through setup. It may then apply a change to a log or a message, and afterwards fills
 * the Velocity context with the log, date, info, header and footer. The manager is cached as a
 * request attribute under WEBLOG_EDITOR, which setup and buildNormalContext both read. As a
 * result, the context is filled only once per request, even when an action method ran before
 * rendering.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.modules.actions.portlets;

import jp.quadevex.jetspeedjapan.portlet.weblog.WebLogManager;
import jp.quadevex.jetspeedjapan.portlet.weblog.util.WebLogUtil;

import org.apache.jetspeed.modules.actions.portlets.VelocityPortletAction;
import org.apache.jetspeed.om.security.JetspeedUser;
import org.apache.jetspeed.portal.portlets.VelocityPortlet;
import org.apache.jetspeed.services.logging.JetspeedLogFactoryService;
import org.apache.jetspeed.services.logging.JetspeedLogger;
import org.apache.turbine.util.RunData;
import org.apache.velocity.app.FieldMethodizer;
import org.apache.velocity.context.Context;

public class WebLogEditorPortletAction extends VelocityPortletAction {
    private static final JetspeedLogger logger = JetspeedLogFactoryService.getLogger(WebLogEditorPortletAction.class.getName());

    protected void buildNormalContext(VelocityPortlet portlet, Context context, RunData rundata) {
        // A set attribute means an action method already ran setup and filled the context in this
        // request; without this check the context would be filled a second time.
        if (rundata.getRequest().getAttribute(WebLogUtil.WEBLOG_EDITOR) == null) {
            doWeblog_editor(rundata, context);
        }
    }

    /**
     * Maximized rendering leaves the context as it is; nothing is added here.
     */
    protected void buildMaximizedContext(VelocityPortlet portlet, Context context, RunData rundata) {
    }

    /**
     * Plain display path with no change applied; it is also the method the render step falls back
     * to.
     */
    public void doWeblog_editor(RunData rundata, Context context) {
        WebLogManager manager = setup(context, rundata, WebLogUtil.EDITOR_TEMPLATE);
        manager.putWeblog();
        manager.putDate();
        manager.putInfo();
        manager.putEditorHeader();
        manager.putEditorFooter();
    }

    public void doWeblog_editor_add_weblogmessage(RunData rundata, Context context) {
        WebLogManager manager = setup(context, rundata, WebLogUtil.EDITOR_TEMPLATE);
        // The change is applied before the put calls, so the context is filled after it.
        manager.addWeblogMessage();
        manager.putWeblog();
        manager.putDate();
        manager.putInfo();
        manager.putEditorHeader();
        manager.putEditorFooter();
    }

    public void doWeblog_editor_edit_weblogmessage(RunData rundata, Context context) {
        WebLogManager manager = setup(context, rundata, WebLogUtil.EDITOR_TEMPLATE);
        manager.updateWeblogMessage();
        manager.putWeblog();
        manager.putDate();
        manager.putInfo();
        manager.putEditorHeader();
        manager.putEditorFooter();
    }

    public void doWeblog_editor_delete_weblogmessage(RunData rundata, Context context) {
        WebLogManager manager = setup(context, rundata, WebLogUtil.EDITOR_TEMPLATE);
        manager.deleteWeblogMessage();
        manager.putWeblog();
        manager.putDate();
        manager.putInfo();
        manager.putEditorHeader();
        manager.putEditorFooter();
    }

    public void doWeblog_editor_edit_weblog(RunData rundata, Context context) {
        WebLogManager manager = setup(context, rundata, WebLogUtil.EDITOR_TEMPLATE);
        manager.updateWeblog();
        manager.putWeblog();
        manager.putDate();
        manager.putInfo();
        manager.putEditorHeader();
        manager.putEditorFooter();
    }

    public void doWeblog_editor_delete_weblog(RunData rundata, Context context) {
        WebLogManager manager = setup(context, rundata, WebLogUtil.EDITOR_TEMPLATE);
        manager.deleteWeblog();
        manager.putWeblog();
        manager.putDate();
        manager.putInfo();
        manager.putEditorHeader();
        manager.putEditorFooter();
    }

    /**
     * Sets the editor template, exposes WebLogUtil to Velocity and builds an edit-mode manager.
     * The manager is stored on the request under WEBLOG_EDITOR.
     */
    private WebLogManager setup(Context context, RunData rundata, String template) {
        // Only the first call in a request sets the template and WebLogUtil and builds the
        // manager; later calls reuse it.
        if (rundata.getRequest().getAttribute(WebLogUtil.WEBLOG_EDITOR) == null) {
            setTemplate(rundata, template);
            context.put(WebLogUtil.WEBLOGUTIL, new FieldMethodizer(new WebLogUtil()));
            // The manager is keyed to the name of the user making the request, not to a request or
            // config parameter as in the viewer and topic actions.
            WebLogManager manager = new WebLogManager(context, rundata, ((JetspeedUser)rundata.getUser()).getUserName());
            manager.setType(WebLogUtil.WEBLOG_EDIT);
            // Storing it here is what later setup calls and buildNormalContext check for.
            rundata.getRequest().setAttribute(WebLogUtil.WEBLOG_EDITOR, manager);
            return manager;
        } else {
            // Returns the manager built earlier in this request, with its type already set to
            // edit.
            return (WebLogManager)rundata.getRequest().getAttribute(WebLogUtil.WEBLOG_EDITOR);
        }
    }
}
