/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.mineLia.app.MLM_ADS.Model;

public class HomeGridItemModel {
}
