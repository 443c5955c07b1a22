/*
 * Empty class with nothing to read or set.
 */
package com.lornelia.cloud.data.io.connection;

public class ServerRestart {
}
