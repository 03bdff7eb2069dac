/*
 * Fills the Velocity context for the web log viewer portlet with logs, date, info, header and
 * footer from a view-mode WebLogManager. The manager is built once per request by setup and kept
 * under WEBLOG_VIEWER. buildNormalContext only calls doWeblog_viewer while that attribute is
 * unset, so work done by an earlier action call in the same request is not repeated.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.modules.actions.portlets;

import jp.quadevex.jetspeedjapan.portlet.weblog.WebLogManager;
import jp.quadevex.jetspeedjapan.portlet.weblog.util.WebLogUtil;

import org.apache.jetspeed.modules.actions.portlets.VelocityPortletAction;
import org.apache.jetspeed.portal.portlets.VelocityPortlet;
import org.apache.jetspeed.services.logging.JetspeedLogFactoryService;
import org.apache.jetspeed.services.logging.JetspeedLogger;
import org.apache.jetspeed.util.PortletConfigState;
import org.apache.turbine.util.RunData;
import org.apache.velocity.app.FieldMethodizer;
import org.apache.velocity.context.Context;

public class WebLogViewerPortletAction extends VelocityPortletAction {
    private static final JetspeedLogger logger = JetspeedLogFactoryService.getLogger(WebLogViewerPortletAction.class.getName());

    protected void buildNormalContext(VelocityPortlet portlet, Context context, RunData rundata) {
        // Skipped when doWeblog_viewer already ran in this request, which keeps the context from
        // being filled twice.
        if (rundata.getRequest().getAttribute(WebLogUtil.WEBLOG_VIEWER) == null) {
            doWeblog_viewer(rundata, context);
        }
    }

    /**
     * Maximized rendering adds nothing to the context.
     */
    protected void buildMaximizedContext(VelocityPortlet portlet, Context context, RunData rundata) {
    }

    public void doWeblog_viewer(RunData rundata, Context context) {
        WebLogManager manager = setup(context, rundata, WebLogUtil.VIEWER_TEMPLATE);
        manager.putWeblogs();
        manager.putDate();
        manager.putInfo();
        manager.putViewerHeader();
        manager.putViewerFooter();
    }

    /**
     * Sets the viewer template, exposes WebLogUtil and builds a view-mode manager. The manager is
     * stored on the request under WEBLOG_VIEWER.
     */
    private WebLogManager setup(Context context, RunData rundata, String template) {
        if (rundata.getRequest().getAttribute(WebLogUtil.WEBLOG_VIEWER) == null) {
            setTemplate(rundata, template);
            context.put(WebLogUtil.WEBLOGUTIL, new FieldMethodizer(new WebLogUtil()));
            // The portlet is read from the context under the key "portlet" so its settings can be
            // looked up.
            VelocityPortlet portlet = (VelocityPortlet)context.get("portlet");
            // A USER_NAME request parameter takes precedence over the portlet's USER_NAME setting;
            // with neither, the manager gets a null name.
            WebLogManager manager = new WebLogManager(context, rundata, rundata.getParameters().getString(WebLogUtil.USER_NAME, PortletConfigState.getParameter(portlet, rundata, WebLogUtil.USER_NAME, null)));
            manager.setType(WebLogUtil.WEBLOG_VIEW);
            // Stored before returning so later setup calls and buildNormalContext in this request
            // reuse this manager.
            rundata.getRequest().setAttribute(WebLogUtil.WEBLOG_VIEWER, manager);
            return manager;
        } else {
            return (WebLogManager)rundata.getRequest().getAttribute(WebLogUtil.WEBLOG_VIEWER);
        }
    }
}
