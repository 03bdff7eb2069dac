package jp.quadevex.jetspeedjapan.portlet.weblog.om;

import org.apache.torque.om.Persistent;

/**
 * 
 * Weblogに対するTrackback JPOクラス 
 *
 */
public class WeblogTrackback extends BaseWeblogTrackback implements Persistent {
}
