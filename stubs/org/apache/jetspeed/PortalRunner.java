/*
 * Stand-in for the Jetspeed 1 portal (the portal is served by no registry): starts Torque on the
 * weblog database and does the portal's part of one portlet request.
 */
package org.apache.jetspeed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.jetspeed.modules.actions.portlets.VelocityPortletAction;
import org.apache.jetspeed.om.security.JetspeedUser;
import org.apache.jetspeed.portal.portlets.VelocityPortlet;
import org.apache.torque.Torque;
import org.apache.turbine.om.security.TurbineUser;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.services.rundata.DefaultTurbineRunData;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.DefaultParameterParser;
import org.apache.velocity.context.Context;
import org.springframework.mock.web.MockHttpServletRequest;

public class PortalRunner {
    /** The plug-in's Torque settings and schema. */
    public static final String SETTINGS = "/conf/weblog-torque.properties";
    public static final String SCHEMA = "/sql/weblog-schema.sql";

    /** The logged-in user of a request. */
    static class User extends TurbineUser implements JetspeedUser {
    }

    /**
     * Starts Torque with the plug-in's settings, on the given database URL where it is not null,
     * and makes the schema where the database has none.
     */
    public static void init(String url) throws Exception {
        PropertiesConfiguration settings = new PropertiesConfiguration();
        settings.load(new InputStreamReader(PortalRunner.class.getResourceAsStream(SETTINGS), "UTF-8"));
        if (url != null) {
            settings.setProperty("torque.dsfactory.weblog.connection.url", url);
        }
        Torque.init(settings);
        TurbineServices.getInstance().setConfiguration(new BaseConfiguration());

        Connection con = Torque.getConnection("weblog");
        try {
            if (!con.getMetaData().getTables(null, null, "WEBLOG", null).next()) {
                Statement stat = con.createStatement();
                String[] statements = readSchema().split(";");
                for (int i = 0; i < statements.length; i++) {
                    if (statements[i].trim().length() > 0) {
                        stat.execute(statements[i]);
                    }
                }
                stat.close();
            }
        } finally {
            Torque.closeConnection(con);
        }
    }

    // the schema without its comment lines
    private static String readSchema() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(PortalRunner.class.getResourceAsStream(SCHEMA), "UTF-8"));
        StringBuffer sql = new StringBuffer();
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.trim().startsWith("--")) {
                sql.append(line).append('\n');
            }
        }
        in.close();
        return sql.toString();
    }

    /**
     * One request of the logged-in user to the portlet: builds the RunData (the request's
     * parameters, the user, the locale), puts the portlet into the context under "portlet" and
     * lets the action run the request's event, then buildNormalContext.
     */
    public static RunData request(VelocityPortletAction action, VelocityPortlet portlet, String userName, Map parameters, Context context) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        for (Iterator i = parameters.entrySet().iterator(); i.hasNext();) {
            Map.Entry parameter = (Map.Entry) i.next();
            request.addParameter((String) parameter.getKey(), (String) parameter.getValue());
        }
        DefaultParameterParser params = new DefaultParameterParser();
        params.setRequest(request);
        User user = new User();
        user.setUserName(userName);
        DefaultTurbineRunData rundata = new DefaultTurbineRunData();
        rundata.setRequest(request);
        rundata.setParameterParser(params);
        rundata.setUser(user);
        rundata.setLocale(request.getLocale());

        context.put("portlet", portlet);
        action.perform(portlet, context, rundata);
        return rundata;
    }
}
