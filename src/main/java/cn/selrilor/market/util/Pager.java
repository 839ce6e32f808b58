/*
 * Tracks a 1-based page number and a page size for paged loading.
 */
package cn.selrilor.market.util;

/**
 * Pager
 */
public class Pager {
    protected int page = 1;
    protected int pageSize = 20;

    public int getPage() {
        return page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isFull(int size) {
        // A batch as large as pageSize counts as full. For example, 20 items at the default size
        // means another page may follow.
        return size >= pageSize;
    }

    public int nextPage() {
        // Pre-increment, so the new page number is returned.
        return ++page;
    }

    /**
     * @return 当前页,最小为1
     */
    public int prevPage() {
        // Keeps the page at 1 or above.
        if (page > 1) {
            --page;
        } else {
            page = 1;
        }

        return page;
    }

    public int resetPage() {
        page = 1;
        return page;
    }

    public boolean isFirstPage() {
        return page == 1;
    }
}
