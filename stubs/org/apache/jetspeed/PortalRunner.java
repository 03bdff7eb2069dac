/*
 * Stand-in for the Jetspeed 1 portal (the portal is served by no registry): starts Torque on the
 * weblog database and does the portal's part of one portlet request. Its start runs one request of
 * a portlet from the registry file and prints the page that the portlet's template renders.
 */
package org.apache.jetspeed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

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
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.context.Context;
import org.springframework.mock.web.MockHttpServletRequest;

public class PortalRunner {
    /** The plug-in's Torque settings and schema. */
    public static final String SETTINGS = "/conf/weblog-torque.properties";
    public static final String SCHEMA = "/sql/weblog-schema.sql";

    /** Where the portal keeps the plug-in's registry file and its html templates. */
    public static final String REGISTRY = "src/main/webapp/WEB-INF/conf/weblog-portlets.xreg";
    public static final String TEMPLATES = "src/main/webapp/WEB-INF/templates/vm/portlets/html";

    /** The portal's module package of the actions. */
    public static final String MODULE_PACKAGE = "jp.quadevex.jetspeedjapan.portlet.weblog.modules";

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

    /**
     * Runs one request of the logged-in user to a portlet of the registry file and prints the
     * page. Arguments: the portlet's name, the user's name, then the request's name=value
     * parameters.
     */
    public static void main(String[] args) throws Exception {
        Map registryParams = readRegistry(args[0]);
        Map params = new HashMap();
        for (int i = 2; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        init(null);
        VelocityPortletAction action = (VelocityPortletAction) Class.forName(MODULE_PACKAGE + ".actions." + registryParams.get("action")).newInstance();
        Context context = new VelocityContext();
        RunData rundata = request(action, new VelocityPortlet(registryParams), args[1], params, context);

        Writer out = new OutputStreamWriter(System.out, "UTF-8");
        render(rundata, context, out);
        out.flush();

        // writes the file database out before the program ends
        Connection con = Torque.getConnection("weblog");
        con.createStatement().execute("SHUTDOWN");
    }

    /**
     * Renders the html template that the portlet's action set for the request, with Velocity.
     */
    public static void render(RunData rundata, Context context, Writer out) throws Exception {
        VelocityEngine velocity = new VelocityEngine();
        velocity.setProperty("file.resource.loader.path", TEMPLATES);
        velocity.setProperty("runtime.log.logsystem.class", "org.apache.velocity.runtime.log.NullLogSystem");
        velocity.init();
        velocity.mergeTemplate(rundata.getRequest().getAttribute(VelocityPortletAction.TEMPLATE) + ".vm", "UTF-8", context, out);
    }

    // the parameters of the registry file's portlet entry of that name
    private static Map readRegistry(String portlet) throws Exception {
        NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(REGISTRY)).getElementsByTagName("portlet-entry");
        for (int i = 0; i < entries.getLength(); i++) {
            Element entry = (Element) entries.item(i);
            if (entry.getAttribute("name").equals(portlet)) {
                Map params = new HashMap();
                NodeList list = entry.getElementsByTagName("parameter");
                for (int j = 0; j < list.getLength(); j++) {
                    Element param = (Element) list.item(j);
                    params.put(param.getAttribute("name"), param.getAttribute("value"));
                }
                return params;
            }
        }
        throw new IllegalArgumentException("No portlet " + portlet + " in " + REGISTRY);
    }
}
