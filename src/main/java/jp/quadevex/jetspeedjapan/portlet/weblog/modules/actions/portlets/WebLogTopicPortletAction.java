/*
 * Fills the Velocity context for the topic portlet with the topic list and info from a view-mode
 * WebLogManager. setup builds that manager once per request, reading the owner name and topic
 * count from the request and portlet settings. It stores the manager under WEBLOG_TOPIC.
 * buildNormalContext checks that attribute, so the context is not filled twice when doWeblog_topic
 * already ran.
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

public class WebLogTopicPortletAction extends VelocityPortletAction {
    private static final JetspeedLogger logger = JetspeedLogFactoryService.getLogger(WebLogTopicPortletAction.class.getName());
    /**
     * Topic count used when the TOPIC_SIZE setting is absent or not a whole number.
     */
    private static final int DEFAULT_TOPIC_SIZE = 5;

    protected void buildNormalContext(VelocityPortlet portlet, Context context, RunData rundata) {
        // Skipped when doWeblog_topic already ran in this request.
        if (rundata.getRequest().getAttribute(WebLogUtil.WEBLOG_TOPIC) == null) {
            doWeblog_topic(rundata, context);
        }
    }

    protected void buildMaximizedContext(VelocityPortlet portlet, Context context, RunData rundata) {
    }

    public void doWeblog_topic(RunData rundata, Context context) {
        WebLogManager manager = setup(context, rundata, WebLogUtil.TOPIC_TEMPLATE);
        manager.putTopicWeblogs();
        manager.putInfo();
    }

    private WebLogManager setup(Context context, RunData rundata, String template) {
        if (rundata.getRequest().getAttribute(WebLogUtil.WEBLOG_TOPIC) == null) {
            setTemplate(rundata, template);
            context.put(WebLogUtil.WEBLOGUTIL, new FieldMethodizer(new WebLogUtil()));
            VelocityPortlet portlet = (VelocityPortlet)context.get("portlet");
            // The log owner comes from the USER_NAME request parameter first, then from the
            // portlet's USER_NAME setting; with neither, the name is null.
            WebLogManager manager = new WebLogManager(context, rundata, rundata.getParameters().getString(WebLogUtil.USER_NAME, PortletConfigState.getParameter(portlet, rundata, WebLogUtil.USER_NAME, null)));
            manager.setType(WebLogUtil.WEBLOG_VIEW);
            try {
                // Example: a setting of "10" gives a size of 10, no setting gives "5" and thus 5,
                // and "ten" throws NumberFormatException and also ends at 5.
                manager.setTopicSize(Integer.parseInt(PortletConfigState.getParameter(portlet, rundata, WebLogUtil.TOPIC_SIZE, Integer.toString(DEFAULT_TOPIC_SIZE))));
            } catch (NumberFormatException ignore) {
                manager.setTopicSize(DEFAULT_TOPIC_SIZE);
            }
            // Stored before returning so later setup calls and buildNormalContext in this request
            // see it.
            rundata.getRequest().setAttribute(WebLogUtil.WEBLOG_TOPIC, manager);
            return manager;
        } else {
            return (WebLogManager)rundata.getRequest().getAttribute(WebLogUtil.WEBLOG_TOPIC);
        }
    }
}
