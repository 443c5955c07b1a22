package com.lanvivia.voicemodel.model;

public class FansGroupV2Model {
}
