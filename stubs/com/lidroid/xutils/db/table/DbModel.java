// Stands in for xUtils (com.lidroid.xutils, not served by Maven Central): own code written from the app's calls.
package com.lidroid.xutils.db.table;

/**
 * Base class of a row object (the app's Member_id_info extends it). The app reads no values through
 * it, so it holds none.
 */
public class DbModel {
}
