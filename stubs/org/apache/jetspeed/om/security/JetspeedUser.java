/*
 * Stand-in for the Jetspeed 1 portal's user type (the portal is served by no registry): a Turbine
 * User, whose getUserName the editor calls.
 */
package org.apache.jetspeed.om.security;

import org.apache.turbine.om.security.User;

public interface JetspeedUser extends User {
}
