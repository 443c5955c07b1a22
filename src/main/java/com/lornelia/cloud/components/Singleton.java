/*
 * Lazily created single instance, reached through getInstance, with a private constructor and no
 * state or behavior.
 */
package com.lornelia.cloud.components;

public class Singleton {
    public static Singleton getInstance() {
        return InstanceHolder.instance;
    }

    private Singleton() {

    }


    private static class InstanceHolder {
        private static Singleton instance = new Singleton();
    }
}
