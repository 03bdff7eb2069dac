/*
 * Stand-in for the Jetspeed 1 portal's logger (the portal is served by no registry): logs through
 * commons-logging.
 */
package org.apache.jetspeed.services.logging;

import org.apache.commons.logging.Log;

public class JetspeedLogger {
    private final Log log;

    JetspeedLogger(Log log) {
        this.log = log;
    }

    /**
     * Only warn is given here, unlike the portal's logger, which also logs at debug, info and
     * error.
     */
    public void warn(Object message) {
        log.warn(message);
    }
}
