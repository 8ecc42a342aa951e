package com.app.model;

import com.app.appbase.AppBaseModel;

import java.util.List;

/**
 * Parallel lists, one entry per rank range; gadget and gimg may be shorter or absent.
 */
public class ContestWinnerBreakUpModel extends AppBaseModel {
    List<String> per_min_p;
    List<String> per_max_p;
    List<String> per_price;
    List<String> gadget;
    List<String> gimg;

    public int size() {
        return per_min_p == null ? 0 : per_min_p.size();
    }

    public List<String> getPer_min_p() {
        return per_min_p;
    }

    public List<String> getPer_max_p() {
        return per_max_p;
    }

    public List<String> getPer_price() {
        return per_price;
    }

    public List<String> getGadget() {
        return gadget;
    }

    public List<String> getGimg() {
        return gimg;
    }
}
