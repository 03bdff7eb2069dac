/*
 * Static data-access helpers for weblog messages, built on a generated base peer: create, update,
 * delete and two lookups, each turning a TorqueException into a WebLogException. Lookups select
 * messages joined with their parent weblog, so owner and date filters are applied to the weblog's
 * columns. Update and delete first fetch the row through getInstance with the owner, so a message
 * under another owner's weblog is treated as missing. The write methods and getInstance use the
 * caller's Connection; getWeblogMessages passes none.
 */
package jp.quadevex.jetspeedjapan.portlet.weblog.om;

import java.sql.Connection;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.quadevex.jetspeedjapan.portlet.weblog.WebLogException;

import org.apache.jetspeed.services.logging.JetspeedLogFactoryService;
import org.apache.jetspeed.services.logging.JetspeedLogger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * WebLogのメッセージテーブルに対するPeerクラス
 * 
 *  
 */
public class WeblogMessagePeer extends BaseWeblogMessagePeer {

  // ログオブジェクト
  private static final JetspeedLogger logger = JetspeedLogFactoryService
      .getLogger(WeblogMessagePeer.class.getName());

  /**
   * このクラスのオブジェクトが保持する Weblog からの結果も含めてWEBLOG_MESSAGEから取得する
   * 
   * @see BaseWeblogMessagePeer#doSelectJoinWeblog(Criteria)
   */
  public static List doSelectJoinWeblog(Criteria c) throws TorqueException {
    // The joined select fills each returned message with its weblog, which is what lets criteria
    // on weblog columns such as OWNER narrow the message rows.
    return BaseWeblogMessagePeer.doSelectJoinWeblog(c);
  }

  /**
   * 新規にメッセージ情報を作成する
   * 
   * @param con
   *          コネクション
   * @param wlogId
   *          ID(存在しなければならない)
   * @param title
   *          タイトル
   * @param message
   *          本文
   * @param format
   *          本文のフォーマット
   * @param d
   *          日時(null ならば現在時刻)
   */
  public static WeblogMessage add(Connection con, int wlogId, String title,
      String message, String format, Date d) throws WebLogException {
    try {
      WeblogMessage dMessage = new WeblogMessage();
      // Only positive ids pass; zero or a negative id is refused before anything is saved.
      if (wlogId <= 0) {
        throw new WebLogException("Weblog ID error.");
      }
      dMessage.setWeblogId(wlogId);

      // A null argument leaves that field unset, so the new object keeps its default value for it.
      if (title != null) {
        dMessage.setTitle(title);
      }
      if (message != null) {
        dMessage.setMessage(message);
      }
      if (format != null) {
        dMessage.setMessageFormatType(format);
      }
      // A null date means now: the current time from Calendar.getInstance() becomes the posted
      // date.
      if (d != null) {
        dMessage.setPostedDate(d);
      } else {
        Calendar cal = Calendar.getInstance();
        dMessage.setPostedDate(cal.getTime());
      }
      dMessage.save(con);
      return dMessage;
    } catch (TorqueException e) {
      logger.warn("add: " + e.toString());
      throw new WebLogException("Cannot create WeblogMessage data.", e);
    }
  }

  /**
   * メッセージを更新する
   * 
   * @param con
   *          コネクション
   * @param owner
   *          所有者
   * @param id
   *          メッセージID
   * @param wlogId
   *          WeblogID
   * @param title
   *          タイトル
   * @param message
   *          本文
   * @param format
   *          本文のフォーマット
   * @param d
   *          日時
   */
  public static WeblogMessage update(Connection con, String owner, int id,
      int wlogId, String title, String message, String format, Date d)
      throws WebLogException {
    // This lookup also checks ownership, since it matches on both the message id and the weblog's
    // owner.
    WeblogMessage dMessage = getInstance(con, owner, id);
    if (dMessage == null) {
      throw new WebLogException("WeblogMessage(ID=" + id + ", OWNER=" + owner
          + ") does not exist.");
    }

    try {
      // The update is partial: a non-positive weblog id or a null argument keeps the stored value,
      // so a null date keeps the original posted date.
      if (wlogId > 0) {
        dMessage.setWeblogId(wlogId);
      }
      if (title != null) {
        dMessage.setTitle(title);
      }
      if (message != null) {
        dMessage.setMessage(message);
      }
      if (format != null) {
        dMessage.setMessageFormatType(format);
      }
      if (d != null) {
        dMessage.setPostedDate(d);
      }
      dMessage.save(con);
      return dMessage;
    } catch (TorqueException e) {
      logger.warn("update: " + e.toString());
      throw new WebLogException("Cannot update WeblogMessage data. ", e);
    }
  }

  /**
   * メッセージを削除する
   * 
   * @param con
   *          コネクション
   * @param owner
   *          所有者
   * @param id
   *          メッセージID
   *  
   */
  public static void delete(Connection con, String owner, int id)
      throws WebLogException {
    WeblogMessage dMessage = getInstance(con, owner, id);
    if (dMessage == null) {
      throw new WebLogException("WeblogMessage(ID=" + id + ", OWNER=" + owner
          + ") does not exist.");
    }
    try {
      doDelete(dMessage, con);
    } catch (TorqueException e) {
      logger.warn("delete: " + e.toString());
      throw new WebLogException("Cannot delete WeblogMessage data.", e);
    }
  }

  public static WeblogMessage getInstance(Connection con, String owner, int id)
      throws WebLogException {
    Criteria crit = new Criteria();

    // OWNER belongs to the weblog table, so this filter only has meaning because the select below
    // joins it.
    crit.add(BaseWeblogPeer.OWNER, owner);
    crit.add(WEBLOG_MESSAGE_ID, id);

    List l;
    try {
      l = doSelectJoinWeblog(crit);
    } catch (TorqueException e) {
      logger.warn("getInstance: " + e.toString());
      throw new WebLogException("", e);
    }

    // Only the first row is used; an empty result gives null, which update and delete turn into a
    // WebLogException.
    if (l.isEmpty() || !(l.get(0) instanceof WeblogMessage)) {
      return null;
    } else {
      return (WeblogMessage) l.get(0);
    }
  }

  /**
   * @return List
   */
  public static List getWeblogMessages(String owner, int year, int month, int day)
      throws WebLogException {
    Criteria crit = new Criteria();

    if (owner != null) {
      crit.add(BaseWeblogPeer.OWNER, owner);
    }
    // Each date part that is zero or negative adds no filter; for example year 2004 with month 0
    // and day 0 returns every message in that year's weblogs.
    if (year > 0) {
      crit.add(BaseWeblogPeer.YEAR, year);
    }
    if (month > 0) {
      crit.add(BaseWeblogPeer.MONTH, month);
    }
    if (day > 0) {
      crit.add(BaseWeblogPeer.DAY, day);
    }
    // Messages come back oldest first by posted time, across all weblogs that match.
    crit.addAscendingOrderByColumn(POSTED_DATE);
    try {
      return doSelectJoinWeblog(crit);
    } catch (TorqueException e) {
      throw new WebLogException("Cannot get WeblogMessage data.", e);
    }
  }

}
