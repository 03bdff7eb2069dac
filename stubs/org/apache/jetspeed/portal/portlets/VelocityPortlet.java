/*
 * Stand-in for the Jetspeed 1 portal's Velocity portlet (the portal is served by no registry): the
 * parameters that its registry entry gives the portlet.
 */
package org.apache.jetspeed.portal.portlets;

import java.util.Map;

public class VelocityPortlet {
    private final Map parameters;

    public VelocityPortlet(Map parameters) {
        this.parameters = parameters;
    }

    public String getParameter(String name) {
        return (String) parameters.get(name);
    }
}
