/*
 * A plain holder, filled through setters after construction. Only the type is fixed at creation;
 * the other fields stay null until set, and toString prints each field, showing null for any that
 * were not set.
 */
package com.lornelia.base.io;

/**
 * What a failed request leaves behind: where it failed and why.
 */
public class DLFailLog {

    /**
     * Set only by the constructor, since there is no setter for it.
     */
    private int type;
    private String tag;
    private String className;
    private String functionName;
    private String url;
    /**
     * The cause is kept as the throwable itself, and toString shows it through its own toString.
     */
    private Throwable throwable;

    public DLFailLog(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public String toString() {
        return "DLFailLog{type=" + type + ", tag=" + tag + ", class=" + className + ", function=" + functionName
                + ", url=" + url + ", throwable=" + throwable + "}";
    }
}
