/*
 * Holds one dated entry as plain data: an id, start and end dates as longs, a total_price float
 * with a ContestWinnerBreakUpModel breakup, a result flag, a game name, terms text and two image
 * URLs. Two getters build display text from these fields through inherited AppBaseModel
 * formatters: getTotalPriceText from total_price and getName from the two dates.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class InvestLBModel extends AppBaseModel {
    long id;
    long start_date;
    long end_date;
    float total_price;
    /**
     * Held as a ContestWinnerBreakUpModel object rather than as text, and returned as the stored
     * reference.
     */
    ContestWinnerBreakUpModel price_json;
    String result_declared;
    String games_name;
    String tnc;
    String gimgUrlLarge;
    String gimgUrlThumb;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public float getTotal_price() {
        return total_price;
    }

    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }

    public ContestWinnerBreakUpModel getPrice_json() {
        return price_json;
    }

    public void setPrice_json(ContestWinnerBreakUpModel price_json) {
        this.price_json = price_json;
    }

    public String getResult_declared() {
        return result_declared;
    }

    public void setResult_declared(String result_declared) {
        this.result_declared = result_declared;
    }

    /**
     * This is the only String getter here that goes through getValidString; tnc, result_declared
     * and both image URLs are returned as stored.
     */
    public String getGames_name() {
        return getValidString(games_name);
    }

    public void setGames_name(String games_name) {
        this.games_name = games_name;
    }

    public String getTnc() {
        return tnc;
    }

    public void setTnc(String tnc) {
        this.tnc = tnc;
    }

    public String getGimgUrlLarge() {
        return gimgUrlLarge;
    }

    public void setGimgUrlLarge(String gimgUrlLarge) {
        this.gimgUrlLarge = gimgUrlLarge;
    }

    public String getGimgUrlThumb() {
        return gimgUrlThumb;
    }

    public void setGimgUrlThumb(String gimgUrlThumb) {
        this.gimgUrlThumb = gimgUrlThumb;
    }

    /**
     * Formats total_price with the inherited decimal formatter, then deletes every literal ".00"
     * (the dot is escaped, so it is not a wildcard): "250.00" becomes "250" while "250.50" stays
     * as it is.
     */
    public String getTotalPriceText(){
        return getValidDecimalFormat(getTotal_price()).replaceAll("\\.00","");
    }

    /**
     * Both dates use the same "MMM dd, yyyy" pattern and are joined by " - ", so the text reads
     * month abbreviation, day, comma and year for the start date, then the same for the end date.
     */
    public String getName() {
        return getFormatedDateString("MMM dd, yyyy", getStart_date()) + " - " + getFormatedDateString("MMM dd, yyyy", getEnd_date());
    }
}
