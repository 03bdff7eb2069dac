/*
 * Weblog comment row object; adds nothing to inherited BaseWeblogComment behavior.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om;

import org.apache.torque.om.Persistent;

public class WeblogComment
    extends BaseWeblogComment
    implements Persistent
{
}
