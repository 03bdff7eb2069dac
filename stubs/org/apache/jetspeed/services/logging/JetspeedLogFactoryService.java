/*
 * Stand-in for the Jetspeed 1 portal's log factory (the portal is served by no registry): hands out
 * loggers over commons-logging.
 */
package org.apache.jetspeed.services.logging;

import org.apache.commons.logging.LogFactory;

public class JetspeedLogFactoryService {
    public static JetspeedLogger getLogger(String name) {
        return new JetspeedLogger(LogFactory.getLog(name));
    }
}
