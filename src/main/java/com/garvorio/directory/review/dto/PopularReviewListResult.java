package com.garvorio.directory.review.dto;

import java.io.Serializable;

/**
 * Reply holder of a review call that the app doesn't make (its wrapper is in review/wrapper).
 */
public class PopularReviewListResult implements Serializable {
}
