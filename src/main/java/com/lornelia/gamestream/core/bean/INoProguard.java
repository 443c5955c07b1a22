package com.lornelia.gamestream.core.bean;

/**
 * Marks classes whose names and fields must be kept, as they are read by reflection (Gson) or
 * from outside the module.
 */
public interface INoProguard {
}
