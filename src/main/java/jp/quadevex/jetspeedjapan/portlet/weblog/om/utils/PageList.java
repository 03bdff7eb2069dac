package jp.quadevex.jetspeedjapan.portlet.weblog.om.utils;

import java.util.Collections;
import java.util.List;

/**
 * One page of a paged select: the rows of the page, whether a previous and a next page exist, and
 * the number of rows that matched in all.
 */
public class PageList {
    private int page;
    private int size;
    private boolean previous = false;
    private boolean next = false;
    private int totalSize = 0;
    // stays empty when the page lies past the last row
    private List list = Collections.EMPTY_LIST;

    /**
     * Only page and size are set here. Both flags stay false and the total stays 0 until the
     * paging code sets them.
     */
    public PageList(int page, int size) {
        this.page = page;
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public boolean isPrevious() {
        return previous;
    }

    public void setPrevious(boolean previous) {
        this.previous = previous;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }
}
