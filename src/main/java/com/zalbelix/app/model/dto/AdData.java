/*
 * Serializable wrapper around a list of Ad entries; the list is null until set and is kept by
 * reference.
 */
package com.zalbelix.app.model.dto;

import com.zalbelix.app.model.Ad;

import java.io.Serializable;
import java.util.List;

public class AdData implements Serializable {

    private List<Ad> adCarouselFigureList;

    public List<Ad> getAdCarouselFigureList() {
        return adCarouselFigureList;
    }

    public void setAdCarouselFigureList(List<Ad> adCarouselFigureList) {
        this.adCarouselFigureList = adCarouselFigureList;
    }


}
