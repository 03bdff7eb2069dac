/*
 * Stand-in for the Jetspeed 1 portal's Velocity portlet action (the portal is served by no
 * registry): perform is the portal's part of a request (the event that the request names, then
 * buildNormalContext), and setTemplate records the template that the portlet renders with.
 */
package org.apache.jetspeed.modules.actions.portlets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.jetspeed.portal.portlets.VelocityPortlet;
import org.apache.turbine.util.RunData;
import org.apache.velocity.context.Context;

public abstract class VelocityPortletAction {
    /** The request attribute that holds the template set for the portlet. */
    public static final String TEMPLATE = "org.apache.jetspeed.portlet.template";

    private static final String EVENT_PREFIX = "eventsubmit_";

    protected abstract void buildNormalContext(VelocityPortlet portlet, Context context, RunData rundata);

    public void setTemplate(RunData rundata, String template) {
        rundata.getRequest().setAttribute(TEMPLATE, template);
    }

    /**
     * Runs the event that an eventSubmit_doXxx parameter names as doXxx(RunData, Context), then
     * buildNormalContext.
     */
    public void perform(VelocityPortlet portlet, Context context, RunData rundata) throws Exception {
        Object[] keys = rundata.getParameters().getKeys();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i].toString();
            if (key.toLowerCase().startsWith(EVENT_PREFIX)) {
                invoke(key.substring(EVENT_PREFIX.length()), context, rundata);
                break;
            }
        }
        buildNormalContext(portlet, context, rundata);
    }

    private void invoke(String event, Context context, RunData rundata) throws Exception {
        Method[] methods = getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            // Parameter names may come case-folded, so the method is matched ignoring case.
            if (methods[i].getName().equalsIgnoreCase(event) && methods[i].getParameterTypes().length == 2) {
                try {
                    methods[i].invoke(this, new Object[] {rundata, context});
                } catch (InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
                return;
            }
        }
        throw new NoSuchMethodException(getClass().getName() + "." + event);
    }
}
