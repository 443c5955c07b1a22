/*
 * Declares a model type with no fields or methods, so its instances carry no data.
 */
package com.lanvivia.voicemodel.model;

public class RecommendMessageModel {
}
