/*
 * Remembers the connection in progress: each setter stores its value in memory and also hands it
 * to ServerSessionRecorder under that class's key. The getters read only the in-memory fields,
 * never ServerSessionRecorder.
 */
package com.lornelia.cloud.components;

/**
 * The connection being made: which product, on which cloud PC; saved with ServerSessionRecorder.
 */
public class ConnectRecorder {
    /**
     * One instance for the whole process; its fields start null on each start and hold a value
     * only after a setter runs.
     */
    public static final ConnectRecorder current = new ConnectRecorder();

    private String productCode;
    private String innerIp;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
        // Writes through on every call, null included, so the saved last session always matches
        // the latest value set here.
        ServerSessionRecorder.saveProductCode(productCode);
    }

    public String getInnerIp() {
        return innerIp;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
        ServerSessionRecorder.saveInnerIp(innerIp);
    }
}
