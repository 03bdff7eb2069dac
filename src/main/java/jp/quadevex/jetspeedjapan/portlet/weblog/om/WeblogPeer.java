package jp.quadevex.jetspeedjapan.portlet.weblog.om;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;

import jp.quadevex.jetspeedjapan.portlet.weblog.WebLogException;
import jp.quadevex.jetspeedjapan.portlet.weblog.om.utils.PageList;

import org.apache.commons.lang.StringUtils;
import org.apache.jetspeed.services.logging.JetspeedLogFactoryService;
import org.apache.jetspeed.services.logging.JetspeedLogger;
import org.apache.torque.Torque;
import org.apache.torque.TorqueException;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;

/**
 * Weblog情報テーブル用のPeerクラス
 * 
 */
public class WeblogPeer extends BaseWeblogPeer {

    // ログオブジェクト
    private static final JetspeedLogger logger = JetspeedLogFactoryService.getLogger(WeblogPeer.class.getName());

    /**
     * 新規Weblog情報を生成する
     * 
     * @param con
     *            コネクション
     * @param owner
     *            所有者
     * @param year
     *            年
     * @param month
     *            月
     * @param day
     *            日
     */
    public static Weblog add(Connection con, String owner, int year, int month, int day) throws WebLogException {
        try {
            Weblog wlog = new Weblog();
            wlog.setOwner(owner);
            wlog.setYear(year);
            wlog.setMonth(month);
            wlog.setDay(day);

            // タイトルは 年/月/日
            wlog.setTitle(Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day));
            wlog.save(con);

            return wlog;
        } catch (TorqueException e) {
            logger.warn("add: " + e.toString());
            throw new WebLogException("Cannot create Weblog data.", e);
        }
    }

    /**
     * Weblog情報を取得する
     * 
     * @param owner
     *            WeblogオーナーのID
     * @param year
     *            年
     * @param month
     *            月
     * @param day
     *            日
     */
    public static List getWeblogs(String owner, int year, int month, int day) throws WebLogException {

        Criteria crit = new Criteria();
        if (owner != null) {
            crit.add(OWNER, owner);
        }
        if (year > 0) {
            crit.add(YEAR, year);
        }
        if (month > 0) {
            crit.add(MONTH, month);
        }
        if (day > 0) {
            crit.add(DAY, day);
        }
        try {
            return doSelect(crit);
        } catch (TorqueException e) {
            logger.warn("getWeblogs: " + e.toString());
            throw new WebLogException("Cannot get Weblog data.", e);
        }
    }

    /**
     * Weblog情報をページング取得する
     * 
     * @param con
     * @param owner
     * @param year
     * @param month
     * @param day
     * @param page
     * @param size
     */
    public static PageList getWeblogs(Connection con, String owner, int year, int month, int day, int page, int size) throws WebLogException {
        Criteria crit = new Criteria();
        if (owner != null) {
            crit.add(OWNER, owner);
        }
        // Unlike the list overload, only -1 means "any year"; months outside 1-12 and days outside
        // 1-31 are ignored as filters.
        if (year != -1) {
            crit.add(YEAR, year);
        }
        if (0 < month && month < 13) {
            crit.add(MONTH, month);
        }
        if (0 < day && day < 32) {
            crit.add(DAY, day);
        }
        // Newest day first; doPageSelect relies on this order to pick which rows fall on the
        // requested page.
        crit.addDescendingOrderByColumn(YEAR);
        crit.addDescendingOrderByColumn(MONTH);
        crit.addDescendingOrderByColumn(DAY);

        return doPageSelect(con, crit, page, size);
    }

    /**
     * ページング取得する
     * 
     * @param con
     *            コネクション
     * @param crit
     *            検索条件
     * @param page
     *            表示ページ
     * @param size
     *            1ページの件数
     */
    public static PageList doPageSelect(Connection con, Criteria crit, int page, int size) throws WebLogException {
        // Pages are 1-based: page 1 covers rows 1..size.
        PageList pageList = new PageList(page, size);
        if (page > 1) {
            pageList.setPrevious(true);
        }
        
        // The criteria is moved off the default database name here, since the query string is then
        // built from it and run on the given connection.
        if (crit.getDbName() == Torque.getDefaultDB()) {
        	crit.setDbName("weblog");
        }

        List list = null;
        Statement stat = null;
        try {

            // The built query is patched so it selects every column from WEBLOG; the first column
            // is then read as the primary key.
            String sql = BasePeer.createQueryString(crit);
            sql = StringUtils.replace(sql, "SELECT  ", "SELECT * ");
            sql = StringUtils.replace(sql, "FROM  ", "FROM WEBLOG ");

            stat = con.createStatement();
            ResultSet rs = stat.executeQuery(sql);
            int count = 1;
            List pkList = new LinkedList();
            // Every matching row is scanned to count the total. For page 2, size 10, rows 11..20
            // are kept; any row past 20 marks a next page.
            while (rs.next()) {
                if (count <= (page * size)) {
                    if (count > ((page - 1) * size)) {
                        // 表示ページの範囲内
                        pkList.add(rs.getString(1)); // 主キーを保持
                    }
                } else {
                    pageList.setNext(true);
                }
                count++;
            }
            // count starts at 1 and is incremented once more after the last row, so the number of
            // matches is one less.
            pageList.setTotalSize(count - 1);
            rs.close();
            stat.close();

            // Returning early avoids an IN clause with no values when the page lies past the last
            // row.
            if (pkList.isEmpty()) {
                return pageList;
            }

            // The second query loads full Weblog objects for only the collected keys, keeping the
            // ordering already in the criteria.
            crit.andIn(WEBLOG_ID, pkList);
            pageList.setList(doSelect(crit, con));

        } catch (TorqueException e) {
            logger.warn("doPageSelect: " + e.toString());
            throw new WebLogException("Could not find Weblog data. ", e);
        } catch (SQLException e) {
            logger.warn("doPageSelect: " + e.toString());
            throw new WebLogException("Could not find Weblog data. ", e);
        } finally {
            // Closing the statement also closes its result set, when the query or a row fetch
            // throws; a second close has no effect.
            if (stat != null) {
                try {
                    stat.close();
                } catch (SQLException e) {
                    // the page is already read, or its error is thrown
                }
            }
        }
        return pageList;
    }

    /**
     * Weblogオブジェクトを取得する
     * 
     * @param con
     *            コネクション
     * @param owner
     *            オーナー名
     * @param year
     *            年
     * @param month
     *            月
     * @param day
     *            日
     */
    public static Weblog getInstance(Connection con, String owner, int year, int month, int day) throws WebLogException {
        // All four keys must be given; year -1 is the "any year" marker elsewhere and is refused
        // here.
        if (owner == null || year == -1 || month < 1 || month > 12 || day < 1 || day > 31) {
            throw new WebLogException("Invalid Weblog data.");
        }

        Criteria crit = new Criteria();
        crit.add(OWNER, owner);
        crit.add(YEAR, year);
        crit.add(MONTH, month);
        crit.add(DAY, day);

        List l;
        try {
            l = doSelect(crit, con);
        } catch (TorqueException e) {
            logger.warn("getInstance: " + e.toString());
            throw new WebLogException("Could not get Weblog data. (Error Code: TorqueException on Transaction)", e);
        }

        // A missing Weblog gives null rather than an exception.
        if (l.isEmpty() || !(l.get(0) instanceof Weblog)) {
            return null;
        } else {
            return (Weblog) l.get(0);
        }
    }

    /**
     * 最新のWeblogを取得する
     * 
     * @param con
     *            コネクション
     * @param owner
     *            所有者(nullならば全員)
     * @param page
     *            表示ページ
     * @param size
     *            1ページの件数
     */
    public static PageList getLatestWeblogs(Connection con, String owner, int page, int size) throws WebLogException {
        // A null owner pages across all owners' Weblogs.
        Criteria crit = new Criteria();
        if (owner != null) {
            crit.add(OWNER, owner);
        }

        // 日付は年月日で降順に並べ替える
        crit.addDescendingOrderByColumn(YEAR);
        crit.addDescendingOrderByColumn(MONTH);
        crit.addDescendingOrderByColumn(DAY);

        return doPageSelect(con, crit, page, size);
    }
}
