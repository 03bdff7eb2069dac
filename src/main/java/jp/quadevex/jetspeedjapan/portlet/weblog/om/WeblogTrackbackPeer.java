package jp.quadevex.jetspeedjapan.portlet.weblog.om;

/**
 * WebLogに対するTrackbackのPeerクラス
 * 
 */
public class WeblogTrackbackPeer extends BaseWeblogTrackbackPeer {
}
