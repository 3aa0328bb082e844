package com.lanvelor.fnsdk.tool.stat.log;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;

/**
 * Order record: platform order, partner order and the product.
 */
public class CZLogEntry {
    public String fnOrder;
    public String syOrder;
    public SsjjFNProduct product;

    public CZLogEntry() {
    }

    /**
     * Shares the product reference; a null source leaves every field null.
     */
    public CZLogEntry(CZLogEntry logEntry) {
        if (logEntry == null) {
            return;
        }
        this.fnOrder = logEntry.fnOrder;
        this.syOrder = logEntry.syOrder;
        this.product = logEntry.product;
    }

    public CZLogEntry(String fnOrder, SsjjFNProduct product, String syOrder) {
        this.fnOrder = fnOrder;
        this.product = product;
        this.syOrder = syOrder;
    }
}
