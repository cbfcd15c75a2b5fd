package com.talvotra.shoppingguide.model;

import java.io.Serializable;

/**
 * A flash-sale round of today: its hour, its label, and its status (0 over, 1 on sale, 2 to come).
 */
public class RushBuyRoundBean implements Serializable {
    private String round;
    private String round_show;
    private int status;

    public String getRound() {
        return round;
    }

    public String getRound_show() {
        return round_show;
    }

    public int getStatus() {
        return status;
    }
}
