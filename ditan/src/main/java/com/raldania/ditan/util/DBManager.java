/*
 * Reads the province, city and county tables of a caller-opened SQLite database into Address
 * objects. Cities are selected by province code and counties by city code, so a caller goes down
 * the three levels by passing a code from one result to the next query. Each query returns null,
 * not an empty list, when it finds no rows.
 */
package com.raldania.ditan.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raldania.ditan.entity.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * 省/市/县对应数据库
 * 
 * */
public class DBManager {
	    
	public static List<Address> getAllProvince(SQLiteDatabase sqdb){   
		
        String sql="select * from province_info";   
        Cursor c=sqdb.rawQuery(sql, null); 
        // An empty table gives null, so callers must null-check before iterating.
        if(c==null||c.getCount()==0){
        	return null;
        }else{
        	List<Address> provinces=new ArrayList<Address>();
        	
        	// A new cursor sits before the first row, so moveToNext visits each row once.
        	while(c.moveToNext()){
        		Address province=new Address();
        		// Columns are looked up by name, so their order in the table does not matter.
        		province.setId(c.getInt(c.getColumnIndex("id")));
        		province.setName(c.getString(c.getColumnIndex("name")));
        		province.setCode(c.getString(c.getColumnIndex("code")));   
        		provinces.add(province);
        	}
        	c.close();
        	return provinces;
        }
    }   
	  
	public static List<Address> getCityByProvinceCode(SQLiteDatabase sqdb,final String provincecode){  
		
        String sql = "select * from city_info where provincecode = ?";   
        // The code is bound through the ? placeholder, not joined into the SQL text.
        Cursor c=sqdb.rawQuery(sql, new String[]{String.valueOf(provincecode)}); 
        if(c==null||c.getCount()==0){
        	return null;
        }else{
        	List<Address> cities=new ArrayList<Address>();
        
	        while(c.moveToNext()){
	        	Address city=new Address();
	    		city.setId(c.getInt(c.getColumnIndex("id")));
	    		city.setName(c.getString(c.getColumnIndex("name")));
	    		city.setCode(c.getString(c.getColumnIndex("code")));
	    		// City rows also keep their provincecode, which links each city back to its
	    		// province.
	    		city.setProvincecode(c.getString(c.getColumnIndex("provincecode")));
	    		cities.add(city);
	        } 
	        c.close();
	        return cities;
        }
        
    }   
	
	public static List<Address> getCountyByCitycode(SQLiteDatabase sqdb,final String citycode){  
		
        // Counties live in area_info and are matched on citycode; each Address also keeps that
        // citycode.
        String sql = "select * from area_info where citycode = ?";   
        Cursor c=sqdb.rawQuery(sql, new String[]{String.valueOf(citycode)}); 
        if(c==null||c.getCount()==0){
        	return null;
        }else{
        	List<Address> countys=new ArrayList<Address>();
        	
	        while(c.moveToNext()){
	        	Address county=new Address();
	    		county.setId(c.getInt(c.getColumnIndex("id")));
	    		county.setName(c.getString(c.getColumnIndex("name")));
	    		county.setCode(c.getString(c.getColumnIndex("code")));
	    		county.setCitycode(c.getString(c.getColumnIndex("citycode")));
	    		countys.add(county);
	        } 
	        c.close();
	        return countys;
        }
       
    }   
}
