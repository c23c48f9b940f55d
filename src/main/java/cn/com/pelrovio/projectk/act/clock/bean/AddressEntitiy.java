/*
 * Ties an address text to a longitude and latitude pair.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

public class AddressEntitiy {
	public String address;
	public double longitude; // 经度
	public double latitude; // 纬度

}
