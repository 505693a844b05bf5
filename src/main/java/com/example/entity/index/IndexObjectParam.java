/*
 * Flat holder for one entry of an IndexFlashPage list, with every field a String and every
 * accessor a plain get or set with no checks. The fields cover article text and image, ids of
 * related entries, flags, ordering values, timestamps, view figures and an up/down figure. Because
 * nothing is parsed or defaulted, a missing value stays null, and a flag or number keeps whatever
 * text it was given.
 */
package com.example.entity.index;

public class IndexObjectParam {
	/**
	 * Dates and times are plain strings; comparing them as times needs parsing by the caller,
	 * since String comparison goes character by character.
	 */
	private String add_date;
	private String add_user_id;
	private String article_content;
	private String article_img;
	private String article_outline;
	private String article_title;
	/**
	 * dependent_flash_id holds one id and dependent_flashs a separate string; setting one does not
	 * touch the other.
	 */
	private String dependent_flash_id;
	private String dependent_flashs;
	private String flash_id;
	private String flash_source;
	private String hotFlash;
	private String index;
	private String industry_one;
	private String industrys;
	private String isMobile;
	/**
	 * The is_* flags are strings, not booleans, so a test must compare text and treat null as its
	 * own case.
	 */
	private String is_banner;
	private String is_front_page;
	private String is_pushed;
	private String is_top;
	/**
	 * key, index and order are stored as given; no uniqueness or ordering is enforced among
	 * entries.
	 */
	private String key;
	private String lable_id;
	private String ms_id;
	private String ms_title;
	private String order;
	private String release_time;
	/**
	 * Kept as text, so any leading zeros in a code survive, as they would not if it were stored as
	 * a number.
	 */
	private String stock_code;
	private String type_one;
	private String type_two;
	private String update_date;
	private String update_user_id;
	/**
	 * view_actual and view_virtual are separate strings; nothing here adds them or keeps either in
	 * step with the other.
	 */
	private String view_actual;
	private String view_virtual;
	private String upOrDlFlash;//流沙里面的涨跌数
	/**
	 * Each setter stores its argument unchanged, including null or empty text.
	 */
	public void setAdd_user_id(String add_user_id) {
		this.add_user_id = add_user_id;
	}
	/**
	 * Bean property names come from these accessors, for example add_user_id from getAdd_user_id,
	 * so renaming one changes what any name-based mapping of this class would see.
	 */
	public String getAdd_user_id() {
		return add_user_id;
	}
	public void setArticle_content(String article_content) {
		this.article_content = article_content;
	}
	public String getArticle_content() {
		return article_content;
	}
	public void setArticle_img(String article_img) {
		this.article_img = article_img;
	}
	public String getArticle_img() {
		return article_img;
	}
	public void setArticle_outline(String article_outline) {
		this.article_outline = article_outline;
	}
	public String getArticle_outline() {
		return article_outline;
	}
	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}
	public String getArticle_title() {
		return article_title;
	}
	public void setDependent_flash_id(String dependent_flash_id) {
		this.dependent_flash_id = dependent_flash_id;
	}
	public String getDependent_flash_id() {
		return dependent_flash_id;
	}
	public void setDependent_flashs(String dependent_flashs) {
		this.dependent_flashs = dependent_flashs;
	}
	public String getDependent_flashs() {
		return dependent_flashs;
	}
	public void setFlash_id(String flash_id) {
		this.flash_id = flash_id;
	}
	public String getFlash_id() {
		return flash_id;
	}
	public void setFlash_source(String flash_source) {
		this.flash_source = flash_source;
	}
	public String getFlash_source() {
		return flash_source;
	}
	public void setHotFlash(String hotFlash) {
		this.hotFlash = hotFlash;
	}
	public String getHotFlash() {
		return hotFlash;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getIndex() {
		return index;
	}
	public void setIndustry_one(String industry_one) {
		this.industry_one = industry_one;
	}
	public String getIndustry_one() {
		return industry_one;
	}
	public void setIndustrys(String industrys) {
		this.industrys = industrys;
	}
	public String getIndustrys() {
		return industrys;
	}
	public void setIsMobile(String isMobile) {
		this.isMobile = isMobile;
	}
	public String getIsMobile() {
		return isMobile;
	}
	public void setIs_banner(String is_banner) {
		this.is_banner = is_banner;
	}
	public String getIs_banner() {
		return is_banner;
	}
	public void setIs_front_page(String is_front_page) {
		this.is_front_page = is_front_page;
	}
	public String getIs_front_page() {
		return is_front_page;
	}
	public void setIs_pushed(String is_pushed) {
		this.is_pushed = is_pushed;
	}
	public String getIs_pushed() {
		return is_pushed;
	}
	public void setIs_top(String is_top) {
		this.is_top = is_top;
	}
	public String getIs_top() {
		return is_top;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getKey() {
		return key;
	}
	public void setLable_id(String lable_id) {
		this.lable_id = lable_id;
	}
	public String getLable_id() {
		return lable_id;
	}
	public void setMs_id(String ms_id) {
		this.ms_id = ms_id;
	}
	public String getMs_id() {
		return ms_id;
	}
	public void setMs_title(String ms_title) {
		this.ms_title = ms_title;
	}
	public String getMs_title() {
		return ms_title;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getOrder() {
		return order;
	}
	public void setStock_code(String stock_code) {
		this.stock_code = stock_code;
	}
	public String getStock_code() {
		return stock_code;
	}
	public void setType_one(String type_one) {
		this.type_one = type_one;
	}
	public String getType_one() {
		return type_one;
	}
	public void setType_two(String type_two) {
		this.type_two = type_two;
	}
	public String getType_two() {
		return type_two;
	}
	/**
	 * Stored as a string, so its sign or size must be parsed by the caller before any numeric use.
	 */
	public void setUpOrDlFlash(String upOrDlFlash) {
		this.upOrDlFlash = upOrDlFlash;
	}
	public String getUpOrDlFlash() {
		return upOrDlFlash;
	}
	/**
	 * These accessors come after the others, out of declaration order; that has no effect on
	 * behaviour.
	 */
	public String getAdd_date() {
		return add_date;
	}
	public void setAdd_date(String add_date) {
		this.add_date = add_date;
	}
	public String getRelease_time() {
		return release_time;
	}
	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}
	public String getUpdate_date() {
		return update_date;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public void setUpdate_user_id(String update_user_id) {
		this.update_user_id = update_user_id;
	}
	public String getUpdate_user_id() {
		return update_user_id;
	}
	public void setView_actual(String view_actual) {
		this.view_actual = view_actual;
	}
	public String getView_actual() {
		return view_actual;
	}
	public void setView_virtual(String view_virtual) {
		this.view_virtual = view_virtual;
	}
	public String getView_virtual() {
		return view_virtual;
	}
	
}
