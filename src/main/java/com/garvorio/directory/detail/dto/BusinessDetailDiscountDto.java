package com.garvorio.directory.detail.dto;

import java.io.Serializable;

/**
 * One row of a business's discount table: a time band and the discount (%) on each day of the week.
 */
public class BusinessDetailDiscountDto implements Serializable {

    public String fromTime, toTime, mon, tue, wed, thu, fri, sat, sun;
}
