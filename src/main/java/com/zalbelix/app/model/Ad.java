/*
 * Plain holder for one ad entry: a cover image string and a nested AdDetail, each null until its
 * setter is called.
 */
package com.zalbelix.app.model;

public class Ad{
	private String coverImage;
	private AdDetail adCarouselFigure;

	public AdDetail getAdCarouselFigure() {
		return adCarouselFigure;
	}

	public void setAdCarouselFigure(AdDetail adCarouselFigure) {
		this.adCarouselFigure = adCarouselFigure;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

}
