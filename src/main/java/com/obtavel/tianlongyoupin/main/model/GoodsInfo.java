/*
 * One page of goods results: the product list plus the total row and page counts as text.
 * MainFragment parses TotalPages with Integer.parseInt to decide when loading more must stop.
 */
package com.obtavel.tianlongyoupin.main.model;

import java.util.List;

public class GoodsInfo {
    private List<GoodsData> Data;
    private String TotalRows;
    private String TotalPages;

    public List<GoodsData> getData() {
        return Data;
    }

    public void setData(List<GoodsData> data) {
        Data = data;
    }

    public String getTotalRows() {
        return TotalRows;
    }

    public void setTotalRows(String totalRows) {
        TotalRows = totalRows;
    }

    public String getTotalPages() {
        return TotalPages;
    }

    public void setTotalPages(String totalPages) {
        TotalPages = totalPages;
    }
}
