/*
 * Serializable holder for a list of Donate records; the list is null until set and is kept by
 * reference.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Donate;

import java.io.Serializable;
import java.util.List;

public class DonateData implements Serializable {

    private List<Donate> donateResult;

    public List<Donate> getDonateResult() {
        return donateResult;
    }

    public void setDonateResult(List<Donate> donateResult) {
        this.donateResult = donateResult;
    }
}
