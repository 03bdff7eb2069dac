/*
 * Stand-in for the Jetspeed 1 portal's portlet settings (the portal is served by no registry):
 * returns the portlet's parameter, or the default where it has none or an empty one.
 */
package org.apache.jetspeed.util;

import org.apache.jetspeed.portal.portlets.VelocityPortlet;
import org.apache.turbine.util.RunData;

public class PortletConfigState {
    /**
     * This stub ignores rundata; the portal's version also reads the user's saved portlet settings
     * through it.
     */
    public static String getParameter(VelocityPortlet portlet, RunData rundata, String name, String defaultValue) {
        String value = portlet == null ? null : portlet.getParameter(name);
        return value == null || value.length() == 0 ? defaultValue : value;
    }
}
