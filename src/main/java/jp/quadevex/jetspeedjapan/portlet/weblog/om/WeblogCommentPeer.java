/*
 * Weblog comment peer; adds nothing to inherited BaseWeblogCommentPeer operations.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om;

public class WeblogCommentPeer
        extends BaseWeblogCommentPeer
{

}
