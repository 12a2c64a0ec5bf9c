// Stand-in for the Baidu location SDK's Address (com.baidu.location, not on any registry).
package com.baidu.location;

public final class Address {
    public final String adcode;
    public final String province;
    public final String city;
    public final String district;
    public final String street;

    Address(String adcode, String province, String city, String district, String street) {
        this.adcode = adcode;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }
}
