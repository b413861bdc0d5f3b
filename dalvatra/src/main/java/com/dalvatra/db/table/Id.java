package com.dalvatra.db.table;

/**
 * 主键<br>
 */
public class Id extends Property {

}
