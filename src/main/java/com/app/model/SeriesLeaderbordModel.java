/*
 * Element type of a customer's series leaderboard list; it declares no fields.
 */
package com.app.model;

import com.app.appbase.AppBaseModel;

public class SeriesLeaderbordModel extends AppBaseModel {
}
