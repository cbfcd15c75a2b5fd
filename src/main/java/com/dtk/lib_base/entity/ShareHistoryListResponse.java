/*
 * Parsed answer of the share history route, read through getters only; ShareRecord is the shape of
 * each record, and SaveSharePicResponse reuses it.
 */
package com.dtk.lib_base.entity;

import java.util.List;

/**
 * One page of the current user's share records and the number of records that match the filter.
 */
public class ShareHistoryListResponse {
    private int total;
    /**
     * Nothing here gives it a default, so it is null when the answer carries no list.
     */
    private List<ShareRecord> list;

    public int getTotal() {
        return total;
    }

    public List<ShareRecord> getList() {
        return list;
    }

    /**
     * Every field, even status and date, is kept as text, so callers convert the values
     * themselves.
     */
    public static class ShareRecord {
        private String id;
        private String goodsid;
        private String title;
        private String imgs;
        private String type;
        private String has_quan;
        private String status;
        private String date;

        public String getId() {
            return id;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public String getTitle() {
            return title;
        }

        public String getImgs() {
            return imgs;
        }

        public String getType() {
            return type;
        }

        public String getHas_quan() {
            return has_quan;
        }

        public String getStatus() {
            return status;
        }

        public String getDate() {
            return date;
        }
    }
}
