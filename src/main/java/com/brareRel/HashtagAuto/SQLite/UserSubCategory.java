/*
 * Holds one row of the user categories table: a numeric id, a category name and a hashtags string.
 * Constructors that take no id leave it at 0 until setId is called.
 */
package com.brareRel.HashtagAuto.SQLite;

public class UserSubCategory {

    /*
     *  DB Variables
     */
	private long id;
	private String categoryName;
    private String hashtags;
	
	/**
	 * Constructors
	 */
    public UserSubCategory() {
    }

    public UserSubCategory(String categoryName){
        this.categoryName = categoryName;
    }

	public UserSubCategory(String categoryName, String hashtags){
		this.categoryName = categoryName;
		this.hashtags = hashtags;
	}
	
	public UserSubCategory(long id, String categoryName, String hashtags){
		this.id = id;
		this.categoryName = categoryName;
		this.hashtags = hashtags;
	}

	/**
	 * Setters Getters
	 */
	public void setId(long id) { this.id = id; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public void setHashtags(String hashtags) { this.hashtags = hashtags; }

    public long getId() { return id; }
    public String getCategoryName() { return categoryName; }
    public String getHashtags() { return hashtags; }
	
	@Override
	public String toString() {
		// For name Food and hashtags #a this yields "UserCategory [cBhashtag:Foodhashtags:#a]".
		return "UserCategory [cBhashtag:" + categoryName + "hashtags:" + hashtags + "]";
	}
	
	
}
