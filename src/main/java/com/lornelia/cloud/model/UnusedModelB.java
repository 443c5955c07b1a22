/*
 * An empty class with no fields, constructors or methods declared.
 */
package com.lornelia.cloud.model;

public class UnusedModelB {
}
