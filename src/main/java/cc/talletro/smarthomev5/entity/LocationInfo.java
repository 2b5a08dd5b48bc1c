/*
 * Holds a fixed place: all three fields are final and set only by the constructor, so an instance
 * never changes once it is built.
 */
package cc.talletro.smarthomev5.entity;

/** Where the user is: country, province and city. */
public class LocationInfo {

    private final String country;
    private final String province;
    private final String city;

    public LocationInfo(String country, String province, String city) {
        this.country = country;
        this.province = province;
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
