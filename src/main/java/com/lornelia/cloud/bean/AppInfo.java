/*
 * A plain holder for an app's id, package name, title and url; the setters store values as given,
 * with no checks, and an unset field is null.
 */
package com.lornelia.cloud.bean;

public class AppInfo {
    private String id;
    private String package_name;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
